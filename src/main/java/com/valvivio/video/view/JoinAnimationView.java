/*
 * Shows entry banners for viewers joining the room, one at a time: each banner slides in, stays
 * for a while, then moves out. startVipJoinAnimation appends users to mWatchingUsers and, when no
 * banner is pending, posts mShowJoinRunnable. That runnable renders the user at curIndex through
 * one of the two executeZipGiftAnimation overloads, or passes image types 3 and 5 to
 * PlayerActivity when the context is one. Each overload queues a chain of MyHandler messages whose
 * last step calls mAnimationCallBack. That callback is the view's own mOnJoinAnimationListener,
 * which lowers mCurrentJoinCount and reposts the runnable 200 ms later while the count is
 * positive. A second path, driven by EventBus message 45, plays an AnimatorSet banner for an
 * Action and reports its end through the same listener.
 */
package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ccvideo.R;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.gift.action.Action;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the inflated view_join_animation_view layout as its only child, with three banners in it:
 * row 1, row 2 and the Action banner mJoinBg. Rows 1 and 2 are moved through their x property by
 * handler steps. mJoinBg is moved through translationX by an AnimatorSet.
 */
public class JoinAnimationView extends FrameLayout {
    /**
     * Runs the timed steps of the row chains. The message's what code chooses the step in
     * MyHandler, and most steps queue the next one.
     */
    protected JoinAnimationView.MyHandler mHandler;
    /**
     * Slide-out codes of the plain row-1 chains. Each of 190 to 194 is followed 1000 ms later by
     * 222 to 226, in the same order.
     */
    private static final int USER_JOIN_ANIMATION1 = 190;
    private static final int USER_JOIN_ANIMATION2 = 191;
    private static final int USER_JOIN_ANIMATION3 = 192;
    private static final int USER_JOIN_ANIMATION4 = 193;
    private static final int USER_JOIN_ANIMATION5 = 194;
    /**
     * Jump-right codes. Each moves row 1 to x 1200 within 3 ms and queues its final step, 227 to
     * 231, 30 ms later.
     */
    private static final int USER_JOIN_ANIMATION6 = 222;
    private static final int USER_JOIN_ANIMATION7 = 223;
    private static final int USER_JOIN_ANIMATION8 = 224;
    private static final int USER_JOIN_ANIMATION9 = 225;
    private static final int USER_JOIN_ANIMATION10 = 226;
    /**
     * Final codes of the plain chains. All five hide row 1, collapse the shared parent and report
     * completion, so the chains differ only in their codes.
     */
    private static final int USER_JOIN_ANIMATION11 = 227;
    private static final int USER_JOIN_ANIMATION12 = 228;
    private static final int USER_JOIN_ANIMATION13 = 229;
    private static final int USER_JOIN_ANIMATION14 = 230;
    private static final int USER_JOIN_ANIMATION15 = 231;

    /**
     * Slide-out and jump-right codes for row 2, the image row, started by postExecuteAnim.
     */
    private static final int USER_JOIN_ANIMATION_SERVER1 = 232;
    private static final int USER_JOIN_ANIMATION_SERVER2 = 233;

    /**
     * Last step of the row-2 chain. It hides mLevelLayout2 instead of mLevelLayout1.
     */
    private static final int USER_JOIN_ANIMATION_FROM_SERVER = 297;

    /**
     * Entry codes for guard levels 3 and 2. In the int overload they replace whichever VIP-range
     * code was chosen.
     */
    private static final int USER_JOIN_GUARD_ANIMATION1 = 291;
    private static final int USER_JOIN_GUARD_ANIMATION2 = 292;

    /**
     * Follow-ups of the two guard chains. 293 and 294 jump right, and 295 and 296 hide the row and
     * report completion.
     */
    private static final int USER_JOIN_GUARD_ANIMATION3 = 293;
    private static final int USER_JOIN_GUARD_ANIMATION4 = 294;
    private static final int USER_JOIN_GUARD_ANIMATION5 = 295;
    private static final int USER_JOIN_GUARD_ANIMATION6 = 296;

    /**
     * Sent 100 ms after a row is filled in. They choose which of the two rows is visible.
     */
    private static final int USER_JOIN_GUARD_SHOW_LAYOUT1 = 300;
    private static final int USER_JOIN_GUARD_SHOW_LAYOUT2 = 301;

