// Stand-in for the TextBanner library (not served by any registry): shows one line of its
// adapter at a time and moves on to the next every few seconds.
package me.haowen.textbanner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TextBanner extends FrameLayout {

    private static final long INTERVAL_MS = 3000;

    private TextBannerAdapter adapter;
    private int index;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            index = 0;
            showLine();
            restart();
        }
    };

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                index = (index + 1) % adapter.getCount();
                showLine();
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap outside the line's own view counts as a tap on the line.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getChildCount() > 0) {
                    getChildAt(0).performClick();
                }
            }
        });
    }

    public void setAdapter(TextBannerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** Schedules the next line, only while attached and with more than one line. */
    private void restart() {
        removeCallbacks(next);
        if (adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    private void showLine() {
        removeAllViews();
        if (adapter == null || index >= adapter.getCount()) {
            return;
        }
        View line = adapter.getView(index, null, this);
        ViewGroup.LayoutParams params = line.getLayoutParams();
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        addView(line, lp);
        // The new line slides in from below.
        if (getHeight() > 0) {
            line.setTranslationY(getHeight());
            line.animate().translationY(0).setDuration(300).start();
        }
    }
}
