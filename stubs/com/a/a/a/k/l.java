package com.a.a.a.k;

import android.content.Context;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the default data source factory; it keeps the user agent the sources are read with.
public class l implements com.a.a.a.k.f.a {
    public final Context context;
    public final String userAgent;

    public l(Context context, String userAgent, j bandwidthMeter) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
