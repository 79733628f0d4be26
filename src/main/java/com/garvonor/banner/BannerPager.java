package com.garvonor.banner;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal RecyclerView showing one banner page at a time. It snaps to whole pages, reports
 * the page shown once a scroll settles, and moves on to the next page every few seconds while
 * attached and holding more than one page.
 */
public class BannerPager extends RecyclerView {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private static final long INTERVAL_MS = 4000;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageSelectedListener listener;
    private int currentPage = 0;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = getPageCount();
            if (count > 1) {
                // Skipped while the user drags or a scroll is still running.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    smoothScrollToPosition((currentPage + 1) % count);
                }
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Binding the same adapter again keeps the page shown (back to the first if it no longer
     * exists) and reports it, since the indicator was reset meanwhile.
     */
    public void setBannerAdapter(BannerAdapter adapter) {
        if (getAdapter() != adapter) {
            setAdapter(adapter);
            currentPage = 0;
        } else if (currentPage >= adapter.getItemCount()) {
            scrollToPosition(0);
            currentPage = 0;
        }
        if (listener != null && adapter.getItemCount() > 0) {
            listener.onPageSelected(currentPage);
        }
        restartAutoScroll();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View page = snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getLayoutManager().getPosition(page);
        if (position != NO_POSITION && position != currentPage) {
            currentPage = position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void restartAutoScroll() {
        removeCallbacks(autoScroll);
        if (getPageCount() > 1 && isAttachedToWindow()) {
            postDelayed(autoScroll, INTERVAL_MS);
        }
    }

    private int getPageCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }
}
