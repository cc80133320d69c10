package com.vivo.ad.d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An image with rounded corners; a click on it reports where it was touched.
 */
public class RoundImageView extends ImageView {
    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int touchX;
    private int touchY;

    public RoundImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.bounds.set(0, 0, getWidth(), getHeight());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restore();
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
                listener.onClick(view, RoundImageView.this.touchX, RoundImageView.this.touchY, false);
            }
        });
    }
}
