package com.garvonor.data;

/**
 * Topic goods entry. The ids and counts here are longs, and subcid is a long[] rather than
 * GoodList's List<Integer>.
 */
public class Topic {
    /**
     * activityType	int:淘抢购类型：1=无，2=抢购中，3=预热中，4=过期
     * actualPrice	float:券后价
     * cid	int:类目ID
     * commissionRate	float:佣金比例，百分比，如13.00为提成13%
     * commissionType	int:佣金类型：0普通，1定向
     * couponConditions	string:使用条件，例如满100可用
     * couponEndTime	string:结束时间
     * couponLink	string:优惠券推广链接
     * couponPrice	float:优惠券金额
     * couponReceiveNum	int:已领取数量
     * couponStartTime	string:开始时间
     * couponTotalNum	int:总数量
     * createTime	string:创建时间
     * dailySales	int:日销量
     * desc	string:商品介绍
     * dsrPercent	float:超过同行%
     * dsrScore	float:像描述得分
     * dtitle	string:商品介绍
     * estimateAmount	float:预估赚
     * freeshipRemoteDistrict	int:0，1是否包邮
     * goodsId	string:商品ID
     * hotPush	int:热推指数
     * itemLink	string:商品链接
     * mainPic	string:商品主图
     * marketingMainPic	string:商品主图
     * monthSales	int:月销量
     * originalPrice	float:原价
     * quanMLink	float:优惠券推广链接
     * sellerId	string:卖家号（商品发布者）
     * shopLogo	string:店铺logo
     * shopLevel	int:店铺等级
     * shopName	string:店铺名
     * shopType	int:店铺类型，1：集市 2：天猫
     * subcid	array:分类ID
     * teamName	string:发布者
     * title	string:标题
     * twoHoursSales	int:两小时销量
     * yunfeixian	int:0表示不包运费险 1表示包邮
     */
    public String activityEndTime;
    public String activityStartTime;
    public double actualPrice;
    public double commissionRate;
    public double couponPrice;
    public double descScore;
    public double discounts;
    public double dsrPercent;
    public double dsrScore;
    public double estimateAmount;
    public double hzQuanOver;
    public double originalPrice;
    public double quanMLink;
    public double servicePercent;
    public double serviceScore;
    public double shipPercent;
    public double shipScore;
    public int shopLevel;
    public int yunfeixian;
    /**
     * By the notes above, 1 means the bazaar and 2 means Tmall, unlike Rank.
     */
    public int shopType;
    public int activityType;
    public int brand;
    public int freeshipRemoteDistrict;
    public int commissionType;
    public String sellerId;
    public long[] subcid;
    public long brandId;
    public long cid;
    public long couponReceiveNum;
    public long couponTotalNum;
    public long dailySales;
    public String goodsId;
    public long hotPush;
    public long id;
    public long monthSales;
    public long tbcid;
    public long twoHoursSales;
    public String brandName;
    public String couponConditions;
    public String couponEndTime;
    public String couponLink;
    public String couponStartTime;
    public String createTime;
    public String desc;
    public String dtitle;
    public String itemLink;
    public String mainPic;
    public String marketingMainPic;
    public String shopLogo;
    public String shopName;
    public String teamName;
    public String title;
}
