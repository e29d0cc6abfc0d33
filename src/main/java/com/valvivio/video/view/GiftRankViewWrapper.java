/*
 * Runs a banner in a live room with two ViewPagers that share one adapter class. The button pager
 * shows entry icons and moves forward by itself every 3000 ms. The content pager shows detail
 * panels (activity, weekly gift rank, lucky-gift burst) and takes the button row's place when an
 * icon is tapped. The isHiding flags and the shared lists mBtnList and mContentList decide which
 * pages exist; the hide, show and refresh methods change those lists and push them back into the
 * adapters. A handler that holds the wrapper weakly drives auto-paging, and a one-second RxJava
 * interval drives the wish countdown, which is reset from the activity lifecycle and from a
 * LiveDataBusX key. The constructor must run initView before init, and bindCountTime needs the
 * context to be a FragmentActivity.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rd.PageIndicatorView;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.bean.AnniversaryEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.SimpleObserverErrorWithToast;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;
import com.valvivio.video.view.wave.WaveView2;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 礼物控件的轮播
 */

public class GiftRankViewWrapper extends FrameLayout implements View.OnClickListener, LifecycleObserver {

    /**
     * Only this message code is handled by MyHandler. start and stop cancel pending copies of it,
     * so at most one auto-page step stays queued.
     */
    public static final int MSG_CHANGE_PAGE = 1;


    public static final int TAG_GIFT_RANK = 0;
    public static final int TAG_LUCKY_GIFT = 1;
    public static final int GIFT_RANK_PAGE_NUMBER = 3;
    /**
     * Delay in milliseconds between automatic steps of the button pager, passed to
     * sendEmptyMessageDelayed in start and initAutoPlay.
     */
    private static final int GIFT_RANK_PAGE_INTERVAL = 3000;
    /**
     * Each hiding flag makes hide return early for its tag once set. The show helpers read the
     * flags to decide whether pages must be re-inserted, and the icon click handlers read them to
     * work out panel indices after removals.
     */
    private boolean isHidingGiftRank = false;
    private boolean isHidingLuckyGift = false;
    private boolean isHidingActivity = false;
    private boolean isHidingFanTask = false;
    private boolean isAnchor;
    private RelativeLayout mContentContainer;
    private List<View> mContentList;//viewPager适配器内容数据源
    private RelativeLayout mBtnContainer;
    private List<View> mBtnList;//viewPager 适配器内容数据
    PageIndicatorView indicatorView;
    private ViewPager mBtnPager;
    private ViewPager mContentPager;
    private boolean mIsStop = false;
    private GiftRankPagerAdapter contentAdapter;
    private GiftRankPagerAdapter btnAdapter;
    List<ImageView> mIndicatorList;
    private LinearLayout mIndicatorLayout;
    ImageView mLeftPoint;
    ImageView mRightPoint;
    ImageView mSecondPoint;
    ImageView mTaskPoint;
    ImageView ivGiftWish;
    /**
     * Created in init and set to null in onDestroy; start and initAutoPlay dereference it without
     * a null check.
     */
    private MyHandler mHandler = null;
    ImageView mActivityView;
    private Context mContext;
    private GiftRankCallback mCallback;
    ViewGroup mFansView;
    TextView mFansTaskView;
    private ViewGroup mActivityLayout;
    private WishViewContainer mWishGiftLayout;
    /**
     * Written by both pagers' page listeners, so it holds the index from whichever pager changed
     * page last. Tapping the close view puts the button pager back on this index.
     */
    private int mCurrentItem;
    private RelativeLayout rl_firstDiff;
    private RelativeLayout rl_next;
    private RelativeLayout rl_current;
    private TextView tv_aboveRank;
    private RelativeLayout rl_above;
    private TextView tv_nextRank;
    private TextView tv_currentRank;
    private TextView tv_firstRank;
    private TextView tv_rankEmpty;
    private TextView tv_rankCount;
    ImageView iv_rankRefresh;
    private ImageView iv_gift;


