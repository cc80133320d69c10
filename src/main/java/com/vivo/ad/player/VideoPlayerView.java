package com.vivo.ad.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.a.a.a.d.c_2;
import com.a.a.a.e_2;
import com.a.a.a.f_2;
import com.a.a.a.g_2;
import com.a.a.a.k.j;
import com.a.a.a.k.l;
import com.a.a.a.o;
import com.a.a.a.t;
import com.a.a.a.u;
import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.VADLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoPlayerView extends BaseVideoView {

    Handler handler = null;
    com.a.a.a.j.c playerView = null;
    t player = null;

    private Context appContext;
    private View loadingView;
    private Uri videoUri;

    // 播放状态：0 空闲，2 已准备，3 播放中，4 暂停，5 播放完成，-1 出错
    private int playState = 0;
    private int savedPosition;

    private Boolean started = false;
    private boolean prepared = false;

    com.a.a.a.k.j bandwidthMeter;
    com.a.a.a.k.f.a dataSourceFactory;
    com.a.a.a.d.i extractorsFactory;

    // 播放器初始化
    private void initPlayer() {
        if (bandwidthMeter == null) {
            bandwidthMeter = new j();
        }
        com.a.a.a.i.a.a_2 videoTrackSelectionFactory = new com.a.a.a.i.a.a_2(bandwidthMeter);
        com.a.a.a.i.c trackSelector = new com.a.a.a.i.c(videoTrackSelectionFactory);
        if (player == null) {
            player = g_2.a(appContext, trackSelector);
            player.a(0.0f);
        }
    }

    // 播放状态监听
    f_2.a eventListener = new f_2.a() {

        @Override
        public void a(com.a.a.a.g.i trackGroups, com.a.a.a.i.g trackSelections) {

        }

        @Override
        public void a(boolean isLoading) {
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + isLoading);
            if (isLoading) {
                showLoading();
            } else {
                hideLoading();
            }

        }

        @Override
        public void a(boolean playWhenReady, int playbackState) {
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + playWhenReady
                            + Utf8XorDecoder.decode("", "") + playbackState
                            + Utf8XorDecoder.decode("", "") + playState);
            if (playCallBack != null && playWhenReady) {
                if (3 == playbackState) {
                    if (!prepared) {
                        prepared = true;
                        playCallBack.onPrepared();
                        playState = 2;
                    } else if (playState != 3) {
                        playState = 3;
                    }
                }
                hideLoading();
            }

            if (playCallBack != null && 4 == playbackState) {
                playState = 5;
                playCallBack.onCompletion();
            }
        }

        @Override
        public void a(e_2 error) {
            VADLog.e(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", ""), error);
            if (playCallBack != null) {
                playState = -1;
                playCallBack.onError(0, 99, error.getMessage());
            }
        }

        @Override
        public void a() {

        }

        @Override
        public void a(o parameters) {

        }

        @Override
        public void a(u timeline, Object manifest) {

        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        init(context);
        initPlayer();
    }

    protected void init(Context context) {
        if (isInEditMode()) {
            return;
        }

        setBackgroundColor(Color.BLACK);

        playerView = new com.a.a.a.j.c(context);
        playerView.setResizeMode(0);
        playerView.setUseController(false);

        handler = new Handler();
        bandwidthMeter = new j();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerView.setLayoutParams(params);
        addView(playerView);
        addLoadingView();
    }

    /**
     * Add Loading View for buffering hint.
     */
    private void addLoadingView() {
        // Create progress bar
        loadingView = new ProgressBar(appContext);

        // Adjust layout params of loading view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(layoutParams);

        loadingView.setVisibility(View.GONE);

        addView(loadingView);
    }

    // 释放播放器
    private void releasePlayer(boolean isAudio) {
        VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        if (player != null) {
            player.c();
            player.b(eventListener);
            player = null;
            AudioManager am = (AudioManager) appContext.getSystemService(Utf8XorDecoder.decode("", ""));
            am.abandonAudioFocus(null);
        }
    }

    // 播放器开始播放
    private void startPlayback() {
        if (videoUri == null) {
            return;
        }

        releasePlayer(false);
        prepared = false;
        AudioManager am = (AudioManager) appContext.getSystemService(Utf8XorDecoder.decode("", ""));
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            com.a.a.a.i.a.a_2 videoTrackSelectionFactory = new com.a.a.a.i.a.a_2(bandwidthMeter);
            com.a.a.a.i.c trackSelector = new com.a.a.a.i.c(videoTrackSelectionFactory);
            if (player == null) {
                player = g_2.a(appContext, trackSelector);
                player.a(0.0f);
            }
            player.a(true);

            if (bandwidthMeter == null) {
                bandwidthMeter = new j();
            }
            if (dataSourceFactory == null) {
                dataSourceFactory = new l(appContext, DeviceUtil.getUserAgent(), bandwidthMeter);
            }
            if (extractorsFactory == null) {
                extractorsFactory = new c_2();
            }

            playerView.setPlayer(player);

            com.a.a.a.g.b videoSource = new com.a.a.a.g.b(videoUri, dataSourceFactory, extractorsFactory, null, null);
            showLoading();

            player.a(eventListener);
            player.a(videoSource);
        } catch (Exception e) {
            if (playCallBack != null) {
                playCallBack.onError(1, 99, e.getMessage());
                return;
            }
        }
    }

    private boolean hasPlayer() {
        return player != null;
    }

    // 暂停并记录播放位置
    @Override
    public void pause() {
        if (hasPlayer()) {
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + savedPosition);
            savedPosition = getCurrentPosition();
            playState = 4;
            if (player != null) {
                player.a(false);
            }
        }
    }

    @Override
    public void release() {
        releasePlayer(false);
    }

    @Override
    public void resume() {
        if (player != null) {
            if (playCallBack != null) {
                playCallBack.onPlay();
            }
            player.a(true);
            VADLog.d(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "") + savedPosition);
            seekTo(savedPosition);
        }
    }

    @Override
    public void start() {
        if (hasPlayer()) {
            player.a(true);
            if (playCallBack != null && playState != 3 && !started) {
                started = true;
                playState = 3;
                playCallBack.onFirstPlay();
                playCallBack.onPlay();
            }
        }
    }

    @Override
    public void stop() {

    }

    private void showLoading() {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        playerView.setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setVideoPath(String videoPathOrUrl) {
        videoUri = Uri.parse(videoPathOrUrl);
        startPlayback();

        requestLayout();
        invalidate();
    }

    @Override
    public void setVideoPlayCallBack(VideoPlayCallBack callback) {
        this.playCallBack = callback;
    }

    public t getPlayer() {
        if (player == null) {
            initPlayer();
        }
        return player;
    }

    public void seekTo(int position) {
        if (hasPlayer()) {
            player.a((long) position);
        }
    }

    @Override
    public int getDuration() {
        return hasPlayer() ? (int) player.f() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return hasPlayer() ? (int) player.g() : 0;
    }

}
