/*
 * Fills in and shows a pay-to-watch panel for a live or recorded video, and passes its button taps
 * to a PayManagerListener. showLivePayView does nothing when the entity or its pay info is null.
 * Otherwise it sets the labels, the price, the ticket and coin balances, loads the owner's avatar,
 * uses a blurred copy of it as the panel background, wires the buttons and then makes the panel
 * visible. Close, pay and cash-in share one click listener. The two ticket buttons get fresh
 * listeners that capture that call's pay info.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ccvideo.R;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.blur.StackBlurManager;
import com.valvivio.video.view.MyUserPhoto;

public class LivePayManager {

    private Activity mActivity;
    /**
     * Set only after both null checks pass; the avatar URL is read from its owner.
     */
    private VideoPrepareEntity mLivePrepareInfo;
    private PayManagerListener mListener;
    /**
     * One listener for three buttons, chosen by view id. It does nothing while mListener is null.
     */
    private View.OnClickListener mPayPreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                switch (v.getId()) {
                    case R.id.living_action_tv:
                        mListener.onPayConfirm();
                        break;
                    case R.id.lep_close_iv:
                        mListener.onPayClosed();
                        break;
                    case R.id.pay_live_cash_in: {
                        mListener.onPayToCashin();
                    }
                    break;
                }
            }
        }
    };

    public LivePayManager(Activity activity, PayManagerListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * payPreView must contain every id looked up below. isLive changes only the heading text; the
     * action button text is the same in both cases.
     */
    public void showLivePayView(final VideoPrepareEntity entity, final View payPreView, boolean isLive) {
        if (entity == null) {
            return;
        }
        final VideoPrepareEntity.PayInfoEntity payInfo = entity.getPayInfo();
        if (payInfo == null) {
            return;
        }
        mLivePrepareInfo = entity;
        MyUserPhoto userPhotoImageView = payPreView.findViewById(R.id.iv_head);

        TextView priceView = payPreView.findViewById(R.id.pay_live_e_coin);
        TextView ecoinBalanceView = payPreView.findViewById(R.id.my_e_coin_balance);
        ImageView closeView = payPreView.findViewById(R.id.lep_close_iv);
        TextView typeView = payPreView.findViewById(R.id.pay_video_type);
        TextView actionView = payPreView.findViewById(R.id.living_action_tv);
        TextView cashInView = payPreView.findViewById(R.id.pay_live_cash_in);

        //观看券
        TextView quanNumber = payPreView.findViewById(R.id.tv_quan_number);
        TextView quanBalance = payPreView.findViewById(R.id.quan_balance);
        View quanLayout = payPreView.findViewById(R.id.ll_quan_layout);
        View quanShare = payPreView.findViewById(R.id.btn_quan_watch);
        View quanShareEarn = payPreView.findViewById(R.id.btn_share_quan);


        if (isLive) {
            typeView.setText(mActivity.getString(R.string.pay_for_watch_live));
            actionView.setText(mActivity.getString(R.string.pay_for_watch));
        } else {
            typeView.setText(mActivity.getString(R.string.pay_for_watch_video));
            actionView.setText(mActivity.getString(R.string.pay_for_watch));
        }
        priceView.setText(payInfo.getPrice() + "");
        FrameGiftManager.INSTANCE.setFrameVisible(4);
        // When tickets are hidden, INVISIBLE is used rather than GONE, so the layout keeps their
        // space.
        if (payInfo.isShowTicket()) {
            quanLayout.setVisibility(View.VISIBLE);
            quanBalance.setVisibility(View.VISIBLE);
            // Negative counts are shown as 0: for example, a useTicket of -1 is formatted as 0.
            if (payInfo.getUseTicket() >= 0) {
                quanNumber.setText(String.format(mActivity.getString(R.string.watch_with_quan), payInfo.getUseTicket()));
            } else {
                quanNumber.setText(String.format(mActivity.getString(R.string.watch_with_quan), 0));
            }
            if (payInfo.getTicket() >= 0) {
                quanBalance.setText(String.format(mActivity.getString(R.string.quan_left), payInfo.getTicket()));
            } else {
                quanBalance.setText(String.format(mActivity.getString(R.string.quan_left), 0));
            }
        } else {
            quanLayout.setVisibility(View.INVISIBLE);
            quanBalance.setVisibility(View.INVISIBLE);
        }

        // The coin balance follows the same rule, so -5 is displayed as 0.
        if (payInfo.getEcoin() >= 0) {
            ecoinBalanceView.setText(String.format(mActivity.getString(R.string.e_coin_left), payInfo.getEcoin()));
        } else {
            ecoinBalanceView.setText(String.format(mActivity.getString(R.string.e_coin_left), 0));
        }

        if (mActivity != null) {
            int plcResId = FlavorUtils.isSupportYouShouFunction() ? R.mipmap.ys_default_profile : R.drawable.ic_default_bg;

            // The avatar is fetched at 60×60. Returning true from onLoadFailed stops Glide from
            // applying its own error image after the loading background is set. Returning false
            // from onResourceReady lets Glide also put the bitmap into the view.
            Glide.with(mActivity).asBitmap().load(mLivePrepareInfo.getOwner().getLogourl()).override(60, 60).placeholder(plcResId).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    userPhotoImageView.setImageResource(R.drawable.video_loading_bg);
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    StackBlurManager stackBlurManager = new StackBlurManager(resource);
                    userPhotoImageView.setImageBitmap(resource);
                    // The background is a blurred copy made from the same bitmap by
                    // StackBlurManager.process(10).
                    payPreView.setBackground(new BitmapDrawable(mActivity.getResources(), stackBlurManager.process(10)));
                    return false;
                }
            }).into(userPhotoImageView);
        }

        closeView.setOnClickListener(mPayPreListener);
        actionView.setOnClickListener(mPayPreListener);
        cashInView.setOnClickListener(mPayPreListener);
        quanShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket balance must be at least the required count; equal is enough. For
                // example, a balance of 2 with 3 required shows the not-enough toast.
                if (payInfo.getTicket() >= payInfo.getUseTicket()) {
                    mListener.onPayWithTicket();
                } else {
                    SingleToast.show(mActivity, R.string.quan_not_enough);
                }
            }
        });

        quanShareEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ticket share URL from this call's pay info to the listener as it is.
                mListener.onShare(payInfo.getTicketSharlUrl());
            }
        });
        // Shown only after all text, images and listeners are set.
        payPreView.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the panel: pay button, close icon, cash-in link, paying with tickets once the
     * balance check passes, and sharing with the ticket share URL.
     */
    public interface PayManagerListener {
        void onPayConfirm();

        void onPayClosed();

        void onPayToCashin();

        void onPayWithTicket();

        void onShare(String ticketShareUrl);
    }

}
