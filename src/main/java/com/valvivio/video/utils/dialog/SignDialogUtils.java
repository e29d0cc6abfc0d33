package com.valvivio.video.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.LiveSignInAdapter;
import com.valvivio.video.bean.userinfo.SignEntity;
import com.valvivio.video.utils.ViewUtil;

/**
 * 每日签到弹窗：签到日历（LiveSignInAdapter）和签到按钮；点击签到、补签时回调调用方发请求
 */
public class SignDialogUtils {

    private static final int SPAN_COUNT = 4;

    private final Context mContext;
    private final SignEntity mSignEntity;
    private onSignButtonClickListener mListener;

    public interface onSignButtonClickListener {
        /**
         * 点击签到
         */
        void signButtonClicked(LiveSignInAdapter adapter, AppCompatTextView signTitle, AppCompatTextView signButton);

        /**
         * 点击之前未签的某天补签
         */
        void reSign(int day, View itemView, AppCompatTextView signScore, AppCompatTextView reSignLabel);
    }

    public SignDialogUtils(Context context, SignEntity signEntity) {
        mContext = context;
        mSignEntity = signEntity;
    }

    public void setonSignButtonClickListener(onSignButtonClickListener listener) {
        mListener = listener;
    }

    public void showSignDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, R.style.NoTitle_Dialog);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtil.dp2Px(mContext, 16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ViewUtil.dp2Px(mContext, 10));
        layout.setBackground(background);

        final AppCompatTextView title = new AppCompatTextView(mContext);
        title.setText(mSignEntity.signed ? R.string.home_sign_success : R.string.sign_every_day);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final LiveSignInAdapter adapter = new LiveSignInAdapter(mSignEntity.today, mSignEntity.taskSigns);
        adapter.setOnItemClickListener(new LiveSignInAdapter.OnItemClickListener() {
            @Override
            public void itemClicked(int day, View itemView, AppCompatTextView signView, AppCompatTextView reSignTextView) {
                if (mListener != null) {
                    mListener.reSign(day, itemView, signView, reSignTextView);
                }
            }
        });
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = padding;
        layout.addView(recyclerView, listParams);

        final AppCompatTextView signButton = new AppCompatTextView(mContext);
        signButton.setText(mSignEntity.signed ? R.string.home_have_signed : R.string.sign_in);
        signButton.setTextSize(16);
        signButton.setTextColor(Color.WHITE);
        signButton.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#FFA946"));
        buttonBackground.setCornerRadius(ViewUtil.dp2Px(mContext, 20));
        signButton.setBackground(buttonBackground);
        int buttonPadding = ViewUtil.dp2Px(mContext, 10);
        signButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        signButton.setEnabled(!mSignEntity.signed);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signButton.setEnabled(false);
                if (mListener != null) {
                    mListener.signButtonClicked(adapter, title, signButton);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        layout.addView(signButton, buttonParams);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
