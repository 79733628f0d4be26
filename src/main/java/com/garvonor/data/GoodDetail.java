/*
 * Plain data holder for one good's full record, with public fields for pricing, coupon, shop,
 * brand, sales and activity data and no behaviour. Its field names largely repeat GoodList's, with
 * imgs and detailPics added.
 */
package com.garvonor.data;

import java.util.List;

public class GoodDetail {
    public int id;
    public int cid;
    public int shopType;
    public int tbcid;
    /**
     * Several sub-category ids held as a list, unlike the single int cid above.
     */
    public List<Integer> subcid;
    public int activityType;
    public String goodsId;
    public String title;
    public String dtitle;
    public String desc;
    /**
     * Prices are doubles, while couponPrice below is an int, so a fractional coupon amount cannot
     * be held.
     */
    public double originalPrice;
    public double actualPrice;
    public double yunfeixian;
    public double discounts;
    public int couponPrice;
    public String couponStartTime;
    public String couponEndTime;
    public int couponReceiveNum;
    public int couponTotalNum;
    public String marketingMainPic;
    public String sellerId;
    public String shopName;
    public String shopLogo;//店铺logo
    public String mainPic;
    public int monthSales;
    public double commissionRate;

    public double estimateAmount;
    public double quanMLink;
    public double hzQuanOver;
    public String couponLink;
    public int haitao;
    public int brand;

    public int shopLevel;
    public double serviceScore;
    public double descScore;
    public double shipScore;
    public int hotPush;
    public long brandId;
    public String brandName;
    public int dailySales;
    public double shipPercent;
    public double servicePercent;
    public int twoHoursSales;
    public String teamName;
    public String activityStartTime;
    public String activityEndTime;
    /**
     * Like every object field here, this stays null unless assigned.
     */
    public List<String> specialText;
    public int commissionType;
    public String itemLink;
    public String createTime;
    public double dsrPercent;
    public double dsrScore;
    public int freeshipRemoteDistrict;
    public String couponConditions;
    /**
     * Both picture fields are single strings, not lists like specialText.
     */
    public String imgs;
    public String detailPics;
}
