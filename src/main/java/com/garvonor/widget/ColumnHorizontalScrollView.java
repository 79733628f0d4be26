/*
 * Keeps the left and right arrow images of the channel strip in step with its horizontal scroll.
 * setup stores the arrows and the other views of the header, then computes the arrows once. After
 * that, every scroll change and every layout pass runs the same check again. The check compares
 * the scroll offset and the strip's visible width with the width of the first child.
 */
package com.garvonor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The home channel strip. The left and right arrows show only while more channels lie beyond
 * that edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;
    private int screenWidth;
    private LinearLayout channelContainer;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout tabContainer;
    private RelativeLayout headerLayout;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until setup runs, both arrows are null, so updateArrows changes nothing.
     */
    public void setup(Activity activity, int screenWidth, LinearLayout channelContainer,
                      ImageView leftArrow, ImageView rightArrow, LinearLayout tabContainer,
                      RelativeLayout headerLayout) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.channelContainer = channelContainer;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.tabContainer = tabContainer;
        this.headerLayout = headerLayout;
        updateArrows();
    }

    /**
     * Each scroll step re-checks both edges, so an arrow shows or hides as soon as an edge is
     * passed.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child's width is only known after layout, so the right arrow is checked here as
        // well.
        super.onLayout(changed, l, t, r, b);
        updateArrows();
    }

    private void updateArrows() {
        View child = getChildAt(0);
        boolean moreLeft = getScrollX() > 0;
        // For example, a 1000 px row in a 400 px view scrolled to x = 600 gives 1000 > 1000, which
        // is false, so the right arrow hides; at x = 0 the left arrow hides instead.
        boolean moreRight = child != null && child.getWidth() > getScrollX() + getWidth();
        // INVISIBLE rather than GONE, so the header's layout does not change while laid out.
        setArrowVisible(leftArrow, moreLeft);
        setArrowVisible(rightArrow, moreRight);
    }

    private static void setArrowVisible(ImageView arrow, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // Null arrows are skipped, and the visibility is only set when it differs from the current
        // one.
        if (arrow != null && arrow.getVisibility() != visibility) {
            arrow.setVisibility(visibility);
        }
    }
}
