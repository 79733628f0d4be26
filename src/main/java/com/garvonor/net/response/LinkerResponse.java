/*
 * Reply envelope: status code, time, message and one Linker.
 */
package com.garvonor.net.response;

import com.garvonor.data.Linker;

public class LinkerResponse {
    public int code;
    public long time;
    public String msg;
    public Linker data;
}
