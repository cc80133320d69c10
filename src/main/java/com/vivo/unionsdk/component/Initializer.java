package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.report.ReportUtils;

/** Starts the pay SDK's side jobs once the session is up: the channel report and, in a debuggable app, the manifest check. */
public final class Initializer {
    private Initializer() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        ReportUtils.readChannel(app);
        if ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            new ManifestCheckTask(app).execute(new Void[0]);
        }
    }
}
