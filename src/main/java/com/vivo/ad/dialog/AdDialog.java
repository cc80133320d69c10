/*
 * Builds a modal ad dialog entirely in code and fills it from an AdInfo. The constructor stores
 * the model, ad info and click listener and styles the window. It then calls initViews to create
 * the view tree, refreshViews to choose which parts are visible, and finally sets the root layout
 * as content. initViews and refreshViews read the fields the constructor sets, and refreshViews
 * needs the views initViews creates, so this order matters. Taps on the ad views go to the
 * supplied AdClickListener, while both close buttons and the frame around the top one dismiss the
 * dialog.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.widget.ActionButton;
import com.vivo.ad.widget.AdClickListener;
import com.vivo.ad.widget.ContentLayout;
import com.vivo.ad.widget.RoundImageView;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdTagUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.PackageUtil;

/**
 * Dialog that shows an ad.
 */
public class AdDialog extends Dialog {

    /**
     * Supplies the app package that updateActionButton checks for installation; when this is null
     * that check and both of its branches are skipped.
     */
    private AdModel adModel;
    private LinearLayout rootLayout;
    private LinearLayout adTagContainer;
    private ContentLayout contentView;
    private RelativeLayout adContainer;
    private RoundImageView coverImage; 
    private ImageView iconImage; 
    private RoundImageView contentImage; 
    private LinearLayout iconContainer; 
    private LinearLayout textContainer; 
    private TextView descText;
    private TextView titleText;
    private Button closeButton;
    private Button bottomCloseButton;
    private ActionButton actionButton; 
    /**
     * Source of images, texts, ad type and flags; when null, refreshViews and updateActionButton
     * return early and no ad tag is added, so every view keeps its default visible state,
     * including both close buttons.
     */
    private AdInfo adInfo; 
    /**
     * Attached only to the content area, action button, cover image and content image in
     * initViews; the close controls use dismissListener instead.
     */
    private AdClickListener clickListener;

