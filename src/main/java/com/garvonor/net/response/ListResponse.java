/*
 * One page of goods: page id, total count and GoodList entries.
 */
package com.garvonor.net.response;

import com.garvonor.data.GoodList;

public class ListResponse {
    public String pageId;
    public int totalNum;
    public GoodList[] list;
}
