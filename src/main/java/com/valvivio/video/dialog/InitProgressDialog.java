package com.valvivio.video.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ccvideo.R;

/**
 * 登录时的初始化进度框：进度由登录流程通过 setProgress 推进（0~100），完成后由调用方关闭。
 */
public class InitProgressDialog extends DialogFragment {

    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    /**
     * 视图创建前设置的进度先记下，视图创建后再显示
     */
    private int mProgress = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoTitle_Dialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_init_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.pb_init_progress);
        mTvProgress = view.findViewById(R.id.tv_init_progress);
        mProgressBar.setMax(100);
        showProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7f);
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        showProgress();
    }

    private void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
        }
        if (mTvProgress != null) {
            mTvProgress.setText(getString(R.string.init_progress_percent, mProgress));
        }
    }

    /**
     * 登录成功后进度框延时关闭，此时登录页可能已经保存了状态，所以允许丢失状态地关闭
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        dismissAllowingStateLoss();
    }
}
