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
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent(Utf8XorDecoder.decode("", ""));
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
            try {
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