    private FrameLayout mJoinAnimatorFrameLayout;
    /**
     * Row 1, filled by the int overload of executeZipGiftAnimation. Each chain leaves it at x
     * 1200, so the next slide-in to x 0 starts from that point.
     */
    private RelativeLayout mLevelLayout1;
    /**
     * Row 2, filled by the overload that takes a UserImageEntity. It is moved by the same x
     * animations as row 1.
     */
    private RelativeLayout mLevelLayout2;
    /**
     * Parent of both rows. The last step of every chain sets it GONE, and showLayout1, showLayout2
     * or the executing overload make it visible again.
     */
    private RelativeLayout mLevel1RlParent;
    /**
     * Name, VIP icon and noble icon of row 1. The three fields after them are the same for row 2.
     */
    private TextView mLevel1Tv;
    private ImageView mIvLevel1;
    private ImageView mIvNobleLevel1;
    private TextView mLevel2Tv;
    private ImageView mIvLevel2;
    private ImageView mIvNobleLevel2;
    /**
     * The constructor's context. init casts it to Activity, and startJoinAnimation tests it for
     * PlayerActivity.
     */
    private Context mContext;

    /**
     * Makes row 1 the shown row. Row 2 becomes INVISIBLE, not GONE, so it still takes up its space
     * in the layout.
     */
    private void showLayout1() {

        mLevel1RlParent.setVisibility(VISIBLE);
        mLevelLayout1.setVisibility(View.VISIBLE);
        mLevelLayout2.setVisibility(View.INVISIBLE);
    }

