/*
 * Shows a top-anchored banner that does not block the screen beneath it and announces a room-wide
 * event for three seconds. show displays the window, and then fillData wires the watch button,
 * picks a renderer by run type and starts a 3000 ms ValueAnimator used purely as a timer. The
 * timer's end or cancellation is reported once through onAnimationEndListener so the owner can
 * react. Banners with icons load them asynchronously with Glide and set the marquee text only when
 * the load succeeds or fails.
 */
package com.valvivio.video.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CustomImageSpan;
import com.valvivio.video.view.MarqueeRunWayTextView;

import java.util.List;
import java.util.Objects;

public class FloatingScreenDialog extends Dialog {

    private final AppCompatImageView bgIV;
    private final MarqueeRunWayTextView marqueeTV;
    private final AppCompatTextView go2watchTV;
    /**
     * Drives timing only; no update listener reads its animated value.
     */
    private final ValueAnimator animator;
    private onAnimationEndListener listener;

    public FloatingScreenDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_floating_screen_layout);

        bgIV = findViewById(R.id.dialog_floating_screen_marquee_bg);
        marqueeTV = findViewById(R.id.dialog_floating_screen_marquee_tv);
        go2watchTV = findViewById(R.id.dialog_floating_screen_watch);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = Objects.requireNonNull(getWindow());
        window.setWindowAnimations(R.style.top_in_and_top_out);
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0f);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the banner reach the window beneath, and zero
        // dim leaves that window undimmed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(new Animator.AnimatorListener() {
            // Records whether the current run was cancelled and is reset on each start. Android
            // calls onAnimationEnd after onAnimationCancel, so this flag keeps the listener from
            // being notified twice.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && !cancelled) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
    }

    private void handleRunType0(ChatMessageEntity.RunwayEntity entity) {
        // Looks up the gift by id in the cached goods list. With no match the icon URL stays empty
        // and Glide reaches onLoadFailed, so the text is still set, with an error drawable that
        // may be null.
        List<GiftAllBean.GiftsBean> giftList = Utils.getTotalCacheGoods(getContext());
        GiftAllBean.GiftsBean giftBean = null;
        for (GiftAllBean.GiftsBean tmpBean : giftList) {
            if (tmpBean.getId() == entity.getGoodsid()) {
                giftBean = tmpBean;
                break;
            }
        }
        String logUrl = "";
        if (giftBean != null) {
            logUrl = giftBean.getPic();
        }
        // Fills the #from#, #to# and #number# placeholders as plain text. Coloring is added later
        // through spans, not HTML.
        final String msg = entity.getRun_msg_format().replace("#from#", entity.getFrom()).replace("#to#", entity.getTo()).replace("#number#", entity.number);
        marqueeTV.setTextColor(Color.parseColor("#F9E150"));
        // Level 1 picks the low background; every other level picks the high one.
        bgIV.setImageResource(entity.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        // The marquee text is set only inside these callbacks, so until the load finishes the
        // banner shows whatever text the previous event left.
        Glide.with(getContext())
                .asDrawable()
                .load(logUrl)
                .override(33, 23)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        marqueeTV.setText(getSpannableStringRunType0(msg, errorDrawable));
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        marqueeTV.setText(getSpannableStringRunType0(msg, resource));
                    }
                });
    }

    private void fillData(boolean isMyRoom, final String roomID, final ChatMessageEntity.RunwayEntity entity, final GraffitiDisplayView graffitiDisplayView) {
        // In the owner's own room the button is blanked and its click handler is removed.
        if (isMyRoom) {
            go2watchTV.setText("");
            go2watchTV.setOnClickListener(null);
        } else {
            go2watchTV.setText(getContext().getString(R.string.go_to_watch));
            go2watchTV.setOnClickListener(v -> {
                // Cancelling the timer first notifies the end listener immediately, before any
                // navigation happens.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }

                // Navigation goes ahead only for a non-empty video id with permission 0 or 7. Any
                // other case ends the click right after the timer is cancelled.
                if (TextUtils.isEmpty(entity.getVid()) || !(entity.getVideo_permission() == 0 || entity.getVideo_permission() == 7)) {
                    return;
                }

                // If the id matches the current room, a toast is shown. Otherwise 1 is posted on
                // key_reset_wish_status and the target video is opened. In both cases the gift
                // managers and the graffiti view below are switched to the next room.
                if (entity.getVid().equals(roomID)) {
                    SingleToast.show(getContext(), R.string.already_in_room);
                } else {
                    LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                    Utils.watchVideo(getContext(), entity.getVid(), entity.getVideo_permission());
                }
                FrameGiftManager.INSTANCE.nextRoom();
                SlideInOutManager.INSTANCE.nextRoom();
                if (graffitiDisplayView != null) {
                    graffitiDisplayView.toNextRoom();
                }
            });
        }

        // Unhandled run types, and types 3 or 5 without data, keep the previous text and
        // background, but the timer still starts.
        if (entity.getRun_type() == 0) {
            handleRunType0(entity);
        } else if (entity.getRun_type() == 2) {
            handleRunType2(entity);
        } else if (entity.getRun_type() == 3) {
            handleRunType3(entity);
        } else if (entity.getRun_type() == 5) {
            handleRunType5(entity);
        }

        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Colors white the span from the first 送 through the first 给 inclusive, and the first x, over
     * the yellow base color. It then places the icon on the single $ that handleRunType5
     * substituted for #tool_name#. For "A送B给C x2 $" the spans cover indexes 1 to 3, index 6 and
     * index 9. The 84 by 72 bounds set the drawn size, independent of Glide's override size.
     */
    private SpannableString getBroadSpannableStringRunType5(String str, Drawable drawable) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_white)),
                str.indexOf("送"), str.indexOf("给") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_white))
                , str.indexOf("x"), str.indexOf("x") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (drawable != null) {
            drawable.setBounds(0, 0, 84, 72);
            CustomImageSpan imageSpan = new CustomImageSpan(drawable);
            spannableString.setSpan(imageSpan, str.indexOf("$"), str.indexOf("$") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void handleRunType3(ChatMessageEntity.RunwayEntity entity) {
        ChatMessageEntity.SurpassEntity data = entity.getData();
        if (data == null) {
            return;
        }
        // Names are wrapped in yellow font tags and rendered through Html, and the rest of the
        // text is white.
        String from = "<font color=\"#F9E150\">" + data.getFrom() + "</font>";
        String to = "<font color=\"#F9E150\">" + data.getTo() + "</font>";
        final String msg = data.getRun_msg_format().replace("#from#", from).replace("#to#", to);
        marqueeTV.setTextColor(Color.WHITE);
        marqueeTV.setText(Html.fromHtml(msg));
        bgIV.setImageResource(data.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
    }

    private void handleRunType2(ChatMessageEntity.RunwayEntity entity) {
        String From = "<font color=\"#F9E150\">" + entity.getFrom() + "</font>";
        String To = "<font color=\"#F9E150\">" + entity.getTo() + "</font>";
        final String msg = entity.getRun_msg_format().replace("#from#", From).replace("#to#", To);
        marqueeTV.setTextColor(Color.WHITE);
        marqueeTV.setText(Html.fromHtml(msg));
        bgIV.setImageResource(entity.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
    }

    /**
     * Colors the text the same way as the type-5 builder, but the icon span runs from the first $
     * to the last $, so a placeholder that is several characters long between two $ signs is
     * replaced by one image.
     */
    private SpannableString getSpannableStringRunType0(String str, Drawable drawable) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_white)),
                str.indexOf("送"), str.indexOf("给") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_white))
                , str.indexOf("x"), str.indexOf("x") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (drawable != null) {
            drawable.setBounds(0, 0, 84, 72);
            CustomImageSpan imageSpan = new CustomImageSpan(drawable);
            spannableString.setSpan(imageSpan, str.indexOf("$"), str.lastIndexOf("$") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The window is shown before it is filled, so the timer starts only once the banner is
     * visible.
     */
    public void show(boolean isMyRoom, String roomID, ChatMessageEntity.RunwayEntity entity, GraffitiDisplayView graffitiDisplayView) {
        super.show();
        fillData(isMyRoom, roomID, entity, graffitiDisplayView);
    }

    private void handleRunType5(ChatMessageEntity.RunwayEntity entity) {
        ChatMessageEntity.SurpassEntity data = entity.getData();
        if (data == null) {
            return;
        }
        // #tool_name# becomes a single $ so that getBroadSpannableStringRunType5 can overlay the
        // tool icon on it.
        final String msg = data.getRun_msg_format()
                .replace("#from#", data.getFrom())
                .replace("#to#", data.getTo())
                .replace("#number#", data.number)
                .replace("#tool_name#", "$");
        marqueeTV.setTextColor(Color.parseColor("#F9E150"));
        bgIV.setImageResource(data.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        Glide.with(getContext()).asDrawable()
                .load(data.tool_logo)
                .override(33, 23)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        marqueeTV.setText(getBroadSpannableStringRunType5(msg, errorDrawable));
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        marqueeTV.setText(getBroadSpannableStringRunType5(msg, resource));
                    }
                });
    }

    public interface onAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Calling this again replaces the listener; passing null stops end notifications.
     */
    public void setonAnimationEndListener(onAnimationEndListener listener) {
        this.listener = listener;
    }
}
