package com.vivo.ad.d;

import android.content.Context;

/**
 * The ad dialog's button; it is the {@link com.vivo.ad.widget.ActionButton}.
 */
public class ActionButton extends com.vivo.ad.widget.ActionButton {
    public ActionButton(Context context) {
        super(context);
    }
}
