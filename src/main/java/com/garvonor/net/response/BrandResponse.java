/*
 * Reply envelope: status code, time, message and a Brand array.
 */
package com.garvonor.net.response;

import com.garvonor.data.Brand;

public class BrandResponse {
    public int code;
    public long time;
    public String msg;
    public Brand[] data;
}
