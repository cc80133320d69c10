package com.vivo.ic.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.ralledor.drift.Utf8XorDecoder;

public class DownloadStarter implements DownloadListener {

    private Context context;

    public DownloadStarter(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        Intent intent = new Intent(Utf8XorDecoder.decode("", ""));
        if (!TextUtils.isEmpty(str)) {
            intent.setData(Uri.parse(str));
            try {
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
