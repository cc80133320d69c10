package com.vivo.ad.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.video.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil;

/**
 * @Description: 一个接收点击事件的View，获取它点击时的坐标
 */
public class TouchTextView extends TextView implements View.OnClickListener, View.OnTouchListener {

    public interface OnAWClickListener {
        void onAWClick(int x, int y);
    }

    private OnAWClickListener clickListener;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public TouchTextView(Context context) {
        this(context, null);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setOnTouchListener(this);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setTextColor(Color.WHITE);

        GradientDrawable bgDrawable = new GradientDrawable();
        // 正常状态下的背景
        bgDrawable.setColor(ColorUtil.parseColor(Utf8XorDecoder.decode("", "")));
        int cornerRadius = DensityUtil.dp2px(context, 18);
        bgDrawable.setCornerRadius(cornerRadius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bgDrawable);
        } else {
            setBackgroundDrawable(bgDrawable);
        }

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onAWClick(upX, upY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        return false;
    }

    public void setOnAWClickListener(OnAWClickListener listener) {
        this.clickListener = listener;
    }
}
