// Stand-in for the SwipeToLoadLayout library (not served by any registry): a FrameLayout around
// one scrolling child that refreshes on a pull down at the top and loads more on a pull up at the
// end, showing a one-line status while either runs.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SwipeToLoadLayout extends FrameLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final TextView header;
    private final TextView footer;

    private final int touchSlop;
    /** How far a pull must go before releasing it starts a refresh or a load. */
    private final float triggerDistance;
    private float downX;
    private float downY;
    private int pull = PULL_NONE;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 48 * getResources().getDisplayMetrics().density;
        header = createStatusView(context);
        footer = createStatusView(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** true starts a refresh (once) and calls onRefresh; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        showStatus(header, refreshing ? "刷新中…" : null, Gravity.TOP);
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** true starts loading more (once) and calls onLoadMore; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        showStatus(footer, loadingMore ? "加载中…" : null, Gravity.BOTTOM);
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullDirection(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pull = PULL_NONE;
                break;
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. an empty list.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullDirection(ev);
                }
                showPullHint(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_NONE) {
                    pull = pullDirection(ev);
                }
                finishPull(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishPull(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        pull = PULL_NONE;
    }

    /** Which way a mainly vertical move pulls, if the child cannot scroll further that way. */
    private int pullDirection(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        View target = getTarget();
        if (refreshing || loadingMore || target == null
                || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return PULL_NONE;
        }
        if (dy > 0 && refreshEnabled && !target.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < 0 && !target.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    private void showPullHint(float dy) {
        boolean ready = Math.abs(dy) >= triggerDistance;
        if (pull == PULL_DOWN) {
            showStatus(header, ready ? "松开刷新" : "下拉刷新", Gravity.TOP);
        } else if (pull == PULL_UP) {
            showStatus(footer, ready ? "松开加载更多" : "上拉加载更多", Gravity.BOTTOM);
        }
    }

    private void finishPull(float dy) {
        int direction = pull;
        pull = PULL_NONE;
        // Drops the hint; the calls below put the running status back if the pull went far enough.
        if (!refreshing) {
            showStatus(header, null, Gravity.TOP);
        }
        if (!loadingMore) {
            showStatus(footer, null, Gravity.BOTTOM);
        }
        if (direction == PULL_DOWN && dy >= triggerDistance) {
            setRefreshing(true);
        } else if (direction == PULL_UP && -dy >= triggerDistance) {
            setLoadingMore(true);
        }
    }

    /** The scrolling child: the first child that is not one of the status lines. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private TextView createStatusView(Context context) {
        TextView view = new TextView(context);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(0xEEF5F5F5);
        view.setVisibility(View.GONE);
        return view;
    }

    /** Shows the status line with the text, or hides it for null. Added last so it draws on top. */
    private void showStatus(TextView view, String text, int gravity) {
        if (text == null) {
            view.setVisibility(View.GONE);
            return;
        }
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    gravity));
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
