/*
 * Plays short audio from a local path or a URL through one shared SoundPool limited to a single
 * stream. playUrl downloads with OkGo, tagged with this instance, and hands the file to playFile.
 * playFile only loads. The load-complete listener set in the constructor then starts playback and
 * records the stream id used by stop. release tears everything down and clears the singleton, so
 * callers should call getInstance again afterwards rather than keep a reference.
 */
package com.valvivio.video.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * des:播放音频文件
 */
public class SoundPoolManager {

    private static SoundPoolManager INSTANCE = null;

    private SoundPool mSoundPool = null;
    private int mSoundId;
    private int mStreamId;
    private File mFile = null;

    private SoundPoolManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            SoundPool.Builder builder = new SoundPool.Builder();
            // With one stream at most, starting a new sound stops the one playing.
            builder.setMaxStreams(1);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        }

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (soundPool != null) {
                    // Full volume on both channels, priority 1, no looping and normal rate; this
                    // runs once per completed load.
                    mStreamId = soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
    }

    public static SoundPoolManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundPoolManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundPoolManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Loads the file; the load listener then plays it. Every call unloads the previous sample and
     * loads a new one, and only the last id is kept for stop() and release().
     */
    public void playFile(final String filePath) {
        mSoundPool.unload(mSoundId);
        mSoundId = mSoundPool.load(filePath, 1);
    }

    public void playUrl(final String url) {
        // The previous download is deleted before a new one starts.
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }

        OkGo.<File>get(url).tag(this).execute(new FileCallback() {

            @Override
            public void onSuccess(Response<File> response) {
                try {
                    mFile = response.body();
                    if (mFile != null && mFile.exists()) {
                        playFile(mFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pauses and stops the last recorded stream and deletes the downloaded file; the pool and
     * loaded sample remain for the next play.
     */
    public void stop() {
        if (mSoundPool != null) {
            mSoundPool.pause(mStreamId);
            mSoundPool.stop(mStreamId);
        }

        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
    }

    public void release() {
        // Cancels downloads started by playUrl, found by the tag it set.
        OkGo.getInstance().cancelTag(SoundPoolManager.this);

        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.unload(mSoundId);
            mSoundPool.release();

            mSoundPool = null;
            // INSTANCE is cleared only when a pool existed, so getInstance builds a fresh manager
            // next time.
            INSTANCE = null;
        }

        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
    }
}
