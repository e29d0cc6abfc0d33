/*
 * Plays a frame-by-frame gift animation for actions of type NEWAUTOPLAY, using a directory of
 * image files. workOnBackground first runs initAnimationRes, which collects the frames and sets
 * timing and layout. It then posts a task through FrameAnimationHelper that attaches the view,
 * starts the audio and starts playback. The listener built in the constructor restarts the audio
 * after each loop and ends playback through cancelAnimation. That detaches the view, releases the
 * helper and counts down the latch handed to workOnBackground. abortAnimation only sets a flag,
 * which is read at the next loop end.
 */
package com.valvivio.video.view.gift.workers;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.utils.AudioPlayerManager;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.gift.FrameAnimationHelper;
import com.valvivio.video.view.gift.action.Action;
import com.valvivio.video.view.gift.action.NewZipAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.beans.AnimationParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 新帧动画Worker
 */

public class NewFrameWorker extends Worker {

    private ViewGroup mAnimContainer;
    private ImageView mIvAnim;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mPlayWidth;
    private int mPlayHeight;

    private int mAnimOnceTime;
    private int mFrameTime;
    private int mPlayFrameRate;
    private int mPlayTimes;
    private int count;
    private Context mContext;

    private CountDownLatch mLatch;
    private FrameAnimationHelper mAnimationHelper;

    private FrameLayout.LayoutParams mLayoutParams;
    private Action action;

    private boolean mIsAbort;

    private FrameAnimationHelper.OnAnimationListener mAnimationListener;

    @Override
    protected boolean isMine(AnimType type) {
        return AnimType.NEWAUTOPLAY == type;
    }

    public NewFrameWorker(ViewGroup parent) {
        super(parent);
        this.mContext = parent.getContext();
        // The listener is created once per worker and handed to the helper again for every action,
        // so it reads the worker's current fields, not values captured when the action started.
        mAnimationListener = new FrameAnimationHelper.OnAnimationListener() {
            @Override
            public void onLoopEnd(int index) {
                if (mAnimationFetcher != null) {
                    mAnimationFetcher.setActionCount(index);
                }
                // Runs once per finished loop. It records the loop index on the action and
                // fetcher, then restarts the audio unless an abort is pending, so sound stays in
                // step with each loop.
                mAction.setTime(index);
                AudioPlayerManager.stopSource();
                // The abort check comes after stopSource, so an aborted animation is silent as
                // soon as its current loop finishes.
                if (mIsAbort) {
                    cancelAnimation();
                    return;
                }
                AudioPlayerManager.setAudUrl(action);
            }

            // Left empty; ending and releasing the latch happen in onFinish instead.
            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onFinish() {
                cancelAnimation();
            }
        };
    }

    @Override
    protected void onPreparing(ViewGroup container) {
        mAnimContainer = container;
        mIvAnim = (ImageView) container.findViewById(R.id.iv_anim);
    }

    @Override
    public void workOnBackground(final Action action, CountDownLatch count) {
        // The latch is stored so that cancelAnimation can count it down on the success path and on
        // the failure path alike.
        this.mLatch = count;
        this.action = action;
        // The flag is cleared here because the same worker instance serves later actions.
        mIsAbort = false;
        // Thanks to the short-circuit, initAnimationRes runs only for NewZipAction instances.
        if (action instanceof NewZipAction && initAnimationRes((NewZipAction) action)) {
            mAnimationHelper = FrameAnimationHelper.getInstance();
            mAnimationHelper.post(new Runnable() {
                @Override
                public void run() {
                    mIvAnim.setLayoutParams(mLayoutParams);
                    NewFrameWorker.this.attachToHost(mAnimContainer);
                    mAction = action;
                    // The total player time is one loop times the play count. For example, 40
                    // frames at 15 fps give 66 ms × 40 = 2640 ms per loop, and with 2 plays that
                    // is 5280 ms.
                    action.setPlayerTime(mAnimOnceTime * mPlayTimes);
                    AudioPlayerManager.setAudUrl(action);
                    startPlayAnimation();
                }
            });
        } else {
            // On failure the latch is released at once. A zip action is then announced with an
            // EventBusMessage of code 45 that carries the action.
            cancelAnimation();
            if (action != null && action.isZipAnimator()) {
                EventBusMessage eventBusMessage = new EventBusMessage(45, action);
                EventBus.getDefault().post(eventBusMessage);
            }
        }
    }

