package com.valvivio.video.view_new;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空页面：一张图片、一行提示文字和一个按钮（默认隐藏，由使用者设置文字与点击）。show 设置内容并显示，hide 隐藏，set 只设置内容。
 */
public class EmptyLayout extends LinearLayout {

    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private Button mBtnEmpty;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIvEmpty = new ImageView(context);
        addView(mIvEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvEmpty = new TextView(context);
        mTvEmpty.setTextColor(Color.parseColor("#999999"));
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvEmpty.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(mTvEmpty, lp);

        mBtnEmpty = new Button(context);
        mBtnEmpty.setVisibility(GONE);
        LayoutParams btnLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnLp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        addView(mBtnEmpty, btnLp);
    }

    /**
     * 提示下方的按钮
     */
    public Button getmBtnEmpty() {
        return mBtnEmpty;
    }

    /**
     * 设置图片和提示文字，不改变显示状态
     */
    public void set(int imageRes, String text) {
        mIvEmpty.setImageResource(imageRes);
        mTvEmpty.setText(text);
    }

    public void show(int imageRes, String text) {
        set(imageRes, text);
        setVisibility(VISIBLE);
    }

    /**
     * 只改提示文字并显示
     */
    public void show(String text) {
        mTvEmpty.setText(text);
        setVisibility(VISIBLE);
    }

    /**
     * 按已设置的内容显示
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
