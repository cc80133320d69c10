package com.vivo.ad.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.BitmapUtil;

/**
 * @Description: 焦点控件，触摸时请求焦点
 */
public class FocusImageView extends ImageView implements OnTouchListener {
	private Context context;

	public FocusImageView(Context context) {
		this(context, null);
		this.context = context;
	}

	public FocusImageView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public FocusImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		setupView();
	}

	private void setupView() {
		setBackgroundColor(Color.TRANSPARENT);
		setImageBitmap(BitmapUtil.getBitmap(getContext(), Utf8XorDecoder.decode("", "")));
		setOnTouchListener(this);
		setFocusableInTouchMode(true);
		setFocusable(true);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		requestFocus();
		return false;
	}
}
