package com.a.a.a.g;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// track groups (a type in the listener's calls only).
public final class i {
}
