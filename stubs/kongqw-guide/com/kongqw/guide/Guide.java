/*
 * Stand-in for the kongqw guide library (com.kongqw.guide), written for this app from its
 * callers; only the members the app calls or implements.
 */
package com.kongqw.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A dim mask over the whole activity with a hole where the target view is, and the components
 * laid out around the hole. A tap anywhere dismisses it.
 */
public class Guide {

    private static final int ANCHOR_LEFT = 1;
    private static final int ANCHOR_TOP = 2;
    private static final int ANCHOR_RIGHT = 3;
    private static final int ANCHOR_BOTTOM = 4;
    private static final int FIT_START = 16;
    private static final int FIT_END = 48;

    private final GuideBuilder mConfig;
    private MaskView mMaskView;

    Guide(GuideBuilder config) {
        mConfig = config;
    }

    /** Covers the activity's window with the mask and its components. */
    public void show(Activity activity) {
        if (activity == null || mMaskView != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMaskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mConfig.mComponents) {
            View view = component.getView(inflater);
            if (view != null) {
                mMaskView.addComponent(view, component);
            }
        }
        decor.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mConfig.mListener != null) {
            mConfig.mListener.onShown();
        }
    }

    /** Takes the mask away; does nothing when it is not shown. */
    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        mMaskView = null;
        if (mConfig.mListener != null) {
            mConfig.mListener.onDismiss();
        }
    }

    private class MaskView extends ViewGroup {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final RectF mTarget = new RectF();
        private final List<Component> mComponents = new ArrayList<>();
        private final float mDensity;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            mDensity = context.getResources().getDisplayMetrics().density;
            mPaint.setColor(mConfig.mAlpha << 24);
            setClickable(true);
        }

        void addComponent(View view, Component component) {
            mComponents.add(component);
            LayoutParams lp = view.getLayoutParams();
            addView(view, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private int dp(int value) {
            return (int) (value * mDensity + (value >= 0 ? 0.5f : -0.5f));
        }

        /** The target's bounds in this view, widened by the padding. */
        private void updateTarget() {
            View target = mConfig.mTargetView;
            if (target == null) {
                mTarget.setEmpty();
                return;
            }
            int[] targetLocation = new int[2];
            int[] ownLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            float left = targetLocation[0] - ownLocation[0];
            float top = targetLocation[1] - ownLocation[1];
            int padding = dp(mConfig.mPaddingDp);
            mTarget.set(left - padding, top - padding, left + target.getWidth() + padding, top + target.getHeight() + padding);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            updateTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = mComponents.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                int anchor = component.getAnchor();
                int fit = component.getFitPosition();
                if (anchor == ANCHOR_LEFT || anchor == ANCHOR_RIGHT) {
                    x = anchor == ANCHOR_LEFT ? mTarget.left - w : mTarget.right;
                    y = fit == FIT_START ? mTarget.top : fit == FIT_END ? mTarget.bottom - h : mTarget.centerY() - h / 2f;
                } else {
                    x = fit == FIT_START ? mTarget.left : fit == FIT_END ? mTarget.right - w : mTarget.centerX() - w / 2f;
                    if (anchor == ANCHOR_TOP) {
                        y = mTarget.top - h;
                    } else if (anchor == ANCHOR_BOTTOM) {
                        y = mTarget.bottom;
                    } else {
                        y = mTarget.centerY() - h / 2f;
                    }
                }
                int left = Math.round(x) + dp(component.getXOffset());
                int top = Math.round(y) + dp(component.getYOffset());
                child.layout(left, top, left + w, top + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            updateTarget();
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!mTarget.isEmpty()) {
                if (mConfig.mGraphStyle == 1) {
                    float radius = Math.max(mTarget.width(), mTarget.height()) / 2f;
                    mPath.addCircle(mTarget.centerX(), mTarget.centerY(), radius, Path.Direction.CW);
                } else {
                    float corner = dp(mConfig.mCornerDp);
                    mPath.addRoundRect(mTarget, corner, corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            // Nothing under the mask gets the touch.
            return true;
        }
    }
}
