package com.valvivio.video.activity_new.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.gift.action.Action;

/**
 * 礼物动画的音效：播放礼物动作中的音频地址
 */
public class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";
    private static MediaPlayer sPlayer;

    /**
     * 播放 action 的音效（没有音频地址时不播放）
     */
    public static synchronized void setAudUrl(Action action) {
        if (action == null || TextUtils.isEmpty(action.getAud())) {
            return;
        }
        try {
            if (sPlayer == null) {
                sPlayer = new MediaPlayer();
                sPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                sPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } else {
                sPlayer.reset();
            }
            sPlayer.setDataSource(action.getAud());
            sPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "play gift audio failed: " + action.getAud(), e);
        }
    }

    /**
     * 停止当前音效
     */
    public static synchronized void stopSource() {
        if (sPlayer != null) {
            try {
                sPlayer.reset();
            } catch (Exception e) {
                Logger.e(TAG, "stop gift audio failed", e);
            }
        }
    }

    /**
     * 释放播放器
     */
    public static synchronized void releaseSource() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
