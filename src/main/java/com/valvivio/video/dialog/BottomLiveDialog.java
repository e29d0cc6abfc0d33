package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;

import java.util.Objects;

/**
 * Full-screen translucent menu of four entries (live, dynamic, video, match), each of which
 * forwards its tap to a BottomLiveDialogCallback. Tapping the root area dismisses the dialog, and
 * the match entry is shown only while the app reports solo as active.
 */
public class BottomLiveDialog extends Dialog {

    public interface BottomLiveDialogCallback {
        void dynamicIconClicked();

        void liveIconClicked();

        void videoIconClicked();

        void matchIconClicked();
    }

    public BottomLiveDialog(Context context, BottomLiveDialogCallback callback) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_bottom_live);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // requireNonNull throws if the dialog has no window. Width and height are then set to
        // MATCH_PARENT so the root view covers the screen and can catch taps outside the items.
        WindowManager.LayoutParams wlp = Objects.requireNonNull(getWindow()).getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        init(callback);
    }

    private void init(BottomLiveDialogCallback callback) {
        findViewById(R.id.dialog_bottom_root).setOnClickListener(v -> dismiss());
        // Item taps only call the callback and do not dismiss the dialog; a null callback makes
        // them do nothing.
        findViewById(R.id.bottom_live_item).setOnClickListener(v -> {
            if (callback != null){
                callback.liveIconClicked();
            }
        });
        findViewById(R.id.bottom_dynamic_item).setOnClickListener(v -> {
            if (callback != null){
                callback.dynamicIconClicked();
            }
        });
        findViewById(R.id.bottom_video_item).setOnClickListener(v -> {
            if (callback != null){
                callback.videoIconClicked();
            }
        });
        View matchItem = findViewById(R.id.bottom_match_item);
        // Visibility is read once when the dialog is built, so later changes to the solo state do
        // not update an open dialog.
        matchItem.setVisibility(YZBApplication.getApp().isSoloActive() ? View.VISIBLE : View.GONE);
        matchItem.setOnClickListener(v -> {
            if (callback != null){
                callback.matchIconClicked();
            }
        });
    }
}
