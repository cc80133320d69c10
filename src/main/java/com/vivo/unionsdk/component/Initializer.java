package com.vivo.unionsdk.component;

import android.content.Context;

import com.vivo.unionsdk.report.ReportUtils;

/** Starts the pay SDK's side jobs once the session is up: the channel report and the manifest check. */
public final class Initializer {
    private Initializer() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        ReportUtils.readChannel(app);
        new ManifestCheckTask(app).execute(new Void[0]);
    }
}
