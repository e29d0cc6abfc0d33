/*
 * A plain stand-in for the KSY (Kingsoft Cloud) streamer SDK's GLRender, written for this app.
 * What it does: runs the events queued with queueEvent() one after another on its own thread (the
 * SDK's GL thread), and hands out its FboManager. What it does not do: it creates no EGL context
 * and draws nothing, so GL calls made in those events act on no context.
 */
package com.ksyun.media.streamer.util.gles;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRender {

    private final FboManager mFboManager = new FboManager();
    private ExecutorService mGLThread;

    public FboManager getFboManager() {
        return mFboManager;
    }

    public synchronized void queueEvent(Runnable runnable) {
        if (mGLThread == null) {
            mGLThread = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "GLRender");
                thread.setDaemon(true);
                return thread;
            });
        }
        mGLThread.execute(runnable);
    }
}
