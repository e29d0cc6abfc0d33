/*
 * Asks the user to confirm deleting one trend, identified by the id given to showDelete. Tapping
 * delete sends the deletion request. On success it shows a toast, posts an EventBusMessage with
 * code 50 on the default bus and closes. On error it shows a failure toast and stays open. Tapping
 * cancel only closes the dialog.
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
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class DeleteTrendDialog extends Dialog {

    private Context mContext;
    private AppCompatTextView deleteTv;
    private AppCompatTextView cancleTv;
    /**
     * Stays 0 until showDelete sets it; the delete request uses whatever value is stored when the
     * button is tapped.
     */
    private int trendId;

    private void initView() {
        deleteTv = (AppCompatTextView) findViewById(R.id.tv_delete);
        cancleTv = (AppCompatTextView) findViewById(R.id.tv_cancel);

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteTrend();
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public DeleteTrendDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_delete_trend);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        // Cancelling by back press or by touching outside is allowed, and neither one sends a
        // request.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void DeleteTrend() {
        ApiHelper.lotusTrendsDelete(trendId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                SingleToast.show(mContext, R.string.delete_trends_sucess);
                // The success is broadcast before dismissing; because the dialog closes only here,
                // an error leaves it open so the user can try again.
                EventBus.getDefault().post(new EventBusMessage(50));
                dismiss();
            }

            @Override
            public void onLotusError(int code, String errorMsg) {
                // The base error handling runs first; the dialog stays open.
                super.onLotusError(code, errorMsg);
                SingleToast.show(mContext, R.string.delete_trends_fail);
            }
        });

    }

    public void showDelete(int trendId) {
        // The id is stored after show; this order is fine because deletion only happens on a later
        // tap.
        super.show();
        this.trendId = trendId;
    }

}
