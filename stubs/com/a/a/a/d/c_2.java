package com.a.a.a.d;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the default extractors factory.
public class c_2 implements i {
}
