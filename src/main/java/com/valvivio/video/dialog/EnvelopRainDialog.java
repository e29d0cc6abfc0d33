/*
 * Wraps an envelope-rain view in a full-screen translucent dialog and ties the rain's start to
 * showing and its stop to dismissal. Callers use show(videoID, surplusGoldCoins) rather than the
 * plain show, and they learn that the rain has ended through OnEnvelopRainEndListener.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.ccvideo.R;
import com.valvivio.video.view_new.EnvelopRainFrameLayout;

import java.util.Objects;

public class EnvelopRainDialog extends Dialog {

    private final EnvelopRainFrameLayout container;
    private OnEnvelopRainEndListener listener;

    public EnvelopRainDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_envelop_rain_layout);
        container = findViewById(R.id.envelop_rain_container);
        // The lambda reads the listener field at call time, so a listener set after construction
        // still receives the end event.
        container.setOnEnvelopRainListener(() -> {
            if (listener != null) {
                listener.onEnvelopRainEnd();
            }
        });

        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Stops the rain before the window goes away, whichever path dismisses the dialog.
        container.stopEnvelopRain();
        super.dismiss();
    }

    public void show(String videoID, String surplusGoldCoins) {
        super.show();
        container.startEnvelopRain(videoID, surplusGoldCoins);
    }

    public void setOnEnvelopRainEndListener(OnEnvelopRainEndListener listener) {
        this.listener = listener;
    }

    public interface OnEnvelopRainEndListener {
        void onEnvelopRainEnd();
    }
}
