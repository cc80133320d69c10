/*
 * Starts a fetch timer and an ad request in the constructor, and whichever settles first wins
 * through the settled flag. A failed request or the timer firing ends in a single onNoAD. An image
 * that arrives first builds the ad view, reports load and exposure, tells the listener onADPresent
 * and schedules dismissal after SHOW_TIME. Dismissal, by the timer or the skip mark, removes the
 * view, reports the close type and calls onADDismissed once, guarded by dismissed. Both timers are
 * posted on MainThreadHandler and removed once they no longer apply.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.BaseAd;
import com.vivo.ad.widget.AdClickListener;
import com.vivo.ad.widget.RoundImageView;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.util.MainThreadHandler;

import java.util.List;

/**
 * A splash ad: requested as soon as it is made. If it arrives within the fetch timeout, its image is shown
 * in the container (or over the activity) with a skip mark and the app's title and description, and
 * dismissed after a few seconds; else the listener hears onNoAD.
 */
public class VivoSplashAd extends BaseAd {
    /**
     * Five seconds a presented ad stays on screen before the dismiss runnable removes it.
     */
    private static final long SHOW_TIME = 5000L;

    private final Activity activity;
    private final ViewGroup container;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private FrameLayout adView;
    private AdItem currentAd;
    /**
     * True once the ad has been presented or has failed; after that, every later list, image or
     * timeout is ignored.
     */
    private boolean settled;
    /**
     * Makes dismiss run only once, even if the skip mark is tapped and the timer also fires.
     */
    private boolean dismissed;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Settles the ad as failed with error 110, unless it has already settled.
            fail(new AdError(110, "splash ad fetch timed out"));
        }
    };

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            dismiss(0);
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this(activity, null, listener, params);
    }

    /** Shows the ad in container, or over the whole activity when it is null. */
    public VivoSplashAd(Activity activity, ViewGroup container, SplashAdListener listener, SplashAdParams params) {
        super(activity, params.getPositionId());
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.params = params;
        // The timer is posted before the request, so a request that never answers still ends in
        // onNoAD after getFetchTimeout ms (3000 by default).
        MainThreadHandler.getInstance().postDelayed(timeout, params.getFetchTimeout());
        requestAd(getAdSlotType());
    }

    @Override
    public String getAdType() {
        return "splash";
    }

    @Override
    public int getAdSlotType() {
        return 1;
    }

    @Override
    public void onLoadSuccess(List<AdItem> adItems) {
        // A list that comes after the timeout, or after a failure, is dropped without loading its
        // image.
        if (settled) {
            return;
        }
        loadFirstImage(adItems, new ImageCallback() {
            @Override
            public void onImageLoaded(AdItem adItem, Bitmap bitmap) {
                // Checked again because the image loads after the list arrives, and the timeout
                // may have fired meanwhile. If the activity is finishing, nothing settles here, so
                // the still-pending timeout later reports onNoAD.
                if (!settled && !activity.isFinishing()) {
                    present(adItem, bitmap);
                }
            }
        });
    }

    @Override
    public void onLoadFailed(AdError error) {
        reportLoadError(error);
        // fail calls onNoAD only if nothing has settled before.
        fail(error);
    }

    private void fail(AdError error) {
        if (settled) {
            return;
        }
        settled = true;
        MainThreadHandler.getInstance().removeCallbacks(timeout);
        if (listener != null) {
            listener.onNoAD(error);
        }
    }

    private void present(final AdItem adItem, Bitmap bitmap) {
        // Settling and cancelling the fetch timer come first, so a later timeout cannot report
        // onNoAD for an ad already shown.
        settled = true;
        currentAd = adItem;
        MainThreadHandler.getInstance().removeCallbacks(timeout);
        adView = new FrameLayout(activity);
        adView.setBackgroundColor(0xFFFFFFFF);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        RoundImageView image = new RoundImageView(activity, 0);
        image.setScaleType(params.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        // Height 0 with weight 1 gives the image all the height left after the title and
        // description rows.
        column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView title = new TextView(activity);
        title.setText(params.getAppTitle());
        title.setGravity(Gravity.CENTER);
        column.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView desc = new TextView(activity);
        desc.setText(params.getAppDesc());
        desc.setGravity(Gravity.CENTER);
        column.addView(desc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        adView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        image.setOnADWidgetClickListener(new AdClickListener() {
            @Override
            public void onClick(View v, int touchX, int touchY, boolean widgetOnlyImp) {
                // A null click settings object makes onlyImp false; only area flag 1 makes it
                // true.
                boolean onlyImp = adItem.getClickSettings() != null && adItem.getClickSettings().getAreaFlag() == 1;
                reportClickOnce(adItem, onlyImp, touchX, touchY);
                if (listener != null) {
                    listener.onADClicked();
                }
                handleClick(adItem, onlyImp);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(1);
            }
        });

        // With no container, the view is laid over the activity's content and fills it.
        if (container != null) {
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        reportEvent(adItem, AdEventType.LOADED);
        reportLoaded(adItem, 1);
        // Exposure is reported as soon as the view is added, without waiting for it to be
        // attached.
        reportExposureOnce(adItem);
        if (listener != null) {
            listener.onADPresent();
        }
        // Automatic dismissal with closeType 0; a skip before then cancels it inside dismiss.
        MainThreadHandler.getInstance().postDelayed(dismiss, SHOW_TIME);
    }

    /** Removes the shown ad; closeType 0 when its time ran out, 1 when skipped. */
    private void dismiss(int closeType) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        MainThreadHandler.getInstance().removeCallbacks(dismiss);
        // adView is non-null here because dismiss is reached only from the skip mark or the
        // runnable, and both are set up in present.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        reportClose(currentAd, closeType);
        if (listener != null) {
            listener.onADDismissed();
        }
    }
}
