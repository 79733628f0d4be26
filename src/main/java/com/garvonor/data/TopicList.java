package com.garvonor.data;

/**
 * The notes type startTime and endTime as dates, but they are kept as raw Strings.
 */
public class TopicList {
    /**
     hotPush	int:热推广指数
     banner array	轮播图
     endTime	date:结束时间
     startTime	date;:开始时间
     topicId	int	:Topic id
     topicName	string	:活动名字
     */
    public String[] banner;
    public String endTime;
    public String startTime;
    public long topicId;
    public String topicName;
}
