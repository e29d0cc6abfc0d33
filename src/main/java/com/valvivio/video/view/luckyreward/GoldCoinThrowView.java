/*
 * Animates gold coins flung from the right edge of a transparent surface, arcing leftward under
 * gravity, on a background thread that repaints roughly every 20 ms. surfaceCreated starts that
 * thread, surfaceChanged records the surface size and scales the coin image to a tenth of the
 * width, and surfaceDestroyed stops and joins the thread. Each frame clears the surface, draws
 * every live coin, advances and removes coins that left the surface, then may spawn one more. The
 * coin list is touched by the draw thread while it runs, and setAnimation only controls whether
 * new coins spawn.
 */
package com.valvivio.video.view.luckyreward;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GoldCoinThrowView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Read by the loop as the minimum length of a frame in milliseconds: a frame drawn in 5 ms
     * sleeps another 15.
     */
    public static final int FRAME_RATE = 20;
    public static final String COIN_IMAGE_PATH = "image/gold_coin.png";
    public static final Random mRandom = new Random();
    private Bitmap mBitmap;
    private Bitmap mSourceBitmap;
    private Paint mPaint;
    private SurfaceHolder mSurfaceHolder;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Written on the UI thread by the surface callbacks and polled by the draw thread, so it is
     * volatile for the loop to see the stop request.
     */
    private volatile boolean isDrawing;
    private Thread mDrawThread;
    /**
     * Live coins; changed by drawFrame on the draw thread, and cleared by surfaceDestroyed only
     * after that thread has been joined.
     */
    private List<GoldCoin> mGoldCoins = new ArrayList<>();
    private Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            while (isDrawing) {
                Canvas canvas = null;
                try {
                    long start = System.currentTimeMillis();
                    canvas = mSurfaceHolder.lockCanvas();
                    // The surface format is transparent, so the previous frame's coins must be
                    // wiped to clear pixels rather than painted over.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    drawFrame(canvas);
                    long end = System.currentTimeMillis();

                    long spent = end - start;
                    long frameLimit = FRAME_RATE;
                    if (spent < frameLimit) {
                        Thread.sleep(frameLimit - spent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        mSurfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    };
    private int mMaxCoin;
    private boolean isAnimation;

    public GoldCoinThrowView(Context context) {
        this(context,null);
    }

    public GoldCoinThrowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoldCoinThrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // Placing the surface above the window with a transparent format lets the views beneath
        // show through around the coins.
        setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mMaxCoin = 10;
        isAnimation = true;
        mSourceBitmap = getBitmapFromAssets();
        mBitmap = mSourceBitmap;
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Scaled to a square a tenth of the surface width, e.g. 108×108 for a 1080-pixel-wide
        // surface; it stays null if the asset failed to decode.
        mBitmap = createBitmapWithSize(mSourceBitmap, width / 10, width / 10);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isDrawing = true;
        mSurfaceHolder = holder;
        mDrawThread = new Thread(mRunable);
        mDrawThread.start();
    }

    private Bitmap getBitmapFromAssets() {
        AssetManager assetManager = getResources().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(COIN_IMAGE_PATH);
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On a decode failure this returns null, and drawFrame then draws no coins.
        return null;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isDrawing = false;
        if (mDrawThread != null) {
            try {
                mDrawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mDrawThread = null;
        }
        mGoldCoins.clear();
    }

    private Bitmap createBitmapWithSize(Bitmap bitmap, int w, int h) {
        // mBitmap starts as the source image and is only replaced by scaled copies of it, so it is
        // null here exactly when the asset failed to decode.
        if (mBitmap == null) {
            return null;
        }
        return createBitmapWithSize(bitmap, w, h, 0);
    }

    private Bitmap createBitmapWithSize(Bitmap bitmap, int w, int h, int rotation) {
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w) / bitmap.getWidth();
        float scaleHeight = ((float) h) / bitmap.getHeight();
        // Rotates about the source centre before scaling, so the pivot is in source pixels; the
        // result is drawn into a fresh w×h ARGB_4444 bitmap.
        matrix.postRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, matrix, null);
        return newBitmap;
    }

    private void drawFrame(Canvas canvas) {

        // Coins are drawn at their current position before being moved, so a coin spawned this
        // frame first appears in the next frame.
        for (GoldCoin goldCoin : mGoldCoins) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, goldCoin.x, goldCoin.y, null);
            }
        }

        //清楚出界点
        for (Iterator<GoldCoin> iterator = mGoldCoins.iterator(); iterator.hasNext(); ) {
            GoldCoin goldCoin = iterator.next();
            goldCoin.move();
            if (goldCoin.isOut(mSurfaceWidth, mSurfaceHeight)) {
                iterator.remove();
            }
        }

        // With fewer than mMaxCoin (10) coins and spawning enabled, each frame adds a coin with
        // probability 2/8, so about one every four frames.
        if (mGoldCoins.size() < mMaxCoin && isAnimation) {
            if (mRandom.nextInt(8) < 2) {
                mGoldCoins.add(new GoldCoin(mSurfaceWidth, mSurfaceHeight));
            }
        }
    }

    private static class GoldCoin {
        float x;
        float y;
        float vx, vy;
        float gravity;
        float decay;
        int rotation;
        int size;

        /**
         * Example on a 1080×1920 surface: gravity is 4.8, x starts at 980, y between 861 and 960,
         * vx is about 16.3 so x reaches 0 after 60 moves, and vy starts at -67.2 so the coin rises
         * for 14 moves before falling.
         */
        public GoldCoin(int surfaceWidth, int surfaceHeight) {
            size = 100;
            decay = 60;
            gravity = surfaceHeight / 400f;
            rotation = mRandom.nextInt(360);
            x = surfaceWidth - size;
            y = surfaceHeight / 2 - mRandom.nextInt(size);
            vx = x / decay;
            vy = -gravity * 14;
        }

        public void move() {
            x -= vx;
            y += vy;
            vy += gravity;
        }

        /**
         * A coin counts as out once it passes either side, or once its y plus the fixed 100-pixel
         * size passes the bottom.
         */
        public boolean isOut(int surfaceWidth, int surfaceHeight) {
            return x < 0 || x > surfaceWidth || y + size > surfaceHeight;
        }

    }

    /**
     * Turning this off only stops new coins from spawning; coins already in flight finish their
     * arcs.
     */
    public void setAnimation(boolean hasAnimation) {
        this.isAnimation = hasAnimation;
    }

    public boolean isAnimation() {
        return isAnimation;
    }
}
