package com.vivo.ad.widget;

import android.view.View;

/**
 * Told when a part of an ad is clicked: the clicked view and the point of the screen where it was touched.
 */
public interface AdClickListener {
    void onClick(View view, int x, int y, boolean onlyImp);
}
