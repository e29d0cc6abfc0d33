package com.valvivio.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.valvivio.video.utils.DialogUtil;

/**
 * Fragment 基类：保存所在的 Activity，提供加载框和状态栏相关的方法
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Dialog mLoadingDialog;
    private String mLoadingMessage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消以本 Fragment 为 tag 的请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    protected void showLoadingDialog(String message, boolean onTouchOutside, boolean cancelable) {
        if (!isAdded()) return;
        if (mLoadingDialog != null && !TextUtils.equals(mLoadingMessage, message)) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getProcessDialog(getActivity(), message, onTouchOutside, cancelable);
            mLoadingMessage = message;
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(onTouchOutside);
        mLoadingDialog.show();
    }

    protected void showLoadingDialog(int msgRes, boolean onTouchOutside, boolean cancelable) {
        showLoadingDialog(getString(msgRes), onTouchOutside, cancelable);
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 状态栏颜色（API 21 以上）
     */
    protected void setStatusBarColor(int colorRes) {
        if (mActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        }
    }

    /**
     * 把占位 view 的高度设为状态栏高度
     */
    public void setStatusHeight(View view) {
        int height = getStatusBarHeight();
        if (height > 0 && view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
