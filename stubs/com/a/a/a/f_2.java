package com.a.a.a;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the player type and its event listener, with the calls the player makes.
public interface f_2 {

    interface a {
        void a(com.a.a.a.g.i trackGroups, com.a.a.a.i.g trackSelections);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void a(e_2 error);

        void a();

        void a(o parameters);

        void a(u timeline, Object manifest);
    }
}
