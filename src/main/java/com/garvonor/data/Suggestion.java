/*
 * Pairs a keyword string with a long count for that keyword.
 */
package com.garvonor.data;

public class Suggestion {

    /**
     * kw："string：关键词
     * （注：关键词是搜索框内用户实时输入的），
     * total”:”int：该关键词附加关联搜索的数量”
     */
    public String kw;
    public long total;
}
