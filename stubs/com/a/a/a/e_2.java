package com.a.a.a;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the error a player reports to its listener.
public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
