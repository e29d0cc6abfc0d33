/*
 * Shows a bottom-anchored dialog that spans the screen width and hosts one child fragment chosen
 * from its arguments. A wish detail fragment is shown while recording with the wish started, a
 * wish selection fragment while recording without one, and a player help fragment otherwise.
 * getInstance packs the two flags and the wish into the arguments, onCreateView sets up the
 * window, onResume sets its width, and onViewCreated adds the child.
 */
package com.valvivio.video.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;

public class WishDialogContainer extends DialogFragment {

    // 主播是否正在直播
    private static final String KEY_IS_RECORDING = "key_is_recording";
    // 用户心愿 是否已经开通
    private static final String KEY_IS_WISH_STARTED = "key_is_wish_started";
    // 礼物心愿用户信息模型
    private static final String KEY_GIFT_WISH_MODEL = "key_gift_wish_model";

    /**
     * Factory that stores the flags and the wish in the arguments, which survive when the fragment
     * is recreated.
     */
    public static WishDialogContainer getInstance(boolean isRecording, boolean isRequested, ChatMessageEntity.WishInfo userModel) {
        WishDialogContainer userWishDialogFragment = new WishDialogContainer();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_RECORDING, isRecording);
        bundle.putBoolean(KEY_IS_WISH_STARTED, isRequested);
        bundle.putParcelable(KEY_GIFT_WISH_MODEL, userModel);
        userWishDialogFragment.setArguments(bundle);

        return userWishDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Translucent_NoTitle_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pins the dialog to the bottom center and gives it a slide animation.
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.windowAnimations = R.style.Dialog_Anim_Slide;
        window.setAttributes(wlp);

        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after this method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // A fully transparent background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return inflater.inflate(R.layout.nested_fragment_dialog_container, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Stretches the window to full width with wrapped height; any failure is only logged.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing flags default to false, which selects the player help fragment.
        boolean isRecording = bundle.getBoolean(KEY_IS_RECORDING, false);
        boolean isRequested = bundle.getBoolean(KEY_IS_WISH_STARTED, false);
        ChatMessageEntity.WishInfo wish = bundle.getParcelable(KEY_GIFT_WISH_MODEL);
        // Example: recording true and requested false gives a new GiftWishSelectFragment, which
        // does not receive the wish.
        Fragment fragment
                = isRecording ? isRequested ? GiftWishDetailFragment.newInstance(wish) : new GiftWishSelectFragment()
                : CustomerHelpPlayerFragment.newInstance(wish);
        // replace keeps exactly one child in the container, and the commit runs asynchronously.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.nestFragmentContainer, fragment)
                .commit();
    }
}
