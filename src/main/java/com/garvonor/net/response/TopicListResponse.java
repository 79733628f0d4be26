package com.garvonor.net.response;

/**
 * Topic-list reply envelope whose data is a TopicDataResponse page.
 */
public class TopicListResponse {
    public int code;
    public long time;
    public String msg;
    public TopicDataResponse data;
}
