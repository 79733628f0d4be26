/*
 * Pair of link strings: a coupon click URL and a short URL.
 */
package com.garvonor.data;

public class Linker {
    public String couponClickUrl;
    public String shortUrl;
}
