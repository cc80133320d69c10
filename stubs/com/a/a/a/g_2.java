package com.a.a.a;

import android.content.Context;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the player factory.
public final class g_2 {
    private g_2() {
    }

    public static t a(Context context, com.a.a.a.i.c trackSelector) {
        return new t(context);
    }
}
