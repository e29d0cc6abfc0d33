/*
 * A paged, full-screen vertical video feed that plays one clip at a time and lets the viewer like,
 * comment, follow, share and send gifts to the poster of the current clip. A RecyclerView with a
 * PagerSnapHelper shows the items; when scrolling settles, the fully visible position becomes
 * currentPosition, its player starts, and reaching either end asks the presenter for more items.
 * Presenter callbacks (notifyFirstList, notifyList, notifyPraise, notifyFollow) change the shared
 * list and the views bound from the current item. Gift sending keeps its count and type in mNumber
 * and mGiftType, and a Handler message hides the gift controls and resets the count five seconds
 * after the last action.
 */
package com.valvivio.video.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.ReplyTrendsDialog;
import com.valvivio.video.mvp.adapter.TrendsVideoAdapter;
import com.valvivio.video.mvp.contract.TrendsVideoContract;
import com.valvivio.video.mvp.presenter.TrendsVideoPresenter;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.StateLayout;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.floating.videoview.FloatWindowManager;
import com.valvivio.video.view.gift.GiftAnimator;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.media1.IjkVideoView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TrendsVideoActivity extends MVPBaseActivity<TrendsVideoContract.IView, TrendsVideoPresenter> implements TrendsVideoContract.IView {
    // 发送礼物 -- 普通
    public static final String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    // 发送礼物 -- 连送
    public static final String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    // 发送礼物 -- 远程连送
    public static final String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";
    /**
     * Item views come from this RecyclerView; its LinearLayoutManager is also used to look up the
     * on-screen view for a position.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TrendsVideoAdapter adapter;
    /**
     * Shared feed backing the adapter; presenter results are inserted here in place, and every
     * click, like, share and gift handler indexes it with currentPosition.
     */
    private List<FindEntity> list = new ArrayList<>();
    private IjkVideoView ijkVideoView;
    /**
     * Index of the item now playing or last clicked; set both by scroll settling and by item
     * clicks.
     */
    private int currentPosition;
    /**
     * These views and ijkVideoView point into the current item's view and are rebound each time
     * playback moves to another position.
     */
    private TextView praiseText, commentText;
    private ImageView attentionImage, cover_image;
    private ReplyTrendsDialog trendsDialog;
    private FindEntity findEntity;
    /**
     * Id of the edge item used as the paging anchor for the next presenter request.
     */
    private int tid;
    private View mSendGiftContainer;
    private ViewGroup mAnimatorFlNotification;
    private GiftPagerView mGiftPagerView;
    private GiftAnimator mGiftAnimator;
    private BubbleFigureView bubbleFigureView;
    private View mllGiftTool;
    private LinearLayout mBurstSendGiftLayout;
    private TextView mSendGiftCountText, mBurstSendGiftText;

    /**
     * This message has no handling of its own and falls through to the default no-op.
     */
    private static final int MSG_SHOW_GIFT_VIEW = 5000;
    private static final int MSG_HIDE_GIFT_VIEW = 119;
    /**
     * 礼物数量
     */
    private int mNumber;
    /**
     * {@link TrendsVideoActivity#EXTRA_LIVE_GIFT_TYPE_NORMAL}
     * or {@link TrendsVideoActivity#EXTRA_LIVE_GIFT_TYPE_LIANSONG}
     * or {@link TrendsVideoActivity#EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG}
     */
    private String mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
    private RecyclerView mRcvGiftQuantity;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private String mUserNumber;
    /**
     * Read from the launch intent; chooses between the followed-users feed requests and the
     * general feed requests.
     */
    private boolean isFollow;//是否是关注的

    /**
     * Handles messages on the main thread; returning false leaves them to the Handler's own
     * handleMessage as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_GIFT_VIEW:
                default:

                    break;
                // Fires five seconds after the last gift action unless it is removed or sent again
                // first, then resets the send button text, the container, and the count to 1.
                case MSG_HIDE_GIFT_VIEW:
                    if (mSendGiftCountText != null)
                        mSendGiftCountText.setText(getString(com.ccvideo.R.string.click_me));
                    if (mSendGiftContainer != null)
                        mSendGiftContainer.setVisibility(View.GONE);
                    if (mGiftPagerView != null)
                        mGiftPagerView.showSendGiftBtn(true);
                    mNumber = 1;
                    break;
            }
            return false;
        }
    });

    /**
     * Callback for the continuous-delivery window opened from onUpdateView; the chosen quantity
     * becomes the gift count.
     */
    private final ContinuousDeliveryManager.OnSendGiftListener giftListener = new ContinuousDeliveryManager.OnSendGiftListener() {

        @Override
        public void sendGift(String name, int gnameId) {
            mNumber = gnameId;
            // Any count above 1 is a combo send; for example gnameId 10 gives lianSong, and 1
            // gives normal.
            mGiftType = gnameId > 1 ? EXTRA_LIVE_GIFT_TYPE_LIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mGiftPagerView.checkBurst(mNumber, mGiftType);
        }

        @Override
        public void giftSendDismiss() {
            if (mGiftPagerView != null)
                mGiftPagerView.showSendGiftBtn(true);
            mNumber = 1;
        }
    };

    /**
     * Gets the content views; it must run after setContentView and before initData and initGift,
     * which use these fields.
     */
    private void initView() {
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        mSendGiftContainer = findViewById(com.ccvideo.R.id.rl_send_gift_container);
        mAnimatorFlNotification = (ViewGroup) findViewById(com.ccvideo.R.id.animator_fl_notification);
        mGiftPagerView = (GiftPagerView) findViewById(com.ccvideo.R.id.gv_user_gift);
        mllGiftTool = findViewById(com.ccvideo.R.id.ll_gift_tool);
        mBurstSendGiftLayout = (LinearLayout) findViewById(com.ccvideo.R.id.burst_lucky_gift_ll);
        mRcvGiftQuantity = (RecyclerView) findViewById(com.ccvideo.R.id.gift_quantity_list);
        mSendGiftCountText = (TextView) findViewById(com.ccvideo.R.id.send_lucky_gift_count);
        mBurstSendGiftText = (TextView) findViewById(com.ccvideo.R.id.tv_burst_send_text);
        bubbleFigureView = findViewById(com.ccvideo.R.id.bfv);
        mBurstSendGiftLayout.setOnClickListener(this);
        findViewById(com.ccvideo.R.id.back).setOnClickListener(this);
        // The StateLayout is handed to the base class.
        initStateLayout((StateLayout) findViewById(com.ccvideo.R.id.state_layout));
    }

    /**
     * The floating video window is hidden first, then views, feed data and gift controls are set
     * up in the order they depend on each other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatWindowManager.getInstance().hideFloatVideoWindow();
        setContentView(com.ccvideo.R.layout.activity_trends_video);
        initView();
        initData();
        initGift();
    }

    /**
     * Handles a paging result. Upward pages are put in front of the current items, downward pages
     * after them; an empty or null page is ignored.
     */
    @Override
    public void notifyList(boolean isUp, List<FindEntity> list) {
        if (list != null && !list.isEmpty()) {
            if (isUp) {//刷向上
                this.list.addAll(0, list);
                adapter.notifyDataSetChanged();
                // Here list is the new page, not the field, so its size is the old first item's
                // new index; for example, with 5 items shown and 3 prepended, this scrolls to
                // index 3, which keeps the same clip in view.
                recyclerView.scrollToPosition(list.size());
            } else {
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the launch item and feed type, sets up a one-item-per-page list that snaps, and asks
     * the presenter for the first page around the launch item.
     */
    private void initData() {
        if (getIntent().getSerializableExtra("trandData") != null) {
            // Without this extra, findEntity stays null and tid stays 0 for the first request.
            findEntity = (FindEntity) getIntent().getSerializableExtra("trandData");
            tid = findEntity.getTid();
        }
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Paging touch slop needs a longer drag before a scroll starts, which fits full-page
        // swipes.
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        adapter = new TrendsVideoAdapter();
        adapter.setOnClickListener(this);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        // Playback and paging move only when scrolling stops, not on each scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取第一个完全显示的ItemPosition
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a fully visible item counts; while none is fully visible this is -1,
                    // which findViewByPosition ignores.
                    int lastVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (list == null) {
                        return;
                    }
                    // At the last item, a page after its tid is requested; at the first item, a
                    // page before it. With a single item, index 0 is also the last, so only the
                    // downward request is made.
                    if (lastVisibleItem == list.size() - 1) {
                        tid = list.get(lastVisibleItem).getTid();
                        if (isFollow) {
                            mPresenter.trendsFollowVideoList(false, tid);
                        } else {
                            mPresenter.trendsVideoList(false, tid);
                        }
                    } else if (lastVisibleItem == 0) {
                        tid = list.get(lastVisibleItem).getTid();
                        if (isFollow) {
                            mPresenter.trendsFollowVideoList(true, tid);
                        } else {
                            mPresenter.trendsVideoList(true, tid);
                        }
                    }
                    // Runs even when no page was requested, so that every settled swipe switches
                    // playback to the visible item.
                    findViewByPosition(lastVisibleItem);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (isFollow) {
            mPresenter.firstFollowTrendsVideoList(findEntity, tid);
        } else {
            mPresenter.firstTrendsVideoList(findEntity, tid);
        }
    }

    /**
     * Applies a like toggle: the server count from the entity replaces the item's likes, and both
     * the liked flag and the button's selected state are flipped from the item's previous value.
     */
    @Override
    public void notifyPraise(LikeEntity entity) {
        praiseText.setSelected(!list.get(currentPosition).isLiked());
        int likes = entity.getData();
        list.get(currentPosition).setLikes(likes);
        list.get(currentPosition).setLiked(!list.get(currentPosition).isLiked());
        praiseText.setText(likes + "");
    }

    /**
     * First page loaded: the items are appended and the list jumps to the launch item's position.
     */
    @Override
    public void notifyFirstList(final int position, List<FindEntity> list) {
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
        // The 200 ms delay gives the RecyclerView time to lay out after the jump, because
        // layoutManager.findViewByPosition returns null for a position with no view attached yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewByPosition(position);
            }
        }, 200);
    }

    /**
     * Moves playback to the given position: stops and releases the previous player, rebinds the
     * per-item views, then starts the new item's video.
     */
    public void findViewByPosition(int position) {
        if (position == -1)
            return;
        // Skips restarting when this item is already playing, so a settle on the same page does
        // not reload the clip.
        if (position == currentPosition && ijkVideoView != null && ijkVideoView.isPlaying())
            return;
        currentPosition = position;
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            // The old item's cover is shown again, so it shows its still image rather than the
            // last frame when it comes back.
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                ijkVideoView.stopPlayback();
                ijkVideoView.release(true);
                ijkVideoView.setOnCompletionListener(null);
                cover_image.setVisibility(View.VISIBLE);

            }
            // If the position has no attached view, only currentPosition changes and the old
            // bindings and player stay as they were.
            ijkVideoView = view.findViewById(com.ccvideo.R.id.texture_view);
            praiseText = view.findViewById(com.qzlemontea.R.id.praise);
            attentionImage = view.findViewById(com.qzlemontea.R.id.add_attention);
            commentText = view.findViewById(com.qzlemontea.R.id.comment);
            cover_image = view.findViewById(com.qzlemontea.R.id.cover_image);
            // Items without a video path keep their cover and do not start a player.
            if (list.get(position).getVideo() != null) {
                final String videoPath = list.get(position).getVideo();
                ijkVideoView.stopPlayback();
                ijkVideoView.release(true);
                ijkVideoView.setVideoPath(list.get(position).getVideo());
                ijkVideoView.start();
                // The cover fades out only once the player reports it is prepared, so it hides the
                // load time.
                ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        hideLoading(cover_image);
                    }
                });
                // Completion restarts the same path, so each video loops. The path is fixed at
                // bind time.
                ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        if (videoPath != null) {
                            ijkVideoView.setVideoPath(videoPath);
                            ijkVideoView.start();
                        }
                    }
                });
                // After an error the loop listener is removed so the failed path is not retried;
                // returning false lets the player run its default error handling.
                ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        if (ijkVideoView!=null){
                            ijkVideoView.setOnCompletionListener(null);
                        }
                        return false;
                    }
                });
            }

        }
    }

    /**
     * Marks every item by the same author as followed, matched by user name, not only the current
     * item.
     */
    @Override
    public void notifyFollow() {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(currentPosition).getUserInfo().getName(), list.get(i).getUserInfo().getName())) {
                list.get(i).getUserInfo().setFollowed(true);
            }
        }
        // A one-second countdown that shows the follow button as selected and then hides it.
        countDownChangeView(1);
    }

    /**
     * Plays the fade-out animation on the view and sets it to GONE only at the end, so it does not
     * disappear before the fade.
     */
    private void hideLoading(final View loadingView) {
        Animation animation = AnimationUtils.loadAnimation(this, com.ccvideo.R.anim.video_init_loading_out_400);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }
        });
        loadingView.startAnimation(animation);
    }
    /**
     * For second = 1: the interval emits 0 and 1, take keeps both, and map turns them into 1 and
     * 0. Completion follows the second tick, about one second after subscribing.
     */
    private void countDownChangeView(final long second) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Runs at once on subscribe, so the button is shown as selected from the
                    // start.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (attentionImage != null) {
                            attentionImage.setSelected(true);
                        }

                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs on the main thread because of observeOn, so the view can be changed
                    // directly.
                    @Override
                    public void onComplete() {
                        attentionImage.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One handler for the gift burst button, back, and the item buttons that the adapter routes
     * here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.ccvideo.R.id.burst_lucky_gift_ll) {
            // Each press of the burst button releases bubbles for the current count, passes count
            // and type to the gift pager, and restarts the five-second hide timer.
            bubbleFigureView.releaseBubbles(mNumber, 2000);
            mGiftPagerView.checkBurst(mNumber, mGiftType);
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
        } else if (view.getId() == com.ccvideo.R.id.back) {
            finish();
        } else {
            // Each item button's parent carries the item's adapter position as an Integer tag; it
            // becomes currentPosition before the action, even for items not playing.
            currentPosition = (int) ((View) view.getParent()).getTag();
            if (view.getId() == com.qzlemontea.R.id.avatar) {
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("extra_user_id", list.get(currentPosition).getUserInfo().getName());
                startActivity(intent);
            } else if (view.getId() == com.qzlemontea.R.id.praise) {
                mPresenter.lotusTrendsPraise(list.get(currentPosition).getTid());
            } else if (view.getId() == com.qzlemontea.R.id.comment) {
                // The dialog gets the current reply count as text and the author's name;
                // replyTotal later writes the new count back to the item and to the bound comment
                // view.
                trendsDialog = new ReplyTrendsDialog(TrendsVideoActivity.this, list.get(currentPosition).getReplies() + "", list.get(currentPosition).getUserInfo().getName());
                trendsDialog.setName(list.get(currentPosition).getUserInfo().getName());
                trendsDialog.showDialog(list.get(currentPosition).getTid());
                trendsDialog.setOnReplySucessNumListener(new ReplyTrendsDialog.OnReplySucessNumListener() {
                    @Override
                    public void replyTotal(int replyTotal) {
                        list.get(currentPosition).setReplies(replyTotal);
                        commentText.setText(replyTotal + "");
                    }
                });

            } else if (view.getId() == com.qzlemontea.R.id.gift) {
                // The gift recipient is the current item's author, kept for the purchase request
                // built in initGift.
                mUserNumber = list.get(currentPosition).getUserInfo().getName();
                mGiftPagerView.updateAssetInfo();
                mllGiftTool.setVisibility(View.VISIBLE);
            } else if (view.getId() == com.qzlemontea.R.id.share) {
                // The share panel is built again on each click, so its listener always reads the
                // current list and position.
                initSharePanel();
                mSharePanel.show();
            } else if (view.getId() == com.qzlemontea.R.id.add_attention) {
                mPresenter.attention(list.get(currentPosition).getUserInfo().getName());
            }
        }

    }

    /**
     * Resumes or pauses only the current item's player; other items have none running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ijkVideoView != null)
            ijkVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ijkVideoView != null)
            ijkVideoView.pause();
    }

    @Override
    protected void refreshDataWhenError(int target) {
        super.refreshDataWhenError(target);
    }

    /**
     * Stops pending Handler work (the delayed first bind and the gift hide timer), releases the
     * player, and drops the feed and gift animator.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
            ijkVideoView.release(true);
            ijkVideoView.setOnCompletionListener(null);
            ijkVideoView = null;
        }
        list.clear();
        list = null;
        mGiftAnimator = null;
    }

    private BottomSheet mSharePanel;

    /**
     * Builds the share sheet in grid form; each chosen target shares the current item's share URL
     * with the author's logo as its image.
     */
    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(this).grid().title(com.ccvideo.R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Building and sending the share runs on a pool thread, not the main
                        // thread; which is the index of the chosen target in the sheet.
                        ThreadPoolManager.get().execute(new Runnable() {
                            @Override
                            public void run() {

                                String shareImageUrl = Utils.getLocalImagePath(list.get(currentPosition).getUserInfo().getLogoUrl());
                                String name = getString(com.ccvideo.R.string.app_name);
                                ShareContentWebpage shareContentWebpage =
                                        new ShareContentWebpage(
                                                getString(com.ccvideo.R.string.share_default_title, name)
                                                , getString(com.ccvideo.R.string.share_default_content, name)
                                                , list.get(currentPosition).getShareUrl()
                                                , shareImageUrl
                                        );
                                Utils.shareContent(TrendsVideoActivity.this, which,
                                        shareContentWebpage, "video");
                            }
                        });
                    }
                }).build();
    }

    /**
     * Sets the gift pager up for short-video use, creates the gift animator over the notification
     * area, and sets the send callbacks; the tool panel starts hidden.
     */
    private void initGift() {
        mGiftPagerView.setLoadType(2);
        mGiftAnimator = new GiftAnimator(mAnimatorFlNotification, null);
        mGiftPagerView.setShortVideo(true);
        mGiftPagerView.setOnViewClickListener(new GiftPagerView.OnGiftSendCallBack() {


            @Override
            public void sendGift(final ChatGiftEntity data, String giftName, final int giftCount) {
                // The position is checked against the list and the author must exist before a
                // purchase request is sent.
                if (list != null && list.size() > currentPosition) {
                    if (list.get(currentPosition).getUserInfo() == null) {
                        return;
                    }
                    // Request fields: goodsId is the gift id, number is the gift's own count, vid
                    // is the current author's name and name is the recipient saved when the gift
                    // panel opened.
                    final Map map = new HashMap();
                    map.put("goodsId", data.gdid + "");
                    map.put("vid", list.get(currentPosition).getUserInfo().getName());
                    map.put("name", mUserNumber);
                    map.put("number", data.getGcnt() + "");
                    map.put("type", 1 + "");
                    // Posts the purchase with OkGo; the tag ties the request to this callback
                    // object.
                    OkGo.<MyAssetEntity>post(ApiConstant.getUsercenterBuyGift()).tag(this).params(map)
                            .execute(new RetInfoCallback<MyAssetEntity>() {
                                @Override
                                public void onSuccess(Response<MyAssetEntity> response) {
                                    //更新余额
                                    MyAssetEntity assetEntity = response.body();
                                    if (assetEntity != null) {
                                        // The new balances returned by the server are saved to
                                        // preferences before the pager reads them to refresh the
                                        // shown assets.
                                        Preferences.getInstance(getContext()).putLong("key_param_asset_barley_account", assetEntity.getBarley());
                                        Preferences.getInstance(getContext()).putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                                        mGiftPagerView.updateAssetInfo();
                                        mGiftPagerView.initBurstCount();
                                        // The local animation is labelled remote combo when more
                                        // than one gift was bought and normal otherwise; for
                                        // example a count of 5 gives remoteLianSong.
                                        String type = data.getGcnt() > 1 ? EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
                                        if (mGiftAnimator != null) {
                                            mGiftAnimator.showLocalNotificationAnim(data, type, data.getGcnt());
                                        }
                                    }
                                }

                                // Returning false turns off the callback's error toast.
                                @Override
                                protected boolean enableErrorToast() {
                                    return false;
                                }
                            });
                }
            }

            // A gift was chosen: the panel closes, count and type reset to 1 and normal, and the
            // continuous-delivery window opens anchored on the gift button with giftListener.
            @Override
            public void onUpdateView(GiftAllBean.GiftsBean giftBean) {
                mllGiftTool.setVisibility(View.GONE);
                mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
                mNumber = 1;
                ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByTrendsVideo(findViewById(com.qzlemontea.R.id.gift), giftListener);
            }

            @Override
            public void hideGiftBurst() {
            }

            @Override
            public void hideRedPackBurst() {
            }

            @Override
            public void sendBurstGift(ChatGiftEntity data, String giftName, int giftCount) {

            }

            @Override
            public void sendBurstNotification(ChatGiftEntity data, String giftName, int giftCount) {
            }

            @Override
            public void onBurstCountChanged(int vid, ChatGiftEntity gift, String giftName, int count) {

            }

            @Override
            public void onLuckSingleShuaEnd(ChatGiftEntity lastGift, String giftName, int  totalRemainSecond) {

            }

            @Override
            public void onNameChanged(String giftName) {

            }
        });
        if (mllGiftTool != null) {
            mllGiftTool.setVisibility(View.GONE);
        }
        initGiftQuantity();
    }

    /**
     * Stores the count and type for the next burst press and restarts the five-second hide timer.
     */
    private void actionGiftButton(boolean showOnly, int gnameId, String giftType) {
        mNumber = gnameId;
        mGiftType = giftType;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
    }

    /**
     * Sets up the quantity picker: touching the tool panel closes it, and the options come from
     * preferences with a self-input entry added.
     */
    private void initGiftQuantity() {
        // Returning true consumes the touch so it does not reach the video underneath.
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mllGiftTool.setVisibility(View.GONE);
                return true;
            }
        });
        // The preset quantities are stored as a JSON array of strings and read with Gson.
        String tag = Preferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> dataList = new ArrayList<>();
        dataList.addAll(GsonUtil.fromJson(tag, new TypeToken<List<String>>() {

        }.getType()));
        // The self-input entry is always last; with reverse layout it shows at the top, with the
        // first preset nearest the bottom.
        dataList.add(getString(com.ccvideo.R.string.self_input));
        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(getContext(), dataList);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);
        // Tapping self-input opens the number dialog; any other option is parsed as an int, with 1
        // when it does not parse.
        mGiftQuantityRcvAdapter.setOnItemClickListener((view, position) -> {
            if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                String text = mGiftQuantityRcvAdapter.getDataList().get(position);
                if (getString(com.ccvideo.R.string.self_input).equals(text)) {
                    showInputDialog();
                } else {
                    sendGift(StringUtil.pareseToInt(text, 1));
                }
            }
        });
    }

    /**
     * Counts below 1 are dropped. Count 1 is sent as normal, larger counts as combo.
     */
    private void sendGift(int gnameId) {
        if (gnameId < 1) {
            return;
        }
        actionGiftButton(false, gnameId, (gnameId == 1 ? EXTRA_LIVE_GIFT_TYPE_NORMAL : EXTRA_LIVE_GIFT_TYPE_LIANSONG));
        // Simulated click on the burst button, so it goes through the same onClick path as a
        // manual press.
        mBurstSendGiftLayout.performClick();
    }

    /**
     * The hide timer is removed while the dialog is open so the controls stay up while the user
     * types.
     */
    private void showInputDialog() {
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(getContext(), new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String count) {
                int countInt = StringUtil.pareseToInt(count, 1);
                sendGift(countInt);
            }

            @Override
            public void dismiss() {
                // On submit the timer was already restarted by actionGiftButton; this re-arms it
                // only when no hide message is pending, as after a cancel.
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
                }
            }
        });
    }
}