    /**
     * 初始化动画资源文件
     */
    private boolean initAnimationRes(NewZipAction action) {
        // The action's stored time becomes the helper's loop count, and onLoopEnd writes the
        // finished loop index back through setTime.
        count = action.getTime();
        File animationFile = action.getAnimationFile();
        String animFileKeys = getAnimFileKeys(action.getAnimationParameters());
        mPlayTimes = getAnimTimes(action.getAnimationParameters());
        mPlayFrameRate = getAnimFrameRate(action.getAnimationParameters());
        if (action.getAnimationParameters() != null) {
            getPlayParameters(action.getAnimationParameters());
        }
        // Playback needs an existing directory and a non-empty key prefix; otherwise false is
        // returned and nothing is bound.
        if (animationFile != null && animationFile.exists() && animationFile.isDirectory() && !TextUtils.isEmpty(animFileKeys)) {
            File[] files = animationFile.listFiles();
            List<String> animationFileList = new ArrayList<>();
            for (File file : files) {
                if (file.getName().startsWith(animFileKeys)) {
                    animationFileList.add(file.getAbsolutePath());
                }
            }
            if (animationFileList.size() > 0) {
                // The sort is plain string order, so frames play in the right sequence only when
                // their numbers are zero-padded; "layer0_10" sorts before "layer0_2".
                Collections.sort(animationFileList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });
                // This is integer division, and the rate is always positive because
                // getAnimFrameRate falls back to 15. At 15 fps a frame lasts 66 ms; at 24 fps it
                // lasts 41 ms.
                mFrameTime = 1000 / mPlayFrameRate;
                mAnimOnceTime = mFrameTime * animationFileList.size();
                mAnimationHelper = FrameAnimationHelper.getInstance();
                mAnimationHelper.setDuration(mFrameTime);
                mAnimationHelper.setPlayTimes(mPlayTimes);
                mAnimationHelper.setLoopTimes(count);
                mAnimationHelper.setListener(mAnimationListener);
                mAnimationHelper.bindImageView(mIvAnim, animationFileList);
                return true;
            }
        }
        return false;
    }

    private void startPlayAnimation() {
        if (mAnimationHelper == null) {
            return;
        }
        mAnimationHelper.start();
    }


    /**
     * 获取播放次数
     */
    private int getAnimTimes(AnimationParameters params) {
        // A missing or non-positive play count falls back to one play.
        if (params != null && params.getPlayTimes() > 0) {
            return params.getPlayTimes();
        }
        return 1;
    }

    private String getAnimFileKeys(AnimationParameters params) {
        // Only the first layer's key is used as the file-name prefix.
        if (params != null && params.getLayers() != null && params.getLayers().size() > 0) {
            return params.getLayers().get(0).getKey();
        }
        return "layer0";
    }


    /**
     * 缩放比例
     */
    private void getPlayParameters(AnimationParameters params) {
        // Width, height and position are fractions of the host's measured size, and the aspect
        // ratio is height over width.
        double canvasWidth = params.getCanvas().getSize().getRelativeWidth();
        double canvasHeight = params.getCanvas().getSize().getRelativeHeight();
        double canvasAspectRatio = params.getCanvas().getSize().getAspectRatio();
        double positionAnchorPointX = params.getCanvas().getPosition().getAnchorPointX();
        double positionAnchorPointY = params.getCanvas().getPosition().getAnchorPointY();
        double positionX = params.getCanvas().getPosition().getX();
        double positionY = params.getCanvas().getPosition().getY();
        mScreenWidth = host.getMeasuredWidth();
        mScreenHeight = host.getMeasuredHeight();
        // Example: a 1080×1920 host with relative width 0.5, no height and aspect 1.5 takes the
        // second branch, giving 540×810.
        if (canvasWidth > 0 && canvasHeight > 0) {
            mPlayWidth = (int) (mScreenWidth * canvasWidth);
            mPlayHeight = (int) (mScreenHeight * canvasHeight);
        } else if (canvasWidth > 0 && canvasAspectRatio > 0) {
            mPlayWidth = (int) (mScreenWidth * canvasWidth);
            mPlayHeight = (int) (mPlayWidth * canvasAspectRatio);
        } else if (canvasHeight > 0 && canvasAspectRatio > 0) {
            mPlayHeight = (int) (mScreenHeight * canvasHeight);
            mPlayWidth = (int) (mPlayHeight / canvasAspectRatio);
        } else {
            mPlayWidth = mScreenWidth;
            mPlayHeight = mScreenHeight;
        }
        mLayoutParams = new FrameLayout.LayoutParams(mPlayWidth, mPlayHeight);

        // A dimension equal to the host's becomes MATCH_PARENT, so it follows the host if the host
        // is resized.
        if (mPlayWidth == mScreenWidth && mPlayHeight == mScreenHeight) {
            mLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (mPlayWidth == mScreenWidth) {
            mLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (mPlayHeight == mScreenHeight) {
            mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            mLayoutParams.width = mPlayWidth;
            mLayoutParams.height = mPlayHeight;
        }

        // The margins place the anchor point of the view at the given position. Example: position
        // 0.5 and anchor 0.5 with width 540 on 1080 give 540 − 270 = 270, which centres the view.
        int leftMargin = (int) (mScreenWidth * positionX - mPlayWidth * positionAnchorPointX);
        int topMargin = (int) (mScreenHeight * positionY - mPlayHeight * positionAnchorPointY);

        mLayoutParams.leftMargin = leftMargin;
        mLayoutParams.topMargin = topMargin;
    }

    private int getAnimFrameRate(AnimationParameters params) {
        if (params != null && params.getFrameRate() > 0) {
            return params.getFrameRate();
        }
        return 15;
    }

    @Override
    public void cancelAnimation() {
        // The finally block releases the latch even if detaching throws, so a waiter on it is not
        // left blocked.
        try {
            dettach();
        } finally {
            if (mLatch != null) {
                mLatch.countDown();
            }
        }
    }

    @Override
    public void abortAnimation() {
        mIsAbort = true;
    }

    @Override
    public Action getAction() {
        Logger.e("Worker getAction", "mAction== " + mAction);
        return mAction;
    }

    public void dettach() {
        // The container is removed only while it still has a parent, so calling this twice is
        // harmless.
        if (mAnimContainer != null && mAnimContainer.getParent() != null) {
            host.removeView(mAnimContainer);
        }

        if (mAnimationHelper != null) {
            mAnimationHelper.release();
            // After this the field is null, so a later startPlayAnimation returns without doing
            // anything.
            mAnimationHelper = null;
        }

    }

    @Override
    protected Animator doAnimation(ViewGroup fromParent, ViewGroup toParent, Action action) {
        // No Animator is returned; all timing comes from FrameAnimationHelper.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.view_new_frame_gift_layout;
    }
}
