/*
 * Shows a centred modal dialog with a message and looping animations, and can count down seconds
 * until it closes itself. The constructor inflates the layout, binds the views and blocks user
 * cancelling. show(duration, content) then displays the dialog, starts the animations and, for a
 * positive duration, subscribes to a one-second interval. dismiss() uses the stored mDisposable
 * and mAnimatorSet to stop the ticks and the lightning animation before closing, so show and
 * dismiss share that state.
 */
package com.valvivio.video.live.pk.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.valvivio.video.live.pk.CustomRotateAnim;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 	连麦等待弹窗，带倒计时
 */
public class PkWaitingDialog extends Dialog {

    @BindView(R.id.iv_appoint_left)
    ImageView ivAppointLeft;
    @BindView(R.id.iv_appoint_right)
    ImageView ivAppointRight;
    @BindView(R.id.iv_appoint_lightning)
    ImageView ivAppointLightning;
    @BindView(R.id.tv_appoint_content)
    TextView tvAppointContent;
    @BindView(R.id.tv_appoint_second)
    TextView tvAppointSecond;

    private Unbinder mUnbinder;
    private Disposable mDisposable;
    private AnimatorSet mAnimatorSet;
    private Context context;

    public PkWaitingDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_appoint_invite_layout);
        // Binding has to come after setContentView, because the binding looks the views up through
        // the window's decor view and they must already exist there.
        mUnbinder = ButterKnife.bind(this);
        this.context = context;
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        // With both flags off, neither the back key nor an outside tap closes the dialog, so it
        // closes only through dismiss(), from the countdown or from the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The duration is in seconds. If it is zero or negative, no countdown runs and the dialog
     * stays open until dismiss() is called.
     */
    public void show(final long duration, String content) {
        super.show();

        startAnimation();
        tvAppointContent.setText(content);
        if (duration > 0) {
            tvAppointSecond.setText(String.format(context.getString(R.string.second_flag), duration));
            // The interval emits 0 at once and then 1, 2, … each second. With duration 3, ticks 0,
            // 1 and 2 show 3, 2 and 1, and tick 3 gives 0, which dismisses the dialog about three
            // seconds after show.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is kept so that dismiss() can stop the ticks,
                            // whoever closes the dialog.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            long result = duration - aLong;
                            if (result > 0) {
                                tvAppointSecond.setText(String.format(context.getString(R.string.second_flag), result));
                            } else {
                                dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        super.dismiss();
    }

    /**
     * Every animation lasts 1000 ms and repeats indefinitely. A CustomRotateAnim is started on
     * each side image, and the lightning image fades out and back while scaling to twice its size
     * and back.
     */
    private void startAnimation() {
        CustomRotateAnim leftAnim = new CustomRotateAnim();
        CustomRotateAnim rightAnim = new CustomRotateAnim();
        leftAnim.setDuration(1000);
        leftAnim.setRepeatCount(Animation.INFINITE);

        rightAnim.setDuration(1000);
        rightAnim.setRepeatCount(Animation.INFINITE);

        ivAppointLeft.startAnimation(leftAnim);
        ivAppointRight.startAnimation(rightAnim);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ivAppointLightning, "alpha", 1, 0, 1);
        animatorAlpha.setDuration(1000);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivAppointLightning, "scaleX", 1, 2, 1);
        animatorX.setDuration(1000);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivAppointLightning, "scaleY", 1, 2, 1);
        animatorY.setDuration(1000);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorAlpha, animatorX, animatorY);
        // A duration set on the AnimatorSet overrides its children's durations. Here it matches
        // their 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.start();
        // The set is kept only so dismiss() can cancel it. The two view animations above are not
        // stored.
        mAnimatorSet = animatorSet;
    }
}
