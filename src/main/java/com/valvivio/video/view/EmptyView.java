package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.abstract_impl.AbstractTextWatcher;

/**
 * 列表的空白页，三种状态：1 空数据，2 加载中，4 错误（点击可重新加载，由使用者设置点击事件）。
 */
public class EmptyView extends LinearLayout {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 4;

    private ImageView mIconIv;
    private ProgressBar mLoadingPb;
    private TextView mTitleTv;
    private TextView mTitleDesTv;
    private TextView mSubTitleTv;
    private TextView mButtonView;

    private int mEmptyType;
    private int mEmptyIcon = R.drawable.personal_empty;
    private String mTitle;
    private String mTitleDes;
    private String mSubTitle;

    public EmptyView(Context context) {
        this(context, null);
        // 代码创建时给出默认布局参数，使用者可直接修改
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(20);
        setPadding(padding, padding, padding, padding);

        mIconIv = new ImageView(context);
        addView(mIconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLoadingPb = new ProgressBar(context);
        mLoadingPb.setVisibility(GONE);
        addView(mLoadingPb, new LayoutParams(dp(36), dp(36)));

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.parseColor("#666666"));
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleTv.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = dp(12);
        addView(mTitleTv, titleLp);

        mTitleDesTv = new TextView(context);
        mTitleDesTv.setTextColor(Color.parseColor("#999999"));
        mTitleDesTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleDesTv.setGravity(Gravity.CENTER);
        LayoutParams desLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        desLp.topMargin = dp(6);
        addView(mTitleDesTv, desLp);

        mSubTitleTv = new TextView(context);
        mSubTitleTv.setTextColor(Color.parseColor("#999999"));
        mSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSubTitleTv.setGravity(Gravity.CENTER);
        LayoutParams subLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLp.topMargin = dp(6);
        addView(mSubTitleTv, subLp);

        mButtonView = new TextView(context);
        mButtonView.setTextColor(Color.WHITE);
        mButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mButtonView.setGravity(Gravity.CENTER);
        mButtonView.setPadding(dp(24), dp(8), dp(24), dp(8));
        mButtonView.setBackground(createButtonBackground());
        mButtonView.setVisibility(GONE);
        mButtonView.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mEmptyType == TYPE_EMPTY) {
                    mButtonView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                }
            }
        });
        LayoutParams buttonLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLp.topMargin = dp(16);
        addView(mButtonView, buttonLp);

        mTitle = context.getString(R.string.empty_no_data_title);
        showEmptyView();
    }

    private GradientDrawable createButtonBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.app_primary_color));
        drawable.setCornerRadius(dp(18));
        return drawable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setEmptyIcon(int resId) {
        mEmptyIcon = resId;
        if (mEmptyType == TYPE_EMPTY) {
            mIconIv.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mEmptyType == TYPE_EMPTY) {
            setText(mTitleTv, title);
        }
    }

    /**
     * 标题下方的说明文字
     */
    public void setTitleDes(String titleDes) {
        mTitleDes = titleDes;
        if (mEmptyType == TYPE_EMPTY) {
            setText(mTitleDesTv, titleDes);
        }
    }

    /**
     * 副标题显示为带背景的按钮样式，点击执行 listener
     */
    public void setSubTitleBackGround(String subTitle, View.OnClickListener listener) {
        mSubTitleTv.setTextColor(Color.WHITE);
        mSubTitleTv.setPadding(dp(24), dp(8), dp(24), dp(8));
        mSubTitleTv.setBackground(createButtonBackground());
        mSubTitleTv.setOnClickListener(listener);
        setSubTitle(subTitle);
    }

    /**
     * 空数据时显示的按钮，设置了文字后才显示
     */
    public TextView getButtonView() {
        return mButtonView;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        if (mEmptyType == TYPE_EMPTY) {
            setText(mSubTitleTv, subTitle);
        }
    }

    private void setText(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public int getEmptyType() {
        return mEmptyType;
    }

    public void showEmptyView() {
        mEmptyType = TYPE_EMPTY;
        mLoadingPb.setVisibility(GONE);
        mIconIv.setVisibility(VISIBLE);
        mIconIv.setImageResource(mEmptyIcon);
        setText(mTitleTv, mTitle);
        setText(mTitleDesTv, mTitleDes);
        setText(mSubTitleTv, mSubTitle);
        mButtonView.setVisibility(TextUtils.isEmpty(mButtonView.getText()) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showLoadingView() {
        mEmptyType = TYPE_LOADING;
        mIconIv.setVisibility(GONE);
        mLoadingPb.setVisibility(VISIBLE);
        setText(mTitleTv, getContext().getString(R.string.loading_data));
        setText(mTitleDesTv, null);
        setText(mSubTitleTv, null);
        mButtonView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showErrorView() {
        mEmptyType = TYPE_ERROR;
        mLoadingPb.setVisibility(GONE);
        mIconIv.setVisibility(VISIBLE);
        mIconIv.setImageResource(R.mipmap.icon_network_error);
        setText(mTitleTv, getContext().getString(R.string.msg_network_bad_check_click_retry));
        setText(mTitleDesTv, null);
        setText(mSubTitleTv, null);
        mButtonView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
