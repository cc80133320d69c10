package com.vivo.ad.d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The content area of an ad (image, icon, texts); a click on it reports where it was touched.
 */
public class ContentLayout extends RelativeLayout {
    private int touchX;
    private int touchY;

    public ContentLayout(Context context) {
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
                listener.onClick(view, ContentLayout.this.touchX, ContentLayout.this.touchY, false);
            }
        });
    }
}
