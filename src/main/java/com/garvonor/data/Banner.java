/*
 * Plain holder for one banner's id, title and picture reference.
 */
package com.garvonor.data;

public class Banner {
    public long id;
    public String title;
    public String pic;
}
