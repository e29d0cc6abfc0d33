package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ccvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态布局：布局文件中写在其内的子View为内容，另有空数据、错误、加载中、无网络四种状态页，同一时间只显示一种。
 */
public class StateLayout extends FrameLayout {

    private final List<View> mContentViews = new ArrayList<>();
    private View mNoDataView;
    private View mErrorView;
    private View mLoadingView;
    private View mNoNetView;
    private ImageView mEmptyImg;
    private TextView mEmptyHint;

    private OnClickListener mEmptyClick;
    private OnClickListener mErrorClick;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createStateViews(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout createColumn(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setVisibility(GONE);
        return layout;
    }

    private TextView createHint(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private LinearLayout.LayoutParams hintParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        return lp;
    }

    private void createStateViews(Context context) {
        // 空数据
        LinearLayout noData = createColumn(context);
        mEmptyImg = new ImageView(context);
        mEmptyImg.setId(R.id.state_layout_empty_img);
        mEmptyImg.setImageResource(R.drawable.personal_empty);
        noData.addView(mEmptyImg);
        mEmptyHint = createHint(context, context.getString(R.string.empty_no_data_title));
        mEmptyHint.setId(R.id.state_layout_empty_hint);
        noData.addView(mEmptyHint, hintParams());
        noData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyClick != null) {
                    mEmptyClick.onClick(v);
                }
            }
        });
        mNoDataView = noData;

        // 错误
        LinearLayout error = createColumn(context);
        ImageView errorImg = new ImageView(context);
        errorImg.setImageResource(R.mipmap.icon_network_error);
        error.addView(errorImg);
        error.addView(createHint(context, context.getString(R.string.msg_network_bad_check_click_retry)), hintParams());
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorClick != null) {
                    mErrorClick.onClick(v);
                }
            }
        });
        mErrorView = error;

        // 无网络
        LinearLayout noNet = createColumn(context);
        ImageView noNetImg = new ImageView(context);
        noNetImg.setImageResource(R.mipmap.icon_network_error);
        noNet.addView(noNetImg);
        noNet.addView(createHint(context, context.getString(R.string.network_error_message)), hintParams());
        noNet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorClick != null) {
                    mErrorClick.onClick(v);
                }
            }
        });
        mNoNetView = noNet;

        // 加载中
        LinearLayout loading = createColumn(context);
        loading.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(36), dp(36)));
        loading.addView(createHint(context, context.getString(R.string.loading_data)), hintParams());
        mLoadingView = loading;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachStateViews();
    }

    /**
     * 记下内容View，再把各状态页加在其上
     */
    private void attachStateViews() {
        if (mNoDataView.getParent() != null) {
            return;
        }
        mContentViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mNoDataView, lp);
        addView(mErrorView, new LayoutParams(lp));
        addView(mNoNetView, new LayoutParams(lp));
        addView(mLoadingView, new LayoutParams(lp));
    }

    private void showState(View state) {
        attachStateViews();
        for (View content : mContentViews) {
            content.setVisibility(state == null ? VISIBLE : GONE);
        }
        mNoDataView.setVisibility(state == mNoDataView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
        mNoNetView.setVisibility(state == mNoNetView ? VISIBLE : GONE);
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
    }

    public void showContentView() {
        showState(null);
    }

    public void showEmptyView() {
        showState(mNoDataView);
    }

    public void showErrorView() {
        showState(mErrorView);
    }

    public void showLoadingView() {
        showState(mLoadingView);
    }

    public void showNoNetView() {
        showState(mNoNetView);
    }

    public void setEmptyClick(OnClickListener listener) {
        mEmptyClick = listener;
    }

    public void setErrorClick(OnClickListener listener) {
        mErrorClick = listener;
    }

    public void setEmptyImageRes(int resId) {
        mEmptyImg.setImageResource(resId);
    }

    public void setEmptyHintText(String text) {
        mEmptyHint.setText(text);
    }

    /**
     * 空数据页，内含 state_layout_empty_img 与 state_layout_empty_hint
     */
    public View getNoDataView() {
        return mNoDataView;
    }
}
