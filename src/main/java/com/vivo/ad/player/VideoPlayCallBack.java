package com.vivo.ad.player;

/**
 * Events of a {@link BaseVideoView}. The players report onFirstPlay, onPlay and onCompletion; a view
 * that shows the video (VideoAdView) takes them as onStart, startProgress and onPaused.
 */
public interface VideoPlayCallBack {
    void onPrepared();

    void onError(int what, int extra, String msg);

    void onStart();

    void startProgress();

    void onPaused();

    default void onFirstPlay() {
        onStart();
    }

    default void onPlay() {
        startProgress();
    }

    default void onCompletion() {
        onPaused();
    }
}
