/*
 * Opens the named asset, decodes it into a Bitmap and closes the stream in every outcome. It
 * returns null when the asset cannot be opened, and BitmapFactory.decodeStream also returns null
 * for data it cannot decode.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /** Decodes an image from the app's assets; null when there is none under that name. */
    public static Bitmap getBitmap(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            VADLog.e("BitmapUtil", "no image asset " + assetName);
            return null;
        } finally {
            // in stays null when open threw, so only a stream that was opened gets closed; a
            // failure while closing is ignored because the result is already settled.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
