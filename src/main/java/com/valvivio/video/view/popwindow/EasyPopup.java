/*
 * A BasePopup whose content setup is left to the caller: initViews passes the content view and
 * this popup to the OnViewListener set through setOnViewListener, and does nothing if none is set.
 */
package com.valvivio.video.view.popwindow;

import android.content.Context;
import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup> {
    private OnViewListener mOnViewListener;

    public interface OnViewListener {
        void initViews(View view, EasyPopup easyPopup);
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        mOnViewListener = onViewListener;
        return this;
    }

    @Override
    protected void initAttributes() {

    }

    @Override
    protected void initViews(View view, EasyPopup easyPopup) {
        if (mOnViewListener != null) {
            mOnViewListener.initViews(view, easyPopup);
        }
    }


    public static EasyPopup create(Context context) {
        return new EasyPopup(context);
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }


    /**
     * The no-argument constructor leaves the context unset, so callers such as create() must call
     * setContext themselves.
     */
    public EasyPopup(Context context) {
        setContext(context);
    }

    public EasyPopup() {

    }
}
