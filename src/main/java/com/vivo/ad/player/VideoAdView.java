package com.vivo.ad.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.listener.DialogActionListener;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdTagUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoAdView extends RelativeLayout implements VideoPlayCallBack {
    private boolean muted = false;
    private int iconSize;
    private TouchTextView adButton;
    private VideoLengthView closeView;
    private FocusImageView ctrlVolView;
    private AdItem adItem;
    private LinearLayout tipLayout;
    private BaseVideoView videoView;
    private int duration;
    private PlayerListener playerListener;
    private int dialogWidth;
    private int dialogHeight;
    private boolean dialogPending;
    private RetainDialog retainDialog;
    private boolean dialogShowing = false;
    private boolean closeOnComplete = false;
    private boolean retainShowing = false;
    private int closeThresholdPercent;
    private int closeDelaySeconds;
    private boolean isPortrait = true;
    private volatile int playedMillis = 0;
    private boolean ended = false;
    private ScheduledExecutorService durationChecker;
    // Posts a progress update (what = 2) once per second while playing.
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            VideoAdView.this.handler.removeCallbacks(VideoAdView.this.progressTicker);
            Message msg = VideoAdView.this.handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = VideoAdView.this.videoView == null ? 0 : VideoAdView.this.videoView.getCurrentPosition();
            msg.arg2 = VideoAdView.this.playedMillis;
            VideoAdView.this.playedMillis += 1000;
            VideoAdView.this.handler.sendMessage(msg);
            VideoAdView.this.handler.postDelayed(VideoAdView.this.progressTicker, 1000L);
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    VideoAdView.this.showControls();
                    VideoAdView.this.updateRemainingTime(msg.arg1);
                    break;
                case 1:
                    if (VideoAdView.this.playerListener == null) {
                        return;
                    }

                    VideoAdView.this.playerListener.onPosition(VideoAdView.this.videoView != null ? VideoAdView.this.videoView.getCurrentPosition() : 0);
                    break;
                case 2:
                    if (VideoAdView.this.duration == 0 && msg.arg2 > VideoAdView.this.closeDelaySeconds * 1000) {
                        VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + VideoAdView.this.duration + Utf8XorDecoder.decode("", "") + msg.arg2 + Utf8XorDecoder.decode("", "") + VideoAdView.this.closeDelaySeconds);
                        VideoAdView.this.closeView.setVisibility(View.VISIBLE);
                        VideoAdView.this.showCloseButton();
                    }

                    if (VideoAdView.this.duration == 0) {
                        return;
                    }

                    if ((float)(msg.arg1 + 1000) / VideoAdView.this.duration > VideoAdView.this.closeThresholdPercent / 100.0F) {
                        VideoAdView.this.showCloseButton();
                    }

                    VideoAdView.this.updateRemainingTime(msg.arg1);
                    break;
                case 3:
                    VideoAdView.this.handler.removeCallbacks(VideoAdView.this.progressTicker);
                    VideoAdView.this.videoView.pause();
                    break;
                case 4:
                    VideoAdView.this.videoView.resume();
                    if (VideoAdView.this.retainShowing) {
                        VideoAdView.this.handler.sendEmptyMessage(3);
                    }
                    break;
                case 5:
                    VideoAdView.this.handler.removeCallbacks(VideoAdView.this.progressTicker);
                    VideoAdView.this.videoView.release();
                    if (VideoAdView.this.playerListener != null) {
                        VideoAdView.this.playerListener.onPausedAt(msg.arg1);
                    }
                    break;
                case 6:
                    VideoAdView.this.videoView.release();
                    if (VideoAdView.this.playerListener != null) {
                        VideoAdView.this.playerListener.onEnded(VideoAdView.this.duration);
                    }
                    break;
                case 7:
                    VideoAdView.this.closeView.setVisibility(View.VISIBLE);
                    VideoAdView.this.showCloseButton();
                    if (VideoAdView.this.playerListener != null) {
                        VideoAdView.this.playerListener.onError((String) msg.obj);
                    }
                    break;
                case 8:
                    VideoAdView.this.showCloseButton();
                    break;
                case 9:
                    if (VideoAdView.this.playerListener != null) {
                        VideoAdView.this.playerListener.onFinished();
                    }
            }

        }
    };

    public VideoAdView(Context context, AdItem adItem) {
        this(context, null, adItem);
    }

    public VideoAdView(Context context, AttributeSet attributeSet, AdItem adItem) {
        this(context, attributeSet, 0, adItem);
    }

    public VideoAdView(Context context, AttributeSet attributeSet, int def, AdItem adItem) {
        super(context, attributeSet, def);
        this.adItem = adItem;
        this.closeThresholdPercent = ConfigManager.getInstance().getInt(Utf8XorDecoder.decode("", ""), 80);
        this.closeDelaySeconds = ConfigManager.getInstance().getInt(Utf8XorDecoder.decode("", ""), 5);
        this.initSizes();
        this.initViews();
    }

    private void updateRemainingTime(int passed) {
        this.closeView.setVideoLength((this.duration - passed) / 1000);
    }

    private void initSizes() {
        this.iconSize = DensityUtil.dp2px(this.getContext(), 33.0F);
        this.dialogWidth = DensityUtil.dp2px(this.getContext(), 320.0F);
        this.dialogHeight = DensityUtil.dp2px(this.getContext(), 165.0F);
    }

    private void initViews() {
        LayoutParams fullSizeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(fullSizeParams);
        this.setBackgroundColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                this.videoView = new VideoPlayerView(this.getContext().getApplicationContext());
            } catch (Exception e) {
                this.videoView = new FallbackVideoView(this.getContext().getApplicationContext());
            }
        } else {
            this.videoView = new FallbackVideoView(this.getContext().getApplicationContext());
        }

        this.videoView.setVideoPlayCallBack(this);
        this.videoView.setLayoutParams(fullSizeParams);
        this.videoView.setId(ViewUtil.generateViewId());
        this.addView(this.videoView);
        int margin = DensityUtil.dp2px(this.getContext(), 15.0F);
        this.tipLayout = new LinearLayout(this.getContext());
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tipParams.leftMargin = DensityUtil.dp2px(this.getContext(), 20.0F);
        tipParams.topMargin = DensityUtil.dp2px(this.getContext(), 20.0F);
        this.tipLayout.setLayoutParams(tipParams);
        this.tipLayout.setPadding(0, 5, 0, 5);
        this.tipLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.tipLayout.setBackgroundColor(Color.parseColor(Utf8XorDecoder.decode("", "")));
        if (this.adItem != null && AdTagUtil.fillAdTag(this.getContext(), this.adItem.getAdLogoUrl(), this.adItem.getAdMarkText(), this.adItem.getAdTag(), this.tipLayout, 15)) {
            this.tipLayout.setVisibility(View.GONE);
            if (this.tipLayout != null) {
                this.videoView.removeView(this.tipLayout);
            }

            this.videoView.addView(this.tipLayout);
        }

        LayoutParams ctrlVolParams = new LayoutParams(this.iconSize, this.iconSize);
        this.ctrlVolView = new FocusImageView(this.getContext());
        this.ctrlVolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + VideoAdView.this.muted);
                if (VideoAdView.this.muted) {
                    VideoAdView.this.ctrlVolView.setImageBitmap(BitmapUtil.getBitmap(VideoAdView.this.getContext(), Utf8XorDecoder.decode("", "")));
                    if (VideoAdView.this.videoView instanceof VideoPlayerView) {
                        ((VideoPlayerView)VideoAdView.this.videoView).getPlayer().a(0.0F);
                    }
                } else {
                    VideoAdView.this.ctrlVolView.setImageBitmap(BitmapUtil.getBitmap(VideoAdView.this.getContext(), Utf8XorDecoder.decode("", "")));
                    if (VideoAdView.this.videoView instanceof VideoPlayerView) {
                        ((VideoPlayerView)VideoAdView.this.videoView).getPlayer().a(1.0F);
                    }
                }

                VideoAdView.this.muted = !VideoAdView.this.muted;
            }
        });
        this.ctrlVolView.setId(ViewUtil.generateViewId());
        ctrlVolParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ctrlVolParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ctrlVolParams.setMargins(margin, 0, 0, margin);
        this.ctrlVolView.setLayoutParams(ctrlVolParams);
        this.ctrlVolView.setVisibility(View.GONE);
        this.videoView.addView(this.ctrlVolView);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.closeView = new VideoLengthView(this.getContext());
        this.closeView.setId(ViewUtil.generateViewId());
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, margin, margin, 0);
        this.closeView.setLayoutParams(closeParams);
        this.closeView.setVisibility(View.GONE);
        this.closeView.setShowCloseButton(false);
        this.closeView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoAdView.this.onCloseClicked();
            }
        });
        this.videoView.addView(this.closeView);
        this.adButton = new TouchTextView(this.getContext());
        this.adButton.setId(ViewUtil.generateViewId());
        LayoutParams adButtonParams = new LayoutParams(DensityUtil.dp2px(this.getContext(), 100.0F), DensityUtil.dp2px(this.getContext(), 36.0F));
        adButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adButtonParams.setMargins(0, 0, margin, margin);
        this.adButton.setLayoutParams(adButtonParams);
        this.adButton.setVisibility(View.GONE);
        this.adButton.setOnAWClickListener(new TouchTextView.OnAWClickListener() {
            @Override
            public void onAWClick(int x, int y) {
                VideoAdView.this.playerListener.onAdButtonClick(x, y);
            }
        });
        this.videoView.addView(this.adButton);
    }

    // Polls the playback position until playback has actually begun, then reports the start; a playback
    // error or the view's removal stops it.
    private void scheduleDurationCheck() {
        final ScheduledExecutorService scheduler = this.durationChecker = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                int now = VideoAdView.this.videoView == null ? 0 : VideoAdView.this.videoView.getCurrentPosition();
                VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + now);
                if (now > 0) {
                    VideoAdView.this.playerListener.onStarted();
                    scheduler.shutdown();
                }

            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void sendEndMessage() {
        Message msg = this.handler.obtainMessage();
        msg.what = 5;
        msg.arg1 = this.duration - this.closeView.getCurrentLength() * 1000;
        this.handler.sendMessage(msg);
    }

    private void sendFinishMessage() {
        Message msg = this.handler.obtainMessage();
        msg.what = 9;
        this.handler.sendMessage(msg);
    }

    private void showControls() {
        this.tipLayout.setVisibility(View.VISIBLE);
        this.ctrlVolView.setVisibility(View.VISIBLE);
        this.closeView.setVisibility(View.VISIBLE);
        this.adButton.setVisibility(View.VISIBLE);
        if (this.closeOnComplete) {
            this.showCloseButton();
        }

    }

    @Override
    public void onError(int what, int extra, final String msg) {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + what + Utf8XorDecoder.decode("", "") + extra + Utf8XorDecoder.decode("", "") + msg);
        this.handler.removeCallbacks(this.progressTicker);
        Message err = this.handler.obtainMessage();
        err.what = 7;
        err.obj = what + Utf8XorDecoder.decode("", "") + extra + Utf8XorDecoder.decode("", "") + msg;
        if (extra == 99) {
            this.ended = true;
        }
        if (this.durationChecker != null) {
            this.durationChecker.shutdown();
        }

        this.handler.sendMessage(err);
    }

    public void showContinueDialog(String buttonText, final DialogActionListener listener) {
        if (!this.dialogPending && !this.dialogShowing) {
            this.closeView.setEnabled(false);
            this.ctrlVolView.setEnabled(false);
            this.adButton.setEnabled(false);
            this.retainDialog = new RetainDialog(this.getContext());
            LayoutParams params = new LayoutParams(this.dialogWidth, this.dialogHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.retainDialog.setText(Utf8XorDecoder.decode("", ""));
            this.retainDialog.setCloseButtonText(Utf8XorDecoder.decode("", ""));
            this.retainDialog.setContinueButtonTextColor(Utf8XorDecoder.decode("", ""));
            this.retainDialog.setContinueButtonText(buttonText);
            this.retainDialog.setCloseButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoAdView.this.dialogShowing = false;
                    VideoAdView.this.sendFinishMessage();
                    if (listener != null) {
                        listener.onClose();
                    }

                }
            });
            this.retainDialog.setContinueButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoAdView.this.dialogShowing = false;
                    VideoAdView.this.removeView(VideoAdView.this.retainDialog);
                    VideoAdView.this.closeView.setEnabled(true);
                    VideoAdView.this.ctrlVolView.setEnabled(true);
                    VideoAdView.this.adButton.setEnabled(true);
                    if (listener != null) {
                        listener.onContinue();
                    }

                }
            });
            this.addView(this.retainDialog, params);
            this.dialogShowing = true;
        }
    }

    public void initVideo(String playUrl, String videoPortrait, boolean isCloseOnComplete) {
        this.closeOnComplete = isCloseOnComplete;
        this.isPortrait = videoPortrait.equals(Utf8XorDecoder.decode("", ""));
        this.setVideoSource(playUrl);
    }

    public boolean isDialogShowing() {
        return this.dialogShowing;
    }

    public void onVideoFinished() {
        if (this.ended && this.playerListener != null) {
            this.playerListener.onSkip();
        } else {
            if (this.closeOnComplete) {
                Message msg = this.handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = this.duration - this.closeView.getCurrentLength() * 1000;
                this.handler.sendMessage(msg);
            }

        }
    }

    public void onCloseClicked() {
        if (this.ended && this.playerListener != null) {
            this.playerListener.onSkip();
        } else if (this.closeOnComplete) {
            Message msg = this.handler.obtainMessage();
            msg.what = 5;
            msg.arg1 = this.duration - this.closeView.getCurrentLength() * 1000;
            this.handler.sendMessage(msg);
        } else if (!this.dialogPending) {
            this.handler.sendEmptyMessage(3);
            this.showRetainDialog();
        }

    }

    @Override
    public void onPrepared() {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        Message msg = this.handler.obtainMessage();
        msg.what = 0;
        this.duration = this.videoView.getDuration();
        msg.arg1 = this.videoView.getCurrentPosition();
        this.handler.sendMessage(msg);
    }

    @Override
    public void startProgress() {
        if (this.handler != null) {
            this.handler.post(this.progressTicker);
        }

    }

    @Override
    public void onStart() {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        this.scheduleDurationCheck();
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public void onPaused() {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        this.handler.removeCallbacks(this.progressTicker);
        this.handler.sendEmptyMessage(6);
    }

    public FocusImageView getCtrlVolView() {
        return this.ctrlVolView;
    }

    public BaseVideoView getVideoView() {
        return this.videoView;
    }

    public void showRetainDialog() {
        if (!this.dialogPending && !this.dialogShowing) {
            this.closeView.setEnabled(false);
            this.ctrlVolView.setEnabled(false);
            this.adButton.setEnabled(false);
            this.retainShowing = true;
            this.retainDialog = new RetainDialog(this.getContext());
            LayoutParams params = new LayoutParams(this.dialogWidth, this.dialogHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.retainDialog.setText(Utf8XorDecoder.decode("", ""));
            this.retainDialog.setCloseButtonText(Utf8XorDecoder.decode("", ""));
            this.retainDialog.setContinueButtonText(Utf8XorDecoder.decode("", ""));
            this.retainDialog.setCloseButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoAdView.this.dialogPending = false;
                    VideoAdView.this.retainShowing = false;
                    VideoAdView.this.sendEndMessage();
                }
            });
            this.retainDialog.setContinueButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoAdView.this.retainShowing = false;
                    VideoAdView.this.dialogPending = false;
                    VideoAdView.this.removeView(VideoAdView.this.retainDialog);
                    VideoAdView.this.closeView.setEnabled(true);
                    VideoAdView.this.ctrlVolView.setEnabled(true);
                    VideoAdView.this.adButton.setEnabled(true);
                    VideoAdView.this.handler.sendEmptyMessage(4);
                }
            });
            this.addView(this.retainDialog, params);
            this.dialogPending = true;
        }
    }

    public void resumeVideo() {
        this.handler.sendEmptyMessage(4);
    }

    public void pauseVideo() {
        this.handler.sendEmptyMessage(3);
    }

    public void showCloseButton() {
        this.closeView.setShowCloseButton(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.durationChecker != null) {
            this.durationChecker.shutdown();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.videoView.handleConfigurationChange();
    }

    public void setADBtnViewText(String text) {
        this.adButton.setText(text);
    }

    public void setVideoPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setVideoSource(String url) {
        try {
            if (url != null && !url.equals("")) {
                this.videoView.setVideoPath(url);
                this.videoView.startPlay();
            } else if (this.playerListener != null) {
                this.playerListener.onError(Utf8XorDecoder.decode("", ""));
                this.closeView.setVisibility(View.VISIBLE);
                this.showCloseButton();
            }
        } catch (Exception exception) {
            if (this.playerListener != null) {
                this.playerListener.onError(String.format(Utf8XorDecoder.decode("", ""), exception.getMessage()));
                this.closeView.setVisibility(View.VISIBLE);
                this.showCloseButton();
            }
        }

    }

    public interface PlayerListener {
        void onEnded(int duration);

        void onStarted();

        void onPosition(int position);

        void onPausedAt(int position);

        void onError(String message);

        void onFinished();

        void onSkip();

        void onAdButtonClick(int x, int y);
    }
}
