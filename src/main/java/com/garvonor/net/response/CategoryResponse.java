/*
 * Reply envelope: status code, time, message and a Category array.
 */
package com.garvonor.net.response;

import com.garvonor.data.Category;

public class CategoryResponse {
    public int code;
    public long time;
    public String msg;
    public Category[] data;
}
