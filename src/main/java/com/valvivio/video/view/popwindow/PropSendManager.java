/*
 * Shows the prop-sending dialog next to a gift-related view in the hosting activity.
 * showPropSendView chooses that view by activity type: bubble_view in PlayerActivity or
 * live_room_gift_iv in LiveSoloActivity. It returns without showing anything if params is missing
 * or no such view is found. After the view is laid out it works out right and bottom margins and
 * passes them, the params and the callback to PropSendDialog.
 */
package com.valvivio.video.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.dialog.ContinuousDeliveryDialog;
import com.valvivio.video.dialog.PropSendDialog;
import com.valvivio.video.utils.Utils;

public final class PropSendManager {

    private PropSendManager() {
    }


    public interface OnPropSendCallback {
        void onViewDismiss();
    }

    /**
     * Same as the three-argument version, but without a dismiss callback.
     */
    public static void showPropSendView(Context context, ParamsHolder params) {
        showPropSendView(context, params, null);
    }

    public static void showPropSendView(Context context, ParamsHolder params, OnPropSendCallback callback) {
        if (context == null && !(context instanceof Activity)) {
            return;
        }
        if (params == null) {
            return;
        }
        View view = null;
        boolean lightBg = false;
        // Only these two activity types supply an anchor; with any other context the view stays
        // null and nothing is shown.
        if (context instanceof PlayerActivity) {
            view = ((PlayerActivity) context).findViewById(R.id.bubble_view);
        } else if (context instanceof LiveSoloActivity) {
            lightBg = true;
            view = ((LiveSoloActivity) context).findViewById(R.id.live_room_gift_iv);
        }
        if (view == null) {
            return;
        }
        final View finalView = view;
        final boolean finalLightBg = lightBg;
        finalView.post(() -> {
            //获取view在屏幕上的绝对坐标
            int[] location = new int[2];
            finalView.getLocationOnScreen(location);
            int attachViewHeight = finalView.getMeasuredHeight();
            int heightPixels = finalView.getResources().getDisplayMetrics().heightPixels;
            // Distance from the anchor's bottom edge to the bottom of the screen. Example: height
            // 1920, anchor top 1700, height 120 gives 100.
            int bottom = heightPixels - (location[1] + attachViewHeight);
            int widthPixels = finalView.getResources().getDisplayMetrics().widthPixels;
            int right = widthPixels - location[0];
            PropSendDialog.getInstance(context)
                    .widthParamsHolder(params)
                    .withPropSendCallback(callback)
                    .withMarginParams(new
                            ContinuousDeliveryDialog.MarginParams(0, 0,
                            finalLightBg ? right + Utils.Dp2Px(context, 4) : Utils.Dp2Px
                                    (context, 8), bottom))
                    .show();
        });

    }

    /**
     * Fixed set of values passed as a whole to PropSendDialog through widthParamsHolder; no field
     * changes after construction.
     */
    public static class ParamsHolder {
        public final String toolId;
        public final String anchorNumber;
        public final String selectedNumber;
        public final String vid;
        public final String pkId;
        public final String fansId;
        public final int totalNumber;


        public ParamsHolder(String toolId, String anchorNumber, String
                selectedNumber, String vid, String pkId, String fansId, int totalNumber) {
            this.toolId = toolId;
            this.anchorNumber = anchorNumber;
            this.selectedNumber = selectedNumber;
            this.vid = vid;
            this.pkId = pkId;
            this.fansId = fansId;
            this.totalNumber = totalNumber;
        }
    }
}
