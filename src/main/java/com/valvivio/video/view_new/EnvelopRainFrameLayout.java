/*
 * Runs a falling red-envelope animation. startEnvelopRain clears earlier views and inflates ten
 * envelope views at fixed offsets above the screen. It then starts one ValueAnimator whose update
 * callback pushes every view's topMargin down by speed times elapsed seconds and asks for a new
 * layout. Each view carries its EnvelopRainEntity as a tag and in the SparseArray, so the
 * animator, the click handler and fillResult all work on the same state. A tap marks the envelope
 * opened and asks the server through ApiHelper; a reply shows the coin result with a three-second
 * fade, and the animator's end is passed to the registered OnEnvelopRainListener.
 */
package com.valvivio.video.view_new;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.EnvelopRainEntity;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;

public class EnvelopRainFrameLayout extends FrameLayout {
    /**
     * 红包雨的红包个数
     */
    private final int count;
    private int screenWidth;
    private int screenHeight;
    /**
     * Wall-clock time of the previous frame; it must be reset just before the animator starts, or
     * the first frame's step would include all the time since the last run.
     */
    private long prevTime;
    private ValueAnimator animator;
    private OnEnvelopRainListener listener;
    private SparseArray<EnvelopRainEntity> array;
    /**
     * Per-envelope fractional pixel left over from the previous frame, indexed the same way as
     * array.
     */
    private float[] carry;

    public EnvelopRainFrameLayout(Context context) {
        this(context, null);
    }

