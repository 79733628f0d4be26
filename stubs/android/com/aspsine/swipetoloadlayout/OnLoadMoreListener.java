// Stand-in for the SwipeToLoadLayout library (not served by any registry): the listener told
// when loading the next page starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
