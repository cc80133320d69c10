/*
 * Builds its whole view tree in the constructor. The result is a white, rounded, vertical box in
 * which the message text takes all the height left over by a 48dp button row, and that row is
 * split evenly between a close button and a continue button. The setters only fill in the texts,
 * the continue colour and the click listeners. Callers must therefore supply both button texts and
 * both listeners; until then the buttons are blank and clicks on them do nothing.
 */
package com.vivo.ad.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil;

/**
 * A box laid over the video that asks the user to stay: a message, a close button and a continue button.
 */
public class RetainDialog extends LinearLayout {
    private final TextView messageText;
    private final TextView closeButton;
    private final TextView continueButton;

    public RetainDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dp2px(context, 8));
        setBackground(background);

        this.messageText = new TextView(context);
        this.messageText.setGravity(Gravity.CENTER);
        this.messageText.setTextSize(16);
        this.messageText.setTextColor(Color.BLACK);
        int padding = DensityUtil.dp2px(context, 15);
        this.messageText.setPadding(padding, padding, padding, padding);
        // A height of 0 with weight 1 makes the message take whatever height remains after the
        // fixed-height button row.
        addView(this.messageText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        this.closeButton = newButton(context, buttons);
        // Close is added first, so it sits on the left and continue sits on the right.
        this.continueButton = newButton(context, buttons);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 48)));
    }

    private static TextView newButton(Context context, LinearLayout row) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(Color.GRAY);
        // Width 0 with weight 1 on each button splits the row's width equally between however many
        // buttons are added.
        row.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
        return button;
    }

    public void setText(String text) {
        this.messageText.setText(text);
    }

    public void setCloseButtonText(String text) {
        this.closeButton.setText(text);
    }

    public void setContinueButtonText(String text) {
        this.continueButton.setText(text);
    }

    public void setContinueButtonTextColor(String color) {
        // The colour is accepted as RRGGBB or AARRGGBB, with or without '#'; an unparsable string
        // makes Color.parseColor throw IllegalArgumentException.
        this.continueButton.setTextColor(ColorUtil.parseColor(color));
    }

    public void setCloseButtonClickListener(OnClickListener listener) {
        this.closeButton.setOnClickListener(listener);
    }

    public void setContinueButtonClickListener(OnClickListener listener) {
        this.continueButton.setOnClickListener(listener);
    }
}
