/*
 * Shows a banner for a queue of runway entries, one entry at a time. For each entry, a container
 * slides down to just below the status bar and shows either a gift message or a surpass ("spike")
 * message. After 5 seconds a handler snaps it off screen, hides the view and calls the completion
 * listener, which posts the next entry 200 ms later. execute replaces the queue and starts the
 * chain only while the remaining counter is zero. curIndex, mShowJoinRunnable and
 * mCurrentAllChannelCount are shared by the runnable, the listener and the handler, all on the
 * view's looper. Tapping the onlooker icon closes the current activity and opens the entry's room
 * or video.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AllChannelGiftAnimation extends FrameLayout {

    /**
     * execute replaces this list each time; curIndex points into it and moves forward one entry
     * per shown banner.
     */
    private List<ChatMessageEntity.RunwayEntity> mRunwayEntities = new ArrayList<>();
    private int curIndex;
    private Runnable mShowJoinRunnable;
    private TextView mMsgPrefixTv;
    private View mContainerRl;
    /**
     * The y position the container slides to; it stays 0 unless the view is built inside a
     * PlayerActivity.
     */
    private int mStatusBarHeihgt;
    /**
     * The GIFT and SPIKE message pairs are handled in the same way: the first snaps the container
     * off screen and the second hides the view and signals completion.
     */
    private static final int MSG_ALL_CHANNEL_GIFT_ANIM_1 = 100;
    private static final int MSG_ALL_CHANNEL_GIFT_ANIM_2 = 101;

    private static final int MSG_ALL_CHANNEL_SPIKE_SHOW = 102;
    private static final int MSG_ALL_CHANNEL_SPIKE_HIDE = 103;
    private String goodsName;
    private ImageView mOutlookIv;
    /**
     * While true, tapping the onlooker icon only shows a prompt and does not navigate.
     */
    private boolean mInteractiveLiveState = false;

    public AllChannelGiftAnimation(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AllChannelGiftAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AllChannelGiftAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AllChannelGiftAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Field initializers run before a constructor body, so mOnJoinAnimationListener already
        // exists when it becomes the callback here.
        mHandler = new MyHandler(this);
        mAnimationCallBack = mOnJoinAnimationListener;

        // Inflating with a null parent drops the root's XML layout params; addView then applies
        // FrameLayout defaults.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.allchannel_view_gift_animation_view, null);
        mContainerRl = mRootView.findViewById(R.id.channel_gift_container_rl);
        mMsgPrefixTv = (TextView) mRootView.findViewById(R.id.all_channel_msg_prefix_tv);
        mMsgPrefixTv.setSelected(true);
        mOutlookIv = (ImageView) mRootView.findViewById(R.id.all_channel_gift_onlookers);
        addView(mRootView);
        if (context instanceof PlayerActivity) {
            if (mContainerRl != null) {
                mStatusBarHeihgt = ((PlayerActivity) context).getStatusBarHeight();
                // Bars at or below 25 dp are raised to 25 dp, and taller bars are cut to four
                // fifths, so a 100 px bar gives a target y of 80 px.
                if (mStatusBarHeihgt <= Utils.Dp2Px(context, 25)) {
                    mStatusBarHeihgt = Utils.Dp2Px(context, 25);
                } else {
                    mStatusBarHeihgt = (mStatusBarHeihgt * 4) / 5;
                }
            }
        }
    }

    /**
     * A null list makes addAll throw. If a chain is already running, it goes on with the new list
     * from index 0, and the counter is reset to the new size.
     */
    public void execute(List<ChatMessageEntity.RunwayEntity> entity, boolean canJoin, final VideoEntity2 videoEntity2, Activity activity) {
        curIndex = 0;
        mRunwayEntities.clear();
        mRunwayEntities.addAll(entity);

        // The counter is zero only when no chain is running; it is set after start because the
        // posted runnable does not run until this call returns.
        if (mCurrentAllChannelCount == 0) {
            startAllChannelAnimation(videoEntity2, canJoin, activity);
        }
        mCurrentAllChannelCount = mRunwayEntities.size();
    }

    private void startAllChannelAnimation(final VideoEntity2 videoEntity2, final boolean canJoin, final Activity activity) {
        // A new runnable captures this call's video, canJoin and activity; the listener reposts
        // whichever one is stored here.
        mShowJoinRunnable = new Runnable() {
            @Override
            public void run() {
                // A null entry does not advance curIndex, so each repost meets it again until the
                // counter drops below zero and the chain stops.
                if (curIndex >= mRunwayEntities.size() || mRunwayEntities.get(curIndex) == null) {
                    AllChannelGiftAnimation.this.mAnimationCallBack.onAnimationComplete();
                } else {
                    startAllChannelAnimation(mRunwayEntities.get(curIndex), videoEntity2, canJoin, activity);
                    // The call only sets views and queues messages, so the index has already moved
                    // on when the next run happens.
                    curIndex++;
                }
            }
        };
        post(mShowJoinRunnable);
    }

    /**
     * An entry with a non-empty sender is shown as a gift, an entry with surpass data as a spike,
     * and anything else is hidden and completed at once.
     */
    private void startAllChannelAnimation(final ChatMessageEntity.RunwayEntity runwayEntity, final VideoEntity2 videoEntity2, final boolean canJoin, final Activity activity) {
        setVisibility(View.VISIBLE);
        GiftAllBean.GiftsBean goodsBean = null;
        if (runwayEntity != null && !TextUtils.isEmpty(runwayEntity.getFrom())) {
            // Looks through the cached gift list for a matching id; goodsBean stays null when none
            // matches.
            List<GiftAllBean.GiftsBean> cacheGoods = Utils.getTotalCacheGoods(getContext());
            for (GiftAllBean.GiftsBean cacheGood : cacheGoods) {
                if (cacheGood.getId() == (runwayEntity.getGoodsid())) {
                    goodsBean = cacheGood;
                    break;
                }
            }
            // When joining is allowed, the onlooker icon is hidden and the other runway background
            // is used.
            if (canJoin) {
                mOutlookIv.setVisibility(GONE);
                mContainerRl.setBackgroundResource(R.drawable.living_icon_runway_two);
            } else {
                mOutlookIv.setVisibility(VISIBLE);
                mContainerRl.setBackgroundResource(R.drawable.living_icon_runway);
            }
            ViewPropertyAnimator.animate(mContainerRl).setDuration(2000);
            ViewPropertyAnimator.animate(mContainerRl).y(mStatusBarHeihgt);
            // The 5000 ms delay is counted from now, so it includes the 2000 ms slide-in and
            // leaves about 3 s of display.
            mHandler.sendEmptyMessageDelayed(MSG_ALL_CHANNEL_GIFT_ANIM_1, 5000);
            final GiftAllBean.GiftsBean finalGoodsBean = goodsBean;
            mOutlookIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInteractiveLiveState) {
                        SingleToast.show(getContext(), R.string.prompt_all_channel_interactive_live);
                    } else {
                        // The same video only gets a toast. Otherwise the current activity
                        // finishes first, and then an isroom value of "1" opens a live room while
                        // any other value opens a video.
                        if (runwayEntity.getVid().equals(videoEntity2.getVid())) {
                            SingleToast.show(getContext(), R.string.all_channel_watching_video);
                        } else {
                            activity.finish();
                            if (runwayEntity.getIsroom().equals("1")) {
                                LiveRoomConfig config = new LiveRoomConfig();
                                config.setName(runwayEntity.getVid());
                                config.setLiveRoom(true);
                                config.setLive(false);
                                config.setSelfRoom(false);
                                Utils.joinLivingRoom(getContext(), config);
                            } else {
                                Utils.watchVideo(getContext(), runwayEntity.getVid());
                            }
                        }
                    }
                }
            });

            // When neither source applies, goodsName ends up empty.
            goodsName = null;
            // A cached gift's name comes first; without one, only run_type 2 supplies text, taken
            // from run_msg.
            if (finalGoodsBean != null) {
                goodsName = finalGoodsBean.getName();
            } else {
                if (runwayEntity.getRun_type() == 2) {
                    goodsName = runwayEntity.getRun_msg();
                }
            }
            if (goodsName == null) {
                goodsName = "";
            }

            // Clears the spike icon that the surpass branch may have left on the right side.
            mMsgPrefixTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (finalGoodsBean != null) {
                // Returning here leaves the exit message already queued, so the banner still
                // leaves and the chain still goes on.
                if (activity.isFinishing()) {
                    return;
                }
                if (activity != null) {
                    // The 30x30 bitmap arrives asynchronously, so the TextView shows the previous
                    // entry's text until one of the callbacks below runs.
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(activity).asBitmap().load(finalGoodsBean.getPic()).override(30, 30);
                    bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            // With a drawable the gift name is left out, because the image span
                            // takes its place.
                            mMsgPrefixTv.setText(getSpannableString(runwayEntity, drawable, ""));
                            AllChannelGiftAnimation.this.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // If the icon fails to load, the gift name is written out instead of
                            // the image.
                            mMsgPrefixTv.setText(getSpannableString(runwayEntity, null, goodsName));
                            AllChannelGiftAnimation.this.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                // Without a cached gift, only the gift name or run_msg is shown, with no sender or
                // receiver.
                mMsgPrefixTv.setText(goodsName);
                setVisibility(View.VISIBLE);
            }
        } else {
            if (runwayEntity != null && runwayEntity.getData() != null) {
                // A surpass entry uses the same slide-in and 5 s timing, with the SPIKE message
                // pair.
                final ChatMessageEntity.SurpassEntity surpassEntity = runwayEntity.getData();
                if (canJoin) {
                    mOutlookIv.setVisibility(GONE);
                    mContainerRl.setBackgroundResource(R.drawable.living_icon_runway_two);
                } else {
                    mOutlookIv.setVisibility(VISIBLE);
                    mContainerRl.setBackgroundResource(R.drawable.living_icon_runway);
                }
                ViewPropertyAnimator.animate(mContainerRl).setDuration(2000);
                ViewPropertyAnimator.animate(mContainerRl).y(mStatusBarHeihgt);
                mHandler.sendEmptyMessageDelayed(MSG_ALL_CHANNEL_SPIKE_SHOW, 5000);

                mOutlookIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mInteractiveLiveState) {
                            SingleToast.show(getContext(), R.string.prompt_all_channel_interactive_live);
                        } else {
                            if (surpassEntity.getVid().equals(videoEntity2.getVid())) {
                                SingleToast.show(getContext(), R.string.all_channel_watching_video);
                            } else {
                                activity.finish();
                                // Surpass entries always open a video, passing on the entry's
                                // video permission.
                                Utils.watchVideo(getContext(), surpassEntity.getVid(), surpassEntity.getVideo_permission());
                            }
                        }
                    }
                });

                mMsgPrefixTv.setText(getSurpassSpannableString(surpassEntity));
                // The success icon sits at the right end of the text, 10 px from it.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_spike_sucess);
                mMsgPrefixTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mMsgPrefixTv.setCompoundDrawablePadding(10);
                setVisibility(View.VISIBLE);
            } else {
                // Entries with neither a sender nor data are skipped at once through the
                // completion callback.
                setVisibility(View.GONE);
                mAnimationCallBack.onAnimationComplete();
            }
        }
    }

    /**
     * Counts how many completions are still expected; zero means idle. It can drop to -1 for a
     * moment before the listener resets it.
     */
    private int mCurrentAllChannelCount;

    public interface OnAllChannelAnimationListener {
        void onAnimationComplete();
    }

    private OnAllChannelAnimationListener mAnimationCallBack;

    /**
     * Worked trace with 3 entries: execute sets the counter to 3, and entry 0 is shown. Each
     * completion then does 3→2 (entry 1), 2→1 (entry 2) and 1→0, which reposts the runnable; it
     * finds curIndex 3 beyond the list and completes again, and 0→-1 resets the counter to 0.
     */
    private OnAllChannelAnimationListener mOnJoinAnimationListener = new OnAllChannelAnimationListener() {
        @Override
        public void onAnimationComplete() {
            if (--mCurrentAllChannelCount >= 0) {
                postDelayed(mShowJoinRunnable, 200);
            } else {
                mCurrentAllChannelCount = 0;
            }
        }
    };

    private MyHandler mHandler;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. The soft
     * reference lets a collected view end message handling quietly.
     */
    protected static class MyHandler extends Handler {
        private SoftReference<AllChannelGiftAnimation> softReference;

        public MyHandler(AllChannelGiftAnimation viewDelegate) {
            softReference = new SoftReference<AllChannelGiftAnimation>(viewDelegate);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AllChannelGiftAnimation viewDelegate = softReference.get();
            if (viewDelegate == null) {
                return;
            }
            switch (msg.what) {
                // Snaps the container to y = -290 in 10 ms, then hides the view and completes 20
                // ms later.
                case MSG_ALL_CHANNEL_GIFT_ANIM_1:
                    ViewPropertyAnimator.animate(viewDelegate.mContainerRl).setDuration(10);
                    ViewPropertyAnimator.animate(viewDelegate.mContainerRl).y(-290);
                    viewDelegate.mHandler.sendEmptyMessageDelayed(MSG_ALL_CHANNEL_GIFT_ANIM_2, 20);
                    break;
                case MSG_ALL_CHANNEL_GIFT_ANIM_2:
                    viewDelegate.setVisibility(View.GONE);
                    viewDelegate.mAnimationCallBack.onAnimationComplete();
                    break;
                case MSG_ALL_CHANNEL_SPIKE_SHOW:
                    ViewPropertyAnimator.animate(viewDelegate.mContainerRl).setDuration(10);
                    ViewPropertyAnimator.animate(viewDelegate.mContainerRl).y(-290);
                    viewDelegate.mHandler.sendEmptyMessageDelayed(MSG_ALL_CHANNEL_SPIKE_HIDE, 20);
                    break;
                case MSG_ALL_CHANNEL_SPIKE_HIDE:
                    viewDelegate.setVisibility(View.GONE);
                    viewDelegate.mAnimationCallBack.onAnimationComplete();
                    break;
            }
        }
    }

    /**
     * 花式文字
     */
    private SpannableString getSpannableString(ChatMessageEntity.RunwayEntity spannableString, Drawable drawable, String giftName) {
        try {
            String channelStr = getResources().getString(R.string.all_channel_message);
            String text = spannableString.getFrom() + " " + channelStr + " " + spannableString.getTo();
            String giftTinyStr;
            if (drawable == null && !TextUtils.isEmpty(giftName)) {
                // The name is written out only when there is no image and the name is not empty.
                giftTinyStr = text + " " + giftName + " X " + spannableString.number;
            } else {
                // Of the three spaces, the middle one at text.length() + 1 is replaced by the
                // image span below.
                giftTinyStr = text + "   X " + spannableString.number;
            }
            SpannableString ssb = new SpannableString(giftTinyStr);//要在前面显示的内容
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), spannableString.getFrom().length() + 1, spannableString.getFrom().length() + channelStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (drawable != null) {
                // The bounds fix the image at 84x72 px, whatever the 30x30 load size was.
                drawable.setBounds(0, 0, 84, 72);
                CustomImageSpan imageSpan = new CustomImageSpan(drawable);
                ssb.setSpan(imageSpan, text.length() + 1, text.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return null;
    }

    private SpannableString getSurpassSpannableString(ChatMessageEntity.SurpassEntity spannableString) {
        try {
            String channelStr = getResources().getString(R.string.where_spike);
            // No spaces are added here, unlike the gift text, so the white spans cover the spike
            // string and the closing success string exactly, and sender and receiver keep the
            // default colour.
            String text = spannableString.getFrom() + channelStr + spannableString.getTo();
            String msg = text + getResources().getString(R.string.spike_sucess_livingroom);
            SpannableString ssb = new SpannableString(msg);//要在前面显示的内容
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), spannableString.getFrom().length(), spannableString.getFrom().length() + channelStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), text.length(), msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return null;
    }

    public void setInteractiveLiveState(boolean interactiveLiveState) {
        mInteractiveLiveState = interactiveLiveState;
    }
}
