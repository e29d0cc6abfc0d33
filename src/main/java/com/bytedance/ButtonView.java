package com.bytedance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 美颜、美型列表的一格：强度、图标、名称、说明
 */
public class ButtonView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF667C");
    private static final int COLOR_NORMAL = Color.WHITE;

    private TextView mTvValue;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(6);
        setPadding(padding, padding, padding, padding);

        mTvValue = createText(11);
        addView(mTvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mIvIcon = new ImageView(context);
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams iconParams = new LayoutParams(dp(40), dp(40));
        iconParams.topMargin = dp(2);
        addView(mIvIcon, iconParams);

        mTvTitle = createText(12);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(4);
        addView(mTvTitle, titleParams);

        mTvDesc = createText(10);
        mTvDesc.setVisibility(GONE);
        addView(mTvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createText(int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(COLOR_NORMAL);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
        mTvDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    /**
     * 选中状态
     */
    public void change(boolean selected) {
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        mTvTitle.setTextColor(color);
        mTvValue.setTextColor(color);
        mTvDesc.setTextColor(color);
        mIvIcon.setAlpha(selected ? 1f : 0.7f);
        setSelected(selected);
    }

    /**
     * 第0项是重置，不显示强度
     */
    public void setVisible(int position) {
        mTvValue.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setItemValue(String value) {
        mTvValue.setText(value);
    }
}
