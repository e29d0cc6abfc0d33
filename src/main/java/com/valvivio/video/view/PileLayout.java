package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.valvivio.video.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠放的圆形头像（如守护、粉丝团前三名），相邻头像重叠三分之一。rightToLeft 时第一个头像在最右且在最上层。
 */
public class PileLayout extends ViewGroup {

    private int mBorderColorRes;
    private int mItemWidth;
    private int mItemHeight;
    private boolean mRightToLeft;
    /**
     * 按 setUrls 中的顺序
     */
    private final List<View> mAvatars = new ArrayList<>();

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mItemWidth = (int) (24 * density);
        mItemHeight = (int) (24 * density);
    }

    /**
     * @param borderColorRes 头像边框颜色资源
     * @param widthDp        头像宽，dp
     * @param heightDp       头像高，dp
     */
    public void setParms(int borderColorRes, int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        mBorderColorRes = borderColorRes;
        mItemWidth = (int) (widthDp * density);
        mItemHeight = (int) (heightDp * density);
        requestLayout();
    }

    public void setRightToLeft(boolean rightToLeft) {
        mRightToLeft = rightToLeft;
        requestLayout();
    }

    /**
     * 头像地址，“secret”开头的显示神秘人
     */
    public void setUrls(List<String> urls) {
        removeAllViews();
        mAvatars.clear();
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setBorderWidth((int) getResources().getDisplayMetrics().density);
            if (mBorderColorRes != 0) {
                avatar.setBorderColor(ContextCompat.getColor(getContext(), mBorderColorRes));
            }
            UserUtil.showUserPhoto(getContext(), url, avatar);
            addView(avatar, new LayoutParams(mItemWidth, mItemHeight));
            mAvatars.add(avatar);
        }
        // rightToLeft 时第一个头像画在最上面
        if (mRightToLeft) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).bringToFront();
            }
        }
    }

    private int getStep() {
        return mItemWidth * 2 / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        }
        int width = count == 0 ? 0 : mItemWidth + getStep() * (count - 1);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mItemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int top = getPaddingTop();
        int contentWidth = count == 0 ? 0 : mItemWidth + getStep() * (count - 1);
        int start = mRightToLeft ? (r - l - getPaddingRight() - contentWidth) : getPaddingLeft();
        // 子View顺序可能因 bringToFront 改变，按 setUrls 中的顺序排列
        for (int index = 0; index < mAvatars.size(); index++) {
            View child = mAvatars.get(index);
            int left = mRightToLeft
                    ? start + getStep() * (count - 1 - index)
                    : start + getStep() * index;
            child.layout(left, top, left + mItemWidth, top + mItemHeight);
        }
    }
}
