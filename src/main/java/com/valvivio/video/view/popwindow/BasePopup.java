package com.valvivio.video.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装：链式设置内容布局、宽高、背景变暗、点外部关闭等，apply 后用 showAtAnchorView 相对锚点显示。
 * 子类在 initViews 中初始化内容布局中的控件。
 *
 * showAtAnchorView 的垂直位置：0 居中对齐，1 在锚点上方，2 在锚点下方，3 顶部对齐，4 底部对齐；
 * 水平位置：0 居中对齐，1 在锚点左侧，2 在锚点右侧，3 左边对齐，4 右边对齐。
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {

    private static final float DIM_ALPHA = 0.7f;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsBackgroundDim;
    private boolean mFocusAndOutsideEnable = true;
    private PopupWindow.OnDismissListener mOnDismissListener;

    /**
     * 创建 PopupWindow 前设置属性
     */
    protected abstract void initAttributes();

    /**
     * 初始化内容布局中的控件
     */
    protected abstract void initViews(View view, T popup);

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        mContext = context;
        return self();
    }

    public T setContentView(int layoutId) {
        mLayoutId = layoutId;
        mContentView = null;
        return self();
    }

    public T setWidth(int width) {
        mWidth = width;
        return self();
    }

    public T setHeight(int height) {
        mHeight = height;
        return self();
    }

    /**
     * 显示时是否使背后的界面变暗
     */
    public T setBackgroundDimEnable(boolean enable) {
        mIsBackgroundDim = enable;
        return self();
    }

    /**
     * 可获得焦点，点击外部关闭
     */
    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return self();
    }

    /**
     * 按设置创建 PopupWindow
     */
    public T apply() {
        initAttributes();
        if (mContentView == null && mLayoutId != 0) {
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(this);
        if (mContentView != null) {
            initViews(mContentView, self());
        }
        return self();
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * 相对锚点显示
     *
     * @param vertGravity  垂直位置，见类说明
     * @param horizGravity 水平位置，见类说明
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        if (mContentView == null || anchor == null) {
            return;
        }
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = mWidth > 0 ? mWidth : mContentView.getMeasuredWidth();
        int popupHeight = mHeight > 0 ? mHeight : mContentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // showAsDropDown 的原点为锚点左下角
        int offsetY;
        switch (vertGravity) {
            case 1:
                offsetY = -(anchorHeight + popupHeight);
                break;
            case 2:
                offsetY = 0;
                break;
            case 3:
                offsetY = -anchorHeight;
                break;
            case 4:
                offsetY = -popupHeight;
                break;
            default:
                offsetY = -(anchorHeight + popupHeight) / 2;
                break;
        }
        int offsetX;
        switch (horizGravity) {
            case 1:
                offsetX = -popupWidth;
                break;
            case 2:
                offsetX = anchorWidth;
                break;
            case 3:
                offsetX = 0;
                break;
            case 4:
                offsetX = anchorWidth - popupWidth;
                break;
            default:
                offsetX = (anchorWidth - popupWidth) / 2;
                break;
        }
        mPopupWindow.showAsDropDown(anchor, offsetX + x, offsetY + y);
        setDim(true);
    }

    private void setDim(boolean dim) {
        if (!mIsBackgroundDim || !(mContext instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = dim ? DIM_ALPHA : 1f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        setDim(false);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }
}
