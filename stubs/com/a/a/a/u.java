package com.a.a.a;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// a timeline (a type in the listener's calls only).
public final class u {
}
