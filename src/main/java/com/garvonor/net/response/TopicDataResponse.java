/*
 * One page of topics: Topic entries plus their total count.
 */
package com.garvonor.net.response;

import com.garvonor.data.Topic;

public class TopicDataResponse {
    public Topic[] list;
    public long totalNum;
}
