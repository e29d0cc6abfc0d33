/*
 * Shows a full-width dialog that slides in at the bottom of the screen and offers two choices. The
 * private-chat choice passes the click to a listener the caller may set through
 * setmPrivateChatClick. The dynamic choice starts PulishDynamicActivity from the stored context.
 * Either choice then closes the dialog.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;

/**
 * <p>Description：底部弹窗效果</p>
 */

public class PublishDialog extends Dialog implements View.OnClickListener {

    private View mFlPrivateChat;
    private View mFlDynamic;
    private Context context;
    /**
     * Optional. When it is left null, tapping the private-chat choice only closes the dialog.
     */
    private View.OnClickListener mPrivateChatClick;

    /**
     * Must run after setContentView, because findViewById returns null until the layout is set and
     * the two setOnClickListener calls would then fail. The window spans the full width, takes its
     * height from the content and sits at the bottom.
     */
    private void initView(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mFlPrivateChat = findViewById(R.id.fl_private_chat);
        mFlDynamic = findViewById(R.id.fl_dynamic);
        mFlPrivateChat.setOnClickListener(this);
        mFlDynamic.setOnClickListener(this);
    }

    public PublishDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        // The layout is set before initView looks up the two choice views.
        setContentView(R.layout.view_publish_layout);
        this.context = context;
        initView(context);
    }

    public void setmPrivateChatClick(View.OnClickListener mPrivateChatClick) {
        this.mPrivateChatClick = mPrivateChatClick;
    }

    public View.OnClickListener getmPrivateChatClick() {
        return mPrivateChatClick;
    }

    @Override
    public void onClick(View v) {
        // The caller's listener runs before dismiss(), while the dialog is still showing.
        switch (v.getId()) {
            case R.id.fl_private_chat:
                if (mPrivateChatClick != null) {
                    mPrivateChatClick.onClick(v);
                }
                dismiss();
                break;
            case R.id.fl_dynamic:
                context.startActivity(new Intent(context, PulishDynamicActivity.class));
                dismiss();
                break;
        }
    }
}
