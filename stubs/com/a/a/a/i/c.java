package com.a.a.a.i;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the track selector; the stand-in plays one track, so it selects nothing.
public class c {
    public c(com.a.a.a.i.a.a_2 trackSelectionFactory) {
    }
}
