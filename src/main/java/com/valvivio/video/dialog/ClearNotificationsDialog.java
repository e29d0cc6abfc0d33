/*
 * Confirmation dialog for clearing notifications. It is cancellable by back press and outside
 * touch, the cancel button dismisses it, and the confirm button gets its action only from
 * setOnClick. DeleteNotification sends a GET to the delete-trends endpoint with all=1 and reports
 * the result with toasts. On success it posts EventBusMessage 54 and closes the dialog.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.DeleteTrendsOrRepliesEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class ClearNotificationsDialog extends Dialog {

    private AppCompatTextView cancleTv;
    private AppCompatTextView confirmTv;
    private Context mContext;

    /**
     * initView runs at the end of the constructor, so confirmTv already exists when setOnClick is
     * called.
     */
    public ClearNotificationsDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_clear_notificaion);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    /**
     * Replaces any earlier confirm listener. The confirm button has no default action of its own.
     */
    public void setOnClick(View.OnClickListener listener) {
        if (confirmTv != null) {
            confirmTv.setOnClickListener(listener);
        }
    }

    private void DeleteNotification() {
        // The request is tagged with this dialog, which lets OkGo group or cancel it by that tag.
        OkGo.<DeleteTrendsOrRepliesEntity>get(ApiConstant.getDeleteTrendsMessage())
                .tag(this)
                .params("all", 1)
                .execute(new RetInfoCallback<DeleteTrendsOrRepliesEntity>() {

                    @Override
                    public void onSuccess(Response<DeleteTrendsOrRepliesEntity> response) {
                        DeleteTrendsOrRepliesEntity entity = response.body();
                        // A response that arrives after the dialog has closed is ignored, so no
                        // toast or event comes from a dismissed dialog.
                        if (entity != null && isShowing()) {
                            // The dialog closes only when ret is true; a false ret shows the
                            // failure toast and keeps it open for another try.
                            if (entity.getRet()) {
                                SingleToast.show(mContext, R.string.delete_notification_sucess);
                                //发送通知更新列表
                                EventBus.getDefault().post(new EventBusMessage(54));
                                dismiss();
                            } else {
                                SingleToast.show(mContext, R.string.delete_notification_fail);
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        // The server's info text is shown as given; the dialog stays open.
                        super.onErrorInfo(code, info);
                        SingleToast.show(mContext, info);
                    }
                });

    }

    private void initView() {
        cancleTv = (AppCompatTextView) findViewById(R.id.tv_cancel);
        confirmTv = (AppCompatTextView) findViewById(R.id.tv_confirm);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