    /**
     * initView creates the page views that init then puts into the pager lists, so this order must
     * stay. bindCountTime registers the lifecycle and bus observers and casts the context, which
     * throws ClassCastException for a context that is not a FragmentActivity.
     */
    public GiftRankViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.ccvideo.R.layout.view_gift_rank_wrapper, this);
        mContext = context;
        initView();
        init();
        bindCountTime();
    }

    public GiftRankViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setCallback(GiftRankCallback callback) {
        mCallback = callback;
    }

    /**
     * For an anchor this hides the consecutive-send button and moves the wave view up. For a
     * viewer it drops the wish page from the button list; setWishInfo can add it back while a wish
     * is active.
     */
    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
        if (mWishGiftLayout != null) {
            mWishGiftLayout.setIsAnchor(anchor);
        }

        //当前为主播，则倒计时的头部UI元素需要往上调整
        if (anchor) {
            // The margin is applied only while the button is still showing. A second anchor call
            // finds it GONE and leaves the layout unchanged.
            if (mClickToConsecuteSendTV.getVisibility() != GONE) {
                mClickToConsecuteSendTV.setVisibility(GONE);

                // The cast needs the wave view's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mAwardBurstProgressView.getLayoutParams();
                lp.topMargin = Utils.Dp2Px(mContext, 23);
                mAwardBurstProgressView.setLayoutParams(lp);
            }
        }

        // remove matches by identity and does nothing when the wish page was never added; init
        // adds it only when a wish description is stored and the channel supports wishes.
        if (!anchor) {
            mBtnList.remove(mWishGiftLayout);
            btnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passing true removes the fan-task page and its indicator dot. Passing false only records the
     * flag and restores nothing.
     */
    public void setHideFansTask(boolean isHideFansTask) {
        this.isHidingFanTask = isHideFansTask;
        if (isHideFansTask) {

            mBtnList.remove(mFansView);

            mIndicatorList.remove(mTaskPoint);

            // setList already calls notifyDataSetChanged, so the next line refreshes a second
            // time.
            btnAdapter.setList(mBtnList);
            btnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the button list in a fixed order (activity, rank, award, fan task, then wish if
     * enabled) and the content list with the three detail panels. It attaches one adapter to each
     * pager and starts collapsed, with only the button row showing.
     */
    void init() {
        mHandler = new MyHandler(this);
        mBtnList = new ArrayList<>();
        mBtnList.add(0, mActivityView);
        mBtnList.add(1, mRankViewGroup);
        mBtnList.add(2, mAwardViewGroup);
        mBtnList.add(3, mFansView);
        // The wish icon is added only when a non-empty wish description is stored and the channel
        // supports making wishes.
        String wishDesc = Preferences.getInstance().getString("key_wish_desc");
        if (!TextUtils.isEmpty(wishDesc) && ChannelUtil.isSupportMakeWish()) {
            mBtnList.add(4, mWishGiftLayout);
        }

        btnAdapter = new GiftRankPagerAdapter(mBtnList);

        mBtnPager.setAdapter(btnAdapter);
        mBtnPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //关闭之后不需要动态刷新
                if (GiftRankViewWrapper.this.mBtnPager.getVisibility() == VISIBLE) {
                    mCurrentItem = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The dot indicator follows the button pager. The dynamic count lets it pick up pages that
        // hide and addLiveActivity add or remove.
        indicatorView.setViewPager(mBtnPager);
        indicatorView.setDynamicCount(true);

        mContentList = new ArrayList<>();
        // The content pager starts with three pages, and the show methods insert into it by index.
        mContentList.add(0, mActivityLayout);
        mContentList.add(1, mGiftRankLayout);
        mContentList.add(2, mAwardBurstLayout);

        contentAdapter = new GiftRankPagerAdapter(mContentList);
        mContentPager.setAdapter(contentAdapter);
        mContentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the same field the button pager's listener writes, so selecting a panel
                // here also changes the item that close restores.
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts collapsed: the content container is hidden and the button row is shown.
        hideAndShow(mContentContainer, mBtnContainer);


        // The first dot starts selected and the rest unselected; only this initial state is set
        // here.
        mLeftPoint.setImageResource(com.ccvideo.R.drawable.circle_shape_selected);
        mSecondPoint.setImageResource(com.ccvideo.R.drawable.circle_shape_unselected);
        mRightPoint.setImageResource(com.ccvideo.R.drawable.circle_shape_unselected);
        mTaskPoint.setImageResource(com.ccvideo.R.drawable.circle_shape_unselected);
    }

    /**
     * Looks up the layout's views and builds the page views, which are detached until the adapters
     * add them. Each page is inflated with a null parent, so it gets layout params only when
     * instantiateItem adds it to a pager.
     */
    void initView() {
        // Created here because setActivityList loops over it and may be called before any activity
        // list has been set.
        liveActivityEntityList = new ArrayList<>();
        mIndicatorLayout = (LinearLayout) this.findViewById(com.ccvideo.R.id.ll_gift_rank_page_indicator);
        mLeftPoint = (ImageView) this.findViewById(com.ccvideo.R.id.iv_indicator_left);
        mRightPoint = (ImageView) this.findViewById(com.ccvideo.R.id.iv_indicator_right);
        mSecondPoint = (ImageView) this.findViewById(com.ccvideo.R.id.iv_indicator_second);
        mTaskPoint = (ImageView) this.findViewById(com.ccvideo.R.id.iv_indicator_task);
        ivGiftWish = (ImageView) this.findViewById(com.ccvideo.R.id.iv_indicator_gift_wish);
        // The dots are kept in the same order as the built-in button pages; hide and
        // setHideFansTask remove dots from this list by identity.
        mIndicatorList = new ArrayList<>();
        mIndicatorList.add(0, mLeftPoint);
        mIndicatorList.add(1, mSecondPoint);
        mIndicatorList.add(2, mRightPoint);
        mIndicatorList.add(3, mTaskPoint);
        mIndicatorList.add(4, ivGiftWish);
        mCloseView = this.findViewById(com.ccvideo.R.id.iv_rank_close);
        // The close view, both refresh icons and the consecutive-send button all go to this
        // class's onClick, which switches on the view id.
        mCloseView.setOnClickListener(this);

        mBtnContainer = (RelativeLayout) this.findViewById(com.ccvideo.R.id.rl_rank_award_btn);
        mContentContainer = (RelativeLayout) this.findViewById(com.ccvideo.R.id.rl_banner_content);


        mActivityView = new ImageView(mContext);
        mActivityView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each entry icon swaps the button row for the content container and then selects its own
        // panel. The activity panel is at index 0 only while it has not been hidden.
        mActivityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAndShow(mBtnContainer, mContentContainer);
                if (!isHidingActivity) {
                    mContentPager.setCurrentItem(0);
                }
            }
        });

        mRankViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(com.ccvideo.R.layout.view_image_viewpager, null, true);
        mRankView = (ImageView) mRankViewGroup.findViewById(com.ccvideo.R.id.iv_thumb);
        mRankView.setImageResource(com.ccvideo.R.drawable.icon_record_rank_weekly);
        mRankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAndShow(mBtnContainer, mContentContainer);
                // With the activity panel removed, the rank panel moves up from index 1 to index
                // 0.
                if (isHidingActivity) {
                    mContentPager.setCurrentItem(0);
                } else {
                    mContentPager.setCurrentItem(1);
                }
            }
        });

        mAwardViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(com.ccvideo.R.layout.view_image_viewpager, null, true);
        mAwardView = (ImageView) mAwardViewGroup.findViewById(com.ccvideo.R.id.iv_thumb);
        mAwardView.setImageResource(com.ccvideo.R.drawable.icon_lucky_gift);

        mAwardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAndShow(mBtnContainer, mContentContainer);
                // The award panel's index equals the number of panels still in front of it: 2 when
                // both others are shown, 0 when both are hidden, and 1 when exactly one is hidden.
                // Example: activity hidden and rank shown gives the list [rank, award], so index 1
                // is selected by the check further down.
                if (!isHidingActivity && !isHidingGiftRank) {
                    mContentPager.setCurrentItem(2);
                }
                if (isHidingActivity && isHidingGiftRank) {
                    mContentPager.setCurrentItem(0);
                }

                if ((isHidingActivity && !isHidingGiftRank) || (!isHidingActivity && isHidingGiftRank)) {
                    mContentPager.setCurrentItem(1);
                }
            }
        });

        mFansView = (ViewGroup) LayoutInflater.from(mContext).inflate(com.ccvideo.R.layout.view_fans_task, null, true);
        mFansTaskView = mFansView.findViewById(com.ccvideo.R.id.fans_tv);
        mFansTaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setCallback to have been called first; with a null callback this tap
                // throws NullPointerException, and the callback branches in onClick do the same.
                mCallback.onFansTaskDialog();
            }
        });

        // These three inflated panels are the content pager's pages, and the views below are
        // looked up inside them, not on this wrapper.
        mGiftRankLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(com.ccvideo.R.layout.layout_record_rank_weekly, null, true);
        mAwardBurstLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(com.ccvideo.R.layout.view_live_award_burst, null,
                true);
        mActivityLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(com.ccvideo.R.layout.view_anniversary_layout, null,
                true);
        mWishGiftLayout = new WishViewContainer(mContext);

        tv_rankCount = (TextView) mGiftRankLayout.findViewById(com.ccvideo.R.id.tv_rankCount);
        iv_gift = mGiftRankLayout.findViewById(com.ccvideo.R.id.iv_gift);
        rl_firstDiff = mGiftRankLayout.findViewById(com.ccvideo.R.id.rl_firstDiff);
        rl_current = mGiftRankLayout.findViewById(com.ccvideo.R.id.rl_current);
        rl_next = mGiftRankLayout.findViewById(com.ccvideo.R.id.rl_next);
        tv_firstRank = mGiftRankLayout.findViewById(com.ccvideo.R.id.tv_firstRank);
        tv_aboveRank = mGiftRankLayout.findViewById(com.ccvideo.R.id.tv_aboveRank);
        rl_above = mGiftRankLayout.findViewById(com.ccvideo.R.id.rl_above);
        tv_currentRank = mGiftRankLayout.findViewById(com.ccvideo.R.id.tv_currentRank);
        tv_nextRank = mGiftRankLayout.findViewById(com.ccvideo.R.id.tv_nextRank);

        iv_rankRefresh = mGiftRankLayout.findViewById(com.ccvideo.R.id.iv_rankRefresh);
        tv_rankEmpty = mGiftRankLayout.findViewById(com.ccvideo.R.id.tv_rankEmpty);

        iv_rankRefresh.setOnClickListener(this);



        mHotDegreeTV = (TextView) mAwardBurstLayout.findViewById(com.qzlemontea.R.id.tv_figure_hot_degree);
        mClickToConsecuteSendTV = (ImageView) mAwardBurstLayout.findViewById(com.qzlemontea.R.id.iv_consecutive_send);
        mGiftIV = (ImageView) mAwardBurstLayout.findViewById(com.qzlemontea.R.id.iv_icon_lucky_gift_to_send);

        mHotDegreeTV.setOnClickListener(this);
        mClickToConsecuteSendTV.setOnClickListener(this);
        mAwardBurstProgressView = (WaveView2) mAwardBurstLayout.findViewById(com.qzlemontea.R.id.iv_hot_degree_progress);

        mIvRefresh = mActivityLayout.findViewById(com.ccvideo.R.id.iv_refresh);
        mActivityContent = mActivityLayout.findViewById(com.qzlemontea.R.id.activity_content);
        mTvDesc = mActivityLayout.findViewById(com.ccvideo.R.id.tv_current_desc);
        title_name = mActivityLayout.findViewById(com.qzlemontea.R.id.title_name);
        mTvCurrentPoll = mActivityLayout.findViewById(com.ccvideo.R.id.tv_current_poll);
        mTvPollAfter = mActivityLayout.findViewById(com.ccvideo.R.id.tv_poll_after);
        mTvPollBefore = mActivityLayout.findViewById(com.ccvideo.R.id.tv_poll_before);
        mTvPollFirst = mActivityLayout.findViewById(com.ccvideo.R.id.tv_poll_first);
        mCurrentRank = mActivityLayout.findViewById(com.ccvideo.R.id.tv_current_rank);
        mTvNotData = mActivityLayout.findViewById(com.ccvideo.R.id.tv_not_data);
        mllRank = mActivityLayout.findViewById(com.qzlemontea.R.id.rank_layout);

        // Both pagers come from this wrapper's own layout, unlike the page views above.
        mContentPager = (ViewPager) this.findViewById(com.ccvideo.R.id.vp_gift_rank_pager);
        mBtnPager = (ViewPager) this.findViewById(com.ccvideo.R.id.vp_rank_award_btn);
        mIvRefresh.setOnClickListener(this);
        indicatorView = findViewById(com.qzlemontea.R.id.page_indicate_view);

    }

    /**
     * INVISIBLE keeps the hidden container's layout space, so the wrapper does not change size
     * when the two containers switch.
     */
    void hideAndShow(View hideView, View showView) {
        hideView.setVisibility(INVISIBLE);
        showView.setVisibility(VISIBLE);
    }

    /**
     * Tag 0 removes the activity page, 1 the weekly rank page and 2 the lucky-gift page; values
     * above 2 return at once. A negative tag passes the guards but matches no case, so it only
     * refreshes the adapters. A tag is handled once, because its flag is set and later calls with
     * it return early.
     */
    public void hide(int tag) {
        if (tag > 2)
            return;
        if (1 == tag && isHidingGiftRank) {
            return;
        }
        if (2 == tag && isHidingLuckyGift) {
            return;
        }
        if (tag == 0 && isHidingActivity) {
            return;
        }

        if (2 == tag) {
            isHidingLuckyGift = true;
        } else if (1 == tag) {
            isHidingGiftRank = true;
        } else if (tag == 0) {
            isHidingActivity = true;
        }
        // Entries are removed by identity, so a view that is already gone leaves the lists
        // unchanged.
        if (mBtnList.size() > 0 && mIndicatorList.size()>0) {
            switch (tag) {
                case 0:
                    mBtnList.remove(mActivityView);
                    mIndicatorList.remove(mLeftPoint);
                    break;
                case 1:
                    mBtnList.remove(mRankViewGroup);
                    mIndicatorList.remove(mSecondPoint);
                    break;
                case 2:
                    mBtnList.remove(mAwardViewGroup);
                    mIndicatorList.remove(mRightPoint);
                    break;
            }

        }
        if (mContentList.size() > 0 && mIndicatorList.size()>0) {
            switch (tag) {
                case 0:
                    mContentList.remove(mActivityLayout);
                    mIndicatorList.remove(mLeftPoint);
                    break;
                case 1:
                    mContentList.remove(mGiftRankLayout);
                    mIndicatorList.remove(mSecondPoint);
                    break;
                case 2:
                    mContentList.remove(mAwardBurstLayout);
                    mIndicatorList.remove(mRightPoint);
                    break;
            }

        }
        btnAdapter.setList(mBtnList);
        contentAdapter.setList(mContentList);
        // Setting the adapters again makes both pagers rebuild their pages from the edited lists.
        // With an empty button list this is skipped and only the notifications below run.
        if (mBtnList.size() > 0) {
            mBtnPager.setAdapter(btnAdapter);
            mContentPager.setAdapter(contentAdapter);
        }
        contentAdapter.notifyDataSetChanged();
        btnAdapter.notifyDataSetChanged();

        if (mContentList.size() <= 1 || mBtnList.size() <= 1) {
            mIndicatorLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Clears any pending page message before scheduling a new one, so repeated calls keep one
     * timer instead of several. After it fires, initAutoPlay schedules the next step, which keeps
     * the loop going.
     */
    public void start() {
        mHandler.removeMessages(MSG_CHANGE_PAGE);
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PAGE, GIFT_RANK_PAGE_INTERVAL);
    }

    /**
     * removeCallbacksAndMessages(null) drops everything queued on the handler, which stops the
     * auto-play loop until start runs again. The wave view is released as part of stopping.
     */
    public void stop() {
        if(mHandler != null) {
            mHandler.removeMessages(MSG_CHANGE_PAGE);
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mAwardBurstProgressView != null) {
            mAwardBurstProgressView.release();
        }
    }

    /**
     * Moves the button pager forward one page and wraps to the first page after the last. Example:
     * with 4 pages, current 3 gives 3 + 1 ≥ 4, so 0; current 1 gives 2. It then schedules its own
     * next run, so paging continues every 3000 ms until the handler's messages are removed.
     */
    void initAutoPlay() {
        if (mBtnPager != null) {
            int cur = mBtnPager.getCurrentItem();
            if (cur + 1 >= mBtnList.size()) {
                cur = 0;
            } else {
                cur += 1;
            }
            mBtnPager.setCurrentItem(cur);

        }
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PAGE, GIFT_RANK_PAGE_INTERVAL);
    }

    /**
     * Inserts or removes the rank icon and panel, then stores the new hiding flag. When the
     * activity entry is first, the rank goes right after it; otherwise it goes to the front.
     * needStart is set only when the shown state actually changes, so only a real change restarts
     * auto-play.
     */
    private void showHideGiftRank(boolean isShow) {
        boolean needStart = false;
        if (isShow) {
            if (isHidingGiftRank) {
                mGiftRankLayout.setVisibility(VISIBLE);
                // Insertion is skipped when a list already holds exactly three entries.
                if (mBtnList.size() != 3) {
                    if (mBtnList.size() > 0 && mBtnList.get(0) == mActivityView) {
                        mBtnList.add(1, mRankViewGroup);
                    } else {
                        mBtnList.add(0, mRankViewGroup);
                    }

                }
                if (mContentList.size() != 3) {
                    if (mContentList.size() > 0 && mContentList.get(0) == mActivityLayout) {
                        mContentList.add(1, mGiftRankLayout);
                    } else {
                        mContentList.add(0, mGiftRankLayout);
                    }
                }
                needStart = true;
            }

        } else {
            if (!isHidingGiftRank) {
                if (mBtnList.size() > 0) {
                    mBtnList.remove(mRankViewGroup);

                }
                if (mContentList.size() > 0) {
                    mContentList.remove(mGiftRankLayout);
                }
                needStart = true;
            }
        }
        // The flag is written even when nothing changed, so a later hide(1) call still sees the
        // current state.
        isHidingGiftRank = !isShow;
        btnAdapter.setList(mBtnList);
        btnAdapter.notifyDataSetChanged();
        contentAdapter.setList(mContentList);
        contentAdapter.notifyDataSetChanged();

        if (mContentList.size() <= 1 || mBtnList.size() <= 1) {
            mIndicatorLayout.setVisibility(INVISIBLE);
        }

        if (needStart) {
            start();
        }
    }

    /**
     * Works like showHideGiftRank for the activity entry: showing it again puts the activity icon
     * at the front of the button list, and hiding removes both the activity icon and the activity
     * panel. Auto-play restarts only on a real change.
     */
    private void showHideActivity(boolean isShow) {
        boolean needStart = false;
        if (isShow) {
            if (isHidingActivity) {
                mActivityLayout.setVisibility(VISIBLE);
                if (mBtnList.size() != 3) {
                    mBtnList.add(0, mActivityView);
                }
                if (mContentList.size() != 3) {
                    mContentList.add(0, mGiftRankLayout);
                }
                needStart = true;
            }
        } else {
            if (!isHidingActivity) {
                if (mBtnList.size() > 0) {
                    mBtnList.remove(mActivityView);
                }
                if (mContentList.size() > 0) {
                    mContentList.remove(mActivityLayout);
                }
                needStart = true;
            }
        }
        isHidingActivity = !isShow;
        btnAdapter.setList(mBtnList);
        btnAdapter.notifyDataSetChanged();
        contentAdapter.setList(mContentList);
        contentAdapter.notifyDataSetChanged();
        if (mContentList.size() <= 1 || mBtnList.size() <= 1) {
            mIndicatorLayout.setVisibility(INVISIBLE);
        }
        if (needStart) {
            start();
        }
    }

    /**
     * A null or non-displayed entity removes the rank page through hide(1). Otherwise
     * showHideGiftRank(true) brings back a page that hide(1) removed, and the panel is filled with
     * the entity's numbers.
     */
    public void refreshGiftRankUI(GiftWeeklyEntity weeklyEntity, boolean first, boolean second, boolean third) {
        if (weeklyEntity == null || !weeklyEntity.isDisplay()) {
            hide(1);
            return;
        }

        if (weeklyEntity.isDisplay()) {
            mGiftRankLayout.setVisibility(VISIBLE);
            showHideGiftRank(true);
        }
        //是否在榜上
        if (second || third) {
            // The second and third arguments only choose which of the two "not ranked" texts is
            // shown.
            tv_rankEmpty.setText(com.ccvideo.R.string.not_in_tank_list);
        } else {
            tv_rankEmpty.setText(com.ccvideo.R.string.recorder_not_in_rank);
        }

        ImageUtil.load(mContext, iv_gift, weeklyEntity.getGiftIcon());
        tv_rankCount.setText(mContext.getString(com.ccvideo.R.string.number_count, weeklyEntity.getRankScore()));
        // With a score of 0 the four comparison rows are hidden and the empty text is shown. Any
        // other score shows them, but at rank 1 the above-rank and gap-to-first rows are GONE,
        // leaving only the current and next rows.
        if (weeklyEntity.getRankScore() == 0) {
            rl_above.setVisibility(INVISIBLE);
            rl_firstDiff.setVisibility(INVISIBLE);
            rl_next.setVisibility(INVISIBLE);
            rl_current.setVisibility(INVISIBLE);
            tv_rankEmpty.setVisibility(VISIBLE);
        } else {
            rl_above.setVisibility(VISIBLE);
            rl_firstDiff.setVisibility(VISIBLE);
            rl_next.setVisibility(VISIBLE);
            rl_current.setVisibility(VISIBLE);
            tv_rankEmpty.setVisibility(INVISIBLE);
            if (weeklyEntity.getCurrentRank() == 1) {
                rl_above.setVisibility(GONE);
                rl_firstDiff.setVisibility(GONE);
            } else {
                rl_above.setVisibility(VISIBLE);
                rl_firstDiff.setVisibility(VISIBLE);
            }
        }
        // The texts are set even while their rows are hidden, so the rows already show current
        // values when they become visible.
        tv_currentRank.setText(String.valueOf(weeklyEntity.getCurrentRank()));
        tv_firstRank.setText(mContext.getString(com.ccvideo.R.string.number_count, weeklyEntity.getCompareFirst()));
        tv_aboveRank.setText(mContext.getString(com.ccvideo.R.string.number_count, weeklyEntity.getComparePrev()));
        tv_nextRank.setText(mContext.getString(com.ccvideo.R.string.number_count, weeklyEntity.getCompareNext()));
    }


    /**
     * The last hot value shown, from 0 to 100. A new value lower than this one resets the wave
     * before the new progress is set.
     */
    int mBurstProgress = 0;

    /**
     * Does nothing once the lucky-gift page is hidden. A non-null gift replaces the cached gift
     * and its picture, and null keeps the previous one.
     */
    public void refreshAwardBurstDataUI(boolean isBursting, int hot, GiftAllBean.GiftsBean giftsBean) {
        if (isHidingLuckyGift) {
            return;
        }
        if (giftsBean != null) {
            mGiftEntity = giftsBean;
            Utils.setGoodsCacheImage(mContext, giftsBean.getPic(), mGiftIV);
        }

        // Bursting, or a hot value of exactly 100, shows the bursting text at full progress.
        // Values from 0 to 99 show as a percentage, and values outside 0–100 change nothing.
        // Example: previous 80 and new 20 resets the wave, then shows "20%" at progress 20.
        if (isBursting || hot == 100) {
            mHotDegreeTV.setText(com.ccvideo.R.string.in_award_bursting);
            mBurstProgress = 100;
            mAwardBurstProgressView.setProgress(100);
            return;
        }

        if (hot >= 0 && hot < 100) {
            if (mBurstProgress > hot) {
                mAwardBurstProgressView.resetWave();
            }

            mHotDegreeTV.setText(hot + "%");
            mBurstProgress = hot;
            mAwardBurstProgressView.setProgress(hot);
        }
    }

    private int liveActivityEntityListCount = 0;
    /**
     * Holds the entities whose icons are in the button list. Each icon's tag is its entity's h5
     * string, which is how setActivityList finds it to remove it.
     */
    private List<LiveActivityEntity> liveActivityEntityList;

    /**
     * Returns at once while the activity is hidden, so after hide(0) this method neither updates
     * nor shows the activity again. A null or hidden entity calls hide(0).
     */
    public void refreshActivityUi(AnniversaryEntity entity) {
        if (isHidingActivity) {
            return;
        }
        if (entity == null || !entity.isShow()) {
            hide(0);
            return;
        }
        showHideActivity(true);
        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mActivityView, 24, entity.getEntrance_pic());
        // When there is no detail data, or the current rank is 0, the rank block is hidden and the
        // no-data text is shown.
        if (entity.getDetail() != null) {
            mTvDesc.setText(entity.getDetail().getDesc());
            title_name.setText(entity.getName());
            // Adding "" turns the numeric rank into text, so setText takes a CharSequence and does
            // not read the number as a string resource id.
            mCurrentRank.setText(entity.getDetail().getCurrent_rank() + "");
            mTvCurrentPoll.setText(entity.getDetail().getCurrent_poll() + entity.getDetail().getUnit());
            mTvPollFirst.setText(entity.getDetail().getPoll_to_first() + entity.getDetail().getUnit());
            mTvPollBefore.setText(entity.getDetail().getPoll_to_before() + entity.getDetail().getUnit());
            mTvPollAfter.setText(entity.getDetail().getPoll_to_after() + entity.getDetail().getUnit());

            if (entity.getDetail().getCurrent_rank() == 0) {
                mllRank.setVisibility(INVISIBLE);
                mTvNotData.setVisibility(VISIBLE);
            } else {
                mllRank.setVisibility(VISIBLE);
                mTvNotData.setVisibility(GONE);
            }
        } else {
            mllRank.setVisibility(INVISIBLE);
            mTvNotData.setVisibility(VISIBLE);
        }
        if (mContext != null) {
            // The content background is set asynchronously in onResourceReady. Only that callback
            // is overridden, so a failed load leaves the background unchanged.
            Glide.with(mContext).asBitmap().load(entity.getSpread_pic()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mActivityContent.setBackground(new BitmapDrawable(mContext.getResources(), resource));
                }
            });
        }
    }

    /**
     * Close stops auto-play, puts the button pager back on the remembered item and shows the
     * button row again; it does not restart auto-play. The two refresh icons and the
     * consecutive-send button pass the tap to the callback, and consecutive-send also collapses
     * back to the button row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ccvideo.R.id.iv_rank_close:
                mIsStop = true;
                mHandler.removeMessages(MSG_CHANGE_PAGE);
                mBtnPager.setCurrentItem(mCurrentItem);
                hideAndShow(mContentContainer, mBtnContainer);
                break;
            case com.ccvideo.R.id.iv_refresh:
                mCallback.onRefreshGiftRank();
                break;
            case com.ccvideo.R.id.iv_rankRefresh:
                mCallback.onRefreshGiftRankData();
                break;
            case com.qzlemontea.R.id.iv_consecutive_send:
                mCallback.onRequestConsecutiveSending();
                hideAndShow(mContentContainer, mBtnContainer);
                break;
        }
    }

    private ViewGroup mAwardBurstLayout;
    ImageView mAwardView;
    ImageView mRankView;
    ViewGroup mAwardViewGroup, mRankViewGroup;
    private ViewGroup mGiftRankLayout;
    private TextView mTvDesc, title_name, mTvCurrentPoll, mTvPollAfter, mTvPollBefore, mTvPollFirst, mCurrentRank,
            mTvNotData;
    private ImageView mIvRefresh, mIvActivityTop;
    private View mCloseView, mllRank, mActivityContent;
    private TextView mHotDegreeTV;
    private ImageView mClickToConsecuteSendTV;
    private WaveView2 mAwardBurstProgressView;
    private GiftAllBean.GiftsBean mGiftEntity;

    /**
     * Lets the host act on taps from this view: the refresh icons, consecutive sending and the
     * fan-task dialog.
     */
    public interface GiftRankCallback {
        void onHideGiftRankWrapper();

        void onRefreshAwardBurst();

        void onRefreshGiftRank();

        void onRequestConsecutiveSending();

        void onFansTaskDialog();

        void onRefreshGiftRankData();
    }

    private ImageView mGiftIV;

    /**
     * Shows a list of ready-made views as pages. instantiateItem adds the view at a position and
     * uses the view itself as the page key, and destroyItem removes it. The list is held by
     * reference, so changes to mBtnList or mContentList are what the adapter sees. A view can have
     * only one parent, so the same view must not appear twice in a list.
     */
    class GiftRankPagerAdapter extends PagerAdapter {

        List<View> mList;

        public GiftRankPagerAdapter(List<View> list) {
            this.mList = list;
        }

        public List<View> getList() {
            return this.mList;
        }

        public void setList(List<View> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mList.get(position);
            // Pages are added with WRAP_CONTENT params, because the inflated views were created
            // without a parent.
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            container.removeView(v);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on each
            // notifyDataSetChanged. Pages are inserted and removed at any index, so their old
            // positions cannot be kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, so an identity check is enough.
            return view == object;
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the wrapper alive. It is built
     * on the thread that runs init, and its messages run on that thread's looper.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GiftRankViewWrapper> mReference = null;

        public MyHandler(GiftRankViewWrapper wrapper) {
            mReference = new WeakReference<GiftRankViewWrapper>(wrapper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the wrapper has been collected, pending messages are dropped and the loop ends.
            GiftRankViewWrapper wrapper = mReference.get();
            if (wrapper == null) {
                return;
            }
            if (msg.what == MSG_CHANGE_PAGE) {
                // initAutoPlay queues the next message, so each handled message produces the
                // following one.
                wrapper.initAutoPlay();
            }
        }
    }

    public void AdapterNotifyDataSetChanged() {
        if (btnAdapter != null) {
            btnAdapter.notifyDataSetChanged();
        }
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    public TextView getFansTaskView() {
        if (mFansTaskView != null) {
            return mFansTaskView;
        }
        return null;
    }

    /**
     * Removes the icons of the previously stored entities, then stores the new list and appends
     * icons for it. For each old entity, the first button view whose tag equals its h5 string is
     * removed.
     */
    public void setActivityList(List<LiveActivityEntity> list) {
        for (int i = 0; i < liveActivityEntityList.size(); i++) {
            String h5 = liveActivityEntityList.get(i).getH5();
            for (View view : mBtnList) {
                if (TextUtils.equals(h5, (String) view.getTag())) {
                    mBtnList.remove(view);
                    // The break is needed: continuing the for-each after removing from mBtnList
                    // would throw ConcurrentModificationException.
                    break;
                }
            }
        }
        // The new list must not be null, because addAll(null) throws NullPointerException.
        liveActivityEntityList.clear();
        liveActivityEntityList.addAll(list);
        addLiveActivity();
    }

    /**
     * Builds one icon per stored entity, tagged with its h5 string. Icons are appended only while
     * the button list has fewer than 10 views. Example: with 5 views and 7 entities, entities 1–5
     * bring the list to 10, and entities 6 and 7 are kept in the stored list but get no icon.
     */
    private void addLiveActivity() {
        if (liveActivityEntityList.size() > 0) {
            for (int i = 0; i < liveActivityEntityList.size(); i++) {
                LiveActivityEntity entity = liveActivityEntityList.get(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setTag(entity.getH5());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (mContext != null) {
                    Glide.with(mContext).load(entity.getThumb())
                            .error(com.ccvideo.R.drawable.ic_default_thumb)
                            .into(imageView);
                }
                // The click opens the entity's h5 page in the web-view process, and only when that
                // string is non-empty.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String h5 = entity.getH5();
                        if (!TextUtils.isEmpty(h5)) {
                            WebViewIntentUtils.startWebViewProcess(mContext, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                    .withTitle(entity.getTitle()).withUrl(h5));
                        }
                    }
                });
                if (mBtnList.size() < 10) {
                    mBtnList.add(imageView);
                }
            }
        }

        // setList already notifies, so the pager is refreshed twice.
        btnAdapter.setList(mBtnList);
        btnAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the view apart: releases the wave view, detaches both adapters, clears and nulls the
     * lists, and drops the callback, context and handler. Later calls such as start, hide or
     * setActivityList would dereference these null fields and throw NullPointerException, so this
     * must be the last call.
     */
    public void onDestroy() {
        if (mAwardBurstProgressView != null) {
            mAwardBurstProgressView.onDestroy();
            mAwardBurstProgressView = null;
        }

        if (mBtnPager != null) {
            // The adapter is detached before the child views are removed, so the pager does not
            // try to rebuild pages from the lists that are cleared next.
            mBtnPager.setAdapter(null);
            mBtnPager.removeAllViews();
            mBtnPager = null;
        }

        if (mContentPager != null) {
            mContentPager.setAdapter(null);
            mContentPager.removeAllViews();
            mContentPager = null;
        }

        if (mContentList != null) {
            mContentList.clear();
            mContentList = null;
        }

        if (mIndicatorList != null) {
            mIndicatorList.clear();
            mIndicatorList = null;
        }

        if (mBtnList != null) {
            mBtnList.clear();
            mBtnList = null;
        }

        if (liveActivityEntityList != null) {
            liveActivityEntityList.clear();
            liveActivityEntityList = null;
        }

        mCallback = null;
        mContext = null;
        mActivityView = null;
        if (indicatorView != null) {
            indicatorView.releaseViewPager();
            indicatorView = null;
        }

        // Any pending page message is dropped before the handler reference is cleared, which ends
        // auto-play.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Stops setWishInfo from starting a second one-second interval while one is running.
     */
    private boolean isStartCountDown;

    /**
     * Makes the remaining time be computed once per wish; resetResource clears it for the next
     * wish.
     */
    private boolean countDownTimeInitiated;

    /**
     * The subscription of the running countdown, disposed by resetResource.
     */
    private Disposable disposableCountDown;

    /**
     * Remaining whole seconds from when the countdown was first computed; each tick subtracts the
     * emitted count from it.
     */
    private long countDownTimeStamp;


    /**
     * Does nothing on channels without wish support. An active wish starts the countdown and, for
     * a viewer, appends the wish page. An inactive wish stops the countdown, announces that the
     * wish ended and removes a viewer's wish page. Null resets everything.
     */
    public void setWishInfo(ChatMessageEntity.WishInfo wishInfo) {
        if(!ChannelUtil.isSupportMakeWish()) {
            return;
        }
        if (wishInfo != null) {
            mWishGiftLayout.setWishInfo(wishInfo);

            if (wishInfo.isActive()) {

                //剩余倒计时秒数
                if (!countDownTimeInitiated) {
                    // Later active updates for the same wish keep the first value, even if the
                    // expiry time changes.
                    countDownTimeInitiated = true;
                    // The expiry is in milliseconds; long division by 1000 already drops the
                    // fraction. Example: 90,500 ms left gives 90 seconds, and −500 ms gives 0,
                    // which expires one tick later.
                    long diff = wishInfo.getExpireAt() - System.currentTimeMillis();
                    countDownTimeStamp = (long) Math.floor(diff / 1000);
                }
                startCountDown();

                if (!isAnchor) {
                    if (!mBtnList.contains(mWishGiftLayout)) {
                        // Appended at the end, after any activity icons.
                        mBtnList.add(mWishGiftLayout);

                        btnAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Stops the countdown and clears its flags before the finished event is posted.
                resetResource();
                if (isAnchor) {
                    mWishGiftLayout.resetInitialUI();
                }

                LiveDataBusX.getInstance().with("key_wish_finished", Object.class).setValue(1);

                if (!isAnchor) {
                    if (mBtnList.contains(mWishGiftLayout)) {
                        mBtnList.remove(mWishGiftLayout);

                        //底部按钮UI刷新
                        btnAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Null wish info resets the wish page, its UI and the countdown.
            resetWishDataSource();
        }
    }

    private void bindCountTime() {
        bindLifeCycle();
    }

    /**
     * 开启心愿倒计时
     */
    private void startCountDown() {
        // The flag blocks a second interval; resetResource clears it and disposes the
        // subscription.
        if (!isStartCountDown) {
            isStartCountDown = true;

            mWishGiftLayout.setWishStarted(true, "rankView");

            // The observer is captured by this wrapper's fields, so each tick reads the current
            // isAnchor and wish state.
            RxJavaObservableBuildUtil.buildIntervalTask(1, TimeUnit.SECONDS, new AbstractRxJavaObserver<Long>() {

                @Override
                public void onSubscribe(Disposable d) {
                    disposableCountDown = d;
                }

                @Override
                public void onNext(Long o) {
                    // Remaining seconds are the stored total minus the emitted value. Example:
                    // with 90 stored, value 30 gives 60. Value 90 still renders 0, and value 91
                    // gives −1, which ends the wish.
                    int time = Long.valueOf(countDownTimeStamp - o).intValue();
                    // On expiry the interval is disposed first, so no more ticks arrive. An anchor
                    // then gets a toast with the current count and a wishStop request for the wish
                    // id. The wish UI is reset, the finished event is posted, and a viewer's wish
                    // page is removed.
                    if (time < 0) {
                        resetResource();

                        if (isAnchor && mWishGiftLayout.getWishInfo() != null) {
                            SingleToast.show(mContext, String.format(mContext.getString(com.ccvideo.R.string.anchor_wish_not_reach), mWishGiftLayout.getWishInfo().getCurrentNum()));
                        }

                        LiveDataBusX.getInstance().with("key_wish_finished", Object.class).setValue(1);

                        if (mWishGiftLayout.getWishInfo() != null && isAnchor) {
                            Map<String, String> params = new HashMap<>();
                            params.put("wishId", String.valueOf(mWishGiftLayout.getWishInfo().getWishId()));


                            // The response is not used; only the observer's own error handling
                            // runs.
                            IApi.INSTANCE.wishStop(params)
                                    .subscribe(new SimpleObserverErrorWithToast<Object>() {
                                    });
                        }
                        mWishGiftLayout.resetInitialUI();

                        if (!isAnchor) {
                            if (mBtnList.contains(mWishGiftLayout)) {
                                mBtnList.remove(mWishGiftLayout);

                                //底部按钮UI刷新
                                btnAdapter.notifyDataSetChanged();
                            }
                        }


                    } else {
                        //大于等于0的时候刷新倒计时UI
                        LiveDataBusX.getInstance().with("key_wish_dialog_time_left", Integer.class).setValue(time);
                        mWishGiftLayout.renderCountDownUI(time);
                    }
                }
            });
        }
    }


    /**
     * Adds this view as an observer of the host activity's lifecycle, and subscribes to the
     * reset-wish key with the activity as owner so that subscription follows the activity's
     * lifecycle. Both casts need the view's context to be a FragmentActivity.
     */
    private void bindLifeCycle() {
        ((FragmentActivity) getContext()).getLifecycle().addObserver(this);

        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).
                observe(((FragmentActivity) getContext()), integer -> {
                    resetWishDataSource();
                });

    }


    /**
     * The countdown interval is disposed here when the activity is destroyed; the view's own
     * onDestroy does not touch the wish state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onActivityDestroy() {
        resetResource();
    }

    /**
     * 重置心愿数据源信息
     */
    private void resetWishDataSource() {
        // Only a viewer's wish page is removed; an anchor keeps the page, and only its UI is
        // reset.
        if (!isAnchor) {
            if (mBtnList.contains(mWishGiftLayout)) {
                mBtnList.remove(mWishGiftLayout);

                //底部按钮UI刷新
                btnAdapter.notifyDataSetChanged();
            }
        }
        mWishGiftLayout.resetInitialUI();

        resetResource();
    }

    /**
     * 重置资源池
     */
    private void resetResource() {
        // Can be called repeatedly: disposal is skipped for a missing or already-disposed
        // subscription. Clearing both flags lets the next active wish compute its time again and
        // start a new interval.
        mWishGiftLayout.setWishStarted(false, "");
        isStartCountDown = false;
        countDownTimeInitiated = false;
        if (disposableCountDown != null && !disposableCountDown.isDisposed()) {
            disposableCountDown.dispose();
        }
    }

}
