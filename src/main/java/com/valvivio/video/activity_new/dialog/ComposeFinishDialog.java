/*
 * Shows a successful compose result: the composed item's image and a line made of a fixed prefix
 * string followed by the item's name. The constructor binds the views and wires the confirm
 * button, and show(String, String) fills them each time the dialog opens. Back presses and outside
 * touches also close it.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

/**
 * 合成成功页面（这里主要用普通的实体Dialog）
 */
public class ComposeFinishDialog extends Dialog implements View.OnClickListener {

    private ImageView mComposeImg;
    private TextView mTvComposeTool;
    private TextView mtvConfirm;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Each call reloads the image and rebuilds the text, so a reused instance shows the newest
     * result.
     */
    public void show(String composeImg, String composeToolName) {
        super.show();
        UserUtil.loadUserPhoto(getContext(), composeImg, mComposeImg);
        String composeTool = getContext().getString(R.string.fragment_compose);
        // The prefix comes first. For example, prefix P and name N give the text PN, and both P
        // and N are also passed as the segments to style.
        String text = composeTool + composeToolName;
        // The four arrays run in parallel, one entry per segment. The prefix gets colour compose,
        // normal style and size 15. The tool name gets the same colour and size, but bold.
        Utils.setColorBg(getContext(), mTvComposeTool, text, new String[]{composeTool, composeToolName},
                new int[]{R.color.compose, R.color.compose},
                new int[]{Typeface.NORMAL, Typeface.BOLD}, new int[]{15, 15});
    }

    public ComposeFinishDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_compose_finish_layout);
        mComposeImg = (ImageView) findViewById(R.id.iv_compose_img);
        mTvComposeTool = (TextView) findViewById(R.id.tv_compose_tool);
        mtvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mtvConfirm.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
