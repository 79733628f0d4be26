/*
 * Holds one subcategory nested under Category: long id, name and picture.
 */
package com.garvonor.data;

public class SubCategory {
    /**
     * subcid：int：分类id
     * subcname:string：分类名称
     * scpic:string：分类图片
     */
    public long subcid;
    public String subcname;
    public String scpic;
}
