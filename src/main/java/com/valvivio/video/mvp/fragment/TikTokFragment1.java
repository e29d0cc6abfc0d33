/*
 * Shows a vertical feed of short videos that snaps one page at a time, plays the page in view in
 * an IjkVideoView, and passes like, follow, comment, share, buy and gift actions to the presenter.
 * initData asks for the first page; notifyList adds the results and asks for details of item 0;
 * notifyDetails merges those details into the bean and binds the visible page. When scrolling
 * stops, the scroll listener loads more items, prefetches details for the next item and calls
 * findViewByPosition to move playback. The cached widget fields and currentPosition always refer
 * to one page, and they are swapped only in findViewByPosition. For paid videos the user does not
 * own, a countdown held in disposable pauses playback once the free time ends, and that countdown
 * is cancelled on a page switch, pause, hide or payment.
 */
package com.valvivio.video.mvp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.TikTokAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.base.mvp.MVPBaseFragment;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.ShortVideoDetails;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.event.ShareEvent;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.ShortVideoCommentDialog;
import com.valvivio.video.dialog.ShortVideoPayDialog;
import com.valvivio.video.mvp.contract.TikTokContract;
import com.valvivio.video.mvp.presenter.TikTokPresenter;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftAnimator;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.media1.IjkVideoView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TikTokFragment1 extends MVPBaseFragment<TikTokContract.IView, TikTokPresenter> implements TikTokContract.IView, View.OnClickListener {

    /**
     * Bundle keys for the factory arguments; PARAM3 is only read back when the type argument
     * equals "4".
     */
    private static final String PARAM = "type";
    private static final String PARAM2 = "position";
    private static final String PARAM3 = "userName";
    private static final String PARAM4 = "list";

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    LinearLayoutManager layoutManager;
    ShortVideoCommentDialog shortVideoCommentDialog;
    IjkVideoView ijkVideoView;
    Disposable disposable;
    ImageView attentionImage;
    TextView praiseText;
    TextView shareText;
    TextView giftText;
    TextView commentText;
    TextView buyText;
    private TikTokAdapter adapter;
    private List<ShortVideoListBean> list;
    /**
     * Offset sent to getVideoList1. It starts at initPosition, is reset to 0 on pull-to-refresh
     * and goes up by 20 after each page arrives in notifyList.
     */
    private int start = 0;
    /**
     * Stops the scroll listener from sending a second list request while one is pending;
     * notifyList and refreshCompleted clear it.
     */
    private boolean isLoading;
    private String type;
    String userName;
    /**
     * Marks the first details response for special binding in notifyDetails, which sets it back to
     * 0 afterwards.
     */
    private int initPosition;

    /**
     * Index in list of the page whose widgets are cached. It is set by findViewByPosition, by
     * page-child clicks (from the parent's tag) and to 0 on refresh; most handlers index list with
     * it directly.
     */
    private int currentPosition = -1;
    private boolean isPlaying;
    ShortVideoPayDialog shortVideoPayDialog;
    private BottomSheet mSharePanel;
    /**
     * Bean saved when the buy dialog opens; the dialog's commit button pays for this bean's
     * clipsId.
     */
    ShortVideoListBean currentBean;
    //新增礼物面板
    View mSendGiftContainer;
    GiftPagerView mGiftPagerView;
    ViewGroup mAnimatorFlNotification;
    //爆出礼物面板
    LinearLayout mBurstSendGiftLayout;
    TextView mSendGiftCountText;
    TextView mBurstSendGiftText;
    RecyclerView mRcvGiftQuantity;
    //礼物面板背景
    View mllGiftTool;

    BubbleFigureView bubbleFigureView;


    Preferences mPref;

    /**
     * Anchor name of the video whose gift button was tapped last, sent as "name" in the gift
     * purchase request.
     */
    String mUserNumber;

    /**
     * What value of the hide message. MSG_SHOW_GIFT_VIEW is never sent as a message; it is only
     * used as a 5000 ms delay.
     */
    private final static int MSG_HIDE_GIFT_VIEW = 119;
    private final static int MSG_SHOW_GIFT_VIEW = 5000;

    /**
     * Gifts sent per tap; any hide or dismiss of the send controls resets it to 1.
     */
    private int mNumber;
    /**
     * One of the three type constants below, passed with mNumber to checkBurst; a count above 1
     * selects a continuous type.
     */
    private String mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
    public final static String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    public final static String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    public final static String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private GiftAnimator mGiftAnimator;

    /**
     * Handler bound to the Looper of the thread that builds the fragment. Its single message
     * resets the send controls: label back to the default text, container hidden, send button
     * shown again, count back to 1.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_GIFT_VIEW:
                    if (null != mSendGiftCountText) {
                        mSendGiftCountText.setText(getString(com.ccvideo.R.string.click_me));
                    }
                    if (mSendGiftContainer != null) {
                        mSendGiftContainer.setVisibility(View.GONE);
                    }
                    if (null != mGiftPagerView) {
                        mGiftPagerView.showSendGiftBtn(true);
                    }
                    mNumber = 1;
                    break;
            }
            return false;
        }
    });

    /**
     * Callbacks from the continuous-delivery window. A count of 3 stores 3 and the lianSong type,
     * while a count of 1 stores the normal type; both are then passed to checkBurst.
     */
    private final ContinuousDeliveryManager.OnSendGiftListener giftListener = new ContinuousDeliveryManager.OnSendGiftListener() {
        @Override
        public void sendGift(String gid, int count) {
            mNumber = count;
            mGiftType = count > 1 ? EXTRA_LIVE_GIFT_TYPE_LIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mGiftPagerView.checkBurst(mNumber, mGiftType);
        }

        @Override
        public void giftSendDismiss() {
            if (null != mGiftPagerView) {
                mGiftPagerView.showSendGiftBtn(true);
            }
            mNumber = 1;
        }
    };

    /**
     * Factory without a user name. Arguments are stored in a Bundle so they survive fragment
     * recreation, and initData reads them back.
     */
    public static TikTokFragment1 newInstance(String type, int initPosition, ArrayList<ShortVideoListBean> list) {
        Bundle args = new Bundle();
        args.putString(PARAM, type);
        args.putInt(PARAM2, initPosition);
        args.putParcelableArrayList(PARAM4, list);

        TikTokFragment1 fragment = new TikTokFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the overload above, plus a user name that initData uses only when type is "4".
     */
    public static TikTokFragment1 newInstance(String type, int initPosition, String userName, ArrayList<ShortVideoListBean> list) {
        Bundle args = new Bundle();
        args.putString(PARAM, type);
        args.putInt(PARAM2, initPosition);
        args.putString(PARAM3, userName);
        args.putParcelableArrayList(PARAM4, list);

        TikTokFragment1 fragment = new TikTokFragment1();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ccvideo.R.layout.fragment_tik_tok, container, false);
        recyclerView = view.findViewById(com.qzlemontea.R.id.recycler_view);
        smartRefreshLayout = view.findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        mSendGiftContainer = view.findViewById(com.ccvideo.R.id.rl_send_gift_container);
        mAnimatorFlNotification = view.findViewById(com.ccvideo.R.id.animator_fl_notification);
        mGiftPagerView = view.findViewById(com.ccvideo.R.id.gv_user_gift);
        mllGiftTool = view.findViewById(com.ccvideo.R.id.ll_gift_tool);
        mBurstSendGiftLayout = (LinearLayout) view.findViewById(com.ccvideo.R.id.burst_lucky_gift_ll);
        mRcvGiftQuantity = (RecyclerView) view.findViewById(com.ccvideo.R.id.gift_quantity_list);
        mSendGiftCountText = (TextView) view.findViewById(com.ccvideo.R.id.send_lucky_gift_count);
        mBurstSendGiftText = (TextView) view.findViewById(com.ccvideo.R.id.tv_burst_send_text);
        bubbleFigureView = (BubbleFigureView) view.findViewById(com.ccvideo.R.id.bfv);
        mBurstSendGiftLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Wires the gift panel. Only two callbacks do work: onUpdateView opens the continuous-delivery
     * window, and sendGift buys the gift and animates it. The other callbacks are empty.
     */
    private void initGift() {
        mGiftPagerView.setLoadType(2);
        mGiftAnimator = new GiftAnimator(mAnimatorFlNotification, null);
        mGiftPagerView.setOnViewClickListener(new GiftPagerView.OnGiftSendCallBack() {
            @Override
            public void hideGiftBurst() {
            }

            @Override
            public void onUpdateView(GiftAllBean.GiftsBean gift) {
                mllGiftTool.setVisibility(View.GONE);
                mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
                mNumber = 1;
                ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByTikTokFragment(giftText, giftListener);
            }

            @Override
            public void sendBurstGift(ChatGiftEntity entity, String type, int luck) {
            }

            @Override
            public void onNameChanged(String name) {
            }

            @Override
            public void hideRedPackBurst() {
            }

            @Override
            public void sendBurstNotification(ChatGiftEntity data, String burstType, int burstNum) {
            }

            @Override
            public void onLuckSingleShuaEnd(ChatGiftEntity data, String burstType, int burstNum) {
            }

            @Override
            public void onBurstCountChanged(int localBurstCount, ChatGiftEntity data, String burstType, int burstNum) {

            }

            @Override
            public void sendGift(ChatGiftEntity data, String burstType, int burstNum) {
                Map<String, String> params = new HashMap<>();
                final ShortVideoListBean giftedBean = list.get(currentPosition);
                params.put("goodsId", "" + data.gdid);
                params.put("vid", giftedBean.getClipsId());
                params.put("name", mUserNumber);
                params.put("number", "" + data.getGcnt());
                params.put("type", "1");
                OkGo.<MyAssetEntity>post(ApiConstant.getUsercenterBuyGift())
                        .tag(TikTokFragment1.this)
                        .params(params)
                        .execute(new RetInfoCallback<MyAssetEntity>() {

                            @Override
                            public void onSuccess(Response<MyAssetEntity> response) {
                                MyAssetEntity body = response.body();
                                if (null != body && null != list) {
                                    giftedBean.setGiftCount(giftedBean.getGiftCount() + data.getGcnt());
                                    if (currentPosition < list.size() && list.get(currentPosition) == giftedBean) {
                                        giftText.setText("" + giftedBean.getGiftCount());
                                    }
                                    // Balances are stored under the same keys that notifyInfo
                                    // writes and that the pay check in onClick reads.
                                    Preferences.getInstance(getContext()).putLong("key_param_asset_barley_account", body.getBarley());
                                    Preferences.getInstance(getContext()).putLong("key_param_asset_e_coin_account", body.getEcoin());
                                    mGiftPagerView.updateAssetInfo();
                                    mGiftPagerView.initBurstCount();
                                    // A server-confirmed multi-gift animates as remoteLianSong; a
                                    // single gift animates as normal.
                                    String burstType = data.getGcnt() > 1 ? EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
                                    mGiftAnimator.showLocalNotificationAnim(data, burstType, data.getGcnt());
                                }
                            }

                            @Override
                            protected boolean enableErrorToast() {
                                return false;
                            }
                        });

            }
        });
        if (null != mllGiftTool)
            mllGiftTool.setVisibility(View.GONE);
        initGiftQuantity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initGift();
    }


    /**
     * Quantity choices come from a JSON string array kept in preferences, with a self-input entry
     * added last. Because the layout manager uses reverseLayout, item 0 sits at the bottom and the
     * self-input entry at the top.
     */
    private void initGiftQuantity() {
        //点击其他地方隐藏面板
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mllGiftTool.setVisibility(View.GONE);
                return true;
            }
        });
        String goods_send_quantity_list = Preferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> giftQuantities = new ArrayList<>();
        giftQuantities.addAll((Collection) GsonUtil.fromJson(goods_send_quantity_list, new TypeToken<List<String>>() {
        }.getType()));
        giftQuantities.add(getString(com.ccvideo.R.string.self_input));
        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(getContext(), giftQuantities);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);

        mGiftQuantityRcvAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                    String title = mGiftQuantityRcvAdapter.getDataList().get(position);
                    if (getString(com.ccvideo.R.string.self_input).equals(title)) {
                        showInputDialog();
                    } else {
                        // Unparsable text falls back to 1. "10" gives 10 and the lianSong type;
                        // "1" or "abc" give 1 and the normal type.
                        int giftCount = StringUtil.pareseToInt(title, 1);
                        mBurstSendGiftText.setText(getResources().getText(com.ccvideo.R.string.send_continuous));
                        mSendGiftCountText.setText("" + giftCount);
                        if (giftCount > 1) {
                            actionGiftButton(false, giftCount, EXTRA_LIVE_GIFT_TYPE_LIANSONG);
                        } else {
                            actionGiftButton(false, giftCount, EXTRA_LIVE_GIFT_TYPE_NORMAL);
                        }
                    }
                    // The quantity list closes after any choice, including self-input, whose
                    // dialog then takes over.
                    mRcvGiftQuantity.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The pending hide is cancelled while the input dialog is open so the controls stay visible.
     * dismiss schedules it again for 5000 ms unless one is already queued.
     */
    private void showInputDialog() {
        this.mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(getContext(), new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String content) {
                int giftCount = StringUtil.pareseToInt(content, 1);
                // Zero, negative and unparsable inputs all become a single normal gift.
                if (giftCount <= 1) {
                    mBurstSendGiftText.setText(getResources().getText(com.ccvideo.R.string.send_continuous));
                    mSendGiftCountText.setText("" + 1);
                    actionGiftButton(false, 1, EXTRA_LIVE_GIFT_TYPE_NORMAL);
                } else {
                    mBurstSendGiftText.setText(getResources().getText(com.ccvideo.R.string.send_continuous));
                    mSendGiftCountText.setText("" + giftCount);
                    actionGiftButton(false, giftCount, EXTRA_LIVE_GIFT_TYPE_LIANSONG);
                }
            }

            @Override
            public void dismiss() {
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);
                }
            }
        });
    }

    /**
     * Stores count and type and restarts the 5 s hide timer, so each choice keeps the controls up
     * for another 5 s.
     */
    private void actionGiftButton(boolean pressed, int number, String giftType) {
        mNumber = number;
        mGiftType = giftType;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
    }

    /**
     * Used by pull-to-refresh. It stops the preview timer and the player and clears ijkVideoView,
     * so the next findViewByPosition binds a new player. Emptying the list and notifying the
     * adapter removes the old pages before the new request.
     */
    private void initPlayer() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
            ijkVideoView = null;
        }

        list.clear();
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        list = new ArrayList<>();
        // For any type other than "4", userName is the logged-in user's number. notifyDetails
        // compares it with the anchor name to set the author flag.
        mPref = Preferences.getInstance(getContext());
        Bundle arguments = getArguments();
        if (null != arguments) {
            type = arguments.getString(PARAM);
            initPosition = arguments.getInt(PARAM2, 0);

            if (TextUtils.equals(type, "4")) {
                userName = arguments.getString(PARAM3);
            } else {
                userName = mPref.getUserNumber();
            }
            // The first request starts at the caller's offset; notifyList compares start with
            // initPosition to spot that first response.
            start = initPosition;
        }
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TikTokAdapter();
        adapter.setOnClickListener(this);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        // Snapping makes every fling land on exactly one item, so the first completely visible
        // item is the page on screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE; all work waits until the snap has settled.
                if (newState == 0) {
                    int firstCompletelyItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // position > size-2 means the last item is showing. With 20 items, resting on
                    // index 19 asks for more. An empty list gives -1 > -2, which also asks.
                    if (firstCompletelyItemPosition > list.size() - 2 && !isLoading) {
                        isLoading = true;
                        mPresenter.getVideoList1(userName, type, start);
                    }

                    // Only forward moves prefetch. Settling on 4 after 3 asks for details of item
                    // 5, which notifyDetails then rebinds through the adapter.
                    if (firstCompletelyItemPosition > currentPosition) {
                        if (list.size() > firstCompletelyItemPosition + 1) {
                            mPresenter.getVideoDetails(firstCompletelyItemPosition + 1, list.get(firstCompletelyItemPosition + 1).getClipsId());
                        }
                    }

                    // Binds and plays the settled page; findViewByPosition ignores -1 and a page
                    // that is already playing.
                    findViewByPosition(firstCompletelyItemPosition);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // currentPosition is set to 0 before initPlayer clears the list, and start goes
                // back to 0 so notifyList replaces the list instead of appending.
                start = 0;
                currentPosition = 0;
                initPlayer();
                mPresenter.getVideoList1(userName, type, start);
            }
        });
        // Load-more on pull is off; paging happens only through the scroll listener above.
        smartRefreshLayout.setEnableLoadMore(false);
        mPresenter.getVideoList1(userName, type, start);
    }

    @Override
    public void refreshCompleted(boolean isLoadMore) {
        isLoading = false;
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onMoreData(boolean hasMore) {
    }

    @Override
    public void notifyBean(ShortVideoListBean responseBean, boolean isPayAble) {
    }

    /**
     * Emits second+1 ticks, at 0 through second seconds, then completes and pauses the player.
     * Example: 15 gives ticks at 0..15 s and a pause at about 15 s. The remaining-time values are
     * ignored; the Disposable is stored so a page switch, pause, hide or payment can cancel the
     * pause.
     */
    private void countDown(long second) {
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
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Reads the ijkVideoView field when the timer completes, so it pauses
                        // whichever player is bound at that moment.
                        ijkVideoView.pause();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (ijkVideoView != null) {

                if (list.get(currentPosition).isNeedPay() && !list.get(currentPosition).isAuthor()) {
                    ijkVideoView.stopPlayback();
                    ijkVideoView.setVideoPath(list.get(currentPosition).getPlayUrl());
                    ijkVideoView.start();
                    countDown(list.get(currentPosition).getFreeTime());
                } else {
                    ijkVideoView.start();
                }
            }
        } else {
            if (null != ijkVideoView) {
                ijkVideoView.pause();
                if (null != disposable && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.ccvideo.R.id.burst_lucky_gift_ll) {
            bubbleFigureView.releaseBubbles(mNumber, 2000);
            // Each burst tap sends the current count and type, then restarts the 5 s hide timer.
            mGiftPagerView.checkBurst(mNumber, mGiftType);
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);
            mRcvGiftQuantity.setVisibility(View.GONE);
        } else if (view.getId() == com.qzlemontea.R.id.commit) {
            // The price is checked against the stored coin balance. A price of 50 against a
            // balance of 30 opens the recharge screen; otherwise the presenter pays for
            // currentBean.
            if (list.get(currentPosition).getPrice() > mPref.getLong("key_param_asset_e_coin_account", 0L)) {
                startActivity(new Intent(getContext(), CashInActivityEx.class));
            } else {
                mPresenter.videoPay(currentPosition, currentBean.getClipsId());
            }
        } else {
            View parent = (View) view.getParent();
            // The cast needs the parent's tag to be an Integer; every later branch uses this
            // index.
            this.currentPosition = (int) parent.getTag();
            if (view.getId() == com.qzlemontea.R.id.avatar) {//headimage
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("extra_user_id", list.get(currentPosition).getAnchorName());
                startActivity(intent);
            } else if (view.getId() == com.qzlemontea.R.id.praise) {
                mPresenter.likeVideoDetails(currentPosition, list.get(currentPosition).getClipsId());
            } else if (view.getId() == com.qzlemontea.R.id.comment) {
                // The dialog is created once. Its listeners read currentPosition when shown and
                // dismissed, so they follow whichever page opened it: on show it takes that item's
                // comment count, and on dismiss the changed count goes back into the bean and
                // commentText.
                if (shortVideoCommentDialog == null) {
                    shortVideoCommentDialog = new ShortVideoCommentDialog(getContext());
                    shortVideoCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            list.get(currentPosition).setCommentCount(shortVideoCommentDialog.getCommentNumAddChange());
                            commentText.setText("" + shortVideoCommentDialog.getCommentNumAddChange());
                        }
                    });
                    shortVideoCommentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            shortVideoCommentDialog.setCommentNumAddChange(list.get(currentPosition).getCommentCount());
                        }
                    });
                }
                shortVideoCommentDialog.setTitle(list.get(currentPosition).getCommentCount() + getString(com.ccvideo.R.string.comment_count));
                shortVideoCommentDialog.setClipsId(list.get(currentPosition).getClipsId());
                shortVideoCommentDialog.show();
            } else if (view.getId() == com.qzlemontea.R.id.gift) {
                //弹出新的礼物面板
                mUserNumber = list.get(currentPosition).getAnchorName();
                mGiftPagerView.updateAssetInfo();
                // Shows the gift panel for this video's anchor; actual sending goes through the
                // initGift callbacks.
                mllGiftTool.setVisibility(View.VISIBLE);

            } else if (view.getId() == com.qzlemontea.R.id.share) {
                // The share panel is rebuilt on every tap.
                initSharePanel();
                mSharePanel.show();
            } else if (view.getId() == com.qzlemontea.R.id.add_attention) {
                // Sends the opposite of the item's current follow state; notifyFollow updates the
                // bean.
                mPresenter.userFollow(currentPosition, list.get(currentPosition).getAnchorName(), !list.get(currentPosition).isFollowed());
            } else if (view.getId() == com.ccvideo.R.id.buy) {
                // The bean and the stored balance are read when the dialog opens. The dialog is
                // reused, and its clicks come back to this method through the commit branch.
                currentBean = list.get(currentPosition);
                long ecoin = mPref.getLong("key_param_asset_e_coin_account", 0L);
                if (null == shortVideoPayDialog) {
                    shortVideoPayDialog = new ShortVideoPayDialog(getContext());
                    shortVideoPayDialog.setOnClickListener(this);
                }
                shortVideoPayDialog.setMessage(currentBean.getNickname(), currentBean.getPrice(), ecoin);
                shortVideoPayDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if a page was bound before; otherwise there is no player to start yet.
        if (ijkVideoView != null) {
            currentVideoCanPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview timer is cancelled on pause; playback after resume restarts any paid preview
        // through currentVideoCanPlay.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
    }

    @Override
    public void notifyList(List<ShortVideoListBean> result) {
        isLoading = false;
        if (start == 0) {
            list.clear();
        }

        list.addAll(result);
        adapter.notifyDataSetChanged();
        adapter.notifyItemRangeChanged(start, result.size());

        if (start == 0 || initPosition == start) {
            mPresenter.getVideoDetails(0, list.get(0).getClipsId());
        }

        start += 20;
    }

    //当前的视频滑动后可播放
    public void currentVideoCanPlay() {
        if (getUserVisibleHint()) {
            if (list.get(currentPosition).isNeedPay() && !list.get(currentPosition).isAuthor()) {
                ijkVideoView.stopPlayback();
                ijkVideoView.setVideoPath(list.get(currentPosition).getPlayUrl());
                ijkVideoView.start();
                countDown(list.get(currentPosition).getFreeTime());
            } else {
                ijkVideoView.start();
            }
        }
    }

    @Override
    public void notifyDetails(final int position, String number, final ShortVideoDetails response) {
        list.get(position).setAnchorLogo(response.getAnchorLogo());

        list.get(position).setAnchorName(response.getAnchorName());
        list.get(position).setCommentCount(response.getCommentCount());
        list.get(position).setFollowed(response.isFollowed());
        list.get(position).setFreeTime(response.getFreeTime());
        list.get(position).setGiftCount(response.getGiftCount());
        list.get(position).setLiked(response.isLiked());
        list.get(position).setShareCount(response.getShareCount());
        list.get(position).setShareUrl(response.getShareUrl());
        list.get(position).setNeedPay(response.isNeedPay());
        list.get(position).setAuthor(TextUtils.equals(userName, response.getAnchorName()));

        if (position == 0 || initPosition == position) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewByPosition(0);
                    // If page 0 could not be found and no page was bound earlier, the widget
                    // fields are still null, so nothing is shown.
                    if (praiseText == null) {
                        return;
                    }
                    praiseText.setText(response.getLikeCount() + "");
                    shareText.setText(response.getShareCount() + "");
                    giftText.setText(response.getGiftCount() + "");
                    commentText.setText(response.getCommentCount() + "");
                    attentionImage.setSelected(response.isFollowed());
                    praiseText.setSelected(response.isLiked());
                    // The follow button is hidden once followed or when the viewer is the anchor;
                    // the buy button is hidden for free videos or the viewer's own.
                    attentionImage.setVisibility(response.isFollowed() || TextUtils.equals(userName, response.getAnchorName()) ? View.GONE : View.VISIBLE);
                    buyText.setVisibility(!response.isNeedPay() || TextUtils.equals(userName, response.getAnchorName()) ? View.GONE : View.VISIBLE);
                }
            }, 100);

            // Later responses for position 0 still take this branch, because position == 0 is
            // checked first.
            initPosition = 0;//初始化

            if (list.size() > 1) {
                mPresenter.getVideoDetails(1, list.get(1).getClipsId());
            }

        } else {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Moves playback to the page at position. It returns early for -1 or for the current page
     * while it is playing, so settling again on the same page does not restart it. currentPosition
     * is updated before the view lookup, so it changes even when the page view is not attached.
     */
    public void findViewByPosition(int position) {
        if (position == -1) return;
        if (position == currentPosition && ijkVideoView != null) {
            if (ijkVideoView.isPlaying())
                return;
        }

        currentPosition = position;
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }

        View view = layoutManager.findViewByPosition(position);
        if (view == null) return;

        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
        }

        // From here on, every widget field points at this page's views until the next switch.
        ijkVideoView = view.findViewById(com.ccvideo.R.id.texture_view);
        praiseText = view.findViewById(com.qzlemontea.R.id.praise);
        attentionImage = view.findViewById(com.qzlemontea.R.id.add_attention);
        buyText = view.findViewById(com.ccvideo.R.id.buy);
        commentText = view.findViewById(com.qzlemontea.R.id.comment);
        shareText = view.findViewById(com.qzlemontea.R.id.share);
        giftText = view.findViewById(com.qzlemontea.R.id.gift);

        if (getUserVisibleHint() && list.get(position).getPlayUrl() != null && getUserVisibleHint()) {
            ijkVideoView.start();
            // When a video finishes, its path is set again and it restarts, so each page loops.
            ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (list.get(position).getPlayUrl() != null) {
                        ijkVideoView.setVideoPath(list.get(position).getPlayUrl());
                        ijkVideoView.start();
                    }
                }
            });
            // Paid videos the user does not own get a pause after getFreeTime() seconds.
            if (list.get(position).isNeedPay() && !list.get(position).isAuthor()) {
                countDown(list.get(position).getFreeTime());
            }
        }
    }

    @Override
    public void notifyPaySuccess(int position) {
        list.get(position).setNeedPay(false);
        shortVideoPayDialog.dismiss();
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (buyText != null)
            buyText.setVisibility(View.GONE);
        if (ijkVideoView != null)
            ijkVideoView.start();
        mPresenter.getAssetInfo();
    }

    @Override
    public void notifyLike(int position, boolean isLike) {
        // Out-of-range positions, for example after a refresh shrank the list, are ignored.
        if (position >= list.size()) return;
        list.get(position).setLiked(isLike);

        // The count changes only when a page is bound: 10 becomes 11 on like and 9 on unlike, and
        // the result is shown on the current page's label.
        if (praiseText != null) {
            int newCount = list.get(position).getLikeCount();
            newCount = isLike ? newCount + 1 : newCount - 1;
            list.get(position).setLikeCount(newCount);
            praiseText.setText("" + newCount);
            praiseText.setSelected(isLike);
        }
    }

    /**
     * Marks the follow icon selected at once and hides it after the given seconds. It keeps the
     * icon captured at call time, so a page switch in between never hides the new page's button.
     * The subscription is not stored and runs until it ends.
     */
    private void countDownChangeView(long second) {
        final ImageView followView = attentionImage;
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
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (followView != null) {
                            followView.setSelected(true);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (followView != null) {
                            followView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void notifyFollow(int position, boolean isFollow) {
        list.get(position).setFollowed(isFollow);
        String anchorName = list.get(position).getAnchorName();
        if (isFollow) {
            countDownChangeView(1);
            for (int i = 0; i < list.size(); i++) {//关注全部当前
                if (TextUtils.equals(anchorName, list.get(i).getAnchorName())) {
                    list.get(i).setFollowed(true);
                }
            }
        }
    }

    @Override
    public void notifyShareSuccess(int position) {
        if (getUserVisibleHint()) {
            list.get(position).setShareCount(list.get(position).getShareCount() + 1);
            shareText.setText("" + list.get(position).getShareCount());
        }
    }

    //视频付费后更新数量
    @Override
    public void notifyInfo(MyAssetEntity body) {
        mPref.putLong("key_param_asset_barley_account", body.getBarley());
        mPref.putLong("key_param_asset_e_coin_account", body.getEcoin());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ShareEvent event) {
        mPresenter.videoShare(currentPosition, list.get(currentPosition).getClipsId());
    }

    /**
     * Runs on the pool, not the main thread, to resolve the local image path. It reads
     * currentPosition when the task runs and passes the chosen sheet item id to shareContent.
     */
    private void initSharePanel() {
        BottomSheet.Builder builder = ShareDialogUtils.getShareBuilder(getActivity());
        this.mSharePanel = builder.grid().title(com.ccvideo.R.string.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                ThreadPoolManager.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        String logoUrl = list.get(currentPosition).getLogoUrl();
                        String path = Utils.getLocalImagePath(logoUrl);

                        String appName = getString(com.ccvideo.R.string.app_name);

                        ShareContentWebpage content = new ShareContentWebpage(getString(com.ccvideo.R.string.share_default_title, appName),
                                getString(com.ccvideo.R.string.share_default_content, appName),
                                list.get(currentPosition).getShareUrl(), path);
                        Utils.shareContent(getActivity(), id, content, "video");
                    }
                });
            }
        }).build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
        }
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
        list.clear();
        list = null;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler = null;
    }
}
