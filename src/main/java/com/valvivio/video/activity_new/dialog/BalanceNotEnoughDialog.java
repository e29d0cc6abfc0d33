/*
 * A centered dialog telling the user the balance is too low for a given amount, with leave and
 * recharge buttons. BindData formats the amount into the message. Recharge either posts an
 * OpenRecharge event on EventBus or starts CashInActivityEx, and both buttons dismiss the dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class BalanceNotEnoughDialog extends Dialog {

    /**
     * Kept so the recharge click can check which activity opened the dialog and start new screens
     * from it.
     */
    private Context mContext;

    private AppCompatTextView mRechargeAmoutTv;
    private AppCompatTextView leaveTv;
    private AppCompatTextView rechargeTv;
    private AppCompatTextView hint;

    public BalanceNotEnoughDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;

        setContentView(R.layout.dialog_balance_is_not_enough);

        initView();
    }

    private void initView() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // Both dimensions wrap the content, so the dialog is sized by its layout and placed in
            // the middle of the screen.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }

        mRechargeAmoutTv = findViewById(R.id.recharge_amount_tv);
        leaveTv = findViewById(R.id.tv_leave);
        rechargeTv = findViewById(R.id.tv_recharge);
        hint = findViewById(R.id.recharge_hint);

        leaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside PlayerActivity on the FuRong flavor, recharge is requested through an
                // OpenRecharge event instead of starting a new activity. Every other case opens
                // CashInActivityEx.
                if (mContext instanceof PlayerActivity && FlavorUtils.isFuRong()) {
                    EventBus.getDefault().post(new OpenRecharge());
                } else {
                    mContext.startActivity(new Intent(mContext, CashInActivityEx.class));
                }
                // The dialog closes after either recharge path.
                dismiss();
            }
        });
    }

    public void BindData(long spikeAmout) {
        // spike_fail_tips is formatted with the long amount, so 200 fills its slot with 200.
        // Utils.setColorBg then applies the text to the amount view together with the two color
        // resources and -1.
        String tips = String.format(mContext.getString(R.string.spike_fail_tips), spikeAmout);
        Utils.setColorBg(mContext, mRechargeAmoutTv, tips, R.color.color_3, R.color.pk_color, -1);
    }

    @Override
    public void show() {
        super.show();
    }


}
