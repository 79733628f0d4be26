/*
 * Holds one category with its id, name, picture, nullable Integer order and nested SubCategory
 * array; isCheck starts false.
 */
package com.garvonor.data;

public class Category {
    /**
     * cid : int:分类id
     * cname：string类名
     * cpic:string：分类图片
     * orderId：int：序号
     * subcategories:array：二级分类
     */
    public boolean isCheck = false;
    public int cid;
    public String cname;
    public String cpic;
    public Integer orderId;
    public SubCategory[] subcategories;
}
