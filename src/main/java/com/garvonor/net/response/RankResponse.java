/*
 * Rank-list reply; RankActivity passes its data array to RankAdapter.
 */
package com.garvonor.net.response;

import com.garvonor.data.Rank;

public class RankResponse {
    public int code;
    public long time;
    public String msg;
    public Rank[] data;
}
