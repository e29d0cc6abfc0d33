/*
 * Shows a full-screen dialog about a ranked contributor's seat and offers the viewer either a way
 * to take the seat over or a prompt to send gifts. show fills the views from the contributor and
 * the optional surpass info before displaying the dialog. The action button passes both values
 * back through ConfirmSpikeListener and then closes the dialog. When the dialog is built with
 * isRecorder true, the action is hidden.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.util.glide.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class GrabSeatDialog extends Dialog {
    AppCompatImageView headFrameIV;
    CircleImageView headIV;
    AppCompatTextView nickNameTV;
    AppCompatTextView btnTV;
    AppCompatTextView descTV;
    private final boolean isRecorder;
    private ConfirmSpikeListener listener;

    private void fillData(final ContributorListBean bean, final SurpassInfoEntity surpassInfoEntity, String msg, boolean isFinish) {
        // Without a user nothing is refreshed, but show still displays the dialog with whatever
        // the views held before.
        if (bean.getUser() == null) {
            return;
        }

        // Only ranks 1 to 3 have a frame; any other rank keeps the previous frame image.
        if (bean.getIndex() == 1) {
            headFrameIV.setImageResource(R.drawable.ic_list1);
        } else if (bean.getIndex() == 2) {
            headFrameIV.setImageResource(R.drawable.ic_list2);
        } else if (bean.getIndex() == 3) {
            headFrameIV.setImageResource(R.drawable.ic_list3);
        }

        if (bean.getUser() != null) {
            // Stealth users get the mystery avatar and name instead of their own.
            if (bean.getUser().getStealth()) {
                headIV.setImageResource(R.drawable.ic_mystery_man);
                nickNameTV.setText(R.string.mystery_man);
            } else {
                nickNameTV.setText(bean.getUser().getNickname());
                if (!TextUtils.isEmpty(bean.getUser().getLogoUrl())) {
                    GlideUtil.INSTANCE.loadCenterCrop(headIV, bean.getUser().getLogoUrl());
                } else {
                    headIV.setImageResource(R.drawable.ic_default_grab_seat);
                }
            }
        }

        // isRecorder overrides every other input: the description is fixed, and the button is
        // hidden and has no click handler.
        if (isRecorder) {
            descTV.setText("自己直播间不能抢座");
            btnTV.setVisibility(View.GONE);
            btnTV.setOnClickListener(null);
        } else {
            btnTV.setVisibility(isFinish ? View.GONE : View.VISIBLE);
            // Without surpass info, the caller's msg is shown and the button leads to gifting.
            // With it, the description shows in red the number of coins needed.
            if (surpassInfoEntity == null) {
                descTV.setText(msg);
                btnTV.setText("去送礼物");
            } else {
                btnTV.setText("抢座");
                String html = "只需<font color=\"#FB6655\">" + surpassInfoEntity.getNeedEcoin() + "</font>金币即可上位";
                descTV.setText(Html.fromHtml(html));
            }
            // Passes surpassInfoEntity as given, possibly null, so the listener must distinguish
            // the gifting case from the seat-grab case.
            btnTV.setOnClickListener(v -> {
                if (listener != null) {
                    listener.confirmSpike(bean, surpassInfoEntity);
                }
                dismiss();
            });
        }
    }

    private void initUI() {
        findViewById(R.id.dialog_grab_seat_close).setOnClickListener(v -> dismiss());
        headFrameIV = findViewById(R.id.dialog_grab_seat_head_frame);
        headIV = findViewById(R.id.dialog_grab_seat_head);
        nickNameTV = findViewById(R.id.dialog_grab_seat_name);
        btnTV = findViewById(R.id.dialog_grab_seat_btn);
        descTV = findViewById(R.id.dialog_grab_seat_desc);
    }

    public void show(final ContributorListBean bean, final SurpassInfoEntity surpassInfoEntity, String msg, boolean isFinish) {
        fillData(bean, surpassInfoEntity, msg, isFinish);
        super.show();
    }

    public void setConfirmSpikeListener(ConfirmSpikeListener listener) {
        this.listener = listener;
    }

    public interface ConfirmSpikeListener {
        void confirmSpike(final ContributorListBean bean, final SurpassInfoEntity surpassInfoEntity);
    }

    /**
     * The layout must be set before initUI looks up the views, and isRecorder is stored before any
     * show call reads it.
     */
    public GrabSeatDialog(@NonNull Context context, boolean isRecorder) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_grab_seat);
        this.isRecorder = isRecorder;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        initUI();
    }
}
