package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

/**
 * 用户头像：圆形头像，认证/VIP用户在右下角显示认证标记，可设置边框颜色。
 */
public class MyUserPhoto extends CircleImageView {

    private int mIsVip;
    private Drawable mVipDrawable;

    public MyUserPhoto(Context context) {
        this(context, null);
    }

    public MyUserPhoto(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyUserPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 大于0时显示认证标记
     */
    public void setIsVip(int isVip) {
        if (mIsVip == isVip) {
            return;
        }
        mIsVip = isVip;
        invalidate();
    }

    /**
     * 显示头像图片的圆形ImageView
     */
    public ImageView getRoundImageView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsVip > 0) {
            if (mVipDrawable == null) {
                mVipDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_certify_icon);
            }
            if (mVipDrawable != null) {
                int side = Math.min(getWidth(), getHeight());
                int size = Math.max(1, side / 3);
                int right = (getWidth() + side) / 2;
                int bottom = (getHeight() + side) / 2;
                mVipDrawable.setBounds(right - size, bottom - size, right, bottom);
                mVipDrawable.draw(canvas);
            }
        }
    }
}
