package com.vivo.ad.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The content area of an ad (image, icon, texts); a click on it reports where it was touched.
 */
public class ContentLayout extends RelativeLayout {
    public ContentLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdClickListener listener) {
        WidgetClickReporter.attach(this, listener);
    }
}
