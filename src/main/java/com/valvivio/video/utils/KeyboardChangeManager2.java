package com.valvivio.video.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过可见区域的变化判断软键盘的弹出与收起
 */
public class KeyboardChangeManager2 implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 可见区域减少超过根 view 高度的这个比例时，认为键盘弹出
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final View mRootView;
    private OnKeyboradChangedListener mListener;
    private boolean mIsShowing;

    public interface OnKeyboradChangedListener {
        void onShow(int keyboardHeight);

        void onHide(int keyboardHeight);
    }

    public KeyboardChangeManager2(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setChangedListener(OnKeyboradChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = mRootView.getRootView().getHeight();
        int keyboardHeight = rootHeight - rect.bottom;
        boolean showing = keyboardHeight > rootHeight * KEYBOARD_MIN_RATIO;
        if (showing == mIsShowing) {
            return;
        }
        mIsShowing = showing;
        if (mListener == null) {
            return;
        }
        if (showing) {
            mListener.onShow(keyboardHeight);
        } else {
            mListener.onHide(keyboardHeight);
        }
    }
}
