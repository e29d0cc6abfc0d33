/*
 * Shows three seek bars for skin smoothing, whitening and ruddiness that drive an
 * ImgBeautyProFilter and keep their positions in Preferences. onViewCreated restores each bar from
 * its stored percentage (defaults 80, 40 and 30) and writes its label. After that, user drags go
 * through one shared listener, which turns progress into a 0..1 ratio on the filter, refreshes the
 * label and stores the new value. setEffectOn lets the host switch all three effects off, or back
 * to the levels from BeautyUtils. Without a filter, the bars still show and restore, but no effect
 * or stored value changes.
 */
package com.bytedance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.st.beauty.BeautyUtils;

public class KSYBaseBeautyFragment extends BaseFragment {

    @BindView(R.id.tv_skin)
    TextView tvSkin;
    @BindView(R.id.seekbar_skin)
    SeekBar seekbarSkin;
    @BindView(R.id.tv_white)
    TextView tvWhite;
    @BindView(R.id.seekbar_white)
    SeekBar seekbarWhite;
    @BindView(R.id.iv_red)
    ImageView ivRed;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.seekbar_red)
    SeekBar seekbarRed;

    /**
     * Filter that the bars act on. It is null when the fragment is built with the no-argument
     * constructor; in that case the listener and setEffectOn return without doing anything.
     */
    private ImgBeautyProFilter mKsyBeautyFilter;
    private Preferences mPref;

    /**
     * Leaves the filter null, so drags on this instance change neither the effect, the labels nor
     * the stored values.
     */
    public KSYBaseBeautyFragment() {
        mPref = Preferences.getInstance(YZBApplication.getApp());
    }

    public KSYBaseBeautyFragment(ImgBeautyProFilter beautyFilter) {
        this.mKsyBeautyFilter = beautyFilter;
        mPref = Preferences.getInstance(YZBApplication.getApp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ksy_base_beauty, container, false);
        // Fills the @BindView fields, which must be set before onViewCreated touches them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before progress is restored. Those setProgress calls reach it
        // with fromUser false, so restoring never rewrites Preferences or changes the filter.
        seekbarWhite.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbarRed.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbarSkin.setOnSeekBarChangeListener(onSeekBarChangeListener);

        int skinProgress = mPref.getInt("key_beauty_simple_skin", 80);
        int whiteProgress = mPref.getInt("key_beauty_simple_white", 40);
        int redProgress = mPref.getInt("key_beauty_simple_red", 30);

        seekbarSkin.setProgress(skinProgress);
        seekbarWhite.setProgress(whiteProgress);
        seekbarRed.setProgress(redProgress);
        // Labels are written only while a context exists; the bars have already been set either
        // way.
        if (getContext() == null) {
            return;
        }

        tvSkin.setText(getContext().getString(R.string.beauty_skin) + skinProgress + "%");
        tvWhite.setText(getContext().getString(R.string.beauty_beauty) + whiteProgress + "%");
        tvRed.setText(getContext().getString(R.string.beauty_red) + redProgress + "%");
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic changes are ignored, and user changes count only when a filter exists.
            if (!fromUser || mKsyBeautyFilter == null) {
                return;
            }

            String key = "";
            switch (seekBar.getId()) {
                case R.id.seekbar_skin:
                    // Progress maps linearly to the ratio, so a progress of 80 becomes 0.8f.
                    mKsyBeautyFilter.setGrindRatio(progress * 1.0f / 100);
                    tvSkin.setText(new StringBuilder().append(mActivity.getString(R.string.beauty_skin)).append(progress).append("%").toString());
                    key = "key_beauty_simple_skin";
                    break;
                case R.id.seekbar_white:
                    mKsyBeautyFilter.setWhitenRatio(progress * 1.0f / 100);
                    tvWhite.setText(new StringBuilder().append(mActivity.getString(R.string.beauty_beauty)).append(progress).append("%").toString());
                    key = "key_beauty_simple_white";
                    break;
                case R.id.seekbar_red:
                    mKsyBeautyFilter.setRuddyRatio(progress * 1.0f / 100);
                    tvRed.setText(new StringBuilder().append(mActivity.getString(R.string.beauty_red)).append(progress).append("%").toString());
                    key = "key_beauty_simple_red";
                    break;
            }
            // Saves under the same key that onViewCreated reads, so the position comes back the
            // next time the view is created.
            mPref.putInt(key, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Turns all three effects on or off without moving the bars or touching the stored
     * percentages.
     */
    public void setEffectOn(boolean isAllEffectOn) {

        if (mKsyBeautyFilter == null) {
            return;
        }
        if (isAllEffectOn) {

            // Indices 0, 1 and 2 are applied as smoothing, whitening and ruddiness, each divided
            // by 100 like the bar values.
            int[] defaultBeautyParams = BeautyUtils.getKsyBeautyParams(mPref);

            mKsyBeautyFilter.setGrindRatio(defaultBeautyParams[0] * 1.0f / 100);
            mKsyBeautyFilter.setWhitenRatio(defaultBeautyParams[1] * 1.0f / 100);
            mKsyBeautyFilter.setRuddyRatio(defaultBeautyParams[2] * 1.0f / 100);

        } else {
            // Zero ratios switch each effect off, while the bars and Preferences are left as they
            // are.
            mKsyBeautyFilter.setRuddyRatio(0);
            mKsyBeautyFilter.setWhitenRatio(0);
            mKsyBeautyFilter.setGrindRatio(0);
        }


    }
}
