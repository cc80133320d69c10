/*
 * Wraps a platform VideoView that fills this layout and is centred in it, and turns its prepared,
 * completion and error events into VideoPlayCallBack calls. start reports onFirstPlay and onPlay
 * only on the first start made while a callback is set, while resume reports onPlay on every call.
 * pause, stop and release go straight to the VideoView, and stop and release both end playback the
 * same way.
 */
package com.vivo.ad.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * Plays the video with the platform's VideoView where VideoPlayerView can't be made.
 */
public class FallbackVideoView extends BaseVideoView {
    private final VideoView videoView;
    /**
     * This flag is set once and never reset, so a later setVideoPath followed by start on the same
     * view does not report onFirstPlay again.
     */
    private boolean started = false;

    public FallbackVideoView(Context context) {
        super(context);
        this.videoView = new VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(this.videoView, params);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playCallBack != null) {
                    playCallBack.onPrepared();
                }
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playCallBack != null) {
                    playCallBack.onCompletion();
                }
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playCallBack != null) {
                    playCallBack.onError(what, extra, "media player error");
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not invoke the completion listener for this error.
                return true;
            }
        });
    }

    @Override
    public void setVideoPath(String videoPathOrUrl) {
        this.videoView.setVideoPath(videoPathOrUrl);
    }

    @Override
    public void start() {
        this.videoView.start();
        // The flag is set only inside this branch, so a start made with no callback leaves the
        // first-play report pending for a later start.
        if (playCallBack != null && !this.started) {
            this.started = true;
            playCallBack.onFirstPlay();
            playCallBack.onPlay();
        }
    }

    @Override
    public void pause() {
        this.videoView.pause();
    }

    @Override
    public void resume() {
        // onPlay is reported before the VideoView restarts, and it is reported on every resume,
        // unlike in start.
        if (playCallBack != null) {
            playCallBack.onPlay();
        }
        this.videoView.start();
    }

    @Override
    public void stop() {
        this.videoView.stopPlayback();
    }

    @Override
    public void release() {
        this.videoView.stopPlayback();
    }

    @Override
    public int getDuration() {
        return this.videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }
}
