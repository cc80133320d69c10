package com.a.a.a.g;

import android.net.Uri;
import android.os.Handler;

import com.a.a.a.d.i;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// a media source: the address of a video file, read through a data source factory.
public class b {
    public final Uri uri;
    public final com.a.a.a.k.f.a dataSourceFactory;

    public b(Uri uri, com.a.a.a.k.f.a dataSourceFactory, i extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
