/*
 * Reply envelope: status code, time, message and one GoodDetail.
 */
package com.garvonor.net.response;

import com.garvonor.data.GoodDetail;

public class GoodsDetailResponse {
    public int code;
    public long time;
    public String msg;
    public GoodDetail data;
}
