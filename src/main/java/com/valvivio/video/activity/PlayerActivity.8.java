package com.valvivio.video.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewTouchUtil;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Player screen used both for watching a live room and, when mIsRecording is true, for the user's
 * own recording. Room, guard, gift, game and flip handling are driven from here.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    protected String mImUser = "";
    public boolean mIsRecording;
    public VideoEntity2 mCurrentVideo;
    protected Preferences mPref;
    protected MyUserPhoto mUserLogoIv;
    protected TextView mNameTv;
    protected View mLoadingView;
    private TextView mLiveNetSpeedTv;
    protected WatchingUserAdapter mWatchingAdapter;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    protected ViewFlipper mViewFlipper;
    public LiveCommentManager mLiveCommentManager;
    protected PkClientViewManager pkViewManager;
    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();
    protected GraffitiDisplayView graffiti_display_view;

    protected Dialog m4GNetworkTipDialog;

    private Animation mLogoAnimation;

    private ImageView mPlayerBottomGameBtnLandscape;
    private ImageView mPlayerBottomGameBtn;
    private String mPermissionVid;
    private String RecordHeadPhonto;
    private String authorNickName;
    private String authorHeader;
    private String authorFansName;
    private int authorFansLevle;

    private LinearLayout mLLWatermark;

    private BaseUserEntity mBaseUserInfo;//我的信息
    private UserBaseEntity userBaseEntity;

    //礼物
    private GiftDialog giftDialog;

    //守护信息
    public GuardOptionsEntity mGuardOptions;
    //守护提示、动画
    private LiveGuardManager mLiveGuardManager;
    private HotLiveFlipManager mHotLiveFlipManager;


    public LiveSoloPresenter mLiveSoloPresenter;
    protected LiveRoomConfig mLiveRoomConfig;


    /**
     * Freezes the given user. On success, that user is also taken off the local watching list.
     */
    private void freezUser(String username) {
        GetRequest<BaseEntity> request = OkGo.<BaseEntity>get(ApiConstant.getLiveFreez())
                .tag(this)
                .params("name", username)
                .params("freez", "1");

        request.execute(new JsonCallBack<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity body = response.body();

                // A finished activity or an empty body ends here without any toast.
                if (isFinishing() || body == null) {
                    return;
                }
                if ("ok".equals(body.getRetval())) {
                    SingleToast.show(mActivity, R.string.freez_success);
                    // Iterator.remove is used so the list can shrink during the walk. Only the
                    // first watcher whose name matches is dropped, and a null username drops none.
                    for (Iterator<WatchingUserEntity> iterator = mWatchingAdapter.getList().iterator(); iterator.hasNext(); ) {
                        WatchingUserEntity watchingUserEntity = iterator.next();
                        if (username != null && username.equals(watchingUserEntity.getName())) {
                            iterator.remove();
                            // Called once, only after a watcher has actually been removed.
                            mWatchingAdapter.removeSameWatcher();
                            break;
                        }
                    }


                } else {
                    SingleToast.show(mActivity, body.getReterr());
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                SingleToast.show(mActivity, R.string.Network_error);
            }
        });
    }


    protected void shakeLogoAnimation() {
        // Moves the watermark up to 20 px and back. CycleInterpolator(3) gives 3 full swings in
        // 1600 ms, about 533 ms each.
        mLogoAnimation = new TranslateAnimation(0, 0, 0, -20);
        //动画的插值器，根据时间流逝的百分比来改变动画的播放速度
        mLogoAnimation.setInterpolator(new CycleInterpolator(3));
        //动画重复的次数
        mLogoAnimation.setRepeatCount(0);
        //每次动画的持续时间(ms)
        mLogoAnimation.setDuration(1600);
        // With a repeat count of 0 the animation plays once, so the repeat mode only matters if
        // that count is raised.
        mLogoAnimation.setRepeatMode(Animation.REVERSE);
        // The shake runs only on a visible watermark. clearAnimation stops a running shake so it
        // restarts from the start.
        if (mLLWatermark != null && mLLWatermark.getVisibility() == View.VISIBLE) {
            mLLWatermark.requestFocus();
            mLLWatermark.clearAnimation();
            mLLWatermark.startAnimation(mLogoAnimation);
        }
    }


    //粉丝团选项
    public void getFansGroupOptions() {
        Map<String, String> map = new HashMap<>();
        // Requires mCurrentVideo to be non-null.
        map.put("anchorName", mCurrentVideo.getName());
        ApiHelper.FansGroupOptions(this, map, new LotusCallback<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity fansOptionsEntity = response.body();
                if (fansOptionsEntity != null) {
                    // A null or empty cost list leaves the dialog's earlier fans options in place.
                    // Nothing happens if the gift dialog does not exist yet.
                    if (fansOptionsEntity.getCostList() != null && fansOptionsEntity.getCostList().size() > 0) {
                        if (giftDialog != null) {
                            giftDialog.setFansOptions(fansOptionsEntity.getCostList());
                            giftDialog.setFid(fansOptionsEntity.getFid());
                        }

                    }
                }
            }
        });
    }

    //获取守护信息
    public void getGuardInfo(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ApiHelper.getGuardOption(this, name, new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if (entity != null) {
                    // The existing object is updated field by field, so fields not set here, such
                    // as guardian rank, keep their earlier values.
                    if (null == mGuardOptions) {
                        mGuardOptions = new GuardOptionsEntity();
                    }
                    mGuardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                    mGuardOptions.setList(entity.getList());
                    mGuardOptions.setOpened_peoples(entity.getOpened_peoples());
                    if (giftDialog != null) {
                        giftDialog.setGuardOptions(mGuardOptions);
                    }
                    // A second request replaces opened_peoples with the guard list's total.
                    setGuardCount(name);
                    showGuardExpireTimeDialog(entity);
                }
            }
        });
    }


    //获取房间信息
    public void getRoomInfo(final String vid, final String name) {
        String roomName;
        if (mIsRecording) {
            // While recording, the room is the current user's own number. Otherwise it is the
            // video's name, or "" when there is no current video.
            roomName = mPref.getUserNumber();
        } else {
            roomName = mCurrentVideo != null ? mCurrentVideo.getName() : "";
        }
        if (mLiveRoomConfig.isLive()) {
            // The result of this check is not used, so an empty vid still goes into the request
            // below.
            TextUtils.isEmpty(vid);
        }
        GetRequest<RoomInfoEntity> request = OkGo.<RoomInfoEntity>get(ApiConstant.getGetRoomInfo())
                .tag(mActivity)
                .params("roomid", roomName)
                .params("vid", vid);
        request.execute(new RetInfoCallback<RoomInfoEntity>() {
            @Override
            public void onSuccess(Response<RoomInfoEntity> response) {
                RoomInfoEntity roomInfoEntity = response.body();
                if (isFinishing() || roomInfoEntity == null) {
                    return;
                }
                // Guard and solo data are applied only when watching, not when recording.
                if (!mIsRecording) {
                    // Bullet info and guard options are refreshed only when the room sends
                    // guardian options. Otherwise the previous mGuardOptions stays as it was.
                    if (roomInfoEntity.getGuardian_options() != null) {
                        mLiveCommentManager.setBulletInfo(roomInfoEntity);
                        if (null == mGuardOptions) {
                            mGuardOptions = new GuardOptionsEntity();
                        }
                        mGuardOptions.setDefault_image_pic(roomInfoEntity.getDefault_image_pic());
                        mGuardOptions.setList(roomInfoEntity.getGuardian_options());
                        if (mLiveGuardManager != null) {
                            mLiveGuardManager.setGuardOptions(mGuardOptions);
                        }
                        // mGuardOptions was created just above, which getOpenedGuardCount relies
                        // on. The anchor name is passed as its vid argument.
                        getOpenedGuardCount(name);
                    }


                    mLiveSoloPresenter.setSoloInfo(roomInfoEntity.getSolo_data());
                }
                // The vid is stored before the PK request, so the stored vid always matches the
                // one last sent.
                mPermissionVid = vid;

                {
                    requestPkPermission(vid);
                }
            }

            @Override
            public void onError(Response<RoomInfoEntity> response) {
                super.onError(response);
            }

            @Override
            public void onErrorInfo(String retval, String reterr) {
                super.onErrorInfo(retval, reterr);
            }
        });
    }

    public void setGuardCount(String name) {
        // Only the first page of 20 is fetched, because only its total is read.
        ApiHelper.getGuardList(this, name, 0, 20, new LotusCallback<PageBean<GuardListEntityArray.GuardEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                PageBean<GuardListEntityArray.GuardEntity> list = response.body();
                if (list != null && !isFinishing()) {
                    // The total is taken from the page, not the page size, so a count above 20 is
                    // still right. This assumes mGuardOptions was already created by an earlier
                    // guard or room response.
                    mGuardOptions.setOpened_peoples(list.getTotal());
                    if (mLiveGuardManager != null) {
                        mLiveGuardManager.setGuardOptions(mGuardOptions);
                    }

                }
            }
        });
    }

    private void getGameData() {
        String roomName = getVedioId();
        // When there is no video id, the current video's name is sent as "vid" instead.
        if (TextUtils.isEmpty(roomName)) {
            if (mCurrentVideo != null) {
                roomName = mCurrentVideo.getName();
            }
        }
        PostRequest<List<GameInPlayerEntity>> request = OkGo.<List<GameInPlayerEntity>>post(ApiConstant.getLotusGameList())
                .tag(this)
                .params("vid", roomName);
        request.executeLotus(new LotusCallback<List<GameInPlayerEntity>>() {
            @Override
            public void onSuccess(Response<List<GameInPlayerEntity>> response) {
                List<GameInPlayerEntity> body = response.body();
                if (body != null) {
                    mGameLists = body;
                    // The game buttons are only ever made visible here, never hidden, and only
                    // when the preference is on.
                    if (mPref.getBoolean("key_show91_game", false)) {
                        if (mPlayerBottomGameBtn != null) {
                            mPlayerBottomGameBtn.setVisibility(View.VISIBLE);
                        }
                        if (mPlayerBottomGameBtnLandscape != null) {
                            mPlayerBottomGameBtnLandscape.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


    private void getOpenedGuardCount(String vid) {
        ApiHelper.getOpenedGuardCount(this, vid, new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity guardOptionsEntity = response.body();
                if (guardOptionsEntity != null) {
                    // mGuardOptions is non-null here because the only caller creates it before
                    // this request.
                    mGuardOptions.setOpened_peoples(guardOptionsEntity.getOpened_peoples());
                    mGuardOptions.setGuardian_rank(guardOptionsEntity.getGuardian_rank());
                    showGuardExpireTimeDialog(guardOptionsEntity);
                }
            }
        });
    }


    private void requestMyBaseInfo() {
        String userNumber = YZBApplication.getSp().getUserNumber();
        ApiHelper.userinfoBase(mActivity, userNumber, new LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                // The field is assigned before the finishing check, so it is updated even when the
                // activity is closing.
                userBaseEntity = response.body();
                if (isFinishing() || userBaseEntity == null) {
                    return;
                }
                User user = userBaseEntity.getUser();
                mBaseUserInfo = user;
                // When recording, the current user is the author, so the author fields are filled
                // from the user's own info.
                if (mIsRecording) {
                    authorHeader = user.getLogourl();
                    authorNickName = user.getNickname();
                    authorFansName = userBaseEntity.getFansGroupName();
                    authorFansLevle = userBaseEntity.getFansGroupLevel();
                    if (!TextUtils.isEmpty(user.getLogourl())) {
                        UserUtil.loadUserPhoto(mActivity, user.getLogourl(), mUserLogoIv);
                        RecordHeadPhonto = user.getLogourl();
                    }
                }
            }
        });
    }


    private void getAnchorImUser(String name) {
        ApiHelper.userinfoBase(this, name, new LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                if (isFinishing() || entity == null) {
                    return;
                }
                User user = entity.getUser();
                // Takes the anchor's info and overwrites the author fields, the IM user and the
                // avatar.
                ChatUserUtil.saveUserinfoToCache(user);
                mImUser = user.getNew_imuser();
                authorHeader = user.getLogourl();
                authorNickName = user.getNickname();
                authorFansName = entity.getFansGroupName();
                authorFansLevle = entity.getFansGroupLevel();
                mUserLogoIv.setIsVip(user.getVip());
                if (!TextUtils.isEmpty(user.getLogourl())) {
                    UserUtil.loadUserPhoto(mActivity, user.getLogourl(), mUserLogoIv);
                    RecordHeadPhonto = user.getLogourl();
                }
            }
        });
    }


    private void jumpWinnerPlayerRoom(NewComment newComment) {
        // Only a viewer jumps, and only when the winner's room is not the one being watched.
        // mCurrentVideo must be non-null.
        if (!mIsRecording && !mCurrentVideo.getName().equals(newComment.getName())) {
            Utils.watchVideoByGame(this, newComment.getVid());
        }
    }

    private void show4gDialogTip() {
        // For network type 10, the method returns before setting the shown flag or opening the
        // dialog.
        if (10 == NetworkUtil.getNetworkType(this)) {
            return;
        }

        // The flag is stored before the dialog opens, so it counts as shown even if the dialog is
        // dismissed at once.
        mPref.putBoolean("key_have_show_4g_tip", true);
        m4GNetworkTipDialog = DialogUtil.showNetworkRemindDialog(this);
        m4GNetworkTipDialog.findViewById(R.id.dialog_continue_tv).setOnClickListener(v -> m4GNetworkTipDialog.dismiss());
        m4GNetworkTipDialog.findViewById(R.id.dialog_wifi_tv).setOnClickListener(v -> m4GNetworkTipDialog.dismiss());
        // Of the three buttons, only cancel leaves the room; continue and wifi just dismiss the
        // dialog.
        m4GNetworkTipDialog.findViewById(R.id.dialog_cancel_tv).setOnClickListener(v -> {
            m4GNetworkTipDialog.dismiss();
            refreshAndFinish();
        });
    }


    private void initUIComponents() {
        mLoadingView = findViewById(R.id.video_loaded);
        mNameTv = (TextView) findViewById(R.id.player_name_iv);
        mNameTv.setOnClickListener(v -> {
            if (mCurrentVideo != null && !TextUtils.isEmpty(mCurrentVideo.getName())) {
                SingleToast.show(PlayerActivity.this, R.string.copy_valvivio_name);
                ClipboardUtil.copyText(mActivity, mCurrentVideo.getName());
            }
        });
        // Widens the name's tap area beyond its bounds.
        ViewTouchUtil.expandViewTouchDelegate(mNameTv, 30, 0, 10, 10);
        // The loading view consumes every touch, so views under it get no taps while loading.
        mLoadingView.setOnTouchListener((view, motionEvent) -> true);
        mLiveNetSpeedTv = (TextView) findViewById(R.id.loading_net_speed_tv);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        mVerticalFlipViewWrapper = (VerticalFlipViewWrapper) findViewById(R.id.flip_view_wrapper);
        mVerticalFlipViewWrapper.setOnFlipListener(new VerticalFlipViewWrapper.OnFlipListener() {
            @Override
            public void onNext() {
                if (pkViewManager != null) {
                    // PK work for the old room is stopped before switching.
                    pkViewManager.stopDisposable(true);
                }
                if (mHotLiveFlipManager != null) {
                    VideoEntity nextVideoEntity = mHotLiveFlipManager.getNextVideoEntity();
                    if (nextVideoEntity != null) {
                        // Wish status is reset only when a next video exists. The gift, slide and
                        // graffiti resets below run even when there is none.
                        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                        switchVideo(nextVideoEntity.getVideoEntity2());
                    }
                }
                FrameGiftManager.INSTANCE.nextRoom();
                SlideInOutManager.INSTANCE.nextRoom();
                if (graffiti_display_view != null) {
                    graffiti_display_view.toNextRoom();
                }
            }

            @Override
            public void onPrevious() {
                if (pkViewManager != null) {
                    pkViewManager.stopDisposable(true);
                }
                if (mHotLiveFlipManager != null) {
                    VideoEntity prevVideoEntity = mHotLiveFlipManager.getPreVideoEntity();
                    if (prevVideoEntity != null) {
                        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                        switchVideo(prevVideoEntity.getVideoEntity2());
                    }
                }
                // The previous direction uses the same nextRoom reset as the next direction.
                FrameGiftManager.INSTANCE.nextRoom();
                SlideInOutManager.INSTANCE.nextRoom();
                if (graffiti_display_view != null) {
                    graffiti_display_view.toNextRoom();
                }
            }
        });
        addViewFlipper();
        initWatchingUserList();

    }
}
