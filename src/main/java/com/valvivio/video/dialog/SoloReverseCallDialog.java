/*
 * Shows an incoming reverse-call offer as a full-width dialog that cannot be cancelled, with the
 * caller's photo, nickname, styled price, title and a per-second countdown, and plays a sound
 * while it is open. setSoloEntity fills the bound views and starts the countdown through the
 * dialog handler, so the views must already be bound when it is called. Declining, or the
 * countdown dropping below zero, stops the sound, removes the stored "key_param_solo_reverse_call"
 * preference, tells the server and dismisses the dialog. Accepting does the same local cleanup,
 * then opens LiveWaitingCallActivity with the caller entity.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.base.BaseFullDialog;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.bean.solo2.SoloReverseCallEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.solo.SoloCallPlayer;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DimenUtil;
import com.valvivio.video.utils.UserUtil;

public class SoloReverseCallDialog extends BaseFullDialog {
    /**
     * Source of every displayed value; it stays null until setSoloEntity receives a non-null
     * entity.
     */
    private SoloReverseCallEntity mSoloCallEntity;
    @BindView(R.id.iv_head)
    ImageView mIvLogo;
    @BindView(com.qzlemontea.R.id.tv_name)
    TextView mTvNickname;
    @BindView(R.id.count_down)
    TextView mTvCountDown;
    @BindView(R.id.temp)
    TextView mTvTemp;
    @BindView(com.qzlemontea.R.id.tv_price)
    TextView mTvPrice;
    /**
     * Seconds left on screen; it is decremented once per COUNT_DOWN message and ends the offer
     * when it goes below zero.
     */
    private int mCountDown;
    /**
     * Message "what" code for the countdown tick, matched in handleMessage.
     */
    public static final int COUNT_DOWN = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.live_dialog_live_someone_want_solo1;
    }

    public SoloReverseCallDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setWindowAndStyle(int width, int height) {
        // Ignores the requested size and always uses full width with content height; the two calls
        // below make back presses and outside taps unable to close the dialog.
        super.setWindowAndStyle(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setSoloEntity(SoloReverseCallEntity soloEntity) {
        mSoloCallEntity = soloEntity;
        if (mSoloCallEntity != null) {
            showSoloInfo();
        }
    }

    @OnClick({R.id.tv_sayDelay, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sayDelay:
                removeReverseCall();
                break;
            case R.id.tv_ok:
                // Accepting needs the nested caller entity; without it the tap does nothing and
                // the dialog stays open.
                if (mSoloCallEntity != null && mSoloCallEntity.getMlInfo() != null) {
                    cancelPlay();
                    Preferences.getInstance(mContext).remove("key_param_solo_reverse_call");
                    SoloEntity soloEntity = mSoloCallEntity.getMlInfo();
                    // Sets the flag on the shared entity object itself before it is put into the
                    // intent, so the next screen can tell this call came from the reverse-call
                    // path.
                    soloEntity.isReverseCall = true;
                    Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                    intent.putExtra("data", soloEntity);
                    mContext.startActivity(intent);
                    dismiss();
                }
                break;
        }
    }

    private void showSoloInfo() {
        SoloEntity entity = mSoloCallEntity.getMlInfo();
        if (entity != null) {
            UserUtil.loadUserPhoto(mContext, entity.getLogoUrl(), mIvLogo);
            mTvNickname.setText(entity.getNickname());
            // Only the digit count of the price is used, as the end index of the span below.
            final String nPrice = String.valueOf(entity.getPrice());
            String priceTxt = mContext.getString(R.string.solo_price_every_minute, entity.getPrice());
            SpannableStringBuilder sp = new SpannableStringBuilder(priceTxt);
            // The click handler is empty; the span is used only to restyle the first characters of
            // the formatted text, as many as the price has digits (a price of 30 styles the first
            // 2 characters).
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setTextSize(DimenUtil.spToPx(mContext, 16));
                    ds.setStrokeWidth(DimenUtil.dp2Px(mContext, 5));
                    ds.setColor(ContextCompat.getColor(mContext, R.color.colorC749DE));
                    ds.setUnderlineText(false);
                }
            }, 0, nPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvPrice.setText(sp);
        }
        mTvTemp.setText(mSoloCallEntity.getTitle());
        mCountDown = mSoloCallEntity.getCountDown();
        mTvCountDown.setText(String.valueOf(mCountDown));
        // Starts the tick chain; handleMessage re-posts each tick until the count runs out.
        getDialogHandler().sendEmptyMessageDelayed(COUNT_DOWN, 1000);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case COUNT_DOWN:
                // With a start value of 3 the dialog shows 3, 2, 1 and 0, and removeReverseCall
                // runs on the fifth tick (when the count reaches -1), about four seconds after
                // start.
                --mCountDown;
                if (mCountDown < 0) {
                    removeReverseCall();
                } else {
                    mTvCountDown.setText(String.valueOf(mCountDown));
                    // Clears any other pending tick before re-posting, so that repeated
                    // setSoloEntity calls still leave one tick per second.
                    getDialogHandler().removeMessages(COUNT_DOWN);
                    getDialogHandler().sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
                break;
        }
    }

    /**
     * Created lazily in show and nulled by cancelPlay, so a later show starts a new player.
     */
    private SoloCallPlayer mCallPlayer;

    @Override
    public void show() {
        super.show();
        // Reuses an existing player when show is called again, instead of starting a second one.
        if (mCallPlayer == null) mCallPlayer = new SoloCallPlayer();
        mCallPlayer.playWav(mContext);
    }


    /**
     * Shared by the decline button and countdown expiry; the dialog is dismissed only from the
     * request's onFinish callback, so it stays on screen, without sound, while the request is in
     * flight.
     */
    private void removeReverseCall() {
        cancelPlay();
        Preferences.getInstance(mContext).remove("key_param_solo_reverse_call");
        ApiHelper.soloReverseCallMove(mContext, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                SoloReverseCallDialog.this.dismiss();
            }
        });
    }

    private void cancelPlay() {
        // The null check and reset make repeated calls no-ops; dismiss, accept and decline can all
        // reach this method.
        if (mCallPlayer != null) {
            mCallPlayer.cancelWav();
            mCallPlayer = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the sound even when the dialog is closed from outside this class.
        cancelPlay();
    }
}