    /**
     * Shared by the top close button, the frame around it and the bottom close button, so a tap on
     * any of the three closes the dialog.
     */
    private android.view.View.OnClickListener dismissListener = 
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdDialog.this.dismiss();
                }
            };

    /**
     * Fields are assigned before initViews because initViews, through updateActionButton and the
     * ad tag step, reads adInfo, adModel and clickListener; touches outside the dialog do not
     * cancel it.
     */
    public AdDialog(Context context, AdModel adModel, AdInfo adInfo, AdClickListener clickListener) {
        super(context, android.R.style.Theme_Dialog);
        this.adModel = adModel;
        this.adInfo = adInfo;
        this.clickListener = clickListener;
        setCanceledOnTouchOutside(false);
        // An owner activity is set only when the context is an Activity; any other context leaves
        // the dialog without one.
        if ((context instanceof Activity)) {
            setOwnerActivity((Activity)context);
        }
        // A transparent window background lets the rounded shapes from createBackground show
        // without the theme's own frame behind them.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(0, 0);
        // The platform requires window features to be requested before content is added, which is
        // why setContentView comes last in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        refreshViews();
        // The width is 260 dp run through dp2px; a height of -2 is WRAP_CONTENT, so the dialog
        // grows to fit the root layout's children.
        setContentView(this.rootLayout, new ViewGroup.LayoutParams(DensityUtil.dp2px(getContext(), 260.0F), -2));
    }

    /**
     * RoundRectShape takes eight radii, an x and a y for each of the four corners; all are 3.33 dp
     * here, so every corner is rounded, and the null inset and inner radii leave no hole in the
     * filled shape.
     */
    private Drawable createBackground(int color) {
        float radius = DensityUtil.dp2px(getContext(), 3.33F);
        RoundRectShape shape = new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;    
    }

    private void initViews() {
        this.rootLayout = new LinearLayout(getContext());
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);

        this.closeButton = new Button(getContext());
        // A 15.33 dp square placed bottom-right inside a 22.995 dp frame sits in the frame's
        // lower-right corner with about 7.67 dp of free space above and to its left.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(getContext(), 15.33F), 
                DensityUtil.dp2px(getContext(), 15.33F)); 

        closeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.closeButton.setBackgroundDrawable(DrawableUtil.getDrawable(getContext(), Utf8XorDecoder.decode("", "")));
        this.closeButton.setLayoutParams(closeParams);

        // The frame sits at the top right of the vertical root layout and has its own dismiss
        // handler, so the tap area is the whole 22.995 dp square rather than only the button.
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams frameParams = 
            new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 22.995F),
                    DensityUtil.dp2px(getContext(), 22.995F));

        frameParams.gravity = Gravity.RIGHT;
        frameLayout.setLayoutParams(frameParams);
        frameLayout.addView(this.closeButton);
        this.rootLayout.addView(frameLayout);

        // The full-width ad area is 266.67 dp tall and holds contentView, coverImage and, when
        // filled, the ad tag; refreshViews shows either contentView or coverImage, never both.
        this.adContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(getContext(), 266.67F));
        this.adContainer.setLayoutParams(containerParams);

        this.adContainer.setBackgroundColor(Color.parseColor(Utf8XorDecoder.decode("", "")));
        this.rootLayout.addView(this.adContainer);

        this.contentView = new ContentLayout(getContext());
        this.contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.adContainer.addView(this.contentView);


        // Its 266.67 dp height matches adContainer, so the image spans the ad area's height; it is
        // shown only for content ads whose type is not 20.
        this.contentImage = new RoundImageView(getContext(), DensityUtil.dp2px(getContext(), 3.33F));
        this.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams contentImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(getContext(), 266.67F));
        this.contentImage.setLayoutParams(contentImageParams);
        this.contentView.addView(this.contentImage);

        // Holds the icon row, title, description and action button in that order; refreshViews
        // replaces these layout params for types other than 20.
        this.textContainer = new LinearLayout(getContext());
        this.textContainer.setOrientation(LinearLayout.VERTICAL);
        this.textContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.textContainer.setLayoutParams(textContainerParams);
        this.contentView.addView(this.textContainer);

        // Fills the whole ad area and is shown instead of contentView when the ad has no content
        // and is not an app ad.
        this.coverImage = new RoundImageView(getContext(), DensityUtil.dp2px(getContext(), 3.33F));
        this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        DensityUtil.dp2px(getContext(), 7.67F);
        this.coverImage.setLayoutParams(coverParams);
        this.adContainer.addView(this.coverImage);

        // A 106.67 dp row centring a 65.33 dp icon leaves about 20.67 dp above and below it.
        this.iconContainer = new LinearLayout(getContext());
        this.iconContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams iconContainerParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(getContext(), 106.67F));

        this.iconContainer.setLayoutParams(iconContainerParams);

        this.iconContainer.setBackgroundDrawable(
            DrawableUtil.getDrawable(getContext(), Utf8XorDecoder.decode("", "")));

        this.iconImage = new RoundImageView(getContext(), DensityUtil.dp2px(getContext(), 11.0F));
        int iconSize = DensityUtil.dp2px(getContext(), 65.33F);
        this.iconImage.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        this.iconContainer.addView(this.iconImage);
        this.textContainer.addView(this.iconContainer);


        this.titleText = new TextView(getContext());

        this.titleText.setTextColor(Color.parseColor(Utf8XorDecoder.decode("", "")));
        // Sizing in dip units scales the text with screen density but ignores the user's font
        // scale, keeping it inside the fixed-height ad area.
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33F);
        // Single-line text cannot wrap, so long titles and descriptions are cut off rather than
        // pushing the button down.
        this.titleText.setSingleLine();
        this.titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtil.dp2px(getContext(), 20.0F), 0, DensityUtil.dp2px(getContext(), 9.33F));
        this.titleText.setLayoutParams(titleParams);
        this.textContainer.addView(this.titleText);

        this.descText = new TextView(getContext());

        this.descText.setTextColor(Color.parseColor(Utf8XorDecoder.decode("", "")));
        this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67F);
        this.descText.setSingleLine();
        this.descText.setGravity(Gravity.CENTER);
        this.descText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.textContainer.addView(this.descText);

        this.actionButton = new ActionButton(getContext());
        // Called as soon as the button exists, so its background is set once during construction
        // and before refreshViews may hide it.
        this.updateActionButton();

        LinearLayout.LayoutParams actionParam = 
            new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(getContext(), 126.67F), 
                    DensityUtil.dp2px(getContext(), 33.33F));

        // The margins put 36.67 dp between the description and the button and 22.67 dp below the
        // button.
        actionParam.setMargins(0, DensityUtil.dp2px(getContext(), 36.67F), 0, DensityUtil.dp2px(getContext(), 22.67F));
        this.actionButton.setLayoutParams(actionParam);
        this.textContainer.addView(this.actionButton);

        this.adTagContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tag is pinned to the ad area's bottom-left corner, the only corner its background
        // rounds, matching the 3.33 dp corners of the ad area.
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.adTagContainer.setLayoutParams(tagParams);
        // These 5 px paddings are raw pixels and are not converted by dp2px.
        this.adTagContainer.setPadding(0, 5, 0, 5);
        this.adTagContainer.setGravity(Gravity.CENTER_VERTICAL);
        this.adTagContainer.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable tagBackground = new GradientDrawable();
        float radius = DensityUtil.dp2px(getContext(), 3.33F);
        tagBackground.setColor(Color.parseColor(Utf8XorDecoder.decode("", "")));
        // only the bottom-left corner is rounded
        tagBackground.setCornerRadii(new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius });
        // setBackground exists only from API 16 (JELLY_BEAN); older devices take the same drawable
        // through setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.adTagContainer.setBackground(tagBackground);
        }
        else {
            this.adTagContainer.setBackgroundDrawable(tagBackground);
        }

        // The tag is attached only when adInfo exists and fillAdTag reports success; removing
        // before adding keeps it from being added twice, which would throw because a view can have
        // only one parent.
        if(this.adInfo != null && 
                AdTagUtil.fillAdTag(this.getContext(), 
                    this.adInfo.getAdLogo(), 
                    this.adInfo.getAdLabel(), 
                    this.adInfo.getAdSource(),
                    this.adTagContainer)) {
            if(this.adTagContainer != null) {
                this.adContainer.removeView(this.adTagContainer);
            }

            this.adContainer.addView(this.adTagContainer);
        }

        this.bottomCloseButton = new Button(this.getContext());

        this.bottomCloseButton.setBackgroundDrawable(
                DrawableUtil.getDrawable(getContext(), Utf8XorDecoder.decode("", "")));

        // A 33 dp square button, centred horizontally, sits 26.33 dp below the ad area.
        int closeSize = DensityUtil.dp2px(this.getContext(), 33.0F);
        LinearLayout.LayoutParams bottomCloseParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        bottomCloseParams.setMargins(0, DensityUtil.dp2px(this.getContext(), 26.33F), 0, 0);
        bottomCloseParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.bottomCloseButton.setLayoutParams(bottomCloseParams);
        this.rootLayout.addView(this.bottomCloseButton);
        // Ad views report taps to clickListener, while the close controls dismiss; swapping these
        // listeners would change which taps count as ad clicks.
        this.contentView.setOnADWidgetClickListener(this.clickListener);
        this.actionButton.setOnADWidgetClickListener(this.clickListener);
        this.coverImage.setOnADWidgetClickListener(this.clickListener);
        this.contentImage.setOnADWidgetClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.dismissListener);
        frameLayout.setOnClickListener(this.dismissListener);
        this.bottomCloseButton.setOnClickListener(this.dismissListener);
    }

    /**
     * Runs only from the constructor, so the layout reflects the orientation and ad data at
     * creation time.
     */
    private void refreshViews() {
        if(this.adInfo == null) {
            return;
        }

        // portrait shows the close button below the ad, landscape in the top corner
        if(this.getContext().getResources().getConfiguration().orientation == 
                Configuration.ORIENTATION_PORTRAIT) {
            this.closeButton.setVisibility(View.GONE);
            this.bottomCloseButton.setVisibility(View.VISIBLE);
        }
        else {
            this.closeButton.setVisibility(View.VISIBLE);
            this.bottomCloseButton.setVisibility(View.GONE);
        }

        // Chooses one of three layouts: image-only when the ad has no content and is not an app
        // ad; icon, title and description for type 20; otherwise a content image with the button
        // below. For example, an app ad without content still takes the else branch because
        // isAppAd is true.
        if(!this.adInfo.hasContent() && !this.adInfo.isAppAd()) {
            // Only the image-only layout uses the decoded color for the rounded background; the
            // content layouts use white.
            this.adContainer.setBackgroundDrawable(
                    this.createBackground(Color.parseColor(Utf8XorDecoder.decode("", "")))); 
            this.contentView.setVisibility(View.GONE);
            this.coverImage.setVisibility(View.VISIBLE);
            this.coverImage.setImageBitmap(this.adInfo.getImage());
        }
        else {
            this.adContainer.setBackgroundDrawable(this.createBackground(Color.WHITE));
            this.contentView.setVisibility(View.VISIBLE);
            this.coverImage.setVisibility(View.GONE);
            // For type 20 the text block keeps its initial full-width params and the content image
            // is hidden, so the icon row, texts and button fill the area.
            if(this.adInfo.getAdType() == 20) {
                this.iconContainer.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.VISIBLE);
                this.descText.setVisibility(View.VISIBLE);
                this.contentImage.setVisibility(View.GONE);
                this.iconImage.setImageBitmap(this.adInfo.getIcon());
                this.titleText.setText(this.adInfo.getTitle());
                this.descText.setText(this.adInfo.getDescription());
            }
            else {
                this.iconContainer.setVisibility(View.GONE);
                this.titleText.setVisibility(View.GONE);
                this.descText.setVisibility(View.GONE);
                this.contentImage.setVisibility(View.VISIBLE);
                this.contentImage.setImageBitmap(this.adInfo.getImage());
                // The new params move the text block, now holding only the action button, to the
                // bottom centre over the content image.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.textContainer.setLayoutParams(params);
            }

            // Interaction type 6 hides the button in both content layouts; in the image-only
            // layout it is already hidden along with contentView.
            if(6 == this.adInfo.getInteractionType()) {
                this.actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 20 gets a selector built from two drawables by DrawableUtil.createSelector; every other
     * type gets a single drawable.
     */
    private void updateButtonBackground(int adType) {
        this.actionButton.setBackgroundDrawable(20 == adType
                ? DrawableUtil.createSelector(
                        this.getContext(), 
                        DrawableUtil.getDrawable(this.getContext(),
                                Utf8XorDecoder.decode("", "")),
                        DrawableUtil.getDrawable(this.getContext(),
                                Utf8XorDecoder.decode("", "")))
                : DrawableUtil.getDrawable(this.getContext(),
                        Utf8XorDecoder.decode("", "")));
    }

    /**
     * Picks the button background in order. With a model, an installed package and
     * useAltButtonWhenInstalled set, updateButtonBackground is used. Otherwise, with a model, the
     * same type-20 selector or single-drawable choice is made inline. If adModel is null and the
     * later condition fails, no background is set here and the button keeps its default.
     */
    private void updateActionButton() {
        if(this.adInfo == null) {
            return;
        }
        int adType = this.adInfo.getAdType();
        Drawable background;
        ActionButton actionButton;
        Context context;

        if(this.adModel != null) {
            if(PackageUtil.isInstalled(this.getContext(), this.adModel.getAppPackage())) {
                if(this.adInfo.useAltButtonWhenInstalled()) {
                    this.updateButtonBackground(adType); 
                }
                else {
                    actionButton = this.actionButton;
                    if(20 != adType) {
                        context = this.getContext();
                        background = DrawableUtil.getDrawable(context, Utf8XorDecoder.decode("", ""));
                    }
                    else {
                        context = this.getContext();
                        background = 
                            DrawableUtil.createSelector(context, 
                                    DrawableUtil.getDrawable(this.getContext(), 
                                        Utf8XorDecoder.decode("", "")), 
                                    DrawableUtil.getDrawable(this.getContext(), 
                                        Utf8XorDecoder.decode("", "")));
                    }

                    actionButton.setBackgroundDrawable(background);
                }
            }
            else {
                actionButton = this.actionButton;
                if(20 != adType) {
                    context = this.getContext();
                    background = DrawableUtil.getDrawable(context, Utf8XorDecoder.decode("", ""));
                }
                else {
                    context = this.getContext();
                    background = 
                            DrawableUtil.createSelector(context, 
                                    DrawableUtil.getDrawable(this.getContext(), 
                                        Utf8XorDecoder.decode("", "")), 
                                    DrawableUtil.getDrawable(this.getContext(), 
                                        Utf8XorDecoder.decode("", "")));
                }

                actionButton.setBackgroundDrawable(background);
            }
        }

        // This check runs last, so for an app ad with useAltButton set, its background replaces
        // any chosen above.
        if(this.adInfo.isAppAd() && this.adInfo.useAltButton()) {
            this.updateButtonBackground(adType);
        }
    }
}
