/*
 * Builds the banner view once, in the constructor: a frame holding a RoundImageView that fills it
 * and a close mark in the top-right corner. loadAd requests ads of slot type 3. When the list
 * arrives, loadFirstImage hands back an ad with its bitmap, and that ad becomes currentAd. It is
 * then reported as loaded, the host is told it is ready, and it is exposed either at once or when
 * the view is attached. Clicks and closes are passed on for currentAd. destroy stops late images
 * from showing and takes the view out of its parent.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.banner.BannerAd;
import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.widget.AdClickListener;
import com.vivo.ad.widget.RoundImageView;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.event.AdEventType;

import java.util.List;

/**
 * A banner: the ad's image with a close mark, in the view getAdView returns. loadAd loads one.
 */
public class VivoBannerAd extends BannerAd {
    private final FrameLayout adView;
    private final RoundImageView imageView;
    private AdItem currentAd;
    /**
     * Set by destroy; an image that arrives afterwards is dropped, so a destroyed banner never
     * shows or reports a new ad.
     */
    private boolean destroyed;

    public VivoBannerAd(Activity activity, BannerAdParams params, BannerAdListener listener) {
        super(activity, params, listener);
        adView = new FrameLayout(activity);
        imageView = new RoundImageView(activity, 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView closeView = new TextView(activity);
        closeView.setText("\u00d7");
        adView.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        imageView.setOnADWidgetClickListener(new AdClickListener() {
            @Override
            public void onClick(View v, int x, int y, boolean onlyImp) {
                if (currentAd != null) {
                    // A click is passed on only once an ad is shown; the last argument is true
                    // where the ad's click settings carry area flag 1.
                    onAdClicked(currentAd, x, y, currentAd.getClickSettings().getAreaFlag() == 1);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed(currentAd);
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Together with the window-token check in onLoadSuccess, exposure is reported
                // whichever comes first: the view being attached or the ad arriving.
                onAdExposed(currentAd);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void loadAd(int autoRefreshInterval) {
        resetErrorFlag();
        requestAd(getAdSlotType());
    }

    @Override
    public int getAdSlotType() {
        return 3;
    }

    @Override
    public void onLoadSuccess(List<AdItem> adItems) {
        loadFirstImage(adItems, new ImageCallback() {
            @Override
            public void onImageLoaded(AdItem adItem, Bitmap bitmap) {
                if (destroyed) {
                    return;
                }
                currentAd = adItem;
                imageView.setImageBitmap(bitmap);
                reportEvent(adItem, AdEventType.LOADED);
                reportLoaded(adItem, 1);
                onAdReady();
                // A non-null window token means the view is already in a window, so the attach
                // listener fired before any ad was set and exposure has to be reported here.
                if (adView.getWindowToken() != null) {
                    onAdExposed(adItem);
                }
            }
        });
    }

    @Override
    public void onLoadFailed(AdError error) {
        reportLoadError(error);
        onAdFailed(error);
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void destroy() {
        destroyed = true;
        // Only a view that has a parent group is removed; a banner never added to a layout is left
        // as it is.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
