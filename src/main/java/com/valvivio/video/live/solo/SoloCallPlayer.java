/*
 * Loops the bundled call.wav asset through a single-stream SoundPool whose playback follows a host
 * lifecycle once this is registered as its observer. On create it plays if a Context was given to
 * the constructor; pause and resume map to autoPause and autoResume; destroy releases the pool and
 * drops the Context. playWav builds the pool on the calling thread but loads and plays it on a
 * ThreadPoolManager worker. Under the object lock, the worker checks that its pool is still the
 * current one, so a pool released or replaced in between is not loaded or played.
 */
package com.valvivio.video.live.solo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valvivio.video.utils.thread.ThreadPoolManager;

public class SoloCallPlayer implements LifecycleObserver {
    private SoundPool soundPool;
    private Context mContext;


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onFatherResume() {
        resume();
        Log.i("SoloCallPlayer", "onFatherResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onFatherCreate() {
        Log.i("SoloCallPlayer", "onFatherCreate");
        // With the no-argument constructor mContext stays null, so creation plays nothing and
        // playWav has to be called directly.
        if (mContext != null) {
            playWav(mContext);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onFatherDestroy() {
        cancelWav();
        Log.i("SoloCallPlayer", "onFatherDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onFatherPause() {
        pause();
        Log.i("SoloCallPlayer", "onFatherPause");
    }

    public SoloCallPlayer(Context context) {
        this.mContext = context;
    }

    public SoloCallPlayer() {

    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    /**
     * 播放wav文件
     */
    public synchronized void playWav(Context context) {
        // Releasing any earlier pool first makes a repeated call restart the sound rather than
        // stack two loops.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(attributes)
                .build();
        // Captured so the background task can tell whether cancelWav or another playWav has
        // replaced or released this pool in the meantime.
        final SoundPool pool = soundPool;
        ThreadPoolManager.get().execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the asset descriptor on every path, including the
                // early return.
                try (AssetFileDescriptor afd = context.getAssets().openFd("call.wav")) {
                    int call;
                    synchronized (SoloCallPlayer.this) {
                        if (soundPool != pool) {
                            return;
                        }
                        call = pool.load(afd, 1);
                    }
                    // SoundPool.load returns an ID at once but decodes asynchronously, so the
                    // one-second wait gives the sample time to load before play is attempted.
                    Thread.sleep(1000);
                    synchronized (SoloCallPlayer.this) {
                        if (soundPool == pool) {
                            // A loop count of -1 repeats the sound until the pool is paused or
                            // released; volumes of 1 and a rate of 1 mean full level at normal
                            // speed.
                            pool.play(call, 1, 1, 1, -1, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 停止播放并释放资源
     */
    public synchronized void cancelWav() {
        // Because the Context is cleared, a later ON_CREATE on this same instance will not start
        // playback again.
        mContext = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (soundPool != null) {
            soundPool.autoResume();
        }
    }
}
