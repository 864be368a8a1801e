package com.browser.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a page's full-screen view above the browser; it keeps touches from reaching the views
 * below.
 */
public class FullscreenContainer extends FrameLayout {

    public FullscreenContainer(Context context) {
        super(context);
        // Black fills whatever the full-screen view does not cover.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch the children leave unhandled is consumed here, so none passes to the views
        // underneath.
        return true;
    }
}
