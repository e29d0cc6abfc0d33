package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.UserAnchorTaskDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.KickoutUserSelectDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,ILiveSoloContract.ILiveSoloView,GiftRankViewWrapper.GiftRankCallback,LinkMicManager.IMicUIController {
    protected View commentChannelLayout;
    private ImageView mPlayerBottomChatBtn;
    private ImageView mPlayerBottomRoomChatBtn;//竖屏输入框的聊天按钮
    private ImageView mPlayerBottomRoomChatBtnLandscape;//横屏输入框的聊天按钮
    public ImageView mPlayerMoreBtn;
    private ImageView mPlayerMoreBtnLandscape;
    public VideoEntity2 mCurrentVideo;//当前观看的房间
    protected String mVideoId = "";
    private RecyclerView mRcvGiftQuantity;
    protected String shareQRCodeUrl;
    protected boolean mShowSeat;
    private boolean mAllowFlipVideo = false;//是否允许翻转直播间
    private boolean mIsFromHotLive = false;
    private HotLiveFlipManager mHotLiveFlipManager;
    private boolean mIsChangingVideo = false;
    private boolean mIsRollScreen = false;
    private int mLiveStatus = -1;
    private AppCompatImageView limitEnvelopIV; // 限时红包类型图标
    protected EnvelopRainDialog envelopRainDialog; // 红包雨对话框
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue; // CD红包队列
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue; // 限时红包队列
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue; // 红包雨队列
    protected TextView anchorTaskCountTV;
    protected UserAnchorTaskDialog usertaskDialog;
    protected AnchorTaskDialog anchorTaskDialog; // 开播任务对话框
    protected ProgressBar anchorTaskProgressBar; // 开播任务进度条
    protected RecyclerView grabSeatRV;//抢座位抢的用户列表
    protected boolean isInPKing;
    public boolean mIsRecording;
    private String mPlayUrl = "";
    protected Preferences mPref;
    protected LiveRoomConfig mLiveRoomConfig;
    public LiveSoloPresenter mLiveSoloPresenter;
    protected LiveRightMenuLayout liveRightMenuLayout;
    private boolean isFromCategoryVideoList;
    private KSYTextureView mKsVideoView;
    private String authorHeader;
    private boolean isRedPackShouldShow = true;

    private boolean fansGroupChannelSwitch;
    private VideoEntity2.LiveRightMenuEntity gameMenuEntity;
    private VideoEntity2.LiveRightMenuEntity h5MenuEntity;
    /**
     * 标识当前房间
     * 是否处在直播中
     */
    private boolean isInLiving;

    /**
     * mLiveRoomConfig must be set before calling this.
     */
    protected void join(final String vid) {
        if (mLiveSoloPresenter != null){
            mLiveSoloPresenter.setMVideoId(vid);
        }
        ApiHelper.join(this, vid, mLiveRoomConfig.getName(), new LotusCallback<VideoEntity2>() {
            @Override
            public void onSuccess(Response<VideoEntity2> response) {
                final VideoEntity2 videoEntity = response.body();
                // A null body or a finishing activity skips all view updates without any message.
                if (!isFinishing() && videoEntity != null) {
                    mCurrentVideo = videoEntity;
                    // The dialog is created once and keeps the name of the first room joined;
                    // later joins reuse it.
                    if (usertaskDialog == null){
                        usertaskDialog = new UserAnchorTaskDialog(PlayerActivity.this,videoEntity.getName() );
                        usertaskDialog.taskListener((complete, total) -> {
                            if (anchorTaskProgressBar != null) {
                                // The max is set before the progress because ProgressBar clamps
                                // progress to the current max. With the old max at 3, progress 5
                                // of 8 would show as 3.
                                anchorTaskProgressBar.setMax(total);
                                anchorTaskCountTV.setText(complete + "/" + total);
                                anchorTaskProgressBar.setProgress(complete);
                            }
                            // This overwrites the "complete/total" text once everything is done. A
                            // 0/0 task list also counts as complete.
                            if (complete == total && anchorTaskCountTV != null) anchorTaskCountTV.setText("已完成");
                        });
                    }
                    if (mIsRecording){
                        // While recording, anchorTaskDialog must already exist, because it is used
                        // without a null check.
                        anchorTaskDialog.loadTaskData();
                    }else {
                        usertaskDialog.loadTaskData();
                    }
                    Logger.e("右侧菜单","数据 --> "+ GsonUtil.toJson(videoEntity.rightMenuList));
                    String gameIconUrl ="";
                    String h5IconUrl ="";
                    if (videoEntity.rightMenuList!=null && !videoEntity.rightMenuList.isEmpty()){
                        for (int i = 0; i < videoEntity.rightMenuList.size(); i++) {
                            VideoEntity2.LiveRightMenuEntity itemBean = videoEntity.rightMenuList.get(i);
                            // Type 3 is the game entry and type 4 the H5 entry. If several items
                            // share a type, the last one wins.
                            if (itemBean.type == 3){
                                gameMenuEntity = itemBean;
                                gameIconUrl = itemBean.icon;
                            } else if (itemBean.type == 4){
                                h5MenuEntity = itemBean;
                                h5IconUrl = itemBean.icon;
                            }
                        }
                    }
                    Logger.e("右侧菜单","gameIconUrl --> "+ gameIconUrl + "  h5IconUrl --> "+h5IconUrl);
                    // This cast requires the right menu to sit inside a LinearLayout.
                    LinearLayout.LayoutParams rightMenuLayoutParams = (LinearLayout.LayoutParams) liveRightMenuLayout.getLayoutParams();
                    if (isInLiving){//直播
                        if (mIsRecording){//主播
                            rightMenuLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }else {
                            // 188dp is converted to pixels for the current density, e.g. density
                            // 2.0 gives 376px. The cast truncates any fraction.
                            rightMenuLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,188, getResources().getDisplayMetrics());
                        }
                    }else {//回放
                        rightMenuLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    liveRightMenuLayout.setLayoutParams(rightMenuLayoutParams);
                    liveRightMenuLayout.sortViews(isInLiving,mIsRecording,gameIconUrl,h5IconUrl,videoEntity.rightMenuList);

                    shareQRCodeUrl = videoEntity.getShareQRCodeUrl();
                    fansGroupChannelSwitch = videoEntity.fansGroupChannel;

                    Logger.e("进入房间","粉丝团频道开关[join]："+ fansGroupChannelSwitch);
                    Logger.e("进入房间","粉丝团频道开关[join]：是否是直播："+ (mCurrentVideo.getLiving() == 1));
                    // The channel is hidden when a vid was passed and the room is not live, or
                    // when the fans group switch is off. With an empty vid and the switch on, it
                    // shows even when not live.
                    if ((!TextUtils.isEmpty(vid) && mCurrentVideo.getLiving() != 1) || !fansGroupChannelSwitch) {
                        commentChannelLayout.setVisibility(View.GONE);
                    }else {
                        commentChannelLayout.setVisibility(View.VISIBLE);
                    }
                    Logger.e("抢座位","是否直播："+ mLiveRoomConfig.isLive()+ "  是否是主播：" + mIsRecording
                            + " 屏幕值："+ videoEntity.getHorizontal() + " 是否在PK中："+isInPKing+ " 是否显示抢座："+ videoEntity.showSeat);
                    mShowSeat = videoEntity.showSeat;
                    if (videoEntity.showSeat) {
                        if (isInPKing){
                            grabSeatRV.setVisibility(View.GONE);
                            Logger.e("抢座位", "隐藏抢座位---inPk----");
                        }else {
                            // Seat grabbing shows only when live or recording, when horizontal is
                            // not 1, and when not in PK.
                            if ((mLiveRoomConfig.isLive() || mIsRecording) && videoEntity.getHorizontal() != 1){
                                grabSeatRV.setVisibility(View.VISIBLE);
                                Logger.e("抢座位", "显示抢座位");
                            }else {
                                grabSeatRV.setVisibility(View.GONE);
                                Logger.e("抢座位", "隐藏抢座位---1----");
                            }
                        }
                    }else {
                        grabSeatRV.setVisibility(View.GONE);
                        Logger.e("抢座位", "隐藏抢座位---showSeat = false ----");
                    }
                    Logger.e("抢座位", " -------- join ------ ");

                    getContributorFor3();
                    // The red pack flag is reset on every join.
                    isRedPackShouldShow = true;

                    if (videoEntity.popularRedPackModel != null) { // 直播间成就红包
                        // The achievement envelope's countdown time is taken from its end time
                        // before it joins the CD queue.
                        videoEntity.popularRedPackModel.time = videoEntity.popularRedPackModel.endTime;
                        videoEntity.popularRedPackModel.logoUrl = authorHeader; // 成就红包头像为界面显示的主播信息
                        cdEnvelopQueue.add(videoEntity.popularRedPackModel);
                    }
                    if (videoEntity.redPackList != null && !videoEntity.redPackList.isEmpty()){ // 需要显示的红包列表
                        for (ChatMessageEntity.RedEnvelop envelop : videoEntity.redPackList) {
                            if (envelop.type == 6) { // 限时红包
                                limitEnvelopQueue.add(envelop);
                            } else if (envelop.type == 7) { // CD红包
                                cdEnvelopQueue.add(envelop);
                            } else if (envelop.type == 8) { // 红包雨
                                envelopRainQueue.add(envelop);
                            }
                        }
                    }
                    if (!cdEnvelopQueue.isEmpty()) {
                        // The CD queue is sorted in RedEnvelop's natural order so that index 0 is
                        // the one whose timer starts.
                        Collections.sort(cdEnvelopQueue);
                        systemTimeStart(cdEnvelopQueue.get(0));
                    }
                    // Only one limited-time envelope runs at a time. Its timer starts only while
                    // the icon is GONE.
                    if (!limitEnvelopQueue.isEmpty() && limitEnvelopIV.getVisibility() == View.GONE) { // 限时红包未显示时才开启第一个限时红包定时器
                        systemTimeStart(limitEnvelopQueue.get(0));
                    }
                    // Only the head of the rain queue is shown, and only when the rain dialog is
                    // not already showing.
                    if (!envelopRainQueue.isEmpty() && !envelopRainDialog.isShowing()) {
                        // This vid is local to this block and hides the parameter; the check
                        // further down still reads the parameter. Since && binds tighter than ?:,
                        // the current video's vid is used only when mVideoId is empty and
                        // mCurrentVideo is set; otherwise mVideoId is used, even if empty.
                        String vid = TextUtils.isEmpty(mVideoId)
                                && mCurrentVideo != null ? mCurrentVideo.getVid() : mVideoId;

                        envelopRainDialog.show(envelopRainQueue.get(0).code, vid);
                    }


                    // The living flag is overwritten from the room config, not taken from the
                    // server response.
                    mCurrentVideo.setLiving(mLiveRoomConfig.isLive() ? 1 : 0);
                    mCurrentVideo.setPlayUrl(mPlayUrl);
                    // With no vid passed in, the room config name stands in as the vid.
                    if (TextUtils.isEmpty(vid)) {
                        mCurrentVideo.setVid(mLiveRoomConfig.getName());
                    }
                    joinRoom(videoEntity);
                }
            }

            @Override
            public void onLotusError(int errcode, String errmsg) {
                super.onLotusError(errcode, errmsg);
                // Only error code 12001 takes the flip or dialog path. Every other Lotus error
                // closes the page straight away.
                if (errcode == 12001) {
                    // While flipping between rooms, the page stays open and shows the end view in
                    // place. mIsChangingVideo is cleared first, so one failed switch is handled
                    // only once.
                    if (mAllowFlipVideo && mIsRollScreen && mIsChangingVideo) {
                        mIsChangingVideo = false;
                        if (mHotLiveFlipManager != null) {
                            // The room is dropped from the flip list only when the live status is
                            // 1 and the page was opened from the hot list or a category list.
                            if (mLiveStatus == 1 && (mIsFromHotLive || isFromCategoryVideoList)) {
                                mHotLiveFlipManager.removeVideoById(mVideoId);
                            }
                        }
                        showPlayEndView(mCurrentVideo);
                        if (mKsVideoView != null) {
                            mKsVideoView.stop();
                        }
                    } else {
                        DialogUtil.getOneButtonDialog(PlayerActivity.this, getResources().getString(com.ccvideo.R.string.not_video_dialog), false,
                                false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        refreshAndFinish();
                                    }
                                }).show();
                    }
                } else {
                    refreshAndFinish();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onError(Response<VideoEntity2> response) {
                super.onError(response);
                refreshAndFinish();
            }
        });
    }
    /**
     * This sets a private field of ViewConfiguration by reflection. If the field is missing or
     * cannot be set, the error is only logged and nothing changes.
     */
    private void setMaqueeText() {
        ViewConfiguration config = ViewConfiguration.get(this);
        Class<?> c = config.getClass();
        try {
            Field maqueeField = c.getDeclaredField("mFadingMarqueeEnabled");
            maqueeField.setAccessible(true);
            maqueeField.set(config,true);
        } catch (NoSuchFieldException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e2){
            e2.printStackTrace();
        } catch (IllegalAccessException e3){
            e3.printStackTrace();
        }
    }

    /**
     * The guard keeps repeated errors from refreshing the count and going back twice.
     */
    private void refreshAndFinish() {
        if (isFinishing()) {
            return;
        }
        // The watching count is refreshed before leaving, while the activity is still live.
        refreshVideoWatchingCount();
        onBackPressed();
    }



    @Override
    public void initPresenter() {
        mLiveSoloPresenter = new LiveSoloPresenter(new WeakReference<>(this),this,mIsRecording);
        // The id is pushed only when known; join sets it again for each room.
        if (!TextUtils.isEmpty(mVideoId)) {
            mLiveSoloPresenter.setMVideoId(mVideoId);
        }
    }

    /**
     * 刷新私信和更多按钮的图标
     */
    protected void refreshMessageBtnState() {
        Drawable moreDrawable;
        Drawable letterDrawable;
        // When the ignore-update flag is set, the red and new icons are used. Every button is
        // optional and skipped when null.
        if (mPref.getBoolean("is_ignore_update", false)) {
            moreDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_more_red);
            letterDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_letter_new);
        } else {
            letterDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_letter);
            moreDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_more);
        }
        if (mPlayerBottomChatBtn != null) {
            mPlayerBottomChatBtn.setImageDrawable(letterDrawable);
        }
        if (mPlayerBottomRoomChatBtn != null) {
            mPlayerBottomRoomChatBtn.setImageDrawable(letterDrawable);
        }
        if (mPlayerBottomRoomChatBtnLandscape != null) {
            mPlayerBottomRoomChatBtnLandscape.setImageDrawable(letterDrawable);
        }
        if (mPlayerMoreBtn != null) {
            mPlayerMoreBtn.setImageDrawable(moreDrawable);
        }
        if (mPlayerMoreBtnLandscape != null) {
            mPlayerMoreBtnLandscape.setImageDrawable(moreDrawable);
        }
    }

    private void resetViewBeforeSendGift() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
        findViewById(com.ccvideo.R.id.player_bottom_share_btn);
        showBottomChatBtn();
    }

    /**
     * 检查余额是否不足
     *
     * @param chatGiftEntity 礼物对象
     * @return 余额不足时返回 true
     */
    private boolean noMoneyCheckAnimation(ChatGiftEntity chatGiftEntity) {
        // Cost type 0 checks barley and 1 checks e-coin; any other type is never blocked. A
        // missing balance reads as 0 and passes, and only a negative balance blocks.
        if (chatGiftEntity.getCosttype() == 0) {
            if (mPref.getLong("key_param_asset_barley_account", 0) < 0) {
                SingleToast.show(PlayerActivity.this, com.ccvideo.R.string.msg_gift_buy_failed_barley_not_enough);
                return true;
            }
        } else if (chatGiftEntity.getCosttype() == 1) {
            if (mPref.getLong("key_param_asset_e_coin_account", 0) < 0) {
                DialogUtil.showYiCoinShortageDialog1(new WeakReference<>(PlayerActivity.this));
                return true;
            }
        }
        return false;
    }

    protected Dialog mReportDialog;

    /**
     * 踢人
     *
     * @param otherUsers 用户名
     */
    private void kickSomebody(String otherUsers) {
        // This needs mCurrentVideo, which join sets.
        new KickoutUserSelectDialog(PlayerActivity.this, mCurrentVideo.getName(), otherUsers).show();
    }

    /**
     * 获取举报理由
     */
    private void getReportReason(final String reportUser) {
        ApiHelper.getInstance(this).getReportReason(new MyRequestCallBack<ReportInfoArray>() {
            @Override
            public void onSuccess(ReportInfoArray result) {
                // With a null result or an empty list, the dialog is still shown with no reasons.
                String[] reasons = new String[0];
                if (result != null) {
                    List<ReportInfoEntity> itemList = result.getList();
                    if (itemList != null && itemList.size() > 0) {
                        reasons = new String[itemList.size()];
                        for (int i = 0; i < itemList.size(); i++) {
                            ReportInfoEntity item = itemList.get(i);
                            reasons[i] = item.getReport_name();
                        }
                    }
                }
                mReportDialog = DialogUtil.showReportUserDialog(PlayerActivity.this, reportUser, reasons);
            }

            @Override
            public void onFailure(String errMsg) {
                RequestUtil.handleRequestFailed(errMsg);
            }
        });
    }
}
