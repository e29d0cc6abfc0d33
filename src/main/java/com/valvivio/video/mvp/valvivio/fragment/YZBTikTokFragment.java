/*
 * Shows a vertically paged feed of short videos and plays only the item that has snapped fully
 * into view, with likes, comments, follows, shares, paid previews and gift sending for that item.
 * The presenter loads pages of list beans and per-item details. Its callbacks (notifyList,
 * notifyDetails, notifyLike and the rest) write into the shared list and into the text views bound
 * from the current page's row. The scroll listener and findViewByPosition decide which row is
 * current. They move the one player reference and the one countdown disposable to that row. Gift
 * state (count, type, hide timer) is kept in fields that the gift pager, quantity list, input
 * dialog and burst button all read and reset.
 */
package com.valvivio.video.mvp.valvivio.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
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
import com.valvivio.share.IQQShare;
import com.valvivio.share.IWbShare;
import com.valvivio.share.model.ShareContent;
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
import com.valvivio.video.mvp.contract.TikTokContract;
import com.valvivio.video.mvp.presenter.TikTokPresenter;
import com.valvivio.video.mvp.valvivio.dialog.YZBShortVideoCommentDialog;
import com.valvivio.video.mvp.valvivio.dialog.YZBShortVideoPayDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.StateLayout;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftAnimator;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.media1.IjkVideoView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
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

public class YZBTikTokFragment extends MVPBaseFragment<TikTokContract.IView, TikTokPresenter> implements TikTokContract.IView, View.OnClickListener {
    /**
     * Message code for the delayed hide of the gift burst UI; it is only compared against msg.what
     * and has no other meaning here.
     */
    private static final int MSG_HIDE_GIFT_VIEW = 119;
    /**
     * Despite its name, this is used only as the delay in milliseconds passed to
     * sendEmptyMessageDelayed, so the burst UI hides 5 seconds after the last gift interaction.
     */
    private static final int MSG_SHOW_GIFT_VIEW = 5000;

    /**
     * 单次赠送的礼物--首次赠送
     */
    public final static String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    /**
     * 单次赠送的礼物--首次连送
     */
    public final static String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    /**
     * 单次赠送礼物--连送礼物
     */
    public final static String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";

    View mSendGiftContainer;
    ViewGroup mAnimatorFlNotification;
    GiftPagerView mGiftPagerView;
    View mllGiftTool;
    /**
     * Container of the burst send button; it is the only view registered with this fragment's
     * click listener in onCreateView, which routes it to the burst branch of onClick.
     */
    LinearLayout mBurstSendGiftLayout;//连降
    RecyclerView mRcvGiftQuantity;//数量递减列表
    TextView mSendGiftCountText;//点我
    TextView mBurstSendGiftText;//赠送连送
    BubbleFigureView bubbleFigureView;

    private GiftAnimator mGiftAnimator;

    /**
     * Gift count for the next burst send; reset to 1 whenever the burst UI is hidden or the gift
     * panel is refreshed.
     */
    private int mNumber;
    /**
     * Gift message type matching mNumber: the normal type for a single gift, the continuous type
     * when the count is above 1.
     */
    private String mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private Preferences mPref;
    /**
     * Anchor name of the video the gift panel was opened for; set on each gift button click and
     * sent as the "name" parameter of the purchase request.
     */
    String mUserNumber;

    LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    private SmartRefreshLayout smartRefreshLayout;
    private TikTokAdapter adapter;

    /**
     * Offset sent with the next list request; starts at the initial position, resets to 0 on
     * refresh, and grows by 20 after each page arrives.
     */
    private int start = 0;
    /**
     * Guards against stacking list requests while one is in flight; cleared by notifyList and
     * refreshCompleted.
     */
    private boolean loadingMore;
    /**
     * Offset of the item the feed was opened on; while nonzero it marks the first loaded page so
     * notifyDetails binds index 0 directly, then it is reset to 0.
     */
    private int initPosition;
    /**
     * List type forwarded to every list request; the value "4" makes initData take the user name
     * from the arguments.
     */
    private String type;
    /**
     * User whose list is requested; also compared with each item's anchor name to decide whether
     * the viewer authored the video.
     */
    String userName;

