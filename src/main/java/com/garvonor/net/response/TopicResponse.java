package com.garvonor.net.response;

import com.garvonor.data.TopicList;

/**
 * Reply envelope: status code, time, message and a TopicList array.
 */
public class TopicResponse {
    public int code;
    public long time;
    public String msg;
    public TopicList[] data;
}
