package com.garvonor.data;

import java.util.List;

/**
 * One entry of the goods list. HomeAdapter reads mainPic, title, prices, couponPrice, couponLink,
 * goodsId, monthSales, id and brand from it.
 */
public class GoodList {
    /**
     *activityType activity int:淘抢购类型：1=无，2=抢购中，3=预热中，4=过期
     *brand int: 是否有品牌：1=有
     *brandId long brandId 品牌id
     *brandName String brandName 品牌名
     *cid int 母婴 分类id
     *commissionRate double 佣金比例
     *couponConditions String 优惠券满减条件
     *couponEndTime String 结束时间
     *couponLink String 优惠券链接
     *couponPrice int 优惠券金额
     *couponReceiveNum int 已领取数量
     *couponStartTime String 优惠券开始时间
     *couponTotalNum int 优惠券总数量
     *createTime String 创建时间
     *dailySales int:日销量
     *desc String description
     *descScore double 商品描述星级
     *discounts　double 折扣
     *dsrPercent double 描述符分
     *dsrScore double dsr分
     *dtitle String subtitle
     *estimateAmount double 预估返利
     *freeshipRemoteDistrict int　是否包邮
     *hzQuanOver double
     *id int 优惠券id
     *monthSales int 月销售量
     *quanMLink double:优惠券推广地址
     *sellerId String 卖家id
     *serviceScore double 服务得分
     *shipScore double
     *shopLevel int
     *shopLogo String
     *shopName String
     *shopType int
     *specialText List<String>
     *subcid List<Integer>
     *tbcid int
     *teamName String
     *twoHoursSales int 两小时销量
     */
    public String couponLink;
    public double descScore;
    public double discounts;
    public double dsrPercent;
    public double dsrScore;
    public String dtitle;
    public double estimateAmount;
    public double hzQuanOver;
    public double quanMLink;
    public double serviceScore;
    public double servicePercent;
    public double shipScore;
    public double shipPercent;
    public double actualPrice;
    public double commissionRate;
    public double originalPrice;
    public double yunfeixian;
    public String activityEndTime;
    public String activityStartTime;
    public String createTime;
    public String couponConditions;
    public String couponEndTime;
    public String couponStartTime;
    public String desc;
    public String goodsId;
    public String itemLink;
    public String mainPic;
    public String marketingMainPic;
    public String sellerId;
    public String shopLogo;
    public String shopName;
    public String teamName;
    public String title;
    public long brandId;
    public int activityType;
    public int dailySales;
    /**
     * Widened to long and sent to DetailActivity as the "id" extra.
     */
    public int id;
    public int commissionType;
    public int monthSales;
    public int cid;
    /**
     * Only the value 1 shows the brand tag. Any other value hides it.
     */
    public int brand;
    /**
     * Shown as "领券" + value + "￥" and kept as an int here. Topic and Rank store it as a double.
     */
    public int couponPrice;
    public int couponReceiveNum;
    public int couponTotalNum;
    public int freeshipRemoteDistrict;
    public int haitao;//是否是海淘
    public int hotPush;
    public int shopLevel;
    public int shopType;
    public int tbcid;
    public int twoHoursSales;
    public String brandName;

    public List<String> specialText;
    public List<Integer> subcid;
}
