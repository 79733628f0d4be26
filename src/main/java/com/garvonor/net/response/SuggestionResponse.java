/*
 * Reply envelope: status code, time, message and a Suggestion array.
 */
package com.garvonor.net.response;

import com.garvonor.data.Suggestion;

public class SuggestionResponse {
    public int code;
    public long time;
    public String msg;
    public Suggestion[] data;
}
