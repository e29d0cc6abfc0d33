package com.valvivio.video.view.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;

/**
 * 滚轮的数字选项：从 minValue 到 maxValue，可指定格式（如 "%02d"）和单位
 */
public class NumericWheelAdapter {

    private final Context mContext;
    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;
    private String mLabel;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mContext = context;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    /**
     * 显示在数字后的单位，如“年”
     */
    public void setLabel(String label) {
        mLabel = label;
    }

    public int getItemsCount() {
        return Math.max(0, mMaxValue - mMinValue + 1);
    }

    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        int value = mMinValue + index;
        String text = TextUtils.isEmpty(mFormat) ? Integer.toString(value) : String.format(mFormat, value);
        return TextUtils.isEmpty(mLabel) ? text : text + mLabel;
    }
}
