package com.vivo.unionsdk.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.vivo.mobilead.util.FileNameUtil;

import java.util.HashMap;

/** Queues stat reports and the channel read on StatReporter's worker thread. */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(HashMap<String, String> data, Context context, int api, String token, String openId) {
        report(data, context, api, token, openId, true);
    }

    public static void report(final HashMap<String, String> data, Context context, final int api, final String token,
                              final String openId, final boolean addSig) {
        final Context app = context.getApplicationContext();
        StatReporter.getInstance(app).getHandler().post(new Runnable() {
            @Override
            public void run() {
                StatReporter.report(data, app, api, token, openId, addSig);
            }
        });
    }

    /** Reads the app's channel from its APK, stores and reports it (ChannelReadTask). */
    public static void readChannel(Context context) {
        Context app = context.getApplicationContext();
        StatReporter.getInstance(app).getHandler().post(new ChannelReadTask(app, app.getPackageName()));
    }

    /** MD5 (lower-case hex) of the package's first signing certificate, "" when it can not be read. */
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return FileNameUtil.md5Hex(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }
}
