/*
 * Plays a waiting animation while a compose result is presented, then hands over to a result
 * dialog. The constructor builds a centred, non-cancelable window, loads a view animation for the
 * background image and chains six translation animators that bounce the icon. show(ComposeEntity)
 * loads the entity's tool image, starts both animations and, when the chain ends, opens a lazily
 * created ComposeFinishDialog or ComposeFailDialog depending on isSucess() before closing itself.
 * dismiss() stops the animations and drops the end listener so that no result dialog opens after
 * an early close.
 */
package com.valvivio.video.activity_new.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.bean.gift.ComposeEntity;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.UserUtil;

/**
 * 合成Dialog
 */
public class ComposeDialog extends Dialog {

    private Context mContext;

    private ImageView mComposeBg;
    private ImageView mComposeIcon;


    /**
     * Loaded once in the constructor, started on mComposeBg at each show() and cleared again in
     * dismiss().
     */
    private Animation mAnimation;


    public ComposeDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_compose_layout);
        mComposeBg = (ImageView) findViewById(R.id.iv_compose_light);
        mComposeIcon = (ImageView) findViewById(R.id.iv_compose);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        // Back presses and outside touches cannot close this dialog, so it closes through the end
        // callback in show() or an outside dismiss() call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.compose_rotate);

        // Each up and down pair moves the icon 20 px up and back in 500 ms. Three pairs in
        // sequence give three bounces lasting 6 x 500 = 3000 ms before the result appears.
        ObjectAnimator translationUpOne = ObjectAnimator.ofFloat(mComposeIcon, "translationY", 0, -20);
        translationUpOne.setDuration(500);
        ObjectAnimator translationDownOne = ObjectAnimator.ofFloat(mComposeIcon, "translationY", -20, 0);
        translationDownOne.setDuration(500);

        ObjectAnimator translationUpTow = ObjectAnimator.ofFloat(mComposeIcon, "translationY", 0, -20);
        translationUpTow.setDuration(500);
        ObjectAnimator translationDownTow = ObjectAnimator.ofFloat(mComposeIcon, "translationY", -20, 0);
        translationDownTow.setDuration(500);

        ObjectAnimator translationUpThree = ObjectAnimator.ofFloat(mComposeIcon, "translationY", 0, -20);
        translationUpThree.setDuration(500);
        ObjectAnimator translationDownThree = ObjectAnimator.ofFloat(mComposeIcon, "translationY", -20, 0);
        translationDownThree.setDuration(500);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(translationUpOne, translationDownOne, translationUpTow, translationDownTow, translationUpThree, translationDownThree);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mComposeBg != null) {
            mComposeBg.clearAnimation();
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel() because cancelling an AnimatorSet calls
            // onAnimationEnd on its listeners. Without this, an early dismiss would still open a
            // result dialog.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    /**
     * Built once in the constructor and reused by every show(); its listeners are cleared on each
     * dismiss.
     */
    AnimatorSet animatorSet;

    /**
     * Each is created the first time that result occurs and is reused for later results, with the
     * same Context as this dialog.
     */
    private ComposeFinishDialog mComposeFinishDialog;
    private ComposeFailDialog mComposeFailDialog;

    public void show(final ComposeEntity composeEntity) {
        super.show();
        // composeEntity must be non-null. Its tool image goes into the same icon view that the
        // animators move.
        UserUtil.loadUserPhoto(mContext, composeEntity.getToolImg(), mComposeIcon);
        mComposeBg.startAnimation(mAnimation);
        animatorSet.start();
        // The listener is added after start() but still gets the end event, which comes only after
        // the 3000 ms chain. Because dismiss() removes it, each show() normally registers one
        // fresh listener.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.e("ComposeDialog", composeEntity.isSucess() + "");
                if (composeEntity.isSucess()) {
                    if (mComposeFinishDialog == null) {
                        mComposeFinishDialog = new ComposeFinishDialog(mContext);
                    }
                    mComposeFinishDialog.show(composeEntity.getComposeImg(), composeEntity.getComposeName());
                } else {
                    if (mComposeFailDialog == null) {
                        mComposeFailDialog = new ComposeFailDialog(mContext);
                    }
                    mComposeFailDialog.show(composeEntity.getFailReason());
                }
                // The result dialog opens before this one closes. dismiss() then clears this
                // listener and cancels the already finished set.
                dismiss();
            }
        });

    }
}
