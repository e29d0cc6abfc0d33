/*
 * Shows a bitmap loaded by Glide as a window the height of the view that slides down the image and
 * back up in a loop. setImageUrl halves the bitmap, works out the window height from the view's
 * aspect ratio and the step timing, then calls onStartImage. That call starts a self-rescheduling
 * handler message. Each message moves scrollY by one step and invalidates the view, and onDraw
 * draws the matching slice of the bitmap. onPause, onDestory and showErrorImage stop the loop by
 * clearing pending messages.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rd.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class ScrollImageView extends ImageView {
    private int height;//bitmap高度
    private int imageHeight;//截取bitmap高度
    private int width;//bitmap宽度
    private int scrollY;//滑动的位置

    private Bitmap mBitmap;//最原始的bitmap
    private Bitmap mCutBitmap;//原始bitmap截取的部分，用于赋值給Imageview進行显示

    private boolean isUp = false;//是否是从下方向上滑动
    /**
     * Time in milliseconds for one pass from top to bottom; step delay is derived from it in
     * setImageUrl.
     */
    private int repeatTime = 5 * 1000;//循环滑动时间

    private Paint mPaint;//画笔

    private int imgWidth;//控件宽度

    private int imgHeight;//控件高度

    private MyHandler mHandler;

    public ScrollImageView(Context context) {
        super(context);
        initHandler();
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public ScrollImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    /**
     * 初始化相关handler
     */
    private void initHandler() {
        mHandler = new MyHandler(this);
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);

        mPath = new Path();
        // Corner radius of 5 dp copied into all eight entries, giving equal x and y radii on the
        // four corners.
        float dp = DensityUtils.dpToPx(5) * 1.0f;
        rids = new float[]{dp, dp, dp, dp, dp, dp, dp, dp};
    }

    public void setImageUrl(String url) {
        if (getContext() == null) {
            return;
        }
        RequestBuilder<Bitmap> loadBitmap = Glide.with(getContext())
                .asBitmap()
                .load(url).placeholder(com.ccvideo.R.drawable.video_loading_bg);
        //加载目标bitmap
        loadBitmap.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                // Stops any running loop and recycles the bitmaps of an earlier load before the
                // new resource replaces them.
                onDestory();
                mBitmap = resource;
                if (mBitmap == null) {
                    showErrorImage();
                    return;
                }
                // Scrolling works in the halved bitmap's pixels, so width, height, imageHeight and
                // bottomY are all in this scale.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, true);

                width = mBitmap.getWidth();
                height = mBitmap.getHeight();
                // The view's size is read when this runnable runs on the UI thread; a view width
                // of zero leaves aspectRatio at 0 and ends in showErrorImage.
                post(new Runnable() {
                    @Override
                    public void run() {
                        float aspectRatio = 0f;
                        imgWidth = getWidth();
                        imgHeight = getHeight();
                        if (imgWidth > 0) {
                            aspectRatio = (imgHeight * 1.0f) / imgWidth;
                            mDstRect = new Rect(0, 0, imgWidth, imgHeight);
                            mDstRectF = new RectF(0f, 0f, imgWidth, imgHeight);
                        }
                        if (width <= 0 || aspectRatio <= 0) {
                            showErrorImage();
                            return;
                        }
                        // Window height in bitmap pixels with the view's shape, e.g. a 1000x500
                        // view gives ratio 0.5, so a 400x1200 bitmap yields imageHeight 200.
                        imageHeight = (int) (width * aspectRatio);
                        // The image must be taller than the window, otherwise there is nothing to
                        // scroll.
                        if (imageHeight <= 0 || imageHeight >= height) {
                            showErrorImage();
                            return;
                        }
                        // Largest top edge for the window, e.g. 1200 - 200 = 1000.
                        bottomY = height - imageHeight;
                        scrollY = 0;
                        // 计算每次绘制bitmap的偏移值
                        sendY = bottomY * sendTime / repeatTime;
                        sendY = 1;
                        // Each step moves one pixel, so the delay is 5000 / 1000 = 5 ms per step
                        // for a pass of about 5 s; if bottomY exceeds 5000 this integer division
                        // gives 0 and the handler returns without moving.
                        sendTime = repeatTime / bottomY;
                        onStartImage();
                    }
                });
            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                showErrorImage();
            }
        });
    }


    private PorterDuffXfermode porterDuffXfermode;//设置图片混合模式


    /**
     * 在onPause的时候，暂停图片绘制
     */
    public void onPause() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 展示错误的图片
     */
    public void showErrorImage() {
        onDestory();
        setImageBitmap(null);
        invalidate();
    }

    /**
     * 开始执行
     */
    public void onStartImage() {
        if (mHandler == null) return;
        if (mBitmap == null) return;
        if (width <= 0 || imageHeight <= 0) return;
        // Clearing first keeps one message chain alive; two chains would each advance scrollY and
        // double the speed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 进行销毁
     */
    public void onDestory() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        if (mCutBitmap != null) {
            mCutBitmap.recycle();
            mCutBitmap = null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            Rect rect = new Rect(0, scrollY, width, scrollY + imageHeight);
            if (mPaint == null) {
                mPaint = new Paint();

            }
            if (mDstRect != null) {
                canvas.drawBitmap(mBitmap, rect, mDstRect, mPaint);
            }
        }
    }

    private int bottomY;//最大滑动位置

    private int sendY = 0;
    private int sendTime = 50;

    /*移动圆角处理start*/
    private RectF mDstRectF;
    Path mPath;
    private float[] rids;
    private Rect mDstRect;
    /*移动圆角处理end*/

    static class MyHandler extends Handler {
        /**
         * The handler holds the view weakly, so queued messages do not keep a detached view alive.
         */
        private WeakReference<ScrollImageView> softReference;

        public MyHandler(ScrollImageView view) {
            softReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScrollImageView view = softReference.get();
            if (view == null) {
                return;
            }
            // A zero step or delay ends the loop, since no new message is sent.
            if (view.sendTime <= 0 || view.sendY <= 0) {
                return;
            }
            view.setImageBitmap(view.mCutBitmap);
            // Direction flips at the ends, and scrollY is clamped to 0 or bottomY so the source
            // rect never leaves the bitmap.
            if (view.isUp) {
                // 从上往下滑动
                view.scrollY = view.scrollY - view.sendY;
                if (view.scrollY <= 0) {
                    view.scrollY = 0;
                    view.isUp = false;
                }

            } else {
                // 从下往上滑动滑动
                view.scrollY = view.scrollY + view.sendY;
                if (view.scrollY >= view.bottomY) {
                    view.isUp = true;
                    view.scrollY = view.bottomY;
                }
            }
            view.invalidate();
            // Reschedules itself; the loop runs until its messages are removed or the view is
            // collected.
            sendEmptyMessageDelayed(0, view.sendTime);
        }
    }


}
