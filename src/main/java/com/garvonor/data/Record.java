package com.garvonor.data;

/**
 * Only hotWords is kept; the other documented fields are not mapped.
 */
public class Record {

    /*
    * recordId:int:自增主键
recordTime:date:热搜词发布时间
userId:int：用户ID
hotWords：array：热搜词列表
    * */
    public String[] hotWords;
}