    public EnvelopRainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        count = 10;
        init(context);
    }

    private void init(Context context) {
        //初始化宽高
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        //初始化动画
        animator = ValueAnimator.ofFloat(0, 1);
        array = new SparseArray<>(count);
        carry = new float[count];
        // The animated fraction is ignored, so the animator serves only as a frame clock. Motion
        // depends on real elapsed time, so a dropped frame gives a larger step instead of slowing
        // the fall.
        animator.addUpdateListener(animation -> {
            long curTime = System.currentTimeMillis();
            // Seconds since the last frame, e.g. 16 ms gives 0.016, so speed is in pixels per
            // second.
            float timeSpan = (curTime - prevTime) / 1000f;
            prevTime = curTime;
            // Keys are 0 to count-1 as put in startEnvelops, so get(i) here matches carry[i].
            for (int i = 0; i < array.size(); i++) {
                EnvelopRainEntity entity = array.get(i);
                FrameLayout.LayoutParams lp = entity.lp;
                // topMargin is an int, so the fractional part of each frame's step is carried
                // over to the next frame. For example, a 7.8 px step moves it 7 px and keeps 0.8.
                float move = entity.speed * timeSpan + carry[i];
                int step = (int) move;
                lp.topMargin += step;
                carry[i] = move - step;
            }
            // Changing topMargin on existing LayoutParams has no visible effect until a layout
            // pass, which this requests once per frame for all envelopes.
            requestLayout();
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also reaches onAnimationEnd, so stopEnvelopRain notifies
                // the listener just as a natural finish does.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // One repeat makes the 7500 ms run play twice, so the rain lasts about 15 seconds before
        // onAnimationEnd; positions are not reset on repeat, since the margins only grow.
        animator.setRepeatCount(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(7500);
    }

    public void startEnvelopRain(String codeId, String roomId) {
        //开始红包雨动画
        array.clear();
        if (getChildCount() != 0) {
            removeAllViews();
        }
        startEnvelops(codeId, roomId);

    }

    public void stopEnvelopRain() {
        // Cancelling stops further margin updates; the views are then removed, but array keeps its
        // entities until the next start.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        removeAllViews();
    }

    private void startEnvelops(String codeId, String roomId) {
        //创建所有红包雨View，添加到当前布局，并依次设置其位置
        for (int i = 0; i < count; i++) {
            EnvelopRainEntity entity = new EnvelopRainEntity();
            View childView = inflate(getContext(), R.layout.item_envelop_view, null);
            childView.setOnClickListener(view -> {
                requestEnvelopServer(view,roomId);
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Each index has a hard-coded column, a fraction of the screen width, and a start
            // height that is a negative multiple of a screen-height fraction. All envelopes
            // therefore begin above the visible area and enter at different times.
            if (i == 0) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7);
                // With a 1920 px tall screen, -1920 / 15 is -128, so this envelope starts 640 px
                // above the top edge.
                lp.topMargin = (-screenHeight / 15) * 5;
            } else if (i == 1) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7) + (screenWidth / 7) / 4;
                lp.topMargin = (-screenHeight / 15) * 8;
            } else if (i == 2) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 2);
                lp.topMargin = (-screenHeight / 15) * 6;
            } else if (i == 3) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 2);
                lp.topMargin = (-screenHeight / 15) * 9;
            } else if (i == 4) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7) * 5;
                lp.topMargin = (-screenHeight / 15) * 6;
            } else if (i == 5) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7) * 2;
                lp.topMargin = (-screenHeight / 15) * 11;
            } else if (i == 6) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7) * 3;
                lp.topMargin = (-screenHeight / 15) * 14;
            } else if (i == 7) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7) * 5;
                lp.topMargin = (-screenHeight / 15) * 11;
            } else if (i == 8) {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7);
                lp.topMargin = (-screenHeight / 15) * 14;
            } else {
                //设置红包雨坐标
                lp.leftMargin = (screenWidth / 7) * 5;
                // The last envelope uses twelfths instead of fifteenths: for 1920 px this is -160
                // * 11 = -1760 px, the highest start of all.
                lp.topMargin = (-screenHeight / 12) * 11;
            }
            entity.codeId = codeId;
            entity.view = childView;
            entity.lp = lp;
            // The tag is how the click handler finds this envelope's entity and codeId.
            childView.setTag(entity);
            addView(childView, lp);
            array.put(i, entity);
            // Clearing the leftover fraction keeps a remainder from a previous run out of the new
            // first step.
            carry[i] = 0f;
            Logger.e("红包","第"+i+ "个红包雨坐标【leftMargin】："+lp.leftMargin +"个红包雨坐标【topMargin】："+lp.topMargin);
        }
        prevTime = System.currentTimeMillis();
        animator.start();
        Logger.e("红包", "开启红包雨动画-----------");
    }

    private void requestEnvelopServer(View view, String recId) {
        EnvelopRainEntity entity = (EnvelopRainEntity) view.getTag();
        // Opening is one-shot per envelope: later taps on the same view return here.
        if (entity.isEnvelopOpened) {
            Logger.e("红包", "此红包雨已拆过....");
            return;
        }
        AppCompatImageView icon = view.findViewById(R.id.item_envelop_icon);
        icon.setImageResource(R.mipmap.ic_red_pack_opened);
        // The flag is set before the request is sent, so a tap during a pending request, or after
        // a failed one, does not send another request.
        entity.isEnvelopOpened = true;
        Logger.e("红包", "请求服务器：红包雨ID --> " + entity.codeId+"  房间ID："+recId);
        ApiHelper.startEnvelop(entity.codeId, recId, new LotusCallback<OpenedRedPackUser>() {
            @Override
            public void onSuccess(Response<OpenedRedPackUser> response) {
                OpenedRedPackUser openedRedPackUser = response.body();
                if (openedRedPackUser != null) {
                    // A null body leaves the envelope showing only the opened icon, with no coin
                    // text.
                    fillResult(view, entity, openedRedPackUser.value);
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                //toast提示错误信息
                SingleToast.show(getContext(), msg);

            }
        });
    }

    private void fillResult(View view, EnvelopRainEntity entity, int value) {
        AppCompatImageView icon = view.findViewById(R.id.item_envelop_icon);
        AppCompatCheckedTextView mCoin = view.findViewById(R.id.item_envelop_coin);
        // Zero means nothing was won and shows the unchecked text; a positive value shows the
        // amount with the checked state, e.g. 5 gives "+5金币".
        if (value == 0) {
            entity.text = "抢光啦";
            mCoin.setChecked(false);
        } else if (value > 0) {
            entity.text = "+" + value + "金币";
            mCoin.setChecked(true);
        }
        mCoin.setVisibility(VISIBLE);
        mCoin.setText(entity.text);
        icon.setImageResource(R.mipmap.ic_red_pack_opened);
        view.setTag(entity);
        // The coin text fades from fully opaque to transparent over 3000 ms; fill-after keeps it
        // transparent until onAnimationEnd hides it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCoin.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCoin.startAnimation(alphaAnimation);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns off the end
     * notification.
     */
    public void setOnEnvelopRainListener(OnEnvelopRainListener listener) {
        this.listener = listener;
    }


    public interface OnEnvelopRainListener {
        void onAnimationEnd();
    }
}