    /**
     * Runs on the thread that created the fragment; on the hide message it restores the "click me"
     * text, hides the burst container, shows the pager's send button again and resets the count to
     * 1. Returning false lets the handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_GIFT_VIEW) {
                if (mSendGiftCountText != null) {
                    mSendGiftCountText.setText(getString(com.ccvideo.R.string.click_me));
                }
                if (mSendGiftContainer != null) {
                    mSendGiftContainer.setVisibility(View.GONE);
                }
                if (mGiftPagerView != null) {
                    mGiftPagerView.showSendGiftBtn(true);
                }
                mNumber = 1;
            }
            return false;
        }
    });

    /**
     * Receives the count picked in the continuous delivery window and forwards it to the gift
     * pager together with the matching message type.
     */
    private final ContinuousDeliveryManager.OnSendGiftListener giftListener = new ContinuousDeliveryManager.OnSendGiftListener() {
        @Override
        public void sendGift(String giftName, int number) {
            mNumber = number;
            // A count above 1 is sent as a continuous gift, for example 5 gives the continuous
            // type and 1 gives the normal type.
            mGiftType = number > 1 ? EXTRA_LIVE_GIFT_TYPE_LIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mGiftPagerView.checkBurst(mNumber, mGiftType);
        }

        @Override
        public void giftSendDismiss() {
            if (mGiftPagerView != null) {
                mGiftPagerView.showSendGiftBtn(true);
            }
            mNumber = 1;
        }
    };


