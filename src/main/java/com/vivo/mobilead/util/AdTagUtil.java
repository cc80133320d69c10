/*
 * Clears the given row and refills it in order: logo, label, source. The logo is added only when
 * the file found at the url's cached path decodes to a bitmap. The label and source are each added
 * only when not empty. The result tells whether anything was added.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the small tag row that marks an ad: the advertiser's logo (from the material cache), the ad label
 * and the ad source.
 */
public class AdTagUtil {

    public static boolean fillAdTag(Context context, String logoUrl, String label, String source, LinearLayout container) {
        // Default text size 10 sp, which makes the logo 15 dp tall.
        return fillAdTag(context, logoUrl, label, source, container, 10);
    }

    /** Returns whether the row got anything to show. */
    public static boolean fillAdTag(Context context, String logoUrl, String label, String source, LinearLayout container, int textSize) {
        // Clearing first means a repeated call replaces the row instead of adding to it.
        container.removeAllViews();
        int margin = DensityUtil.dp2px(context, 3.0F);
        if (!TextUtils.isEmpty(logoUrl)) {
            // decodeFile gives null when the file is missing or cannot be decoded, and the logo is
            // then skipped without an error.
            Bitmap logo = BitmapFactory.decodeFile(FileUtil.getCachedFilePath(logoUrl));
            if (logo != null) {
                ImageView logoView = new ImageView(context);
                logoView.setAdjustViewBounds(true);
                logoView.setImageBitmap(logo);
                // Logo height is 1.5 times the text size in dp; size 12, for example, gives 18 dp.
                // The width follows the image's aspect through adjustViewBounds.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dp2px(context, textSize * 1.5F));
                params.setMargins(margin, 0, margin, 0);
                container.addView(logoView, params);
            }
        }
        addText(context, container, label, textSize, margin);
        addText(context, container, source, textSize, margin);
        // False only when logo, label and source all came out empty.
        return container.getChildCount() > 0;
    }

    private static void addText(Context context, LinearLayout container, String text, int textSize, int margin) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // The text is sized in sp, so it scales with the user's font setting while the logo height
        // in dp does not.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        container.addView(textView, params);
    }
}
