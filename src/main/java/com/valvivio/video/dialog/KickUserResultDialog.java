package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * 被踢出 / 被禁止观看直播间的结果提示。type：1 踢人成功（管理员视角），2 被踢出直播间，3 被禁止观看。
 * 关闭后由调用方退出直播间。
 */
public class KickUserResultDialog extends Dialog {

    public static final int TYPE_KICK_SUCCESS = 1;
    public static final int TYPE_BE_KICKED = 2;
    public static final int TYPE_FORBID_WATCH = 3;

    /**
     * dismiss 已经开始，避免重复关闭
     */
    private boolean mIsUnbinding;

    public KickUserResultDialog(Context context, int type, String message) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_kick_user_result);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            window.setAttributes(attributes);
        }
        TextView titleTv = findViewById(R.id.tv_kick_title);
        TextView messageTv = findViewById(R.id.tv_kick_message);
        switch (type) {
            case TYPE_KICK_SUCCESS:
                titleTv.setText(R.string.kick_user_result_success);
                break;
            case TYPE_FORBID_WATCH:
                titleTv.setText(R.string.kick_user_result_forbid);
                break;
            case TYPE_BE_KICKED:
            default:
                titleTv.setText(R.string.kick_user_result_kicked);
                break;
        }
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(message);
        }
        findViewById(R.id.tv_kick_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isUnbinding() {
        return mIsUnbinding;
    }

    @Override
    public void dismiss() {
        mIsUnbinding = true;
        super.dismiss();
    }
}
