package com.ralledor.drift;

import android.app.ProgressDialog;

public final class ProgressDialogTask implements Runnable {
    final PayManager payManager;

    public ProgressDialogTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        if (this.payManager.progressDialog == null) {
            this.payManager.progressDialog = new ProgressDialog(this.payManager.activity);
            this.payManager.progressDialog.setMessage(Stringfog.decode("", ""));
            this.payManager.progressDialog.setCancelable(false);
            this.payManager.progressDialog.show();
        }
    }
}
