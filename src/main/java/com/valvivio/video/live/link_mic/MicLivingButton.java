/*
 * Compound view shown while a link is live: it inflates a layout holding the linked user's avatar
 * and an AcousticWaveView. loadMicUser fills the avatar, and startAnim and stopAnim run or pause
 * the wave.
 */
package com.valvivio.video.live.link_mic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view_new.AcousticWaveView;

/**
 * 连麦时button符号
 */
public class MicLivingButton extends FrameLayout {

    private ImageView mIvUserLogo;
    private AcousticWaveView mWaveView;

    public MicLivingButton(Context context) {
        this(context, null);
    }

    public MicLivingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so every instance inflates the layout and
     * looks up both views here.
     */
    public MicLivingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_mic_phone_living, this);
        mIvUserLogo = findViewById(R.id.rv_mic_user_logo);
        mWaveView = findViewById(R.id.av_wave_view);
    }

    /**
     * 设置连麦观众信息
     */
    public void loadMicUser(String logoUrl, boolean isStealth) {
        if (mIvUserLogo != null) {
            // Stealth users get the fixed mystery-man image, and logoUrl is ignored.
            if (!isStealth) {
                UserUtil.loadUserPhoto(getContext(), logoUrl, mIvUserLogo);
            } else {
                mIvUserLogo.setImageResource(R.drawable.ic_mystery_man);
            }
        }
    }

    public void stopAnim() {
        if (mWaveView != null) {
            // Pauses the wave rather than tearing it down, so startAnim can resume it.
            mWaveView.pause();
        }
    }

    public void startAnim() {
        if (mWaveView != null) {
            mWaveView.start();
        }
    }
}
