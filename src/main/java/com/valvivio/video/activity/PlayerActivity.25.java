package com.valvivio.video.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.activity_new.dialog.LivingSpikeRankDialog;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.StartFansTaskEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.SoftKeyBoardListener;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view_new.GuideViewAttentionAnchor;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    private boolean mIsSendAble;

    public boolean mIsRecording;
    private String mPkId = "";
    protected Preferences mPref;


    public LiveCommentManager mLiveCommentManager;

    protected LiveRightMenuLayout liveRightMenuLayout;
    protected MyHandler mHandler;

    public boolean mIsPkStarted;

    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();

    private GiftDialog giftDialog;
    private int pkStatus;

    @Override
    public void onWatcherViewUpdate(int num) {
        // A positive value is a remaining countdown in seconds. Zero or less restores the
        // private-chat icon with no text.
        if (num > 0) {
            liveRightMenuLayout.tv_soloWatcher.setBackgroundResource(com.ccvideo.R.mipmap.ic_live_solo_time);
            liveRightMenuLayout.tv_soloWatcher.setText(getString(com.ccvideo.R.string.many_second, num));
        } else {
            liveRightMenuLayout.tv_soloWatcher.setBackgroundResource(com.ccvideo.R.mipmap.ic_private_chat);
            liveRightMenuLayout.tv_soloWatcher.setText("");
        }
    }

    private void sendMemedaGift() {
        sendMemeda();
    }

    private void sendMemedaGood(final GiftAllBean.GiftsBean entity) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", entity.getId() + "");
        map.put("vid", mVideoId);
        map.put("name", mCurrentVideo != null ? mCurrentVideo.getName() : "");
        map.put("number", "1");
        // pk_id is sent only during a PK that has an id, so gifts outside a PK are not attributed
        // to one.
        if (mIsPkStarted && !TextUtils.isEmpty(mPkId)) {
            map.put("pk_id", mPkId);
        }

        OkGo.<MyAssetEntity>post(ApiConstant.getBuyProduct())
                .tag(this)
                .params(map)
                .execute(new RetInfoCallback<MyAssetEntity>() {

                    // Errors from this purchase are not toasted.
                    @Override
                    protected boolean enableErrorToast() {
                        return false;
                    }

                    @Override
                    public void onSuccess(Response<MyAssetEntity> response) {
                        MyAssetEntity data = response.body();
                        if (isFinishing() || data == null) {
                            return;
                        }

                        // The server's asset totals overwrite the local cache before the gift
                        // dialog re-reads them.
                        mPref.putLong("key_param_asset_barley_account", data.getBarley());
                        mPref.putLong("key_param_asset_e_coin_account", data.getEcoin());
                        giftDialog.updateAssetInfo();

                        // 刷新倒计时
                        if (mIsSendAble && mHandler != null) {
                            mIsSendAble = false;
                            if (null != mCountDownEntity) {
                                mMemedaTime = mCountDownEntity.getCountTime();
                            }
                            mHandler.sendEmptyMessage(559);
                        }
                    }
                });
    }

    /**
     * Default countdown length in seconds, used until a CountDownEntity supplies one.
     */
    private int mMemedaTime = 300;

    private void sendMemeda() {
        int goodId = 0;
        int memeda = mPref.getInt("key_memeda", 0);
        int countDownId = mPref.getInt("key_countdown_gift_id", 0);

        // While the countdown gift is available it takes priority over the regular memeda gift. A
        // missing or zero id in preferences counts as not configured.
        if (mIsSendAble) {
            goodId = countDownId;
        } else {
            goodId = memeda;
        }
        if (goodId <= 0) {
            // 无效操作
            SingleToast.show(this, com.ccvideo.R.string.memeda_goods_not_exist);
            return;
        }
        GiftAllBean.GiftsBean entity = Utils.getCacheGoodEntity(this, goodId);
        if (entity == null) {
            SingleToast.show(this, com.ccvideo.R.string.memeda_goods_not_exist);
        } else {
            long eCoinAccount = mPref.getLong("key_param_asset_e_coin_account", 0);
            // The balance is read from the cached preferences, not fetched. It stays stale until a
            // purchase response rewrites it.
            if (eCoinAccount >= entity.getCost()) {
                sendMemedaGood(entity);
            } else {
                // 赋融没有一键充值
                if (FlavorUtils.isFuRong()) {
                    return;
                }
                DialogUtil.showMemedaRechargeDialog(this);
            }
        }

    }

    public VideoEntity2 mCurrentVideo;
    protected LiveRoomConfig mLiveRoomConfig;
    protected ChatHelper mChatHelper;
    protected String mVideoId = "";
    private CountDownEntity mCountDownEntity;
    private ImageView ivGuard;
    private TextView mAttentionTextview;

    protected void hideMoreBtnLayout() {
        if (mPlayerMoreLayout != null)
            mPlayerMoreLayout.setVisibility(View.GONE);
    }

    FrameLayout frGuide;
    private List<View> guideList;
    ImageView guileSrcoll;
    ImageView guileGift;
    ImageView guileShare;
    ImageView guileGame;
    ImageView guileChat;
    ImageView guileMic;
    ImageView guileAttention;
    ImageView guileComment;
    ImageView guileGameRoom;
    ImageView guileGuard;
    int isFirstJoin;
    private ImageView mPlayerBottomGameBtn;
    private ImageView mPlayerBottomGameBtnLandscape;
    private ImageView mPlayerBottomShareBtn;
    private long startTime;
    private View mPlayerMoreLayout;

    /**
     * Pending 555 messages are cleared first so that only one advance timer is ever queued. The
     * head of guideList is the guide on screen. It is dropped only after 10 seconds have passed
     * since startTime, so an early call just shows the head again.
     */
    private void showGuideItem() {
        mHandler.removeMessages(555);
        if (guideList.size() > 0) {
            if (System.currentTimeMillis() - startTime >= 10000) {
                guideList.get(0).setVisibility(View.GONE);
                guideList.remove(0);
                if (guideList.size() > 0) {
                    guideList.get(0).setVisibility(View.VISIBLE);
                    onWindowFocusChanged();
                } else {
                    frGuide.setVisibility(View.GONE);
                    isFirstJoin = mChatHelper.recordingNum;
                    mPref.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                frGuide.setVisibility(View.VISIBLE);
                guideList.get(0).setVisibility(View.VISIBLE);
                onWindowFocusChanged();
            }
            // The timer is restarted after every call, except in the guild flavor, where guides
            // advance only by tapping.
            if (!FlavorUtils.isFuRong()) { // 公会不自动切换引导页
                startTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(555, 10 * 1000);
            }
        } else {
            frGuide.setVisibility(View.GONE);
            if (null != mChatHelper) {
                isFirstJoin = mChatHelper.recordingNum;
            }
            mPref.putBoolean("IS_FIRST_JOIN_PALYER", false);
            if (FlavorUtils.isFuRong()) {// 公会：显示公会的引导，并告诉接口
                checkReceiveAwardStatus(0);
                showFuRongGuide();
            }
        }
    }

    private void showGuide() {
        boolean isShowUserGuide = mPref.getBoolean("IS_FIRST_JOIN_PALYER", true);
        boolean isMine = mIsRecording;
        if (mCurrentVideo != null) {
            isMine = (mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName()));
        }

        if (mLiveRoomConfig.isLive()) {
            mPlayerBottomShareBtn.setVisibility(View.GONE);
        }

        if (mGameLists.size() > 0 && mPref.getBoolean("key_show91_game", false)) {
            if (mPlayerBottomGameBtn != null)
                mPlayerBottomGameBtn.setVisibility(View.VISIBLE);
            if (mPlayerBottomGameBtnLandscape != null)
                mPlayerBottomGameBtnLandscape.setVisibility(View.VISIBLE);
        }
        // The guide is shown only to viewers, never to the anchor or to someone watching their own
        // stream. It also requires a live room and a first visit.
        if (!isMine && isShowUserGuide && mLiveRoomConfig.isLive()) {
            isFirstJoin = 10000;
            frGuide.setVisibility(View.VISIBLE);
            // The order of additions here is the order in which the guides are shown.
            guideList = new ArrayList<>();
            if (!FlavorUtils.isSupportYouShouFunction()) {
                guideList.add(guileSrcoll); // 滑动切换 Item
            }

            if (!FlavorUtils.isFuRong()) {//公会不显示下列引导
                if (FlavorUtils.isSupportYouShouFunction()) {
                    GuideViewAttentionAnchor guideViewAttentionAnchor = findViewById(com.ccvideo.R.id.layout_youshou_guide_attention_anchor);
                    guideViewAttentionAnchor.bindAnchorView(findViewById(com.ccvideo.R.id.player_anchor_follow_tv));
                    guideList.add(guideViewAttentionAnchor);
                    guideList.add(findViewById(com.ccvideo.R.id.layout_youshou_guide_send_gift));
                } else {
                    // The guard guide replaces the follow guide whenever the guard icon is
                    // visible, so the two are never both queued.
                    if (null != ivGuard && ivGuard.getVisibility() == View.VISIBLE) {
                        guideList.add(guileGuard);
                    } else {
                        guideList.add(guileAttention);
                    }
                    guideList.add(guileGift); // 疯狂送礼
                    guideList.add(guileComment); // 发表评论
                    guideList.add(guileShare); // 分享
                    if (null != mPlayerBottomGameBtn && mPlayerBottomGameBtn.getVisibility() == View.VISIBLE) {
                        guideList.add(guileGame); // 游戏区
                    }
                    if (mPref.getBoolean("key_param_show_full_game", false)) {
                        guideList.add(guileGameRoom);
                    }
                    // An empty watcher text means the private-chat icon is shown, not a countdown
                    // (see onWatcherViewUpdate).
                    if (liveRightMenuLayout.tv_soloWatcher != null && liveRightMenuLayout.tv_soloWatcher.getVisibility() == View.VISIBLE && TextUtils.isEmpty(liveRightMenuLayout.tv_soloWatcher.getText())) {
                        guideList.add(guileChat); // 在线聊天
                    }
                    if (liveRightMenuLayout.isMicroPhoneLayoutVisible() && pkStatus == 0) {
                        guideList.add(guileMic);
                    } // 连麦
                }
            }

            // Everything starts INVISIBLE rather than GONE, so the views keep their size for
            // positioning and only the head is turned visible.
            for (int i = 0; i < guideList.size(); i++) {
                guideList.get(i).setVisibility(View.INVISIBLE);
            }
            // Resetting startTime makes showGuideItem take the "under 10 seconds" branch and
            // display the first guide instead of skipping it.
            startTime = System.currentTimeMillis();
            showGuideItem();
            mPref.putBoolean("IS_FIRST_JOIN_PALYER", false);
            if (!FlavorUtils.isFuRong()) {
                mHandler.sendEmptyMessage(555);
            }

            frGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap skips the current guide at once. In the guild flavor a single tap
                    // closes the whole overlay and reports status 5.
                    if (guideList != null && guideList.size() > 0) {
                        guideList.get(0).setVisibility(View.GONE);
                        guideList.remove(0);
                        if (FlavorUtils.isFuRong()) {
                            frGuide.setVisibility(View.GONE);
                            checkReceiveAwardStatus(5);
                        }
                    }

                    if (!FlavorUtils.isFuRong()) {
                        mHandler.removeMessages(555);
                        mHandler.sendEmptyMessage(555);
                    }
                }
            });
            return;
        }
        showFuRongGuide();
    }

    /**
     * Call this only after the guide views have been measured. With zero sizes, every margin
     * equals the anchor's raw screen position. Each guide is moved only while both it and its
     * anchor are visible, so only the guide currently showing gets moved.
     */
    public void onWindowFocusChanged() {
        if (mAttentionTextview != null && mAttentionTextview.getVisibility() == View.VISIBLE &&
                guileAttention != null && guileAttention.getVisibility() == View.VISIBLE) {
            Rect outRect1 = new Rect();
            mAttentionTextview.getGlobalVisibleRect(outRect1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guileAttention.getWidth(), guileAttention.getHeight());
            Rect outRect = new Rect();
            guileAttention.getGlobalVisibleRect(outRect);
            // Margins are scaled from the guide image's own width, with 473 as the reference
            // width. At width 473 the image sits 60 px left of and 100 px above the follow
            // button's top-left corner. At width 946 the offsets become 120 and 200. Integer
            // division truncates.
            params.leftMargin = outRect1.left - guileAttention.getWidth() * 60 / 473;
            params.topMargin = outRect1.top - guileAttention.getWidth() * 100 / 473;
            guileAttention.setLayoutParams(params);
            params.gravity = Gravity.TOP;
        }


        if (ivGuard != null && ivGuard.getVisibility() == View.VISIBLE &&
                guileGuard != null && guileGuard.getVisibility() == View.VISIBLE) {
            Rect outRect1 = new Rect();
            ivGuard.getGlobalVisibleRect(outRect1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guileGuard.getWidth(), guileGuard.getHeight());
            Rect outRect = new Rect();
            guileGuard.getGlobalVisibleRect(outRect);
            params.leftMargin = outRect1.left - guileGuard.getWidth() * 60 / 473;
            params.topMargin = outRect1.top - guileGuard.getWidth() * 100 / 473;
            guileGuard.setLayoutParams(params);
            params.gravity = Gravity.TOP;
        }


        if (null != mPlayerBottomGameBtn && mPlayerBottomGameBtn.getVisibility() == View.VISIBLE &&
                guileGame != null && guileGame.getVisibility() == View.VISIBLE) {
            Rect outRect1 = new Rect();
            mPlayerBottomGameBtn.getGlobalVisibleRect(outRect1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guileGame.getWidth(), guileGame.getHeight());
            Rect outRect = new Rect();
            guileGame.getGlobalVisibleRect(outRect);
            // This lines up the guide's arrow point, at 25/32 of its width, with the game button's
            // centre. For example, a guide 320 wide and a button 80 wide give a left margin of the
            // button's left edge minus 210.
            params.leftMargin = outRect1.left - (guileGame.getWidth() * 25 / 32 - mPlayerBottomGameBtn.getWidth() / 2);
            guileGame.setLayoutParams(params);
            params.gravity = Gravity.BOTTOM;
        }

        if (liveRightMenuLayout.tv_soloWatcher != null && liveRightMenuLayout.tv_soloWatcher.getVisibility() == View.VISIBLE &&
                guileChat != null && guileChat.getVisibility() == View.VISIBLE) {
            Rect outRect1 = new Rect();
            liveRightMenuLayout.tv_soloWatcher.getGlobalVisibleRect(outRect1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guileChat.getWidth(), guileChat.getHeight());
            Rect outRect = new Rect();
            guileChat.getGlobalVisibleRect(outRect);
            // Lifts the chat guide by 15/36 of its own height. A height of 72 gives 30 px above
            // the watcher view's top.
            params.topMargin = outRect1.top - guileChat.getHeight() * 15 / 36;
            guileChat.setLayoutParams(params);
            params.gravity = Gravity.RIGHT;
        }

        if (liveRightMenuLayout.isMicroPhoneLayoutVisible() &&
                guileMic != null && guileMic.getVisibility() == View.VISIBLE) {
            Rect outRect1 = new Rect();
            liveRightMenuLayout.layoutMicrophone.getGlobalVisibleRect(outRect1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guileMic.getWidth(), guileMic.getHeight());
            Rect outRect = new Rect();
            guileMic.getGlobalVisibleRect(outRect);
            // Same idea as the chat guide, with a 13/36 ratio. A height of 72 gives 26 px.
            params.topMargin = outRect1.top - guileMic.getHeight() * 13 / 36;
            guileMic.setLayoutParams(params);
            params.gravity = Gravity.RIGHT;
        }
    }

    private OpenNobleDialog mOpenNobleDialog;
    private List<NobleOpenMessageEntity> nobleOpenMessageList;

    /**
     * Noble-open announcements are shown one at a time from a queue. The list must be non-null. A
     * new call while the dialog is up only waits in the list.
     */
    private synchronized void openVip() {
        if (this.nobleOpenMessageList.size() > 0) {
            if (mOpenNobleDialog == null) {
                mOpenNobleDialog = new OpenNobleDialog(mActivity, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener pops the finished entry and shows the next one, so
                        // the head of the list is always the entry on screen.
                        if (nobleOpenMessageList.size() > 0) {
                            nobleOpenMessageList.remove(0);
                            openVip();
                        }
                    }
                });
            }
            if (!mOpenNobleDialog.isShowing()) {
                mOpenNobleDialog.show(nobleOpenMessageList.get(0).getNoble_level(), nobleOpenMessageList.get(0).getNickname());
            }
        }
    }

    private void hindKeyboardAndPannel() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (mLiveCommentManager != null) {
                    mLiveCommentManager.setKeyboardHeight(height, mIsRecording);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // The panel is collapsed only when the emoji panel is not open. Switching from the
                // keyboard to emoji therefore keeps the input area up.
                if (mLiveCommentManager != null && !mLiveCommentManager.isCurrtEmojiShowStatus()) {
                    mLiveCommentManager.hindKeyboardAndPannel();
                }
            }
        });
    }

    private LivingSpikeRankDialog spikeRankDialog;
    private List<ChatMessageEntity.SurpassEntity> spikeRunwayList;

    /**
     * This uses the same one-at-a-time queue as openVip. mCurrentVideo must be non-null here
     * because it is read for the log before any check.
     */
    private synchronized void showSpikeDialog() {
        if (spikeRunwayList.size() > 0) {
            if (spikeRankDialog == null) {
                spikeRankDialog = new LivingSpikeRankDialog(mActivity, dialog -> {
                    if (spikeRunwayList != null && spikeRunwayList.size() > 0) {
                        spikeRunwayList.remove(0);
                        showSpikeDialog();
                    }
                });
            }
            if (!spikeRankDialog.isShowing()) {
                ChatMessageEntity.SurpassEntity entity = spikeRunwayList.get(0);
                Logger.e("新评论", "消息房间vid：" + entity.getVid() + " 当前房间vid：" + mCurrentVideo.getVid());
                // An entry is shown only if it belongs to the room currently being watched.
                if (entity != null && !TextUtils.isEmpty(entity.getVid()) && !TextUtils.isEmpty(mCurrentVideo.getVid()) && entity.getVid().equals(mCurrentVideo.getVid())) {
                    spikeRankDialog.show(entity);
                }
            }
        }
    }

    private FansTaskDialog fansTaskDialog;
    private boolean isStartTask;

    @Override
    public void onFansTaskDialog() {
        if (mCurrentVideo != null) {
            // The dialog is built once and reused. isStartTask carries the started state into
            // later showings.
            if (fansTaskDialog == null) {
                fansTaskDialog = new FansTaskDialog(this, new FansTaskDialog.taskCallback() {
                    @Override
                    public void onOpenTask() {
                        Map<String, String> map = new HashMap<>();
                        // The vid is read when the task is opened, not when the dialog was built,
                        // so it follows the current room.
                        map.put("vid", mCurrentVideo.getVid());
                        ApiHelper.startFansTask(this, map, new LotusCallback<StartFansTaskEntity>() {
                            @Override
                            public void onSuccess(Response<StartFansTaskEntity> response) {
                                StartFansTaskEntity entity = response.body();
                                // The result is ignored if the activity is finishing, so no dialog
                                // is touched after teardown.
                                if (entity != null && !isFinishing()) {
                                    isStartTask = true;
                                    fansTaskDialog.dismiss();
                                    FansTaskStart(entity.getData());
                                }

                            }

                            @Override
                            public void onLotusError(int code, String message) {
                                super.onLotusError(code, message);
                                SingleToast.show(mActivity, message);
                            }
                        });
                    }

                    @Override
                    public void onReward() {
                        openGiftTool();
                    }
                });
            }
            fansTaskDialog.showTask(mIsRecording, isStartTask);
        }
    }


    @Override
    public void onRefreshGiftRank() {
        // Nothing is requested until a video is bound.
        if (mCurrentVideo != null) {
            requestGiftRank(false, mCurrentVideo.getName());
        }
    }

}
