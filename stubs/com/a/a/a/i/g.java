package com.a.a.a.i;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// track selections (a type in the listener's calls only).
public final class g {
}
