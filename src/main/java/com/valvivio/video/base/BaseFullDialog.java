/*
 * Base for dialogs built from a subclass layout. The constructor sets the content view, binds
 * views with ButterKnife, sizes the window to full width and content height, centered, and then
 * calls initView. A lazily created handler passes messages to the dialog's own handleMessage
 * through a weak reference. On dismiss, OkGo requests tagged with the dialog are cancelled and
 * pending handler messages are dropped before the dialog closes.
 */
package com.valvivio.video.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;

public abstract class BaseFullDialog extends Dialog {

    protected Context mContext;
    private Unbinder mUnbinder;
    protected DialogHandler mDialogHandler;

    protected abstract int getLayoutRes();

    protected void initView() {}

    public void loadData() {}

    public BaseFullDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        this.mContext = context;
        // getLayoutRes and initView run inside the super constructor chain, so subclass fields
        // that are assigned in declarations or in the subclass constructor are still unset when
        // they run.
        setContentView(getLayoutRes());
        mUnbinder = ButterKnife.bind(this);
        setWindowAndStyle(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    protected Handler getDialogHandler() {
        if (mDialogHandler == null) {
            mDialogHandler = new DialogHandler(this);
        }
        return mDialogHandler;
    }

    protected void handleMessage(Message msg) {}

    @Override
    public void dismiss() {
        // Only requests that were tagged with this dialog instance are cancelled.
        OkGo.getInstance().cancelTag(this);
        if (mDialogHandler != null) {
            // A null token removes every pending callback and message, so none is delivered after
            // dismissal.
            mDialogHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    protected void setWindowAndStyle(int width, int height) {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;// 宽度
            lp.height = height;// 高度
            lp.gravity = Gravity.CENTER; // 显示位置
            dialogWindow.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private static class DialogHandler extends Handler {
        /**
         * Queued messages hold the handler, and the weak reference lets the dialog be collected
         * meanwhile; messages that arrive after that are discarded.
         */
        private WeakReference<BaseFullDialog> mDialogRef;

        public DialogHandler(BaseFullDialog dialogRef) {
            mDialogRef = new WeakReference<>(dialogRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFullDialog dialog = mDialogRef.get();
            if (dialog != null) {
                dialog.handleMessage(msg);
            }
        }
    }
}
