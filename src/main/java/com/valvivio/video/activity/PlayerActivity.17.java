package com.valvivio.video.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.activity_new.dialog.LiveRoomMoreDialog;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.activity_new.dialog.YuanBaoMallDialog;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.ScreenCaptureUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.landscape.OrientationStatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {
    public int mRecorderShareType;
    protected String mVideoId = "";
    public boolean mIsRecording;
    protected BubbleView mBubbleView;
    protected Preferences mPref;
    protected int mShareType;
    protected GameView mGameView;
    protected HornRunwayDialog hornRunwayDialog;
    protected int hornToolId;
    protected CommentRcvAdapter mCommentAdapter;
    protected List<NewComment> mCommentList;
    protected LiveRoomConfig mLiveRoomConfig;
    public VideoEntity2 mCurrentVideo;
    public GuardOptionsEntity mGuardOptions;
    protected boolean mShowSeat;
    /**
     * 1 for portrait, 2 for landscape, as set by the orientation switches.
     */
    public int orientation = 1;
    LiveViewPager liveViewPager;
    protected boolean isInPKing;
    protected String shareQRCodeUrl;
    protected GraffitiDisplayView graffiti_display_view;
    private ImageView iconChargeLand;
    private KSYTextureView mKsVideoView;
    private RelativeLayout.LayoutParams bottomActionBarParams;
    protected PublishRedPackDialog publishRedPackDialog;
    private List<OrientationStatusView> statusViews = new ArrayList<>();
    /*初始化是false*/
    private boolean isInLiving;
    private String mPkId = "";
    private LiveRoomMoreDialog roomMoreDialog;
    NewComment comment = new NewComment();
    private RelativeLayout rlGame;
    private RelativeLayout bottomActionBar;

    private OrientationStatusView bottomPortraitScreenStatusView;
    private String authorNickName;

    private List<NewComment> mNewComments;
    protected boolean isLandScape;
    protected RecyclerView mCommentListView;
    private GiftDialog giftDialog;
    /**
     * Only 0 lets new comments reveal the comment list.
     */
    private int whichCommentChannel = 0;

    private void showMoreDialog() {
        // The dialog and its listeners are created once and reused for every later show.
        if (roomMoreDialog == null) {
            roomMoreDialog = new LiveRoomMoreDialog(this, false, true, true, mShowSeat, new RecorderMoreDialogAdapter.OnRecorderMoreItemClickedListener() {
                @Override
                public void recorderMoreItemClicked(int pos, ShowMoreBean bean, AppCompatCheckedTextView appCompatCheckedTextView, AppCompatImageView appCompatImageView) {
                    // The menu is closed before any action, so the next page or dialog does not
                    // open over it.
                    roomMoreDialog.dismiss();
                    // Items are routed by clickPosition, not by pos. Values not listed here only
                    // close the menu.
                    if (bean.clickPosition == 1) {
                        showChatViewDialog(null, null, true);
                    } else if (bean.clickPosition == 3) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_living_daliy_task"))
                                        .withSpecialType(7)
                                        .withTitle(getString(R.string.my_task))
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    } else if (bean.clickPosition == 4) {
                        openGameRoom();
                    } else if (bean.clickPosition == 5) {
                        YuanBaoMallDialog dialog = new YuanBaoMallDialog(PlayerActivity.this);
                        dialog.showWeb(mPref.getString("key_game_score_shop"), "");
                    } else if (bean.clickPosition == 6) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_living_chengjiu"))
                                        .withSpecialType(8)
                                        .withTitle(getString(R.string.my_achievement))
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    } else if (bean.clickPosition == 7) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_living_chenhao"))
                                        .withSpecialType(9)
                                        .withTitle(getString(R.string.title_management))
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    } else if (bean.clickPosition == 19) {
                        startCaptureShare();
                    } else if (bean.clickPosition == 21) {  // 发红包
                        if (publishRedPackDialog == null) {
                            // The red-pack dialog is built once and keeps the video id resolved at
                            // that moment. mCurrentVideo's vid is used only when mVideoId is
                            // empty.
                            String vidStr = TextUtils.isEmpty(mVideoId) && mCurrentVideo != null ?
                                    mCurrentVideo.getVid() : mVideoId;

                            publishRedPackDialog = new PublishRedPackDialog(PlayerActivity.this, vidStr);
                        }
                        publishRedPackDialog.show();
                    } else if (bean.clickPosition == 22) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_live_room_recharge_path"))
                                        .withSpecialType(0)
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    }
                }
            });
            roomMoreDialog.setOnShareLiveRoomListener(new LiveRoomMoreDialog.OnShareLiveRoomListener() {
                @Override
                public void shareByType(int type) {
                    roomMoreDialog.dismiss();
                    mShareType = type;
                    // With no current video, the copy-url choice falls through to the last branch.
                    // That branch returns when not recording and shares the logo when recording.
                    if (mShareType == R.id.menu_share_copy_url && mCurrentVideo != null) {
                        Utils.copyToClipboard(PlayerActivity.this, mCurrentVideo.getShareUrl());
                    } else if (mShareType == R.id.menu_share_wx_promotion
                            || mShareType == R.id.menu_share_friend_promotion) {
                        String shareUrl = mPref.getString("key_param_promotion_url");
                        shareUrl = ShareDialogUtils.addAppName(shareUrl);
                        if (TextUtils.isEmpty(shareUrl)) {
                            SingleToast.show(PlayerActivity.this, getString(R.string.share_url_error));
                            return;
                        }
                        String imagePath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                        String[] shareTitleAndDescript = Utils.getShareTitleAndDescript(PlayerActivity.this,
                                15, mPref.getUserNickname(), "", "", "");
                        ShareContentWebpage content = null;
                        // When no title/description pair is available, a default title and a
                        // description built from the user's nickname are used.
                        if (null == shareTitleAndDescript) {
                            content = new ShareContentWebpage(getString(R.string.wait_for_you),
                                    getString(R.string.come_here, mPref.getUserNickname()), shareUrl, imagePath);
                        } else {
                            content = new ShareContentWebpage(shareTitleAndDescript[0],
                                    shareTitleAndDescript[1], shareUrl, imagePath);
                        }
                        if (mShareType == R.id.menu_share_wx_promotion) {
                            Utils.shareContent(mActivity, "weixin", content, "video");
                        } else {
                            Utils.shareContent(mActivity, "weixin_circle", content, "video");
                        }
                        dismissLoadingDialog();
                    } else {
                        if (!mIsRecording) {
                            if (mCurrentVideo == null)
                                return;
                            // The anchor's name is compared with the user's number, so getName()
                            // must not be null.
                            boolean isMyLiveRoom = mCurrentVideo.getName().equals(mPref.getUserNumber());
                            int shareLiveType = 0;
                            // Order matters: a live-room config gives type 7 before the live check
                            // (1) and the ownership check (2 or 3). mLiveRoomConfig must be
                            // non-null here, because this branch does not check it.
                            if (mLiveRoomConfig.isLiveRoom()) {
                                shareLiveType = 7;
                            } else if (mLiveRoomConfig.isLive()) {
                                shareLiveType = 1;
                            } else if (isMyLiveRoom) {
                                shareLiveType = 2;
                            } else {
                                shareLiveType = 3;
                            }
                            String[] shareTitleAndDescript = Utils.getShareTitleAndDescript(PlayerActivity.this, shareLiveType, mPref.getUserNickname(),
                                    mCurrentVideo.getTitle(), mCurrentVideo.getName(), "");

                            shareVideo(shareTitleAndDescript[0], shareTitleAndDescript[1], mCurrentVideo.getShareUrl(), mCurrentVideo.getShareThumbUrl());
                        } else {
                            // While recording, the share carries no title, description or URL,
                            // only the user's logo, and mRecorderShareType is set to 2.
                            mRecorderShareType = 2;
                            shareVideo("", "", "", YZBApplication.getUser_2().getLogourl());
                        }
                    }
                }
            });
        }
        // The live-room flag is set only in portrait, with a QR share URL present and a config
        // that reports live. A null config or any other case clears it. The flag is refreshed on
        // every show, even though the dialog is reused.
        if (isLandScape || TextUtils.isEmpty(shareQRCodeUrl) || null == mLiveRoomConfig || !mLiveRoomConfig.isLive()) {
            roomMoreDialog.setIsLiveRoom(false);
        } else {
            roomMoreDialog.setIsLiveRoom(true);
        }
        roomMoreDialog.show(isInLiving, isInPKing, true);
    }

    /**
     * 分享按钮
     */
    protected void startCaptureShare() {
        enableWindowCapture();
        // mCurrentVideo must be non-null here.
        ScreenCaptureUtil.shareScreenCapture(mActivity, shareQRCodeUrl, mCurrentVideo.getName(), authorNickName);
    }

    private void closeGame() {
        rlGame.setVisibility(View.INVISIBLE);
        // The comment list's parent must be a LinearLayout, or this cast throws. rlGame must
        // already be set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mCommentListView.setLayoutParams(layoutParams);
        moveDownBottomBar();
        resetLayoutWhenKeyboardClosed();

        if (bottomActionBar != null) {
            bottomActionBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 切换到横屏
     */
    private void changeScreenOrientationHorizontal() {
        // Nothing changes while the orientation is undefined.
        if (Configuration.ORIENTATION_UNDEFINED == getResources().getConfiguration().orientation) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 2 marks landscape here, matching the video scaling mode and the value sent to every
        // status view.
        orientation = 2;
        if (null != giftDialog) {
            giftDialog.setOrientation(2);
        }
        if (null != mKsVideoView)
            mKsVideoView.setVideoScalingMode(2);
        for (OrientationStatusView statusView : statusViews) {
            statusView.setOrientation(orientation);
        }

        if (bottomPortraitScreenStatusView != null) {
            bottomPortraitScreenStatusView.show();
        }

        iconChargeLand.setImageResource(R.drawable.living_icon_gif_more);
    }

    /**
     * 切换到竖屏
     */
    protected void changeScreenOrientationPortait() {
        // The gift dialog is dismissed even when the screen is already portrait.
        if (null != giftDialog) {
            giftDialog.dismiss();
        }
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            return;
        }
        isLandScape = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientation = 1;
        graffiti_display_view.setOrientation(1);
        if (null != mKsVideoView) {
            mKsVideoView.setVideoScalingMode(1);
        }
        for (OrientationStatusView statusView : statusViews) {
            statusView.setOrientation(orientation);
        }
    }

    /**
     * 点击切换
     */
    private void changeScreenOrientation() {
        // Any configuration other than portrait, including undefined, is treated as landscape and
        // switches to portrait. The gift dialog and the graffiti view are left untouched.
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = 2;
            if (null != mKsVideoView)
                mKsVideoView.setVideoScalingMode(2);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = 1;
            if (null != mKsVideoView)
                mKsVideoView.setVideoScalingMode(1);
        }
        for (OrientationStatusView statusView : statusViews) {
            statusView.setOrientation(orientation);
        }
    }

    /**
     * 刷新评论数据到列表
     */
    private void showNewComment() {
        // mNewComments must be non-null; an empty batch changes nothing.
        if (mNewComments.size() == 0) {
            return;
        }
        // mNewComments now refers to the filtered copy, and the clear() below empties that copy.
        mNewComments = filterSystemMessage(mNewComments);
        mCommentList.addAll(mNewComments);
        // This scans the whole comment list, not only the comments just added, so empty entries
        // already present are removed as well.
        filterEmptyMessage();
        mCommentAdapter.notifyChanged();
        mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
        mNewComments.clear();
        // Only channel 0 makes the list visible again, and only if it holds at least one comment.
        if (whichCommentChannel == 0) {
            if (mCommentList.size() > 0 && mCommentListView.getVisibility() != View.VISIBLE) {
                mCommentListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<NewComment> filterSystemMessage(List<NewComment> commentList) {
        List<NewComment> newComments = new ArrayList<>();
        for (NewComment newComment : commentList) {
            // A comment is dropped only when its name is "0" and its content starts with "(斗地主)".
            // Comments with an empty name are always kept. When the name is "0", getContent() must
            // not be null.
            if (TextUtils.isEmpty(newComment.getName()) || !(newComment.getName().equals("0") && newComment.getContent().startsWith("(斗地主)"))) {
                newComments.add(newComment);
            }
        }
        return newComments;
    }

    private void filterEmptyMessage() {
        List<NewComment> emptyMessages = new ArrayList<>();
        for (NewComment newComment : mCommentList) {
            // Matches are collected first and removed afterwards, because removing while iterating
            // would throw ConcurrentModificationException.
            if (TextUtils.isEmpty(newComment.getContent()) && TextUtils.isEmpty(newComment.getCustomContent())) {
                emptyMessages.add(newComment);
            }
        }
        mCommentList.removeAll(emptyMessages);
    }


    private void hideGameView() {
        if (rlGame != null && rlGame.getVisibility() == View.VISIBLE) {
            rlGame.setVisibility(View.INVISIBLE);
        }

        // While the game view is visible, only rlGame is hidden. The bar and list margins are left
        // as they are.
        if (mGameView != null && mGameView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (bottomActionBarParams != null) {
            // bottomActionBar must be non-null whenever these params are set. The margin is 12dp
            // converted to pixels.
            bottomActionBarParams.bottomMargin = ViewUtil.dp2Px(this, 12);
            bottomActionBar.setLayoutParams(bottomActionBarParams);
        }

        if (rlGame != null) {
            rlGame.setVisibility(View.GONE);
        }
        // The comment list's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mCommentListView.setLayoutParams(layoutParams);

    }

    private void showGiftDialog() {
        // The dialog is created once. Pk id, anchor, guard options and video id are set again on
        // every open, before initPackage().
        initGiftDialog();
        giftDialog.setPkId(mPkId);
        if (null != mCurrentVideo) {
            giftDialog.setAnchorNumber(mCurrentVideo.getName());
            giftDialog.setAnchorNick(mCurrentVideo.getNickname());
            giftDialog.guardianAdvance = mCurrentVideo.guardianAdvance;
        }
        giftDialog.setGuardOptions(mGuardOptions);
        giftDialog.setVideoId(mVideoId);
        giftDialog.initPackage();

        openGiftTool();
    }

    private void initGiftDialog() {
        if (null == giftDialog) {
            giftDialog = new GiftDialog(this, false);
            giftDialog.setAnchorView(mBubbleView);
            giftDialog.setSendGiftCallBack(new GiftDialog.SendGiftCallBack() {
                @Override
                public void sendGift() {
                    // The pager is hidden while a gift is being sent and is restored by
                    // showOtherView().
                    liveViewPager.setVisibility(View.INVISIBLE);
                }

                @Override
                public void showOtherView() {
                    liveViewPager.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNameChanged(String name) {
                    // Acts only while the video id equals the anchor name, so mCurrentVideo must
                    // be set whenever the gift dialog can report a rename. An empty new name is
                    // ignored. Otherwise the id and the anchor name are both updated, so they stay
                    // equal for the next rename.
                    if (mVideoId != null && mVideoId.equals(mCurrentVideo.getName())) {
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        mVideoId = name;
                        mCurrentVideo.setName(name);
                    }
                }

                @Override
                public void showVipLevel(int level) {
                }

                @Override
                public void jumpToCashInActivity() {
                    // Recharge is requested through EventBus rather than opened here.
                    EventBus.getDefault().post(new OpenRecharge());
                }

                @Override
                public void useHornTool(int giftId) {
                    // The gift id is kept so that sendHornContent can use it. The horn dialog is
                    // created once and reused.
                    hornToolId = giftId;
                    if (null == hornRunwayDialog) {
                        hornRunwayDialog = new HornRunwayDialog(PlayerActivity.this, content -> sendHornContent(content));
                    }
                    hornRunwayDialog.show();
                }
            });
            giftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                }
            });
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The current selection is cleared on every dismiss.
                    giftDialog.cleanCurrent();
                }
            });
        }
    }

    protected void showGameToolbars() {
        // Defaults to false.
        showGameToolbars(false);
    }


}
