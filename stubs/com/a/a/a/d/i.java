package com.a.a.a.d;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// a factory of media extractors.
public interface i {
}
