/*
 * Draws a horizontal row of round dots, one per page, and colours one of them as the current page.
 * setIndicatorCount rebuilds every dot and marks the first one. setCurrentIndicator recolours the
 * dots already built when the shown page changes.
 */
package com.garvonor.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per banner page, with the page shown marked in another colour.
 */
public class BannerIndicator extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFFFF4444;
    private static final int NORMAL_COLOR = 0xFFDDDDDD;

    public BannerIndicator(Context context) {
        super(context);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows that many dots, the first one marked. */
    public void setIndicatorCount(int count) {
        removeAllViews();
        // The sizes are in dp: at density 2 each dot is 12 px wide with a 6 px margin on every
        // side.
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(6 * density);
        int margin = Math.round(3 * density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(NORMAL_COLOR);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
        }
        // A freshly built row always starts with dot 0 marked; when count is 0 there are no dots
        // to mark.
        setCurrentIndicator(0);
    }

    public void setCurrentIndicator(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // This cast holds for the dots added by setIndicatorCount, which each get their own
            // GradientDrawable background.
            GradientDrawable dot = (GradientDrawable) getChildAt(i).getBackground();
            // A position outside 0..count-1 leaves every dot in the normal colour.
            dot.setColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
