package com.a.a.a.i.a;

import com.a.a.a.k.j;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the track selection factory, fed by a bandwidth meter.
public class a_2 {
    public a_2(j bandwidthMeter) {
    }
}
