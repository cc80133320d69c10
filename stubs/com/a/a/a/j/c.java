package com.a.a.a.j;

import android.content.Context;
import android.widget.FrameLayout;

import com.a.a.a.t;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the player's view. It draws no frames: it only holds the player it shows.
public class c extends FrameLayout {
    private t player;

    public c(Context context) {
        super(context);
    }

    public void setResizeMode(int resizeMode) {
    }

    public void setUseController(boolean useController) {
    }

    public void setPlayer(t player) {
        this.player = player;
    }
}
