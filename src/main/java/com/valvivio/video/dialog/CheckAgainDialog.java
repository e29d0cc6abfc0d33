/*
 * Follow-up privacy prompt that cannot be cancelled by back press or outside touch, so the user
 * must pick one of its two buttons. The exit button passes the stored context to
 * AppManager.AppExit. The check-again button reports the choice through OnAgreeClickListener and
 * then dismisses the dialog.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.utils.AppManager;

/**
 * <p/>
 * 隐私弹窗
 **/
public class CheckAgainDialog extends Dialog {

    private AppCompatTextView tvExit;
    private AppCompatTextView tvAgain;

    private Context mContext;

    public interface OnAgreeClickListener {

        void agreeClick();

    }

    private OnAgreeClickListener agreeClickListener;

    public CheckAgainDialog(Context context, OnAgreeClickListener listener) {
        super(context, R.style.NoTitle_Dialog);
        agreeClickListener = listener;
        mContext = context;
        setContentView(R.layout.dialog_disagree_tips);
        initView();
    }

    private void initView() {
        // Full width and content height, centered, with the slide animation; these window settings
        // are skipped when no window exists.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvExit = (AppCompatTextView) findViewById(R.id.TvExit);
        tvAgain = (AppCompatTextView) findViewById(R.id.TvCheckAgain);
        // Sets the background drawable on the check-again button.
        tvAgain.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.btn_selector_enable_bg_gradient_round_26));

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not dismiss the dialog; it hands exit handling to AppManager with the
                // stored context.
                AppManager.getAppManager().AppExit(mContext);
            }
        });

        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor needs a non-null
                // listener. It runs before dismiss.
                agreeClickListener.agreeClick();
                dismiss();
            }
        });

    }

}
