/*
 * Declares the playback operations that each concrete player implements and holds the callback
 * those players report to. Subclasses read playCallBack directly and must check it for null,
 * because it stays null until setVideoPlayCallBack is called. startPlay only delegates to start,
 * and a configuration change only requests a new layout.
 */
package com.vivo.ad.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A view that plays one video and reports its events to a {@link VideoPlayCallBack}.
 */
public abstract class BaseVideoView extends RelativeLayout {
    protected VideoPlayCallBack playCallBack;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setVideoPath(String videoPathOrUrl);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public void setVideoPlayCallBack(VideoPlayCallBack callback) {
        this.playCallBack = callback;
    }

    public void startPlay() {
        start();
    }

    public void handleConfigurationChange() {
        requestLayout();
    }
}
