package com.a.a.a.k.f;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// a factory of data sources.
public interface a {
}
