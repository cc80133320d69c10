/*
 * Callback that AdHelper's show methods pass, with each request, to the message handler that
 * reports a GsAdResult.
 */
package com.ralledor.drift;

import com.android.gs.mad.GsAdResult;

public interface AdResultListener {
    void onResult(GsAdResult gsAdResult);
}
