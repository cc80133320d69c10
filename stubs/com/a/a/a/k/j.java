package com.a.a.a.k;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the bandwidth meter (measures nothing here).
public class j {
}
