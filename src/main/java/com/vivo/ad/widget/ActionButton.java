package com.vivo.ad.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.vivo.ad.d.AdClickListener;

/**
 * The button of an ad (download, open, see more); a click on it reports where it was touched.
 */
public class ActionButton extends Button {
    private int touchX;
    private int touchY;

    public ActionButton(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        this.touchX = (int) event.getRawX();
        this.touchY = (int) event.getRawY();
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(final AdClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, ActionButton.this.touchX, ActionButton.this.touchY, false);
            }
        });
    }
}
