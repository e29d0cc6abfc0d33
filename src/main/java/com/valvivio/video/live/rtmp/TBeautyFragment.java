/*
 * Shows a beauty panel that embeds an effect fragment as a child and adds an on/off switch above
 * it. The child's callback is the IBeautyListener passed to the constructor, or, for the
 * no-argument constructor, the current push strategy's listener. In onViewCreated the child is
 * attached first and the switch listener second, because toggling the switch calls the child's
 * setEffectOn and then an optional listener set through setBeautyToggleListener.
 */
package com.valvivio.video.live.rtmp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.fragment.BeautyFragment;
import com.bytedance.fragment.EffectFragment;
import com.bytedance.fragment.STEffectFragment;
import com.ccvideo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valvivio.video.base.mvp.EmptyFragment;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;

/**
 * 美颜Fragment
 */
public class TBeautyFragment extends EmptyFragment {

    private SwitchMaterial beautySwitchView;
    private AppCompatTextView beautySwitchStateView;
    private static final String TAG_BYTE_DANCE = "tag_byte_dance";
    private static final String TAG_SHANG_TANG = "tag_shang_tang";
    private static final String TAG_KSY = "tag_ksy";
    private EffectFragment bdEffectFragment;
    private BeautyFragment.OnBeautyToggleClickListener listener;
    public IBeautyListener iBeautyListener;
    public STEffectFragment.OnBeautyPropertyChangedListener onBeautyPropertyChangedListener;

    public TBeautyFragment() {
        // The strategy is read when the fragment is constructed, so a strategy chosen later
        // through LivePushManager.setPushStrategy is not picked up by this instance.
        this(LivePushManager.getInstance().getIBeautyListener());
    }

    public TBeautyFragment(IBeautyListener iBeautyListener) {
        this.iBeautyListener = iBeautyListener;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_beauty_all, container, false);
    }

    private void initUI(View v) {
        beautySwitchView = v.findViewById(R.id.fragment_beauty_switch_toggle);
        beautySwitchStateView = v.findViewById(R.id.fragment_beauty_switch_state);
        initByteDanceFragment();
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initUI(v);
        setListener();

    }

    private void setListener() {

        beautySwitchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            beautySwitchStateView.setText(isChecked ? "打开美颜" : "关闭美颜");
            bdEffectFragment.setEffectOn(isChecked);
            // The toggle listener is optional and may be left unset.
            if (listener != null) {
                listener.beautyToggle(isChecked);
            }

        });

    }


    /**
     * Looks the child up by tag first so that one kept by the child fragment manager is reused,
     * and both branches set the callbacks so a reused child is also wired to this fragment's
     * listener. commitNow attaches it synchronously, so bdEffectFragment is ready before
     * setListener runs.
     */
    private void initByteDanceFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        bdEffectFragment = (EffectFragment) fragmentManager.findFragmentByTag(TAG_BYTE_DANCE);

        if (null == bdEffectFragment) {
            bdEffectFragment = new EffectFragment();
            // The availability check accepts every effect type.
            bdEffectFragment.setCheckAvailableCallback(effectType -> true)
                    .setCallback(iBeautyListener);
            transaction.add(R.id.fragment_beauty_container, bdEffectFragment, TAG_BYTE_DANCE)
                    .show(bdEffectFragment)
                    .commitNow();
        } else {
            bdEffectFragment.setCheckAvailableCallback(effectType -> true)
                    .setCallback(iBeautyListener);
            transaction.show(bdEffectFragment)
                    .commitNow();
        }
    }


    public void setBeautyToggleListener(BeautyFragment.OnBeautyToggleClickListener listener) {
        this.listener = listener;
    }
}
