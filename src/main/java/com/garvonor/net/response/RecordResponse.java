/*
 * Reply envelope: status code, time, message and one Record.
 */
package com.garvonor.net.response;

import com.garvonor.data.Record;

public class RecordResponse {
    public int code;
    public long time;
    public String msg;
    public Record data;
}
