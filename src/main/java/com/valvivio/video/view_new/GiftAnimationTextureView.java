/*
 * Records whether its SurfaceTexture is available and its current size through the
 * TextureView.SurfaceTextureListener callbacks it implements. It also collects bitmaps in a list
 * that is created on first use.
 */
package com.valvivio.video.view_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class GiftAnimationTextureView extends TextureView implements TextureView.SurfaceTextureListener{

    /**
     * True only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private boolean mTextureEnable = false;

    private List<Bitmap> mAnimBitmap;
    private int mTextureWidth;
    private int mTextureHeight;


    public GiftAnimationTextureView(Context context) {
        this(context, null);
    }

    public GiftAnimationTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftAnimationTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        //渲染用的纹理
        mTextureEnable = true;

        mTextureWidth = width;
        mTextureHeight = height;

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        //纹理销毁，回收
        mTextureEnable = false;
        // Returning true lets TextureView release the SurfaceTexture itself after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void addBitmap(Bitmap bitmap) {
        // Null bitmaps are ignored, so the list holds only non-null entries; duplicates are kept,
        // in the order they were added.
        if (bitmap == null) {
            return;
        }

        // The list stays null until the first non-null bitmap arrives.
        if (mAnimBitmap == null) {
            mAnimBitmap = new ArrayList<>();
        }
        mAnimBitmap.add(bitmap);
    }

    /**
     * 动画结束监听
     *
     */
    public interface AnimationListener {
        void onRoundComplete();
        void onGroupComplete();
    }
}
