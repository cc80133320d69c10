package com.vivo.ad.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports the clicks on an ad widget to an AdClickListener, with the point of the screen where it was touched.
 */
public final class WidgetClickReporter implements View.OnTouchListener, View.OnClickListener {
    private final AdClickListener listener;
    private int touchX;
    private int touchY;

    private WidgetClickReporter(AdClickListener listener) {
        this.listener = listener;
    }

    public static void attach(View view, AdClickListener listener) {
        WidgetClickReporter reporter = listener == null ? null : new WidgetClickReporter(listener);
        view.setOnTouchListener(reporter);
        view.setOnClickListener(reporter);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.touchX = (int) event.getRawX();
        this.touchY = (int) event.getRawY();
        return false;
    }

    @Override
    public void onClick(View view) {
        this.listener.onClick(view, this.touchX, this.touchY, false);
    }
}
