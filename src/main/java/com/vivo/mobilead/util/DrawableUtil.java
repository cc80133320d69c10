package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    /** A drawable of an image in the app's assets; null when there is none under that name. */
    public static Drawable getDrawable(Context context, String assetName) {
        Bitmap bitmap = BitmapUtil.getBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A background that shows pressed while pressed and normal otherwise. */
    public static Drawable createSelector(Context context, Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        if (pressed != null) {
            selector.addState(new int[] {android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            selector.addState(new int[0], normal);
        }
        return selector;
    }
}
