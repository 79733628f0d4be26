package com.garvonor.data;

/**
 * Ranking entry. Note its types: goodsId is a long, couponConditions is a double, and quanMLink is
 * an int. Topic and GoodList type these differently.
 */
public class Rank {

    /**
     * activityType int:淘抢购类型：1=无，2=抢购中，3=预热中，4=过期
     * actualPrice	float:券后价
     * avgSales	int:商品日销
     * commissionRate	float:佣金比例，百分比，如13.00为提成13%
     * commissionType	:佣金类型：0普通，1定向
     * couponConditions	float:优惠券使用条件，满xx可用
     * couponEndTime	string:优惠券结束时间
     * couponLink	string:商品优惠券推广链接
     * couponPrice	float:折扣价
     * couponReceiveNum	int:优惠券已被领取量
     * couponStartTime	string:优惠券开始时间
     * couponTotalNum	int:优惠券总量
     * createTime	string:创建时间
     * dailySales	int:日销量
     * desc	string:商品介绍
     * dtitle	string:商品介绍
     * entryTime	string:入围时间
     * estimateAmount	float:预估赚
     * freeshipRemoteDistrict	int:0否，1是
     * goodsId	int:商品ID
     * guideName	:biaoti
     * hotPush	int:热推指数
     * hotVal	int:热销指数
     * hzQuanOver	float:单品券结束时间
     * id	int:自增主键
     * keyWord	string:关键词
     * mainPic	string:商品主图
     * monthSales	int:月销物
     * newRankingGoods	int:1表示新入围，其它表示非新入围
     * originalPrice	float:原价
     * picList	array:轮播图链接
     * quanMLink	int:商品推广链接
     * ranking	int:排名
     * sellerId	string:卖家ID
     * shopType	int:1，天猫；0集市
     * title	string:商品细标题
     * top	int:是否是置顶商品
     * twoHoursSales	int:两小时销量
     * upVal	int:销量波动值
     * yunfeixian	int:运费险：0不包运费险，1包运费险
     */
    public long id;
    public int activityType;
    public double actualPrice;
    public int avgSales;
    public double commissionRate;
    public int commissionType;
    public double couponConditions;
    public String couponEndTime;
    public String couponLink;
    public double couponPrice;
    public long couponReceiveNum;
    public String couponStartTime;
    public long couponTotalNum;
    public String createTime;
    public long dailySales;
    public String desc;
    public String dtitle;
    public String entryTime;
    public double estimateAmount;
    public int freeshipRemoteDistrict;
    /**
     * This is a long, whereas GoodList and Topic hold goodsId as a String.
     */
    public long goodsId;
    public String guideName;
    public int hotPush;
    public int hotVal;
    public double hzQuanOver;
    public String keyWord;
    public String mainPic;
    public long monthSales;
    public int newRankingGoods;
    public double originalPrice;
    public String[] picList;
    public int quanMLink;
    public int ranking;
    public String sellerId;
    /**
     * The notes here say 1 is Tmall and 0 is the bazaar, while Topic's notes use 1 for the bazaar
     * and 2 for Tmall.
     */
    public int shopType;
    public String title;
    public int top;
    public long twoHoursSales;
    public int upVal;
    public int yunfeixian;
}
