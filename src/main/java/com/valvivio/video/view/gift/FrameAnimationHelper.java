/*
 * Plays a frame animation from a list of image file paths into a bound ImageView, as one
 * process-wide singleton whose state every caller shares. Callers bind a view and paths, set
 * duration, play times, loop times and a listener, then call start. start decodes the first file
 * and posts MSG_ON_START, which posts MSG_ON_FRAME. Each MSG_ON_FRAME shows the current bitmap,
 * decodes the next one and schedules itself again. After mTotalFrame frames, a loop either
 * restarts after a pause or finishes.
 */
package com.valvivio.video.view.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Frame animation loading, drawing helper
 */

public class FrameAnimationHelper {
    //each frame interval
    private int mDuration;
    /**
     * This is the pause in milliseconds between the end of one loop and the first frame of the
     * next, applied through MSG_ON_RESTART.
     */
    private static final int LOOP_DURATION = 500;
    private static final int MSG_ON_START = 0x1;
    private static final int MSG_ON_RESTART = 0x2;
    private static final int MSG_ON_FRAME = 0x3;
    //total number of frames
    private int mTotalFrame;
    //has been playing frames
    private int mCurrentFrame;
    //image settings to ImageView first
    private Bitmap mBitmapFirst;
    //next frame image
    private Bitmap mBitmapSecond;

    /**
     * onPlayEnd fires after each pass through the path list, onLoopEnd after each loop but the
     * last, and onFinish after the last loop.
     */
    private OnAnimationListener mListener;
    //how many times all frame images are played in one loop
    private int mPlayTimes;
    //number of loops; when greater than 1, the whole frame sequence is repeated
    private int mLoopTimes;
    private List<String> mFilePaths;
    private ImageView mIvTarget;
    private BitmapFactory.Options mOptions;
    private AnimationHandler mHandler;

    /**
     * Forwards messages to handMessage and drops them if the helper is no longer reachable.
     */
    private static class AnimationHandler extends Handler {
        private WeakReference<FrameAnimationHelper> mHelperWR;

