/*
 * Reacts to network broadcasts by starting the placeholder-image flow once the device is
 * connected. It calls PlaceholderManager to check its placeholders and then to fetch them. A
 * per-receiver flag makes this happen at most once for each receiver instance.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.manager.PlaceholderManager;
import com.vivo.mobilead.util.VADLog;

/**
 * 网络广播变化接收器，会调用占位图流程
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Only set, never cleared, so this receiver instance handles at most one connection.
     */
    private boolean connectHandled = false; //标记本次网络连接，是否已经处理过占位图逻辑

    @Override
    public void onReceive(Context context, Intent intent) {

        VADLog.i(Utf8XorDecoder.decode("", ""),
                Utf8XorDecoder.decode("", ""));

        if (connectHandled) {
            VADLog.w(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", ""));
            return;
        }

        // Any non-zero connection type counts as connected; otherwise the flag stays false and a
        // later broadcast can try again.
        if (NetUtils.getConnectionType(context) != 0) {
            VADLog.i(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", ""));
            // Set before calling the manager, so repeated broadcasts return early even while the
            // placeholder work runs.
            connectHandled = true;
            PlaceholderManager.getInstance().checkPlaceholders();
            PlaceholderManager.getInstance().fetchPlaceholders();
        }

    }
}
