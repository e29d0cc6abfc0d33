/*
 * Bottom-right dialog for sending a packaged prop again and again from a continuous-send button,
 * capped by the stock the holder reports. Callers create it, supply a ParamsHolder, which is
 * required because onCreate throws without it, and may add margins and a callback through the
 * chained setters before showing it. onCreate sends one batch at once, and each button click sends
 * another through postCallback, which releases bubbles, restarts the button's animation and calls
 * usePackageTool. The button's animation callback dismisses the dialog, and each dismiss notifies
 * the callback.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ccvideo.R;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.ContinuousSendButton;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.popwindow.PropSendManager;

public class PropSendDialog extends Dialog {
    private BubbleFigureView bubbleFigureView;
    private ContinuousSendButton viewContinuousSendBtn;
    /**
     * Count sent so far in this dialog; each send adds the holder's selected number to it.
     */
    private int localTotalCount;
    /**
     * Stock cap, copied from holder.totalNumber in onCreate.
     */
    private int remoteTotalCount;
    private ContinuousDeliveryDialog.MarginParams marginParams;
    private PropSendManager.ParamsHolder holder;
    private PropSendManager.OnPropSendCallback callback;

    public static PropSendDialog getInstance(Context context) {
        return new PropSendDialog(context);
    }

    public PropSendDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
    }

    public PropSendDialog withPropSendCallback(PropSendManager.OnPropSendCallback callback){
        this.callback = callback;
        return this;
    }

    public PropSendDialog withMarginParams(ContinuousDeliveryDialog.MarginParams marginParams){
        this.marginParams = marginParams;
        return this;
    }

    /**
     * Stores the required holder; it must be set before show because onCreate reads it.
     */
    public PropSendDialog widthParamsHolder(PropSendManager.ParamsHolder holder){
        this.holder = holder;
        return this;
    }

    private void postCallback() {
        // For example remote 10 and local 10 show the toast and dismiss, then finalCount is min(0,
        // n) = 0, so the method returns early.
        boolean isOutOfBounds = localTotalCount >= remoteTotalCount;
        if (isOutOfBounds) {
            SingleToast.show(YZBApplication.getApp(), R.string.gift_send_number_out_of_bounds_hint);
            this.dismiss();
        }
        // selectedNumber is a string that is parsed on every send; non-numeric text throws
        // NumberFormatException.
        int selectedNumber = Integer.parseInt(holder.selectedNumber);
        // For example remote 10, local 8 and selected 5 give finalCount 2: the bubbles and the
        // request use 2, while local grows by 5 to 13.
        int finalCount = Math.min((remoteTotalCount - localTotalCount), selectedNumber);
        if (finalCount < 1) {
            return;
        }

        localTotalCount+=selectedNumber;
        bubbleFigureView.releaseBubbles(finalCount, 2000);

        // The animation restarts only when stock remained before this send.
        if (!isOutOfBounds){
            viewContinuousSendBtn.restartAnimator();
        }

        //处理网络请求
        IApi.INSTANCE.usePackageTool(holder.toolId, holder.anchorNumber, String.valueOf(finalCount), holder.vid, holder.pkId, holder.fansId)
                .subscribe(new AbstractRxJavaObserver<JsonApi<Object>>() {

                });
    }

    @Override
    public void dismiss() {
        // The callback is notified after every dismiss, including the out-of-stock path and the
        // animation-end path.
        super.dismiss();
        if (callback != null) {
            callback.onViewDismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (holder == null) {
            throw new IllegalArgumentException("ParamsHolder can't be null");
        }
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            wlp.windowAnimations = R.style.Dialog_Anim_Slide;
            window.setAttributes(wlp);
            // requestFeature must come before setContentView, which is why the window setup comes
            // before the layout is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.layout_yzb_prop_send);
        View containerView = findViewById(R.id.view_container);
        if (marginParams != null) {
            // The cast requires the container's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.topMargin = marginParams.marginTop;
            layoutParams.rightMargin = marginParams.marginRight;
            layoutParams.leftMargin = marginParams.marginLeft;
            layoutParams.bottomMargin = marginParams.marginBottom;
            containerView.setLayoutParams(layoutParams);
        }
        remoteTotalCount = holder.totalNumber;
        bubbleFigureView = findViewById(R.id.bfv);

        viewContinuousSendBtn = findViewById(R.id.btn_continuous_send_gift);
        viewContinuousSendBtn.setAnimationCallback(this::dismiss);
        viewContinuousSendBtn.setOnClickListener(v -> {
            postCallback();
        });
        // The first batch is sent as soon as the dialog is created, without a click.
        postCallback();
    }
}
