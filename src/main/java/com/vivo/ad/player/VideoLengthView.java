package com.vivo.ad.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.video.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ViewUtil;

/**
 * @Description: 视频倒计时和关闭按钮控件
 */
public class VideoLengthView extends LinearLayout {
	private TextView lengthText;
	private TextView closeButton;

	public VideoLengthView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		int height = DensityUtil.dp2px(getContext(), 33);

		// 横向排列
		setOrientation(HORIZONTAL);

		// 垂直居中
		setGravity(Gravity.CENTER_VERTICAL);

		// 设置背景
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setColor(ColorUtil.parseColor(Utf8XorDecoder.decode("", "")));
		int cornerRadius = DensityUtil.dp2px(context, 16);
		bgDrawable.setCornerRadius(cornerRadius);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(bgDrawable);
		} else {
			setBackgroundDrawable(bgDrawable);
		}
		setPadding(DensityUtil.dp2px(context, 8), 0, DensityUtil.dp2px(context, 8), 0);

		// 时长文字
		LayoutParams lengthParams = new LayoutParams(height, height);
		lengthText = new TextView(context);
		lengthText.setGravity(Gravity.CENTER);
		lengthText.setTextColor(ColorUtil.parseColor(Utf8XorDecoder.decode("", "")));
		lengthText.setId(ViewUtil.generateViewId());
		lengthText.setTextSize(16);
		addView(lengthText, lengthParams);

		// 关闭按钮，默认隐藏
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		closeButton = new TextView(context);
		closeButton.setTextColor(ColorUtil.parseColor(Utf8XorDecoder.decode("", "")));
		closeButton.setId(ViewUtil.generateViewId());
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setTextSize(15);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setText(Utf8XorDecoder.decode("", ""));
		closeButton.setVisibility(View.GONE);
		closeParams.setMargins(0, 0, DensityUtil.dp2px(context, 8), 0);
		addView(closeButton, closeParams);
	}

	public void setShowCloseButton(boolean show) {
		this.closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnCloseClickListener(OnClickListener onClickListener) {
		this.closeButton.setOnClickListener(onClickListener);
	}

	public void setVideoLength(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(seconds);
		sb.append("");
		this.lengthText.setText(sb.append(Utf8XorDecoder.decode("", "")).toString());
	}

	public int getCurrentLength() {
		String text = this.lengthText.getText().toString();
		if (text.length() == 0) {
			return 0;
		}
		// 去掉末尾的单位字符
		return Integer.valueOf(text.substring(0, text.length() - 1));
	}
}
