package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.callback.UnionSession;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;

/** The game's entry to the pay layer: it starts the pay session and sends payments through it. */
public class VivoUnionSDK {
    /** The session's type (as the pay service knows the app). */
    private static final int SESSION_TYPE = 1;

    private static UnionSession session;

    /** Starts the pay session: it loads its plugin and picks its engine; in debug it always loads the plugin afresh. */
    public static void initSdk(Context context, String appId, boolean debug) {
        SdkUtils.setAppId(appId);
        session = new UnionSession(context, appId, SESSION_TYPE, debug);
        session.connect();
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payNow(activity, payInfo, callback, 0);
    }

    /** Pays at once through the given pay type (0 lets the pay service ask); the answer reaches callback. */
    public static void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        PayManager.getInstance().startPay(payInfo.getOrderNo(), callback);
        BaseCommand command = new BaseCommand(BaseCommand.PAY);
        command.params.putAll(payInfo.params);
        command.params.put("payType", String.valueOf(payType));
        if (!CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command)) {
            PayManager.getInstance().onPayFailure(payInfo.getOrderNo(), false);
        }
    }
}
