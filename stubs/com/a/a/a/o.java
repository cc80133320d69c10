package com.a.a.a;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// playback parameters (a type in the listener's calls only).
public final class o {
}
