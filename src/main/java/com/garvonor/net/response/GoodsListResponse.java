/*
 * Goods-list reply; N2nFragment reads its data.list into the adapter.
 */
package com.garvonor.net.response;

public class GoodsListResponse {
    public int code;
    public long time;
    public String msg;
    public ListResponse data;
}