        public AnimationHandler(Looper looper, FrameAnimationHelper helper) {
            super(looper);
            this.mHelperWR = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FrameAnimationHelper helper = mHelperWR.get();
            if (helper == null) return;
            helper.handMessage(msg);
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static FrameAnimationHelper INSTANCE;

    private FrameAnimationHelper() {
        // Using the main looper means every frame update touches the ImageView on the UI thread.
        mHandler = new AnimationHandler(Looper.getMainLooper(), this);
    }

    public static FrameAnimationHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FrameAnimationHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FrameAnimationHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Two bitmap slots are used: the first is displayed and the second is preloaded. The preloaded
     * bitmap is promoted and the old one recycled, while on the first frame the second slot is
     * null, so the bitmap loaded by start is shown. For example, with 3 paths and playTimes 2,
     * mTotalFrame is 6, onPlayEnd fires after frames 3 and 6, and the loop ends after frame 6.
     */
    private void updateFrameImages() {
        if (mBitmapSecond != null) {
            releaseBitmap(mBitmapFirst);
            mBitmapFirst = mBitmapSecond;
            mBitmapSecond = null;
        }
        mIvTarget.setImageBitmap(mBitmapFirst);
        mCurrentFrame = mCurrentFrame + 1;
        //each graph plays the end of a round
        if (mCurrentFrame % mFilePaths.size() == 0) {
            if (mListener != null) mListener.onPlayEnd();
        }
        // the frame animation is not finished
        if (mCurrentFrame < mTotalFrame) {
            long start = System.currentTimeMillis();
            // The modulo wraps back to the first path for each new pass through the list.
            int frameIndex = mCurrentFrame % mFilePaths.size();
            mBitmapSecond = loadBitmapFromPath(mFilePaths.get(frameIndex));
            //time consumed to read the image
            long duration = System.currentTimeMillis() - start;
            // Decode time is subtracted from the frame interval. For example, with a duration of
            // 100 and a decode time of 30 the delay is 70, while a decode time of 120 gives a
            // delay of 0.
            if (mDuration > duration)
                mHandler.sendEmptyMessageDelayed(MSG_ON_FRAME, mDuration - duration);// correction time
            else mHandler.sendEmptyMessageDelayed(MSG_ON_FRAME, 0);
        } else {
            mLoopTimes = mLoopTimes - 1;
            // set to 0, otherwise the last frame stays visible
            mIvTarget.setImageResource(0);
            if (mLoopTimes <= 0) {
                mHandler.removeCallbacksAndMessages(null);
                if (mListener != null) mListener.onFinish();
            } else {
                // onLoopEnd receives the number of loops still left after the decrement.
                restart();
                if (mListener != null) mListener.onLoopEnd(mLoopTimes);
            }
        }
    }

    /**
     * repeat frame animation
     */
    private void restart() {
        mCurrentFrame = 0;
        releaseBitmap(mBitmapFirst);
        releaseBitmap(mBitmapSecond);
        mIvTarget.setImageResource(0);
        mBitmapFirst = loadBitmapFromPath(mFilePaths.get(mCurrentFrame));
        // The next frame waits LOOP_DURATION, because MSG_ON_RESTART reposts MSG_ON_FRAME with
        // that delay.
        mHandler.sendEmptyMessage(MSG_ON_RESTART);// restart
    }

    private void handMessage(Message msg) {
        switch (msg.what) {
            case MSG_ON_START:
                mHandler.sendEmptyMessage(MSG_ON_FRAME);
                break;
            case MSG_ON_FRAME:
                updateFrameImages();
                break;
            case MSG_ON_RESTART:
                mHandler.sendEmptyMessageDelayed(MSG_ON_FRAME, LOOP_DURATION);
                break;
        }
    }

    /**
     * The options are built once and reused, decoding the full-size image as ARGB_8888 at 4 bytes
     * per pixel. An OutOfMemoryError is caught and null is returned, as it also is when decodeFile
     * cannot read the file.
     */
    private Bitmap loadBitmapFromPath(String filePath) {
        if (mOptions == null) {
            mOptions = new BitmapFactory.Options();
            mOptions.inSampleSize = 1;
            mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mOptions.inJustDecodeBounds = false;
        }
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(filePath, mOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    public void start() {
        // start does nothing unless play times, loop times and duration are positive, a view is
        // bound and the path list is non-empty.
        if (mPlayTimes > 0 && mLoopTimes > 0 && mDuration > 0 && mIvTarget != null && mFilePaths != null && !mFilePaths.isEmpty()) {
            // Clearing pending messages stops any frame chain still running from an earlier start.
            getHandler().removeCallbacksAndMessages(null);
            mIvTarget.setImageResource(0);
            releaseBitmap(mBitmapFirst);
            releaseBitmap(mBitmapSecond);
            mBitmapSecond = null;
            mCurrentFrame = 0;
            //total frames = total frame files x frame playback times
            mTotalFrame = mPlayTimes * mFilePaths.size();
            // read the first frame
            mBitmapFirst = loadBitmapFromPath(mFilePaths.get(mCurrentFrame));
            getHandler().sendEmptyMessage(MSG_ON_START);
        }
    }

    //release memory resources
    private void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Stops pending messages and frees the bitmaps and references held by the helper.
     */
    public void release() {
        // The handler is dropped here, and getHandler creates a new one on demand. The view and
        // paths must be bound again before start will run.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        releaseBitmap(mBitmapFirst);
        releaseBitmap(mBitmapSecond);
        mFilePaths = null;
        mBitmapFirst = null;
        mBitmapSecond = null;
        mListener = null;
        mIvTarget = null;
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // The clearing runnable is posted after the queue is emptied, so it is not removed
            // with the other messages. The bitmaps stay held until the next start or release.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIvTarget != null)
                        mIvTarget.setImageResource(0);//Remove picture
                }
            });
        }
    }

    public void setListener(OnAnimationListener listener) {
        mListener = listener;
    }

    public void bindImageView(ImageView imageView, List<String> paths) {
        mIvTarget = imageView;
        // The list itself is stored and read on every frame, so later changes to it affect
        // playback.
        mFilePaths = paths;
    }

    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public void setLoopTimes(int loopTimes) {
        // Playback decrements this value to 0 by the time it finishes, so it must be set again
        // before the next start.
        mLoopTimes = loopTimes;
    }

    public void setPlayTimes(int playTimes) {
        mPlayTimes = playTimes;
    }

    public AnimationHandler getHandler() {
        if (mHandler == null) {
            mHandler = new AnimationHandler(Looper.getMainLooper(), this);
        }
        return mHandler;
    }

    public interface OnAnimationListener {
        void onPlayEnd();

        void onFinish();

        void onLoopEnd(int leftTimes);
    }

    /**
     * Sets the target interval between frames in milliseconds, which is shortened by decode time.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }
}
