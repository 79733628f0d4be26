/*
 * Enables JavaScript on a WebView through init, which both constructors call, so it applies
 * whether the view is built in code or inflated from XML.
 */
package com.garvonor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the web page screen, with JavaScript enabled.
 */
public class UWebView extends WebView {

    public UWebView(Context context) {
        super(context);
        init();
    }

    public UWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The annotation silences only the lint warning about enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }
}
