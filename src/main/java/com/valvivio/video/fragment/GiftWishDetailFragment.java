/*
 * A wish-detail version of the gift-wish card that uses fragment_view_my_wish_detail. On top of
 * the base setup, it dismisses the parent fragment when that parent is a DialogFragment and a
 * wish-finished event arrives.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.livedata.LiveDataBusX;

public class GiftWishDetailFragment extends GiftWishCommonFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observes with the fragment itself as owner rather than its view, and any payload
        // triggers the dismissal.
        LiveDataBusX.getInstance().with("key_wish_finished", Object.class).observe(this, o -> {
            try {
                if (getParentFragment() != null && (getParentFragment() instanceof DialogFragment)) {
                    ((DialogFragment) getParentFragment()).dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static Fragment newInstance(ChatMessageEntity.WishInfo wishInfo) {
        GiftWishDetailFragment fragment = new GiftWishDetailFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that GiftWishCommonFragment reads back in initCommonData.
        bundle.putParcelable(KEY_GIFT_MODEL, wishInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_view_my_wish_detail;
    }
}
