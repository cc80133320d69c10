/*
 * Draws the image clipped to a rounded rectangle that covers the whole view, using the radius
 * given at construction and rebuilding the clip path from the current size on every draw. Clicks
 * go through WidgetClickReporter together with their touch point.
 */
package com.vivo.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image with rounded corners; a click on it reports where it was touched.
 */
public class RoundImageView extends ImageView {
    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.bounds.set(0, 0, getWidth(), getHeight());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CW);
        // save and restore bracket the clip, so it applies only to this image and not to whatever
        // is drawn on the canvas afterwards.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setOnADWidgetClickListener(AdClickListener listener) {
        WidgetClickReporter.attach(this, listener);
    }
}
