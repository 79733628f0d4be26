package com.garvonor.data;

/**
 * Brand record. The comma-separated values in cids, label and simpleLabel are kept as single
 * strings, and position is stored as a String even though the field notes list it as int.
 */
public class Brand {

    /**
     * belong : string:品牌归属
     * brandId : string:品牌ID
     * brandLogo : string:品牌logo
     * brandName : string:品牌名称
     * cids : string:品牌对应类目（逗号隔开）
     * consumer : string:消费群体
     * establishTime : string:品牌创建时间
     * label : string:品牌标签（逗号隔开）
     * location : string:地点
     * name : string:品牌类型
     * position : int:排序
     * sellerId : long:商家ID
     * simpleLabel : string:简单标签（逗号隔开）
     * brandEnglish : string:品牌英文名
     * brandScore:number:品牌星级
     */
    public double brandScore;
    public String brandEnglish;
    public String belong;
    public String brandId;
    public String brandLogo;
    public String brandName;
    public String cids;
    public String consumer;
    public String establishTime;
    public String label;
    public String location;
    public String name;
    public String position;
    public long sellerId;
    public String simpleLabel;
}
