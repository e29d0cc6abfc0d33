package com.valvivio.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity_new.dialog.GuardFansDialog;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.UserInfoFanEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.callback.OnEventCallback;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LivePayManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.RechargePayDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeGetLotteryDialog;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.ViewRechargeAwardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播和回放界面
 */
public class PlayerActivity extends BasePlayerActivity
        implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    protected Preferences mPref;
    protected LiveRoomConfig mLiveRoomConfig;

    protected String mVideoId = "";
    /**
     * Starts at -1 and is passed unchanged to the guard dialog.
     */
    private int currentPage = -1;
    private String authorHeader;
    private String authorNickName;

    private View mPayPreView;
    private VideoPrepareEntity mPrepareEntity;
    private boolean isConfirmPay;

    protected BottomSheet mSharePanel;
    protected int mShareType;

    // 1 为竖屏，2 为横屏
    public int orientation = 1;

    public VideoEntity2 mCurrentVideo;
    private volatile boolean isTopRunwayFinish = true;

    private LivePayManager.PayManagerListener mPayManagerListener = new LivePayManager.PayManagerListener() {
        @Override
        public void onPayConfirm() {
            // Nothing happens until prepare data has arrived.
            if (mPrepareEntity == null) {
                return;
            }
            VideoPrepareEntity.PayInfoEntity payInfo = mPrepareEntity.getPayInfo();
            if (payInfo != null) {
                // Buys only when the coin balance covers the price; an equal balance is enough.
                // Otherwise only the top-up prompt appears and no request is sent.
                if (payInfo.getEcoin() >= payInfo.getPrice()) {
                    // The paywall preview is hidden before the pay request goes out.
                    mPayPreView.setVisibility(View.GONE);
                    if (mLiveRoomConfig.isLive()) {
                        // Only a live room records the confirmed payment; a replay just sends the
                        // pay request.
                        isConfirmPay = true;
                    }
                    reqLivePay();
                } else {
                    DialogUtil.showMoneyNotEnoughDialog1(PlayerActivity.this, false);
                }
            }
        }

        @Override
        public void onPayToCashin() {
            EventBus.getDefault().post(new OpenRecharge());
        }

        @Override
        public void onPayClosed() {
            // Closing the paywall leaves the room.
            refreshAndFinish();
        }

        @Override
        public void onPayWithTicket() {
            // Nothing happens until prepare data has arrived.
            if (mPrepareEntity == null) {
                return;
            }
            VideoPrepareEntity.PayInfoEntity payInfo = mPrepareEntity.getPayInfo();
            if (payInfo != null) {
                // Pays with tickets only when the ticket count covers what is needed; otherwise
                // only a toast appears.
                if (payInfo.getTicket() >= payInfo.getUseTicket()) {
                    reqTicketPay();
                } else {
                    SingleToast.show(getApplicationContext(), com.ccvideo.R.string.quan_not_enough);
                }
            }
        }

        @Override
        public void onShare(String finalShareUrl) {
            mSharePanel = ShareDialogUtils.getShareBuilder(PlayerActivity.this)
                    .grid()
                    .title(com.ccvideo.R.string.share)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mShareType = which;
                            // Copying the link needs mCurrentVideo; when it is null, the tap goes
                            // through the share branch instead.
                            if (mShareType == com.ccvideo.R.id.menu_share_copy_url && mCurrentVideo != null) {
                                Utils.copyToClipboard(getApplicationContext(), mCurrentVideo.getShareUrl());
                            } else {
                                String logoPath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                                String[] descriptions = Utils.getShareTitleAndDescript(PlayerActivity.this,
                                        16, mPref.getUserNickname(), "", "", "");
                                String link = ShareDialogUtils.addAppName(finalShareUrl);
                                ShareContentWebpage scw;
                                // With no generated title and description, the share falls back to
                                // fixed strings that include the user's nickname.
                                if (descriptions == null) {
                                    scw = new ShareContentWebpage(getString(com.ccvideo.R.string.wait_for_you),
                                            getString(com.ccvideo.R.string.come_here, mPref.getUserNickname()),
                                            link, logoPath);
                                } else {
                                    scw = new ShareContentWebpage(descriptions[0],
                                            descriptions[1], link, logoPath);
                                }
                                Utils.shareContent(mActivity, which, scw, "notice");
                            }
                        }
                    }).build();
            mSharePanel.show();
        }
    };

    public boolean mIsRecording;

    private LiveCommentManager.CommentManagerListener mCommentManagerListener = new LiveCommentManager.CommentManagerListener() {
        @Override
        public void onUpdateLayoutWhenKeyboardShown(View parentView) {
            updateLayoutWhenKeyboardShown(parentView);
        }

        @Override
        public void onResetLayoutWhenKeyboardClosed() {
            resetLayoutWhenKeyboardClosed();
        }

        @Override
        public void onSendButton(String msg, boolean renew) {
            send(msg, renew);
        }
    };
    RechargePayDialog rechargePayDialog;//充值对话框
    private YZBFirstRechargeGetLotteryDialog getLotteryDialog;//首充礼包对话框
    private GiftDialog giftDialog;//礼物对话框

    //守护者
    private GuardFansDialog guardFansDialog;
    private OnEventCallback callback = new OnEventCallback() {
        @Override
        public void onEvent() {
            showGuardViewDialog(currentPage);
        }
    };

    protected boolean allowMicFromLiveStart = false;
    protected boolean allowMicFinal = false;
    protected boolean allowMicFromVideoEntity = false;
    boolean isFirstJoinPk = true;
    private int whichCommentChannel = 0;
    protected List<NewComment> fansGroupComments = new ArrayList<>();
    protected List<ContributorListBean> grabUsers = new ArrayList<>();

    /**
     * 处理顶部广播
     *
     * @param runway
     */
    private void handleTopRunway(final ChatMessageEntity.TopRunway runway) {
        // Marked busy before dispatch; the field is volatile so every thread sees the latest
        // value.
        isTopRunwayFinish = false;
        // 类型 4 为喇叭广播
        if (runway.getType() == 4) {
            handleHornTopRunway(runway);
        } else {
            handleNormalTopRunway(runway);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(OpenRecharge openRecharge) {
        final Intent intent = new Intent(this, CashInActivityEx.class);
        // FuRong builds always use the in-room dialog. Other builds use it only when a room charge
        // description is stored, and open CashInActivityEx otherwise.
        if (FlavorUtils.isFuRong()) {
            showRechargeDialog();
        } else if (TextUtils.isEmpty(Preferences.getInstance().getString("key_room_charge_desc"))) {
            startActivity(intent);
        } else {
            showRechargeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.getWhat()) {
                // Recharge success: refresh assets, then the first-charge state, then the gift
                // dialog balance.
                case 61:
                    Logger.e("右侧菜单", "隐藏【首充】 --- EventBusMessage.MSG_RECHARGE_SUCESS");
                    updateUserAsset();

                    //充值成功后更新【首充】状态
                    showGetLotteryDialog();

                    //刷新礼物窗口的资产信息
                    if (null != giftDialog) {
                        giftDialog.updateAssetInfo();
                    }
                    break;
                case 52:
                    // Destroys the chat server connection.
                    Logger.e("ssss", "796");
                    chatServerDestroy();
                    break;
                case 55://打开守护窗口
                    if (guardFansDialog == null) {
                        boolean isAnchor;
                        // The anchor flag is computed once, when the dialog is first built, and
                        // stays the same for later opens. mCurrentVideo and the stored user number
                        // must be non-null here.
                        isAnchor = mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName());
                        guardFansDialog = new GuardFansDialog(this, isAnchor, this);
                    }
                    UserInfoFanEntity mUserInfo = (UserInfoFanEntity) eventMessage.getObject();
                    // A fan entity opens the guard view for that fan; a null object falls back to
                    // the author's header, nickname and the current page.
                    if (mUserInfo != null) {
                        guardFansDialog.showDialog(mUserInfo.getLogoUrl(), mUserInfo.getNickName(), mCurrentVideo.getVid(), mUserInfo.getUserNum());
                    } else {
                        guardFansDialog.showDialog(authorHeader, authorNickName, mCurrentVideo.getVid(), mCurrentVideo.getName(), currentPage);
                    }
                    break;
                case 64:
                    // Blocks screen capture for this window.
                    disableWindowCapture();
                    break;
                default:
                    break;
            }

        }
    }


    //显示【首充】
    private void showGetLotteryDialog() {
        // When recharge awards are supported, the award icon is hidden and kept hidden; the
        // lottery dialog is not shown.
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {
            Logger.e("右侧菜单", "隐藏【首充】 --- showGetLotteryDialog()");
            setAwardIconVisibilityGone();

            //设置不重新显示
            ViewRechargeAwardUtil.setIsAwardVisible(false);
        } else {
            boolean isFirstCharge = mPref.getBoolean("key_is_recharge_show", false);
            // The lottery dialog appears only when the stored flag is true; it defaults to false.
            if (!isFirstCharge) {
                return;
            }
            initGetLotterDialog();
        }

    }


    //显示充值页面
    private void showRechargeDialog() {

        // Built on first use and reused on later opens.
        if (null == rechargePayDialog) {
            rechargePayDialog = new RechargePayDialog(this);
            rechargePayDialog.setActivity(this);
        }

        rechargePayDialog.show();
    }

    //初始化礼包对话框
    private void initGetLotterDialog() {
        // One instance is reused. The vid and recharge state are reset on every call, even while
        // it is showing.
        if (null == getLotteryDialog) {
            getLotteryDialog = new YZBFirstRechargeGetLotteryDialog(this);
        }
        getLotteryDialog.setVid(mVideoId);
        getLotteryDialog.setRechargeSuccess();
        // The layout direction is set only before showing, so a dialog already on screen keeps its
        // old orientation.
        if (!getLotteryDialog.isShowing()) {
            if (orientation == 2) {
                getLotteryDialog.setHorizontal();
            } else {
                getLotteryDialog.setVertical();
            }
            getLotteryDialog.show();
        }
    }

}