    /**
     * Packs the list type, start offset and a bean list into the arguments. initData reads only
     * the type and the offset.
     */
    public static YZBTikTokFragment newInstance(String type, int start, ArrayList<ShortVideoListBean> beans) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM, type);
        bundle.putInt(PARAM2, start);
        bundle.putParcelableArrayList(PARAM4, beans);
        YZBTikTokFragment fragment = new YZBTikTokFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the other factory but also stores a user name; initData reads that name only when
     * the type is "4".
     */
    public static YZBTikTokFragment newInstance(String type, int start, String userName, ArrayList<ShortVideoListBean> beans) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM, type);
        bundle.putInt(PARAM2, start);
        bundle.putString(PARAM3, userName);
        bundle.putParcelableArrayList(PARAM4, beans);
        YZBTikTokFragment fragment = new YZBTikTokFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String PARAM = "type";
    private static final String PARAM2 = "position";
    private static final String PARAM3 = "userName";
    private static final String PARAM4 = "list";

    /**
     * Index in list of the item treated as current; -1 until a page is first selected, and updated
     * by findViewByPosition and by each row click in onClick.
     */
    private int currentPosition = -1;
    private List<ShortVideoListBean> list;
    /**
     * These views belong to the current page's row and are rebound on every findViewByPosition, so
     * they are null until the first page is selected.
     */
    private TextView praiseText;
    private TextView shareText;
    private TextView commentText;
    private TextView giftText;
    private TextView buyText;
    private TextView titleText;
    private AppCompatCheckedTextView zhanKaiBtn;
    YZBShortVideoCommentDialog shortVideoCommentDialog;
    private AppCompatCheckedTextView attentionImage;

    /**
     * Subscription of the running countdown (paid preview timer); disposed on page change, pause,
     * hidden state, refresh and after payment so a stale timer never pauses a new video.
     */
    Disposable disposable;
    /**
     * Player view of the current row; only one is kept, and the previous one is paused and stopped
     * before the reference moves to another row.
     */
    IjkVideoView ijkVideoView;
    /**
     * Item being purchased, captured when the buy dialog opens so the commit branch pays for that
     * item's clip id.
     */
    ShortVideoListBean currentBean;
    YZBShortVideoPayDialog shortVideoPayDialog;
    private BottomSheet mSharePanel;
    private boolean isPlaying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views come from two R classes (com.ccvideo and com.qzlemontea), so the id prefix used
        // for each lookup must match the one used in the layout and in onClick.
        View view = inflater.inflate(com.ccvideo.R.layout.valvivio_fragment_tik_tok, container, false);
        recyclerView = view.findViewById(com.qzlemontea.R.id.recycler_view);
        smartRefreshLayout = view.findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        mSendGiftContainer = view.findViewById(com.ccvideo.R.id.rl_send_gift_container);
        mAnimatorFlNotification = view.findViewById(com.ccvideo.R.id.animator_fl_notification);
        mGiftPagerView = view.findViewById(com.ccvideo.R.id.gv_user_gift);
        mllGiftTool = view.findViewById(com.ccvideo.R.id.ll_gift_tool);
        mBurstSendGiftLayout = view.findViewById(com.ccvideo.R.id.burst_lucky_gift_ll);
        mRcvGiftQuantity = view.findViewById(com.ccvideo.R.id.gift_quantity_list);
        mSendGiftCountText = view.findViewById(com.ccvideo.R.id.send_lucky_gift_count);
        mBurstSendGiftText = view.findViewById(com.ccvideo.R.id.tv_burst_send_text);
        bubbleFigureView = view.findViewById(com.ccvideo.R.id.bfv);
        mBurstSendGiftLayout.setOnClickListener(this);

        // Hands the state layout to the base class so showEmptyState and showContentState can
        // switch between empty and content views.
        initStateLayout((StateLayout) view.findViewById(com.ccvideo.R.id.state_layout));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the ShareEvent handled by event(); the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Configures the gift pager for short videos and wires its send callback to the purchase
     * request. Views must already be bound, which is why this runs from onActivityCreated.
     */
    private void initGift() {
        mGiftPagerView.setLoadType(2);
        mGiftAnimator = new GiftAnimator(mAnimatorFlNotification, null);
        mGiftPagerView.setShortVideo(true);

        mGiftPagerView.setOnViewClickListener(new GiftPagerView.OnGiftSendCallBack() {
            @Override
            public void sendGift(final ChatGiftEntity giftBean, String type, final int burstCount) {
                Map<String, String> params = new HashMap<>();
                final ShortVideoListBean giftedBean = list.get(currentPosition);
                params.put("goodsId", giftBean.gdid + "");//礼物id
                params.put("vid", giftedBean.getClipsId());//视频id
                params.put("name", mUserNumber);//用户id
                params.put("number", giftBean.getGcnt() + "");//赠送礼物数量
                params.put("type", "1");
                // The request is tagged with the fragment so onDestroy can cancel it through
                // cancelTag.
                OkGo.<MyAssetEntity>post(ApiConstant.getUsercenterBuyGift()).tag(YZBTikTokFragment.this)
                        .params(params)
                        .execute(new RetInfoCallback<MyAssetEntity>() {
                            @Override
                            public void onSuccess(Response<MyAssetEntity> response) {
                                MyAssetEntity body = response.body();
                                // list is set to null in onDestroy, so this check skips the update
                                // when the response arrives after destruction.
                                if (body != null && list != null) {
                                    // Adds the sent quantity to the item's gift count, for example
                                    // 12 plus 3 gives 15.
                                    giftedBean.setGiftCount(giftedBean.getGiftCount() + giftBean.getGcnt());
                                    // The gift label is refreshed only if the same item is still
                                    // at the current index, because giftText belongs to the
                                    // current row.
                                    if (currentPosition < list.size() && list.get(currentPosition) == giftedBean) {
                                        setData(giftedBean.getGiftCount(), "礼物", giftText);
                                    }
                                    // Stores the new balances from the response so the pay dialog
                                    // and the buy check read the updated coin balance.
                                    Preferences.getInstance(getContext()).putLong("key_param_asset_barley_account", body.getBarley());
                                    Preferences.getInstance(getContext()).putLong("key_param_asset_e_coin_account", body.getEcoin());
                                    mGiftPagerView.updateAssetInfo();
                                    mGiftPagerView.initBurstCount();

                                    // A gift of more than one unit is animated with the remote
                                    // continuous type, otherwise with the normal type.
                                    String giftType = giftBean.getGcnt() > 1 ? EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG
                                            : EXTRA_LIVE_GIFT_TYPE_NORMAL;
                                    mGiftAnimator.showLocalNotificationAnim(giftBean, giftType, giftBean.getGcnt());

                                }
                            }

                            @Override
                            protected boolean enableErrorToast() {
                                return false;
                            }
                        });
            }

            @Override
            public void sendBurstNotification(ChatGiftEntity giftBean, String giftType, int type) {

            }

            @Override
            public void sendBurstGift(ChatGiftEntity giftBean, String giftType, int type) {

            }

            @Override
            public void onBurstCountChanged(int type, ChatGiftEntity giftBean, String messageType, int burstCount) {

            }

            @Override
            public void onUpdateView(GiftAllBean.GiftsBean giftsBean) {
                mllGiftTool.setVisibility(View.GONE);
                mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
                mNumber = 1;
                ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByTikTokFragment(giftText, giftListener);

            }

            @Override
            public void onLuckSingleShuaEnd(ChatGiftEntity giftBean, String shuaGiftType, int resultGiftNum) {

            }

            @Override
            public void onNameChanged(String anchorName) {

            }

            @Override
            public void hideGiftBurst() {
            }

            @Override
            public void hideRedPackBurst() {

            }
        });

        // The gift tool panel starts hidden; onClick shows it when a row's gift button is tapped.
        if (mllGiftTool != null) {
            mllGiftTool.setVisibility(View.GONE);
        }

        initGiftQuantity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initGift();
    }

    /**
     * Fills the quantity picker from a JSON list of strings kept in preferences and appends a
     * "self input" entry at the end.
     */
    private void initGiftQuantity() {
        // Any touch on the gift tool panel hides it, and the touch is consumed so it does not
        // reach views underneath.
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mllGiftTool.setVisibility(View.GONE);
                return true;
            }
        });

        String jsonResult = Preferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> giftQuantities = new ArrayList<>();
        // Every saved quantity is copied into a fresh list so that the appended entry does not
        // change the parsed collection.
        giftQuantities.addAll((Collection<String>) GsonUtil.fromJson(jsonResult, new TypeToken<List<String>>() {
        }.getType()));

        giftQuantities.add(getString(com.ccvideo.R.string.self_input));

        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(getContext(), giftQuantities);
        // reverseLayout is true, so the first entry is drawn at the bottom and the appended "self
        // input" entry at the top.
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);

        mGiftQuantityRcvAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Guards against a click position beyond the adapter's current data.
                if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                    String text = mGiftQuantityRcvAdapter.getDataList().get(position);
                    // Entries are matched by their text, so the "self input" entry opens the input
                    // dialog instead of being parsed as a number.
                    if (getString(com.ccvideo.R.string.self_input).equals(text)) {
                        showInputDialog();
                    } else {
                        // Text that does not parse falls back to 1. A result above 1 selects the
                        // continuous type, for example "10" gives 10 as a continuous gift and "1"
                        // gives a normal gift.
                        int number = StringUtil.pareseToInt(text, 1);
                        mBurstSendGiftText.setText(getResources().getText(com.ccvideo.R.string.send_continuous));
                        mSendGiftCountText.setText(number + "");
                        if (number > 1) {
                            actionGiftButton(false, number, EXTRA_LIVE_GIFT_TYPE_LIANSONG);
                        } else {
                            actionGiftButton(false, number, EXTRA_LIVE_GIFT_TYPE_NORMAL);
                        }
                    }
                    // The quantity list closes after any valid pick, including the one that opens
                    // the input dialog.
                    mRcvGiftQuantity.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asks for a custom gift count. The pending hide is cancelled while the dialog is open so the
     * burst UI cannot vanish under it.
     */
    private void showInputDialog() {
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(getContext(), new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String inputMsg) {
                // Input that does not parse falls back to 1, and 0 or negative values are also
                // treated as a single normal gift; for example "0" becomes 1 and "25" becomes a
                // continuous gift of 25.
                int number = StringUtil.pareseToInt(inputMsg, 1);
                if (number <= 1) {
                    mBurstSendGiftText.setText(getResources().getText(com.ccvideo.R.string.send_continuous));
                    mSendGiftCountText.setText(1 + "");
                    actionGiftButton(false, 1, EXTRA_LIVE_GIFT_TYPE_NORMAL);
                } else {
                    mBurstSendGiftText.setText(getResources().getText(com.ccvideo.R.string.send_continuous));
                    mSendGiftCountText.setText(number + "");
                    actionGiftButton(false, number, EXTRA_LIVE_GIFT_TYPE_LIANSONG);
                }
            }

            @Override
            public void dismiss() {
                // Re-arms the 5 second hide only if no hide is already pending, because submit has
                // already scheduled one through actionGiftButton.
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);
                }
            }
        });
    }


    /**
     * Stores the chosen count and type and restarts the 5 second hide timer, so each new choice
     * keeps the burst UI open for another full delay.
     */
    private void actionGiftButton(boolean isSingle, int giftNum, String giftType) {
        mNumber = giftNum;
        mGiftType = giftType;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);

    }

    /**
     * Resets playback before a refresh: cancels the preview timer, stops and drops the player, and
     * empties the list so findViewByPosition must bind a new row.
     */
    private void initPlayer() {
        if (disposable != null && !disposable.isDisposed()) {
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

    /**
     * Reads the arguments, builds the pager-style RecyclerView and requests the first page.
     * Because list starts empty, the first page always begins at index 0, whatever start offset is
     * requested.
     */
    private void initData() {
        list = new ArrayList<>();
        mPref = Preferences.getInstance(getContext());

        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString(PARAM);
            initPosition = arguments.getInt(PARAM2, 0);
            // For type "4" the list belongs to the user passed in the arguments; for every other
            // type it is the signed-in user's number from preferences.
            if (TextUtils.equals(type, "4")) {
                userName = arguments.getString(PARAM3);
            } else {
                userName = mPref.getUserNumber();
            }
            start = initPosition;
        }

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TikTokAdapter();
        adapter.setOnClickListener(this);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);

        // The snap helper makes each fling settle on exactly one full-screen item, so the first
        // completely visible position is the page being watched.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work is done only when scrolling settles, so one swipe causes at most one page
                // load, one prefetch and one bind.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Loads the next page once the last item is fully visible; for example with 20
                    // items, position 19 is greater than 18 and triggers it, while loadingMore
                    // stops a second request.
                    if (firstVisibleItemPosition > list.size() - 2 && !loadingMore) {
                        loadingMore = true;
                        mPresenter.getVideoList1(userName, type, start);
                    }
                    // When moving forward, details for the following item are fetched ahead so its
                    // row can be filled before the user reaches it.
                    if (firstVisibleItemPosition > currentPosition) {
                        if (list.size() > firstVisibleItemPosition + 1) {
                            mPresenter.getVideoDetails(firstVisibleItemPosition + 1, list.get(firstVisibleItemPosition + 1).getClipsId());
                        }
                    }
                    findViewByPosition(firstVisibleItemPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Pull to refresh restarts paging from offset 0 and clears the player and list before
        // requesting the first page again.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                start = 0;
                currentPosition = 0;
                initPlayer();
                mPresenter.getVideoList1(userName, type, start);
            }
        });
        // Paging is driven only by the scroll listener, so the refresh layout's own load-more is
        // off.
        smartRefreshLayout.setEnableLoadMore(false);

        mPresenter.getVideoList1(userName, type, start);
    }


    /**
     * Pauses the player when a paid item's free preview time runs out. interval emits at 0, 1, ...
     * seconds and take(second + 1) stops after the emission at `second`, so for second = 3 the
     * values 3, 2, 1, 0 arrive and onComplete fires after 3 seconds.
     */
    private void countDown(final long second) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + second)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeps the subscription so page changes, pause and payment can dispose it
                        // before it completes.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread because of observeOn, which is where the player
                        // is touched.
                        ijkVideoView.pause();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.ccvideo.R.id.burst_lucky_gift_ll) {//连赠气泡
            // Each tap on the burst button releases bubbles for the current count, sends the burst
            // through the pager and restarts the 5 second hide timer.
            bubbleFigureView.releaseBubbles(mNumber, 2000);
            mGiftPagerView.checkBurst(mNumber, mGiftType);
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, MSG_SHOW_GIFT_VIEW);
            mRcvGiftQuantity.setVisibility(View.GONE);
            return;
        }
        if (view.getId() == com.qzlemontea.R.id.commit) {//购买按钮
            // If the price is above the stored coin balance (0 when none is stored), the user is
            // sent to the top-up screen; otherwise the purchase goes to the presenter for the item
            // captured when the dialog opened.
            if (list.get(currentPosition).getPrice() > mPref.getLong("key_param_asset_e_coin_account", 0L)) {
                startActivity(new Intent(getContext(), CashInActivityEx.class));
            } else {
                mPresenter.videoPay(currentPosition, currentBean.getClipsId());
            }
            return;
        }
        // Every branch below depends on this index, so a row button's parent must carry an Integer
        // tag.
        currentPosition = (Integer) ((View) view.getParent()).getTag();
        if (view.getId() == com.qzlemontea.R.id.avatar) {
            Intent intent = new Intent(getContext(), UserCenterActivity.class);
            intent.putExtra("extra_user_id", list.get(currentPosition).getAnchorName());
            startActivity(intent);
        } else if (view.getId() == com.qzlemontea.R.id.praise) {
            mPresenter.likeVideoDetails(currentPosition, list.get(currentPosition).getClipsId());
        } else if (view.getId() == com.qzlemontea.R.id.comment) {
            // One comment dialog is shared by the comment and "say something" buttons. Its
            // listeners read currentPosition when they fire, so the counts go to whichever item is
            // current at show and dismiss time.
            if (shortVideoCommentDialog == null) {
                shortVideoCommentDialog = new YZBShortVideoCommentDialog(getContext());
                shortVideoCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // On close, the dialog's running comment count is written back to the item
                        // and shown on the current row's label.
                        list.get(currentPosition).setCommentCount(shortVideoCommentDialog.getCommentNumAddChange());
                        setData(shortVideoCommentDialog.getCommentNumAddChange(), "评论", commentText);
                    }
                });
                shortVideoCommentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // On show, the dialog starts from the item's stored comment count so
                        // additions are counted from there.
                        shortVideoCommentDialog.setCommentNumAddChange(list.get(currentPosition).getCommentCount());
                    }
                });
            }
            shortVideoCommentDialog.setTitle(list.get(currentPosition).getCommentCount() + getString(com.ccvideo.R.string.comment_count));
            shortVideoCommentDialog.setClipsId(list.get(currentPosition).getClipsId());
            // The comment button opens the dialog with false and "say something" opens it with
            // true; the flag is passed straight to the dialog.
            shortVideoCommentDialog.show(false);
        } else if (view.getId() == com.qzlemontea.R.id.gift) {//礼物按钮
            Logger.e("短视频", " -------------- 礼物点击事件");
            // Records the anchor to receive gifts and refreshes the balance before the gift tool
            // panel appears.
            mUserNumber = list.get(currentPosition).getAnchorName();
            mGiftPagerView.updateAssetInfo();
            mllGiftTool.setVisibility(View.VISIBLE);

        } else if (view.getId() == com.qzlemontea.R.id.share) {
            // The share panel is rebuilt on each tap, so its click handler uses the current list
            // and position.
            initSharePanel();
            mSharePanel.show();
        } else if (view.getId() == com.qzlemontea.R.id.add_attention) {
            // Requests the opposite of the item's current follow state; notifyFollow applies the
            // result.
            mPresenter.userFollow(currentPosition, list.get(currentPosition).getAnchorName(), !list.get(currentPosition).isFollowed());
        } else if (view.getId() == com.ccvideo.R.id.buy) {
            // The item and balance are read when the dialog opens; the commit branch above uses
            // this captured item.
            currentBean = list.get(currentPosition);
            long account = mPref.getLong("key_param_asset_e_coin_account", 0L);
            if (shortVideoPayDialog == null) {
                shortVideoPayDialog = new YZBShortVideoPayDialog(getContext());
                shortVideoPayDialog.setOnClickListener(this);
            }
            shortVideoPayDialog.setMessage(currentBean.getNickname(), currentBean.getPrice(), account);
            shortVideoPayDialog.show();
        } else if (view.getId() == com.ccvideo.R.id.zhan_kai) {
            if (zhanKaiBtn != null) {
                // Toggles expand and collapse for the current row's title: checked shows the full
                // title, unchecked keeps it to one line.
                zhanKaiBtn.setChecked(!zhanKaiBtn.isChecked());
                zhanKaiBtn.setText(zhanKaiBtn.isChecked() ? "收起" : "展开");
                if (titleText != null) {
                    titleText.setSingleLine(!zhanKaiBtn.isChecked());
                }
            }
        } else if (view.getId() == com.ccvideo.R.id.say_something) {
            if (shortVideoCommentDialog == null) {
                shortVideoCommentDialog = new YZBShortVideoCommentDialog(getContext());
                shortVideoCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        list.get(currentPosition).setCommentCount(shortVideoCommentDialog.getCommentNumAddChange());
                        setData(shortVideoCommentDialog.getCommentNumAddChange(), "评论", commentText);
                    }
                });
                shortVideoCommentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        shortVideoCommentDialog.setCommentNumAddChange(list.get(currentPosition).getCommentCount());
                    }
                });
            }
            shortVideoCommentDialog.setTitle(list.get(currentPosition).getCommentCount() + getString(com.ccvideo.R.string.comment_count));
            shortVideoCommentDialog.setClipsId(list.get(currentPosition).getClipsId());
            shortVideoCommentDialog.show(true);
        }
    }

    @Override
    public void refreshCompleted(boolean isLoadMore) {
        loadingMore = false;
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview timer with playback so a paused paid preview is not cut off while in
        // the background; onResume starts a fresh countdown.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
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
            if (ijkVideoView != null) {
                ijkVideoView.pause();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    @Override
    public void notifyList(List<ShortVideoListBean> beans) {
        loadingMore = false;
        if (start == 0) {
            list.clear();
        }
        list.addAll(beans);
        adapter.notifyDataSetChanged();
        // Besides the full refresh, the range starting at the request offset is marked changed.
        adapter.notifyItemRangeChanged(start, beans.size());
        if (list.size() == 0) {
            showEmptyState();
        } else {
            showContentState();
        }
        // Details are requested for index 0 only for the first page of a load: either a refresh at
        // offset 0 or the first page requested at the initial offset.
        if ((start == 0 || initPosition == start) && !beans.isEmpty()) {
            mPresenter.getVideoDetails(0, beans.get(0).getClipsId());
        }
        // Advances by 20 for the next request; for example the first page at offset 5 moves start
        // to 25.
        start = start + 20;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ijkVideoView != null) {
            currentVideoCanPlay();
        }
    }

    /**
     * Makes the item at position the current one and binds its row's player and labels. It returns
     * early for -1 (no fully visible item) and for the item already playing, so repeated idle
     * events do not restart it.
     */
    public void findViewByPosition(int position) {
        if (position == -1) {
            return;
        }
        if (position == currentPosition && ijkVideoView != null && ijkVideoView.isPlaying()) {
            return;
        }
        currentPosition = position;
        // Any countdown belongs to the previous item, so it is cancelled before switching; the new
        // item starts its own below if it is a paid preview.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        View view = layoutManager.findViewByPosition(position);
        //RecyclerView没有到达屏幕时，adapter也会缓存好两个个view，所以也是空指针异常
        if (view == null) {
            return;
        }
        // The old player is stopped only after the new row's view is known to exist, so a missing
        // view leaves the current video running.
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.stopPlayback();
        }
        ijkVideoView = view.findViewById(com.ccvideo.R.id.texture_view);
        praiseText = view.findViewById(com.qzlemontea.R.id.praise);
        attentionImage = view.findViewById(com.qzlemontea.R.id.add_attention);
        buyText = view.findViewById(com.ccvideo.R.id.buy);
        // The title is looked up with an id from the com.hbb20 R class.
        titleText = view.findViewById(com.hbb20.R.id.title);
        commentText = view.findViewById(com.qzlemontea.R.id.comment);
        shareText = view.findViewById(com.qzlemontea.R.id.share);
        giftText = view.findViewById(com.qzlemontea.R.id.gift);
        zhanKaiBtn = view.findViewById(com.ccvideo.R.id.zhan_kai);
        // Views are bound even when the fragment is hidden, so setUserVisibleHint and onResume can
        // start the right player later.
        if (!getUserVisibleHint()) {
            return;
        }
        if (list.get(position).getPlayUrl() != null && getUserVisibleHint()) {
            ijkVideoView.start();
            // Loops the video: when it ends, the same URL is set again and playback restarts.
            ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (list.get(position).getPlayUrl() != null) {
                        ijkVideoView.setVideoPath(list.get(position).getPlayUrl());
                        ijkVideoView.start();
                    }
                }
            });
            // A paid video that the viewer did not author plays only for its free time before
            // countDown pauses it.
            if (list.get(position).isNeedPay() && !list.get(position).isAuthor()) {
                countDown(list.get(position).getFreeTime());
            }
        }

    }

    /**
     * Starts the current video if the fragment is visible. A paid preview is stopped and its path
     * reset so it plays from the start with a new countdown of its free time; other videos just
     * continue.
     */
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
    public void notifyBean(ShortVideoListBean bean, boolean isAdd) {

    }

    @Override
    public void notifyLike(int position, boolean isLike) {
        // Positions beyond the list are ignored, for example when a response arrives after a
        // refresh made the list shorter.
        if (position >= list.size()) {
            return;
        }
        list.get(position).setLiked(isLike);
        // The like flag is saved first so it survives even when no row is bound yet; only the
        // count and label update need the view.
        if (praiseText == null) {
            return;
        }
        int likeCount = list.get(position).getLikeCount();
        if (isLike) {
            likeCount = likeCount + 1;
        } else {
            likeCount = likeCount - 1;
        }
        list.get(position).setLikeCount(likeCount);
        setData(likeCount, "点赞", praiseText);
        praiseText.setSelected(isLike);
    }

    @Override
    public void onMoreData(boolean hasMore) {

    }

    @Override
    public void notifyDetails(final int position, String anchorName, final ShortVideoDetails response) {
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
        // Only index 0 of a first page takes the direct-bind path; later results, for example
        // index 1, just redraw their row.
        if (position != 0 && initPosition != position) {
            adapter.notifyItemChanged(position);
        } else {
            // Waits 100 ms before binding index 0, then fills the row's labels from the response.
            // The follow button is hidden for followed or own videos, and the buy button shows
            // only for paid videos by others.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewByPosition(0);
                    if (praiseText == null) {
                        return;
                    }
                    setData(response.getLikeCount(), "点赞", praiseText);
                    setData(response.getShareCount(), "分享", shareText);
                    setData(response.getGiftCount(), "礼物", giftText);
                    setData(response.getCommentCount(), "评论", commentText);
                    praiseText.setSelected(response.isLiked());
                    attentionImage.setVisibility(response.isFollowed() || TextUtils.equals(userName, response.getAnchorName()) ? View.GONE : View.VISIBLE);
                    buyText.setVisibility(response.isNeedPay() && !TextUtils.equals(userName, response.getAnchorName()) ? View.VISIBLE : View.GONE);
                }
            }, 100);
            // Clearing initPosition makes the next result for a nonzero index take the adapter
            // path, and chains a details request for index 1 so the second page is ready before
            // the first swipe.
            initPosition = 0;
            if (list.size() > 1) {
                mPresenter.getVideoDetails(1, list.get(1).getClipsId());
            }
        }
    }

    @Override
    public void notifyFollow(final int position, boolean follow) {
        list.get(position).setFollowed(follow);
        String anchorName = list.get(position).getAnchorName();
        if (follow) {
            countDownChangeView(1);
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(anchorName, list.get(i).getAnchorName())) {
                    list.get(i).setFollowed(true);
                }
            }
        }
    }

    @Override
    public void notifyPaySuccess(int position) {
        list.get(position).setNeedPay(false);
        shortVideoPayDialog.dismiss();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (buyText != null) {
            buyText.setVisibility(View.GONE);
        }
        if (ijkVideoView != null) {
            ijkVideoView.start();
        }
        mPresenter.getAssetInfo();
    }

    @Override
    public void notifyInfo(MyAssetEntity entity) {
        mPref.putLong("key_param_asset_barley_account", entity.getBarley());
        mPref.putLong("key_param_asset_e_coin_account", entity.getEcoin());
    }

    /**
     * Shows the follow button as checked, then hides it after `second` seconds. The view is
     * captured at call time so the hide applies to the row that was followed, even if
     * attentionImage moves to another row meanwhile.
     */
    private void countDownChangeView(final long second) {
        final AppCompatCheckedTextView followView = attentionImage;
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + second)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (followView != null) {
                            followView.setChecked(true);
                        }
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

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

        if (shortVideoCommentDialog != null) {
            shortVideoCommentDialog.clean();
        }
    }

    @Override
    public void notifyShareSuccess(int position) {
        if (getUserVisibleHint()) {
            list.get(position).setShareCount(list.get(position).getShareCount() + 1);
            setData(list.get(position).getShareCount(), "分享", shareText);
        }
    }

    /**
     * Triggered by the EventBus on the main thread and also called directly with null from the
     * share callbacks; the event is not read, and the share is recorded for the current item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ShareEvent event) {
        mPresenter.videoShare(currentPosition, list.get(currentPosition).getClipsId());
    }

    /**
     * Formats a counter for a label: 0 or less shows the label text itself, 10000 and more shows
     * tens of thousands with one decimal and the ten-thousand unit (12345 gives "1.2"), and other
     * values show as plain numbers such as 9999.
     */
    private void setData(int count, String message, TextView textView) {
        Logger.e("短视频", message + " --> " + count);
        if (count <= 0) {
            textView.setText(message);
        } else if (count >= 10000) {
            Double p = count / 10000.0;
            // The "#.0" pattern keeps one decimal and rounds half-even, for example 15000 gives
            // "1.5" and 10000 gives "1.0".
            DecimalFormat df = new DecimalFormat("#.0");
            textView.setText(df.format(p) + "万");
        } else {
            textView.setText(String.valueOf(count));
        }
    }

    /**
     * Builds a grid share sheet. Each pick builds web page content from the current item on a pool
     * thread and hands it to the share helper with the picked index.
     */
    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(getActivity())
                .grid()
                .title(com.ccvideo.R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        ThreadPoolManager.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the item at currentPosition when the pick runs, so the
                                // shared item is the one current at that moment.
                                String imgPath = Utils.getLocalImagePath(list.get(currentPosition).getLogoUrl());
                                String appName = getString(com.ccvideo.R.string.app_name);
                                ShareContent content = new ShareContentWebpage(
                                        getString(com.ccvideo.R.string.share_default_title, appName),
                                        getString(com.ccvideo.R.string.share_default_content, appName),
                                        list.get(currentPosition).getShareUrl(), imgPath);
                                content.setShareQQInterface(new IQQShare() {
                                    @Override
                                    public void onComplete(Object o) {
                                        // A completed share records it through the same path as
                                        // the EventBus event.
                                        event(null);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(String s) {
                                    }
                                });

                                content.setiWbShare(new IWbShare() {
                                    @Override
                                    public void onComplete(Object o) {
                                        event(null);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(String s) {
                                    }
                                });
                                // `which` is the index of the picked grid entry, and the share
                                // helper maps it to a target.
                                Utils.shareContent(getActivity(), which, content, "video");
                            }
                        });
                    }
                }).build();
    }

    @Override
    protected void refreshDataWhenError(int requestCode) {
        super.refreshDataWhenError(requestCode);
        start = 0;
        mPresenter.getVideoList1(userName, type, start);
    }

    @Override
    public void showEmptyState() {
        // After the base class shows the empty view, its hint text and image are replaced with
        // this screen's own.
        super.showEmptyState();
        String emptyInfo = getContext().getResources().getString(com.ccvideo.R.string.no_attention_anchor);
        mStateLayout.setEmptyHintText(emptyInfo);
        mStateLayout.setEmptyImageRes(com.ccvideo.R.drawable.ic_tag_freind_follow);
    }

}
