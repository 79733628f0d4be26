/*
 * Builds a title-less dialog in code: a white, rounded horizontal box holding a ProgressBar and
 * the given message. All sizes are in dp and are turned into pixels with the display density. The
 * window's own background is made transparent so only the rounded box shows.
 */
package com.garvonor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a page or a list loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        // This has to happen before setContentView, or the window features are already fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp, for example 32 px at density 2, used as the box padding and the gap between the
        // spinner and the text.
        int padding = Math.round(16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The corner radius is a float in pixels, so it is not rounded.
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        // Left padding only, to put space between the spinner and the message.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        setContentView(layout);
        // The rounded background above replaces the window's own.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
