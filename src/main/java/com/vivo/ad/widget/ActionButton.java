package com.vivo.ad.widget;

import android.content.Context;
import android.widget.Button;

/**
 * The button of an ad (download, open, see more); a click on it reports where it was touched.
 */
public class ActionButton extends Button {
    public ActionButton(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdClickListener listener) {
        WidgetClickReporter.attach(this, listener);
    }
}
