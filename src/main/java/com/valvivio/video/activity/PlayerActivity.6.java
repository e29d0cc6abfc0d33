package com.valvivio.video.activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.LiveRoomEntity2;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.landscape.OrientationStatusView;
import java.util.ArrayList;
import java.util.List;

/**
 * description:
 *  直播播放页
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    protected String mVideoId = "";
    protected CommentRcvAdapter mCommentAdapter;
    protected List<NewComment> mCommentList;
    protected LiveRoomConfig mLiveRoomConfig;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected Preferences mPref;
    protected LinkMicManager mMicManager;

    //顶部礼物排行榜
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;

    protected RecyclerView mCommentListView;

    public VideoEntity2 mCurrentVideo;
    /**
     * 粉丝团等级
     */
    public int fansType;
    private KSYTextureView mKsVideoView;
    private String mPlayUrl = "";

    protected TextView mNameTv;

    protected ImageView mGoodBuyIv;

    public boolean mIsRecording;

    /**
     * 访问直播间权限
     */
    protected int mPermission;
    private VideoPrepareEntity mPrepareEntity;

    private boolean isShowVipRenew;
    private boolean mIsRollScreen = false;

    /**
     * 是否允许上下滑动切换直播间
     */
    private boolean mAllowFlipVideo = false;
    /**
     * 正在切换房间
     */
    private boolean mIsChangingVideo = false;
    private boolean mIsFlip;

    private View live_operation;
    private List<LiveActivityEntity> mActivityList;
    private List<LiveActivityEntity> mActivityBottomList;
    private boolean isInLiving;
    private PopupWindow popupWindow;
    private KickUserResultDialog mKickUserResultDialog;
    private GiftDialog giftDialog;

    private NewComment attentionComment;
    private String authorNickName;
    private String authorHeader;
    private boolean isRestartPlay = false;
    private boolean isSwitchLive = false;
    /**
     * 当前直播状态
     */
    private int mVideoStatus = 0;
    private String mGiftVid = "";
    private boolean isHorizontalScreen = false;

    /**
     * 横屏按钮
     */
    private ImageView mHorizontalScreenIv;

    /**
     * 守护浮动窗布局
     */
    private ImageView ivGuard;
    /**
     * Guard 新手引导提示
     */
    private GuideTipView guideTipViewGuard;
    private OrientationStatusView bottomPortraitScreenStatusView;

    private List<OrientationStatusView> statusViews = new ArrayList<>();
    /**
     * 直播间数据中是否允许连麦
     */
    protected boolean allowMicFromVideoEntity = false;

    LiveViewPager liveViewPager;


    private TextView mTvAnchorName;
    private TextView mAttentionTextview;
    private ImageView mPlayerBottomGameBtnLandscape;
    private ImageView mPlayerBottomGameBtn;
    private View mPlayerMoreGame;
    protected RecyclerView grabSeatRV;



    /**
     * 发送本地【关注】信息
     */
    private void sendReplyMessage() {
        // This comment is added only to the local list and is never sent. After the add the list
        // has at least one item, so size - 1 is a valid scroll target.
        NewComment bean = new NewComment();
        bean.setType(8);
        bean.setContent("本地消息");
        mCommentList.add(bean);
        mCommentAdapter.notifyChanged();
        mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
    }

    private void attentionApi(View btn) {
        // The current video's vid is used only when mVideoId is empty. mCurrentVideo.getName()
        // below is called without a check, so mCurrentVideo must be non-null here.
        if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
            mVideoId = mCurrentVideo.getVid();
        }
        ApiHelper.setFollow(mActivity, mCurrentVideo.getName(), mVideoId, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                // A null body leaves every button unchanged and shows nothing.
                if (dataEntity != null) {
                    if (btn != null) {
                        btn.setVisibility(View.GONE);
                    }

                    mCurrentVideo.setFollow(true);

                    SingleToast.show(getApplicationContext(), R.string.msg_follow_success);

                    //关注成功,隐藏关注按钮
                    mAttentionTextview.setVisibility(View.GONE);
                    //关注成功,显示守护浮动窗按钮
                    ivGuard.setVisibility(View.VISIBLE);
                    // The guard tip is shown only while the preference key is false, and that same
                    // key is handed to the tip view.
                    if (!mPref.getBoolean("key_show_guard_tip", false) && guideTipViewGuard != null) {
                        guideTipViewGuard.setControlKey("key_show_guard_tip");
                        guideTipViewGuard.setContent(getString(R.string.click_open_guard));
                        guideTipViewGuard.setVisibility(View.VISIBLE);
                    }

                    // The earlier follow prompt is removed before the reply is posted, so the list
                    // never holds both.
                    if (attentionComment != null) {
                        mCommentList.remove(attentionComment);
                        mCommentAdapter.notifyChanged();
                    }

                    sendReplyMessage();
                }


            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // On failure only the message is passed on, and the follow button stays visible.
                RequestUtil.handleRequestFailed(message);


            }
        });
    }



    /**
     * 敲门获取房间号、观看视频所需数据
     */
    protected void knock() {
        Logger.e("进入房间", "------- 空房间检查 ------------ ");
        // An empty room name ends the page without any network call.
        if (TextUtils.isEmpty(mLiveRoomConfig.getName())) {
            refreshAndFinish();
            return;
        }
        ApiHelper.knock(this, mLiveRoomConfig.getName(), new LotusCallback<LiveRoomEntity2>() {
            @Override
            public void onSuccess(Response<LiveRoomEntity2> response) {
                LiveRoomEntity2 liveRoomEntity2 = response.body();
                // The callback can arrive after the page starts finishing. A null body also ends
                // handling with no feedback.
                if (isFinishing() || liveRoomEntity2 == null) {
                    return;
                }

                isInLiving = liveRoomEntity2.isLiving();
                if (liveRoomEntity2.isLiving()) {
                    grabSeatRV.setVisibility(View.VISIBLE);
                } else {
                    grabSeatRV.setVisibility(View.GONE);
                }

                mLiveRoomConfig.setLive(liveRoomEntity2.isLiving());
                mVideoId = liveRoomEntity2.getVid();
                // Only a living room with a non-empty vid goes to watch. Otherwise mVideoId falls
                // back to the room name and join runs with an empty vid.
                if (liveRoomEntity2.isLiving() && !TextUtils.isEmpty(liveRoomEntity2.getVid())) {
                    showInitLoadingView();//显示等待视频界面
                    hideLivingRoomView();
                    // When there is no current video, the orientation passed is 0.
                    watch(liveRoomEntity2.getVid(), mCurrentVideo != null ? mCurrentVideo.getHorizontal() : 0);
                } else {
                    mVideoId = mLiveRoomConfig.getName();
                    join("");
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                RequestUtil.handleRequestFailed(message);
                refreshAndFinish();
            }

            @Override
            public void onError(Response<LiveRoomEntity2> response) {
                super.onError(response);
                refreshAndFinish();
            }
        });
    }


    /**
     * 观看视频所需数据,（查询视频所需信息）
     *
     * @param vid vid
     */
    private void watch(String vid, final int horizontal) {
        // mVideoId takes the requested vid before the request, so it holds that vid even if the
        // request fails.
        mVideoId = vid;


        // The player view is created lazily once and then reused across room switches.
        if (mKsVideoView == null) {
            initKsyVideoView();
        }

        /**
         * 拉流初始化、房间切换时显示礼物展示区域
         */
        FrameGiftManager.INSTANCE.setFrameVisible(View.VISIBLE);
        ApiHelper.watch(this, vid, new LotusCallback<VideoPrepareEntity>() {
            @Override
            public void onSuccess(Response<VideoPrepareEntity> response) {
                VideoPrepareEntity vmEntity = response.body();
                // Same guard as in knock: results are ignored once the activity is finishing or
                // when the body is null.
                if (isFinishing() || vmEntity == null) {
                    return;
                }
                isInLiving = vmEntity.isLiving();

                VideoPrepareEntity.OwnerEntity owner = vmEntity.getOwner();
                // mCurrentVideo is used without a null check from here on, so watch must only run
                // after it has been set.
                if (owner != null) {
                    mCurrentVideo.setName(owner.getName());
                    mCurrentVideo.setNickname(owner.getNick());
                    mCurrentVideo.setLogourl(owner.getLogourl());
                    mCurrentVideo.setThumb(owner.getLogourl());
                    authorNickName = owner.getNick();
                    authorHeader = owner.getLogourl();
                }

                mCurrentVideo.setPermission(vmEntity.getPermission());
                mCurrentVideo.setVid(vmEntity.getVid());
                mCurrentVideo.setLiving(vmEntity.isLiving() ? 1 : 0);
                mPrepareEntity = vmEntity;

                mLiveRoomConfig.setLive(vmEntity.isLiving());
                mPlayUrl = vmEntity.getPlayUrl();
                mPermission = vmEntity.getPermission();



                // Playback starts and the room is joined only when there is no pay info or the
                // viewer is a manager. Otherwise only the pay view is shown, and join is not
                // called here.
                if (vmEntity.getPayInfo() == null || mPrepareEntity.isManager()) {
                    startWatchLive(horizontal);
                    join(vid);
                } else {
                    showPayInfoView(mPrepareEntity.isLiving());
                }

            }

            @Override
            protected boolean enableErrorToast() {
                return false;
            }

            @Override
            public void onError(Response<VideoPrepareEntity> response) {

            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                if (isFinishing()) {
                    return;
                }
                // 按错误码分别处理
                if (code == 19201) {//被禁止观看，提示并退出当前观看页
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The kick dialog is built once and reused, so repeated errors do not stack
                    // dialogs. Closing it is what finishes the activity.
                    if (mKickUserResultDialog == null) {
                        mKickUserResultDialog = new KickUserResultDialog(PlayerActivity.this, 3, message);
                        mKickUserResultDialog.setOnDismissListener(dialog -> {
                            refreshAndFinish();
                        });
                    }
                    mKickUserResultDialog.show();
                    postKickExit();
                } else if (code == 12001) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Only during a flip switch does this code show the end view and keep the
                    // activity open. mIsChangingVideo is cleared so the next joinRoom does not
                    // take the switch branch. Outside a switch, the user sees a dialog and the
                    // page closes.
                    if (mAllowFlipVideo && mIsRollScreen && mIsChangingVideo) {//视频切换
                        mIsChangingVideo = false;
                        if (mKsVideoView != null) {
                            mKsVideoView.stop();
                            mKsVideoView.reset();
                        }
                        showPlayEndView(mCurrentVideo);
                    } else {
                        DialogUtil.getOneButtonDialog(mActivity, getResources().getString(R.string.not_video_dialog), false, false,
                                (dialog, which) -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    refreshAndFinish();
                                }).show();
                    }
                } else if (code == 19404) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // For this code the player is stopped and reset before the end view, so the
                    // old stream does not keep playing behind it.
                    if (mKsVideoView != null) {
                        mKsVideoView.stop();
                        mKsVideoView.reset();
                    }
                    showPlayEndView(mCurrentVideo);
                } else if (code == 19401) {
                    // This flavor shows the end view in place of the dialog and stays on the page.
                    if (FlavorUtils.isFuRong()) {
                        showPlayEndView(mCurrentVideo);
                        return;
                    }

                    DialogUtil.getOneButtonDialog(mActivity, message, false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            refreshAndFinish();
                        }
                    }).show();
                } else if (code == 19405) {
                    showPlayEndView(mCurrentVideo);
                } else {
                    // Any code not listed above closes the page.
                    refreshAndFinish();
                }
            }
        });
    }

    /**
     * 加入直播间
     *
     * @param videoEntity
     */
    protected void joinRoom(VideoEntity2 videoEntity) {
        if (videoEntity == null) {
            return;
        }

        //排除其他类型的直播间
        if (videoEntity.getMode() != 0
                && videoEntity.getMode() != 1) {
            SingleToast.show(PlayerActivity.this, getString(R.string.live_type_not_support));
            refreshAndFinish();
            return;
        }

        /**
         * 粉丝团频道
         */

        if (videoEntity.getFansGroupJoinMsg() != null) {
            //1.启动任务
            //2.获取粉丝团等级
            FansTaskStart(videoEntity.getFansGroupJoinMsg().getTaskExpireAt());
            fansType = videoEntity.getFansGroupJoinMsg().getType();
            Logger.e("粉丝团频道", "粉丝团等级：fansType --> " + fansType);
        }
        // Fans group options are requested on every join, whether or not a join message came with
        // the room.
        getFansGroupOptions();

        if (videoEntity.getLiveActivityBottom() != null) {//右下角轮播 liveActivityBottom
            // The list is cleared before adding, so each join replaces the previous room's items
            // instead of appending. mActivityBottomList must be non-null here.
            mActivityBottomList.clear();
            mActivityBottomList.addAll(videoEntity.getLiveActivityBottom());
            Logger.e("ssss", "右下角轮播  个数" + mActivityBottomList.size());
            if (liveViewPager != null) {
                liveViewPager.setH5(videoEntity.getLiveActivityBottom());
            }
        }

        // 初始化数据的时候
        if (liveViewPager != null && videoEntity.getWishInfo() != null) {
            liveViewPager.setWishInfo(videoEntity.getWishInfo());
        }

        // In recording mode everything is handed to onAnchorJoinRoom, and all viewer-side setup
        // below is skipped.
        if (mIsRecording) {
            onAnchorJoinRoom(videoEntity);
        } else {
            if (videoEntity.getHorizontal() == 1) {
                isHorizontalScreen = true;
                //true：横屏
                live_operation.setVisibility(View.GONE);
                if (statusViews != null && bottomPortraitScreenStatusView != null) {
                    statusViews.add(bottomPortraitScreenStatusView);
                    bottomPortraitScreenStatusView.setViewVisibleStatus(View.VISIBLE);
                }

                changeScreenOrientationHorizontal();
            } else {
                isHorizontalScreen = false;

                // false:竖屏
                if (statusViews != null && bottomPortraitScreenStatusView != null) {
                    // The landscape button is hidden only when both the status list and the
                    // portrait status view exist.
                    mHorizontalScreenIv.setVisibility(View.GONE);
                    statusViews.remove(bottomPortraitScreenStatusView);
                    bottomPortraitScreenStatusView.setViewVisibleStatus(View.GONE);
                }
                changeScreenOrientationPortait();
            }
            if (!mLiveRoomConfig.isLive() && liveViewPager != null) {
                liveViewPager.removeFansView();
            }


            //清除观看用户缓存
            mWatchingUsers.clear();
            allowMicFromVideoEntity = videoEntity.isAllowMic();
            refreshMicPermission(YZBApplication.getApp().isPrepareSolo());

            //更新MicManager内部的视频实体类
            if (mMicManager != null) {
                mMicManager.setCurrentVideo(videoEntity);
            }

            if (videoEntity.getLiveActivity() != null) {
                mActivityList.clear();
                mActivityList.addAll(videoEntity.getLiveActivity());
                initActivityView();
            }
            //没有商城时隐藏售货图标
            if (TextUtils.isEmpty(videoEntity.getAnchor_mall())) {
                mGoodBuyIv.setVisibility(View.GONE);
            }

            //vip到期提醒
            if (videoEntity.getNobleExpireInform() != null && videoEntity.getNobleExpireInform().isInform() && !isShowVipRenew) {
                // The flag is set before the dialog is shown, so the renewal reminder appears at
                // most once per activity instance, even across room switches.
                isShowVipRenew = true;
                DialogUtil.showVipRenew(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (giftDialog != null) {
                            giftDialog.showVip();
                        }
                    }
                }, videoEntity.getNobleExpireInform().getExpire_day(), false);
            }

            // The game entry needs both the stored flag and a live room. mPlayerMoreGame is used
            // without a null check, unlike the two buttons above.
            if (mPref.getBoolean("key_show91_game", false) && mLiveRoomConfig.isLive()) {
                if (mPlayerBottomGameBtn != null) {
                    mPlayerBottomGameBtn.setVisibility(View.VISIBLE);
                }
                if (mPlayerBottomGameBtnLandscape != null) {
                    mPlayerBottomGameBtnLandscape.setVisibility(View.VISIBLE);
                }
                mPlayerMoreGame.setVisibility(View.VISIBLE);
                getGameData();
            }

            initTip(videoEntity.getName(), videoEntity.isFollow());
            // The audio check runs only for mode 1 rooms.
            if (videoEntity.getMode() == 1) {
                mVerticalFlipViewWrapper.checkAudio();
            }

            // These calls read mCurrentVideo, not videoEntity, so mCurrentVideo must already
            // describe this room.
            loadContributorList(mCurrentVideo);
            loadContributorListYear(mCurrentVideo);
            getAnchorImUser(mCurrentVideo.getName());
            //进入房间时获取礼物榜单数据
            requestGiftRank(true, mCurrentVideo.getName());

            getRoomInfo(mCurrentVideo.getVid(), mCurrentVideo.getName());

            mNameTv.setText("ID:" + videoEntity.getName());

            if (giftDialog != null) {
                giftDialog.setVideoId(mVideoId);
            }
            if (mTvAnchorName != null) {
                mTvAnchorName.setText("ID:" + videoEntity.getName());
            }
            // Only one path runs. A flip switch starts the new video, a reconnect restarts
            // playback, and a first entry sets up chat and video info.
            if (mAllowFlipVideo && mIsRollScreen && mIsChangingVideo) {
                startNewVideo(videoEntity);
            } else if (isRestartPlay) {//重连
                restartPlay(videoEntity);
            } else {
                /**
                 * 非直播状态时禁止上下翻页
                 */
                if (videoEntity.getLiving() != 1) {
                    mIsFlip = false;
                    mVerticalFlipViewWrapper.allowFlip(false);
                }

                chatServerInit(false);
                updateVideoInfo(videoEntity);
            }

            // For a switched live room, only status 7 and status 0 change the convert status. Any
            // other value leaves it as it is, while the red pack options are reset either way.
            if (isSwitchLive) {
                if (mVideoStatus == 7) {
                    showConvertStatus(true, false);
                } else if (mVideoStatus == 0) {
                    showConvertStatus(false, false);
                }

                resetRedPackOptions();
            }

            // Robot videos also get the gift countdown and mic state, even when the room is not
            // live. mGiftVid records which vid the countdown belongs to.
            if (mLiveRoomConfig.isLive() || videoEntity.isRobotVideo()) {
                mGiftVid = videoEntity.getVid();
                getCountdownGift();
                updateMicState(videoEntity.getMicConnectUser());
            }
        }
    }

}