    /**
     * Row-2 counterpart of showLayout1, reached through message 301 queued by postExecuteAnim.
     */
    private void showLayout2() {

        mLevel1RlParent.setVisibility(VISIBLE);
        mLevelLayout1.setVisibility(View.INVISIBLE);
        mLevelLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * Every constructor ends in init, so each inflation path registers with EventBus and builds
     * the handler in the same way.
     */
    public JoinAnimationView(Context context) {
        super(context);
        init(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, so this one needs that
     * level.
     */
    public JoinAnimationView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Name, icons and background of the Action banner that playerAnimator moves. Unlike the two
     * rows, it is moved by translationX.
     */
    private TextView mTvUserName;
    /**
     * Five-level VIP label of row 1. The int overload clears it on each call and then sets it for
     * levels 3 to 30.
     */
    private ImageView level_image1;
    /**
     * Server image of row 2. Glide loads it when the entry has a url; otherwise it is GONE.
     */
    private ImageView level_image;
    private LinearLayout mJoinBg;
    private ImageView mIvLevel;
    private ImageView mIvNobleLevel;
    /**
     * Every user passed to startVipJoinAnimation is appended here. Nothing in this view removes
     * entries, and curIndex marks the next one to show.
     */
    private List<WatchingUserEntity> mWatchingUsers = new ArrayList<>();
    private int index;
    /**
     * Position of the next user in mWatchingUsers. It rises after each user is rendered or handed
     * off and is never reset.
     */
    private int curIndex;

    /**
     * Set only by setGiftAnimationListener, and always to mOnJoinAnimationListener.
     */
    private OnJoinAnimationListener mAnimationCallBack;
    /**
     * Background holders: mllAnimator1 for row 1 and mllAnimator for row 2. Their drawable follows
     * the VIP level, or the guard drawable.
     */
    private View mllAnimator1;
    private View mllAnimator;
    /**
     * Screen width in pixels. playerAnimator uses it for the Action banner's start and centre
     * positions.
     */
    private int mScreenWidth;
    private boolean isFirst;

    /**
     * The context must be an Activity, or the cast below throws. init also registers this view
     * with EventBus, and onDetachedFromWindow undoes that.
     */
    private void init(Context mContext) {
        EventBus.getDefault().register(this);
        mScreenWidth = Utils.getScreenWidthHight((Activity) mContext)[0];
        this.mContext = mContext;
        // A Handler built without arguments binds to the current thread's Looper. The view must
        // therefore be built on a thread that has one, normally the main thread.
        mHandler = new MyHandler(this);
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        // addView at the end gives it FrameLayout's default params, which fill this view.
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.view_join_animation_view, null);
        mJoinAnimatorFrameLayout = (FrameLayout) rootView.findViewById(R.id.join_animator);
        mLevelLayout1 = (RelativeLayout) rootView
                .findViewById(R.id.join_animation_level1);
        mLevelLayout2 = (RelativeLayout) rootView
                .findViewById(R.id.join_animation_level2);
        mLevel1RlParent = (RelativeLayout) rootView.findViewById(
                R.id.join_animation_level1_rl);
        mLevel1Tv = (TextView) rootView.findViewById(R.id.level1_tv1);
        mIvLevel1 = (ImageView) rootView.findViewById(R.id.iv_level1);
        mIvNobleLevel1 = (ImageView) rootView.findViewById(R.id.iv_noble_level1);
        mLevel2Tv = (TextView) rootView.findViewById(R.id.level1_tv2);
        mIvLevel2 = (ImageView) rootView.findViewById(R.id.iv_level2);
        mIvNobleLevel2 = (ImageView) rootView.findViewById(R.id.iv_noble_level2);
        mllAnimator1 = rootView.findViewById(R.id.ll_animator1);
        mllAnimator = rootView.findViewById(R.id.ll_animator);


        level_image = (ImageView) rootView.findViewById(R.id.level_image);
        level_image1 = (ImageView) rootView.findViewById(R.id.level_image1);

        mJoinBg = rootView.findViewById(R.id.ll_join_bg);
        mTvUserName = rootView.findViewById(R.id.tv_user_name);
        mIvLevel = rootView.findViewById(R.id.iv_level);
        mIvNobleLevel = rootView.findViewById(R.id.iv_noble_level);

        // Reads the display size again, into screenX. The animations use mScreenWidth, which comes
        // from Utils.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        screenX = p.x;
        addView(rootView);
    }

    /**
     * Must run before any banner finishes. Every completion path calls mAnimationCallBack without
     * a null check, and this is the only place it is set.
     */
    public void setGiftAnimationListener() {
        this.mAnimationCallBack = getJoinAnimationViewListener();
    }

    /**
     * Fills row 1 for a user with no server image entry and starts its chain. type is the VIP
     * level, and a guard_level of 2 or 3 selects a guard chain. Example: type 12 with guard 0
     * gives background 12, the 11 to 15 label and code 192. The row is shown at 100 ms and slides
     * to x 0 over 1500 ms. Codes 192, 224 and 229 then run at 3000, 4000 and 4030 ms, and the last
     * one reports completion.
     */
    public void executeZipGiftAnimation(int type, String nickName, int guard_level, int nobleLevel) {
        mContext.getResources().getString(R.string.user_join);
        mLevel1Tv.setText(nickName
        );
        Log.e("进场动画", " 昵称：" + nickName + " vip等级：" + type + " 守护等级：" + guard_level + " 贵族等级：" + nobleLevel);
        // A level of 0 or below hides the icon, so the previous user's icon does not stay visible.
        if (type > 0) {
            mIvLevel1.setVisibility(View.VISIBLE);
            UserUtil.setUserLevelDrawable(mContext, 2, type, mIvLevel1);
        } else {
            mIvLevel1.setVisibility(View.GONE);
        }
        if (nobleLevel > 0) {
            mIvNobleLevel1.setVisibility(VISIBLE);
            UserUtil.setUserLevelDrawable(mContext, 5, nobleLevel, mIvNobleLevel1);
        } else {
            mIvNobleLevel1.setVisibility(View.GONE);
        }

        // Both are cleared first. A level outside the ranges below, such as a negative type or one
        // above 30, then shows no background and no label rather than the previous user's.
        level_image1.setImageResource(0);
        mllAnimator1.setBackgroundResource(0);
        if (type == 0 || type == 1) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_0_1);
        } else if (type == 2) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_2);
        } else if (type == 3) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_3);
        } else if (type == 4) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_4);
        } else if (type == 5) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_5);
        } else if (type == 6) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_6);
        } else if (type == 7) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_7);
        } else if (type == 8) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_8);
        } else if (type == 9) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_9);
        } else if (type == 10) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_10);
        } else if (type == 11) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_11);
        } else if (type == 12) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_12);
        } else if (type == 13) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_13);
        } else if (type == 14) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_14);
        } else if (type == 15) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_15);
        } else if (type == 16) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_16);
        } else if (type == 17) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_17);
        } else if (type == 18) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_18);
        } else if (type == 19) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_19);
        } else if (type == 20) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_20);
        } else if (type == 21) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_21);
        } else if (type == 22) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_22);
        } else if (type == 23) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_23);
        } else if (type == 24) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_24);
        } else if (type == 25) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_25);
        } else if (type == 26) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_26);
        } else if (type == 27) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_27);
        } else if (type == 28) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_28);
        } else if (type == 29) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_29);
        } else if (type == 30) {
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_level_30);
        }
        // This local hides the field of the same name; the field is not touched here.
        int index = -1;
        // Labels come in bands of five levels. Levels 3 to 15 get codes 190 to 192, and 16 to 30
        // all share 193. All five plain chains run the same steps with the same timings.
        if (type >= 3 && type <= 5) {
            level_image1.setImageResource(R.drawable.icon_join_vip_label_3_5);
            index = USER_JOIN_ANIMATION1;
        } else if (type >= 6 && type <= 10) {
            level_image1.setImageResource(R.drawable.icon_join_vip_label_6_10);
            index = USER_JOIN_ANIMATION2;
        } else if (type >= 11 && type <= 15) {
            level_image1.setImageResource(R.drawable.icon_join_vip_label_11_15);
            index = USER_JOIN_ANIMATION3;
        } else if (type >= 16 && type <= 20) {
            level_image1.setImageResource(R.drawable.icon_join_vip_label_16_20);
            index = USER_JOIN_ANIMATION4;
        } else if (type >= 21 && type <= 25) {
            level_image1.setImageResource(R.drawable.icon_join_vip_label_21_25);
            index = USER_JOIN_ANIMATION4;
        } else if (type >= 26 && type <= 30) {
            level_image1.setImageResource(R.drawable.icon_join_vip_label_26_30);
            index = USER_JOIN_ANIMATION4;
        }

        // Guard 3 or 2 replaces the VIP code and the background. The VIP label set above stays.
        if (guard_level == 3) {
            index = USER_JOIN_GUARD_ANIMATION1;
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_guard);
        } else if (guard_level == 2) {
            index = USER_JOIN_GUARD_ANIMATION2;
            mllAnimator1.setBackgroundResource(R.drawable.bg_join_room_guard);
        }

        // Posted before the slide-in below, so the row is shown for every user.
        mHandler.sendEmptyMessageDelayed(USER_JOIN_GUARD_SHOW_LAYOUT1, 100);
        // For type 2 or below, or 31 or above, without guard level 2 or 3, the plain exit
        // sequence 194 is used.
        if (type <= 2 || type >= 31) {
            if (guard_level < 2) {
                index = USER_JOIN_ANIMATION5;
            }
        }
        // Shown here at once and again by message 300. This keeps the parent visible during the
        // slide-in even when the last chain left it GONE.
        mLevel1RlParent.setVisibility(VISIBLE);
        // Both calls reach the same per-view animator, so the 1500 ms duration applies to the move
        // to x 0.
        ViewPropertyAnimator.animate(mLevelLayout1).setDuration(1500L);
        ViewPropertyAnimator.animate(mLevelLayout1).x(0);
        // The 3000 ms delay covers the 1500 ms slide-in plus about 1500 ms on screen before the
        // slide-out step runs.
        mHandler.sendEmptyMessageDelayed(index, 3000);
    }

    /**
     * Fills the Action banner from an EventBus message. A level of 0 or below hides an icon, and
     * any positive gt uses the guard background instead of a VIP one.
     */
    private void zipJoinImage(Action action) {

        mTvUserName.setText(action.getNickname());
        Log.e("进场动画", "走这里的动画。。。。");

        if (action.getLevel() > 0) {
            mIvLevel.setVisibility(VISIBLE);
            UserUtil.setUserLevelDrawable(mContext, 2, action.getLevel(), mIvLevel);

        } else {
            mIvLevel.setVisibility(GONE);
        }

        if (action.getNobleLevel() > 0) {
            mIvNobleLevel.setVisibility(VISIBLE);
            UserUtil.setUserLevelDrawable(mContext, 5, action.getNobleLevel(), mIvNobleLevel);

        } else {
            mIvNobleLevel.setVisibility(GONE);
        }

        if (action.getGt() > 0) {//守护
            mJoinBg.setBackgroundResource(R.drawable.bg_join_room_guard);
        } else {
            // Levels outside 0 to 30 leave the previous banner's background in place, because
            // nothing clears it first on this path.
            int type = action.getLevel();
            if (type == 0 || type == 1) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_0_1);
            } else if (type == 2) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_2);
            } else if (type == 3) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_3);
            } else if (type == 4) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_4);
            } else if (type == 5) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_5);
            } else if (type == 6) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_6);
            } else if (type == 7) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_7);
            } else if (type == 8) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_8);
            } else if (type == 9) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_9);
            } else if (type == 10) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_10);
            } else if (type == 11) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_11);
            } else if (type == 12) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_12);
            } else if (type == 13) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_13);
            } else if (type == 14) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_14);
            } else if (type == 15) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_15);
            } else if (type == 16) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_16);
            } else if (type == 17) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_17);
            } else if (type == 18) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_18);
            } else if (type == 19) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_19);
            } else if (type == 20) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_20);
            } else if (type == 21) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_21);
            } else if (type == 22) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_22);
            } else if (type == 23) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_23);
            } else if (type == 24) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_24);
            } else if (type == 25) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_25);
            } else if (type == 26) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_26);
            } else if (type == 27) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_27);
            } else if (type == 28) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_28);
            } else if (type == 29) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_29);
            } else if (type == 30) {
                mJoinBg.setBackgroundResource(R.drawable.bg_join_room_level_30);
            }
        }
        // Deferred with post, so the width is read after the current message, once the new name
        // and background have had a chance to be laid out. playerAnimator needs that width for the
        // start, centre and exit positions.
        mJoinBg.post(() -> playerAnimator(mJoinBg.getWidth(), mJoinBg.getHeight(), action));
    }


    private int screenX;

    /**
     * The Action banner's current set. Each playerAnimator call replaces it, and
     * onDetachedFromWindow clears it.
     */
    AnimatorSet animatorSet;

    /**
     * Moves mJoinBg by translationX in three steps: in from the right over 1500 ms, held for 4000
     * ms, then out to the left over 500 ms, 6000 ms in all. With a 1080 px screen and a 600 px
     * banner it goes from 1680 to 240, stays there, then moves to -600, so it starts and ends off
     * screen. 240 centres it only when its laid-out left edge is at 0.
     */
    private void playerAnimator(int width, int height, Action action) {

        // The set is rebuilt on every call, so its start and end positions come from this
        // banner's width.
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancel also delivers onAnimationEnd.
            // Otherwise the banner being replaced would report a completion.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animatorSet == null) {
            int startX = mScreenWidth;
            int endX = mScreenWidth / 2 - width / 2;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mJoinBg, "translationX", startX + width, endX);
            objectAnimator.setDuration(1500);
            // A move from endX to endX only holds the banner still. This keeps the pause inside
            // the sequential set.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mJoinBg, "translationX", endX, endX);
            objectAnimator2.setDuration(4000);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mJoinBg, "translationX", endX, -width);
            objectAnimator3.setDuration(500);
            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(objectAnimator, objectAnimator2, objectAnimator3);
        }

        // Visibility is set before start, so the banner can appear without relying on the listener
        // attached after start.
        mJoinBg.setVisibility(VISIBLE);
        mLevel1RlParent.setVisibility(VISIBLE);
        animatorSet.start();

        // drop any listener already on the set
        animatorSet.removeAllListeners();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mJoinBg.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports through the same listener as the queued users. This banner therefore
                // also lowers mCurrentJoinCount and, if the count stays above 0, posts the next
                // queued user.
                mAnimationCallBack.onAnimationComplete();

                mJoinBg.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Fills row 2 for a user who has a server image entry. isStealth hides both level icons, and
     * any positive guard_level takes the guard background. isShowImage decides whether the image
     * is loaded before the chain starts. Example: vip 8, guard 0, with a url: background 8, left
     * margin -15 dp, and postExecuteAnim runs once Glide has loaded the image or failed.
     */
    public void executeZipGiftAnimation(UserImageEntity entity, String nickName, int vip_level, boolean isShowImage, int guard_level, int nobleLevel, boolean isStealth) {
        Log.e("进场动画", "形象图 --> 昵称：" + nickName + " vip等级：" + vip_level + " 守护等级：" + guard_level + " 贵族等级：" + nobleLevel);
        mLevel2Tv.setText(nickName);
        if (vip_level > 0 && isStealth == false) {
            mIvLevel2.setVisibility(View.VISIBLE);
            UserUtil.setUserLevelDrawable(mContext, 2, vip_level, mIvLevel2);
        } else {
            mIvLevel2.setVisibility(View.GONE);
        }
        if (nobleLevel > 0 && isStealth == false) {
            mIvNobleLevel2.setVisibility(VISIBLE);
            UserUtil.setUserLevelDrawable(mContext, 5, nobleLevel, mIvNobleLevel2);
        } else {
            mIvNobleLevel2.setVisibility(View.GONE);
        }
        //守护>VIP
        if (guard_level > 0) {
            mllAnimator.setBackgroundResource(R.drawable.bg_join_room_guard);
        } else {
            // A vip_level outside 0 to 30 sets no background here, so the one set for the previous
            // user remains.
            if (vip_level == 0 || vip_level == 1) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_0_1);
            } else if (vip_level == 2) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_2);
            } else if (vip_level == 3) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_3);
            } else if (vip_level == 4) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_4);
            } else if (vip_level == 5) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_5);
            } else if (vip_level == 6) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_6);
            } else if (vip_level == 7) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_7);
            } else if (vip_level == 8) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_8);
            } else if (vip_level == 9) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_9);
            } else if (vip_level == 10) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_10);
            } else if (vip_level == 11) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_11);
            } else if (vip_level == 12) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_12);
            } else if (vip_level == 13) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_13);
            } else if (vip_level == 14) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_14);
            } else if (vip_level == 15) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_15);
            } else if (vip_level == 16) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_16);
            } else if (vip_level == 17) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_17);
            } else if (vip_level == 18) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_18);
            } else if (vip_level == 19) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_19);
            } else if (vip_level == 20) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_20);
            } else if (vip_level == 21) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_21);
            } else if (vip_level == 22) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_22);
            } else if (vip_level == 23) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_23);
            } else if (vip_level == 24) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_24);
            } else if (vip_level == 25) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_25);
            } else if (vip_level == 26) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_26);
            } else if (vip_level == 27) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_27);
            } else if (vip_level == 28) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_28);
            } else if (vip_level == 29) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_29);
            } else if (vip_level == 30) {
                mllAnimator.setBackgroundResource(R.drawable.bg_join_room_level_30);
            }
        }

        // The cast needs mllAnimator to sit inside a RelativeLayout in the inflated layout, or it
        // throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mllAnimator.getLayoutParams();
        if (isShowImage) {

            // Guard 2 or 3 keeps the banner at margin 0. Every other guard level, including 1,
            // moves it 15 dp to the left.
            if (guard_level == 2 || guard_level == 3) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = -Utils.Dp2Px(mContext, 15);
            }
            mllAnimator.setLayoutParams(layoutParams);

            level_image.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                // Both callbacks return false, so Glide still delivers its result to level_image.
                // The chain starts on either outcome, so a failed load still shows the banner and
                // still leads to a completion.
                Glide.with(getContext()).load(entity.url).centerCrop().
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                postExecuteAnim();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Posted so that the chain starts after Glide has placed the
                                // drawable, which happens once this callback returns.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        postExecuteAnim();
                                    }
                                });
                                return false;
                            }
                        }).into(level_image);
            }

        } else {
            // With no image the chain is started at once. The margin and visibility are set in the
            // same message, before anything is drawn.
            layoutParams.leftMargin = 0;
            postExecuteAnim();
            mllAnimator.setLayoutParams(layoutParams);
            level_image.setVisibility(View.GONE);

        }

    }

    /**
     * Row-2 counterpart of the end of the int overload. Row 2 is shown at 100 ms and slides to x 0
     * over 1500 ms, then codes 232, 233 and 297 run at 3000, 4000 and 4030 ms.
     */
    private void postExecuteAnim() {
        mHandler.sendEmptyMessageDelayed(USER_JOIN_GUARD_SHOW_LAYOUT2, 100);
        ViewPropertyAnimator.animate(mLevelLayout2).setDuration(1500L);
        ViewPropertyAnimator.animate(mLevelLayout2).x(0);
        mHandler.sendEmptyMessageDelayed(USER_JOIN_ANIMATION_SERVER1, 3000);
    }

    /**
     * 0 means no chain is pending, which lets startVipJoinAnimation start the queue. Each
     * completion lowers it by one.
     */
    private int mCurrentJoinCount;

    /**
     * Queues a batch of users. Only an idle queue is started here; a busy one reaches the new
     * users through the reposted runnable. The count is then set to the whole list size, not the
     * number still waiting. Example: after a batch of 3 and then a batch of 2, the count becomes 5
     * while only 2 users are new. Once curIndex reaches the end, the runnable reports completion
     * itself every 200 ms until the count reaches 0.
     */
    public void startVipJoinAnimation(List<WatchingUserEntity> watchingUsers) {
        try {
            index++;
            mWatchingUsers.addAll(watchingUsers);
            if (mCurrentJoinCount == 0) {
                // The 0 test runs before the count is updated, so it sees the state from before
                // this batch.
                startJoinAnimation();
            }
            mCurrentJoinCount = mWatchingUsers.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept so that onAnimationComplete can repost the same runnable. It is null until
     * startJoinAnimation first runs.
     */
    private Runnable mShowJoinRunnable;

    /**
     * Posts the step that shows one queued user. The runnable is kept in mShowJoinRunnable, and
     * each later user is shown by reposting it.
     */
    private void startJoinAnimation() {
        post(mShowJoinRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Past the end of the list, the step reports completion itself. That lowers
                    // the count and reposts the step until the count reaches 0.
                    if (curIndex < mWatchingUsers.size()) {
                        WatchingUserEntity shareUserEntity = mWatchingUsers.get(curIndex);
                        // Stealth users get the mystery_man string as their name. This changes the
                        // entity stored in mWatchingUsers.
                        if (shareUserEntity.isLiveStealth()) {
                            shareUserEntity.setNickname(mContext.getResources().getString(R.string.mystery_man));
                        }
                        UserImageEntity userImageEntity;
                        // A non-null entry selects the image paths. A null entry falls back to
                        // plain row 1.
                        userImageEntity = Utils.isShowServerImage(getContext(), shareUserEntity.getUiid());
                        if (userImageEntity != null) {
                            Log.e("进场动画", " aniType = " + userImageEntity.aniType);
                            // For types 3 and 5 the user goes to PlayerActivity, and this view
                            // schedules no completion for that user. If the context is not a
                            // PlayerActivity, no banner is shown for the user.
                            if (userImageEntity.aniType == 3 || userImageEntity.aniType == 5) {
                                if (mContext instanceof PlayerActivity) {
                                    ((PlayerActivity) mContext).showJoinImage(userImageEntity, shareUserEntity);
                                }

                            } else {
                                // isShowImage is true only when the url is non-empty, as tested by
                                // TextUtils.isEmpty.
                                executeZipGiftAnimation(userImageEntity, shareUserEntity.getNickname(), shareUserEntity.getVip_level(), !TextUtils.isEmpty(userImageEntity.url), shareUserEntity.getGt(), shareUserEntity.getNoble_level(), shareUserEntity.isLiveStealth());
                            }

                        } else {
                            // On this path stealth does not hide the level icons, unlike on row 2.
                            executeZipGiftAnimation(shareUserEntity.getVip_level(), shareUserEntity.getNickname(), shareUserEntity.getGt(), shareUserEntity.getNoble_level());
                        }

                        // Raised for every rendered or handed-off user, so a reposted runnable
                        // moves on to the next user.
                        curIndex++;
                    } else {
                        mAnimationCallBack.onAnimationComplete();
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed. A user whose step throws produces no
                    // completion from this step.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A static class holding a SoftReference, so queued messages do not keep the view through an
     * implicit outer reference. A message that arrives after the view has been collected is
     * dropped.
     */
    protected static class MyHandler extends Handler {

        private SoftReference<JoinAnimationView> softReference;

        public MyHandler(JoinAnimationView joinAnimationView) {
            softReference = new SoftReference<JoinAnimationView>(joinAnimationView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JoinAnimationView joinAnimationView = softReference.get();
            if (joinAnimationView == null) {
                return;
            }

            // Each code is one step. A step may queue the next one, and the last step of a chain
            // hides a row and calls mAnimationCallBack.
            switch (msg.what) {
                // Slide-out: x -850 over 1000 ms, with the jump-right step queued for the moment
                // the move ends.
                case JoinAnimationView.USER_JOIN_ANIMATION1:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION6, 1000);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION2:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION7, 1000);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION3:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION8, 1000);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION4:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION9, 1000);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION5:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION10, 1000);
                    break;
                // The jump to x 1200 within 3 ms puts the row back at the start point of the next
                // slide-in. The row is hidden 30 ms later.
                case JoinAnimationView.USER_JOIN_ANIMATION6:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION11, 30);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION7:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION12, 30);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION8:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION13, 30);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION9:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION14, 30);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION10:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION15, 30);
                    break;
                // The row is hidden and its parent made GONE before the callback. The next user,
                // reposted 200 ms later, therefore starts from a hidden row.
                case JoinAnimationView.USER_JOIN_ANIMATION11:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION12:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION13:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION14:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION15:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                // The same slide-out as 190 to 194, applied to row 2.
                case JoinAnimationView.USER_JOIN_ANIMATION_SERVER1:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout2).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout2).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION_SERVER2, 1000);
                    break;
                case JoinAnimationView.USER_JOIN_ANIMATION_SERVER2:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout2).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout2).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_ANIMATION_FROM_SERVER, 30);
                    break;
                // Guard chains begin with the same slide-out as the plain chains; only their codes
                // differ.
                case JoinAnimationView.USER_JOIN_GUARD_ANIMATION1:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_GUARD_ANIMATION3, 1000);
                    break;
                case JoinAnimationView.USER_JOIN_GUARD_ANIMATION2:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(1000L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(-850);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_GUARD_ANIMATION4, 1000);
                    break;
                // Guard level 3 reaches here from 291, after its 1000 ms slide-left step, and
                // jumps right.
                case JoinAnimationView.USER_JOIN_GUARD_ANIMATION3:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_GUARD_ANIMATION5, 30);
                    break;
                case JoinAnimationView.USER_JOIN_GUARD_ANIMATION4:
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).setDuration(3L);
                    ViewPropertyAnimator.animate(joinAnimationView.mLevelLayout1).x(1200);
                    joinAnimationView.mHandler.sendEmptyMessageDelayed(JoinAnimationView.USER_JOIN_GUARD_ANIMATION6, 30);
                    break;
                case JoinAnimationView.USER_JOIN_GUARD_ANIMATION5:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                case JoinAnimationView.USER_JOIN_GUARD_ANIMATION6:
                    joinAnimationView.mLevelLayout1.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                // Leaves mLevelLayout1 as it is; only row 2 and the shared parent are hidden.
                case JoinAnimationView.USER_JOIN_ANIMATION_FROM_SERVER:
                    joinAnimationView.mLevelLayout2.setVisibility(INVISIBLE);
                    joinAnimationView.mLevel1RlParent.setVisibility(GONE);
                    joinAnimationView.mAnimationCallBack.onAnimationComplete();
                    break;
                // Messages 300 and 301 show a row 100 ms after it is filled, while its slide-in is
                // under way.
                case USER_JOIN_GUARD_SHOW_LAYOUT1:
                    joinAnimationView.showLayout1();
                    break;
                case USER_JOIN_GUARD_SHOW_LAYOUT2:
                    joinAnimationView.showLayout2();
                    break;
            }
        }
    }


    public void initJoinAnimotor() {

    }

    public void stopJoinAnimotor() {

    }

    /**
     * Returns the internal queue listener, which setGiftAnimationListener stores as
     * mAnimationCallBack.
     */
    public OnJoinAnimationListener getJoinAnimationViewListener() {
        return mOnJoinAnimationListener;
    }

    /**
     * Shared by every banner path. Example: with a count of 3, completions take it to 2, 1 and 0.
     * The first two repost mShowJoinRunnable after 200 ms, and the third leaves the queue idle.
     */
    private OnJoinAnimationListener mOnJoinAnimationListener = new OnJoinAnimationListener() {

        @Override
        public void onAnimationComplete() {
            mCurrentJoinCount--;
            if (mCurrentJoinCount > 0) {
                postDelayed(mShowJoinRunnable, 200);
            } else {
                // A completion that arrives while the queue is idle, such as an Action banner
                // ending, takes the count to -1. This resets it to 0 so the next batch starts the
                // queue.
                mCurrentJoinCount = 0;
            }
        }
    };

    /**
     * Unregisters from EventBus. It also cancels the Action banner after removing its listeners,
     * so that banner reports no completion.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        // Delivered on the main thread, which the view calls in zipJoinImage require. Only code 45
        // carrying an Action object is handled; null events, null objects and other codes are
        // ignored.
        if (event != null) {
            if (event.getObject() != null) {
                Object obj = event.getObject();
                switch (event.getWhat()) {
                    case 45:
                        if (obj instanceof Action) {
                            Action action = (Action) obj;
                            zipJoinImage(action);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The single callback for the end of any banner, queued or Action.
     */
    public interface OnJoinAnimationListener {
        void onAnimationComplete();
    }

}
