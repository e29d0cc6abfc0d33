package com.valvivio.video.activity;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ccvideo.R;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.inter.GetAttentionStatus;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.landscape.OrientationStatusView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    public VideoEntity2 mCurrentVideo;
    protected String mVideoId = "";
    protected TextView mDurationTv;
    protected TextView mWatchCountInfoTv;
    protected TextView mNicknameTv;
    protected boolean mIsAudioOnlyMode;

    protected long mStartTime;
    public boolean mIsRecording;

    protected GameView mGameView;

    protected View anchorTaskLayout;
    private View mLiveRoomBackground;

    private View rootView;

    private View mPlayEndViewLive;
    private View mPlayEndView;


    protected ChatHelper mChatHelper;
    protected int mShareType;



    private String authorNickName;
    private String authorHeader;
    private String RecordHeadPhonto;


    protected MyUserPhoto mUserLogoIv;

    protected LiveRoomConfig mLiveRoomConfig;



    private UserInfoDialog mLandscapeScreenUserInfoDialog;


    protected BubbleView mBubbleView;

    private ViewGroup mLotteryLayout;
    public ImageView mPlayerMoreBtn;
    private ImageView mPlayerMoreBtnLandscape;
    private View mPlayerLottery;
    private View mPlayerMemeda;
    private View mPlayerLotteryLandscape;
    private View mPlayerMemedaLandscape;



    public boolean mIsPkStarted;

    private List<OrientationStatusView> statusViews = new ArrayList<>();
    public int orientation = Configuration.ORIENTATION_PORTRAIT;



    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    public LiveCommentManager mLiveCommentManager;

    protected boolean isPlayBackVideo = false;
    protected boolean isUserVideo = false;
    private OrientationStatusView bottomProgressBtnStatusView;

    private ImageView mPlayerBottomChatBtn;

    private View mPlayerMoreLayout;

    protected Preferences mPref;
    private LiveRoomManager mLiveRoomManager;
    private NewComment mReplyCommentEntity;


    /**
     * Fills the room header and toggles controls for live versus non-live videos. The video's logo
     * and nickname are also cached for later use.
     */
    public void updateVideoInfo(VideoEntity2 videoEntity) {
        String self = mPref.getUserNumber();
        if (!TextUtils.isEmpty(videoEntity.getLogourl())) {
            authorHeader = videoEntity.getLogourl();
            UserUtil.loadUserPhoto(PlayerActivity.this, videoEntity.getLogourl(), mUserLogoIv);
            RecordHeadPhonto = videoEntity.getLogourl();
        }
        if (mLiveRoomConfig.isLive()) {
            anchorTaskLayout.setVisibility(View.VISIBLE);

        } else {
            anchorTaskLayout.setVisibility(View.GONE);


        }

        mUserLogoIv.setIsVip(videoEntity.isVip() ? 1 : 0);
        String userRemark = UserUtil.getUserRemark(getApplicationContext(), videoEntity.getName(), videoEntity.getNickname());
        mNicknameTv.setText(userRemark);


        // Mode 1 is audio only. PK polling below runs only for live videos in mode 0.
        mIsAudioOnlyMode = videoEntity.getMode() == 1;
        // 观看人数

        updateWatchLikeCounts(videoEntity.getWatchCount(), videoEntity.getWatchingCount(), videoEntity.getLikeCount());
        if (!TextUtils.isEmpty(videoEntity.getTopicTitle())) {
            setTopic(videoEntity.getTopicTitle(), true);
        }
        // Lottery needs a live or robot video, no recording in progress, and lottery enabled in
        // preferences. All three lottery views change together.
        if ((mLiveRoomConfig.isLive() || videoEntity.isRobotVideo()) && !mIsRecording
                && mPref.isLotteryEnable()) {
            mPlayerLottery.setVisibility(View.VISIBLE);
            mLotteryLayout.setVisibility(View.VISIBLE);
            mPlayerLotteryLandscape.setVisibility(View.VISIBLE);
        } else {
            mPlayerLottery.setVisibility(View.GONE);
            mLotteryLayout.setVisibility(View.GONE);
            mPlayerLotteryLandscape.setVisibility(View.GONE);
        }
        // Non-live, non-robot videos only. A set live start time marks a playback video; otherwise
        // the "not live" tip is shown.
        if (!mLiveRoomConfig.isLive() && !videoEntity.isRobotVideo()) {
            if (mLiveRoomConfig.isLiveRoom()) {
                toggleProgressBar(true);
            }
            if (mPlayerMemeda != null) {
                mPlayerMemeda.setVisibility(View.GONE);
            }
            if (mPlayerMoreBtn != null) {
                mPlayerMoreBtn.setVisibility(View.GONE);
            }

            if (mPlayerMoreBtnLandscape != null) {
                mPlayerMoreBtnLandscape.setVisibility(View.GONE);
            }
            // A known start time means this is a recorded playback. It is converted from the
            // server format into mStartTime.
            if (videoEntity.getLiveStartTime() != null) {
                String liveStartTime = videoEntity.getLiveStartTime();
                mStartTime = DateTimeUtil.formatServerDate(liveStartTime);
                authorNickName = videoEntity.getNickname();
                // Nicknames over six UTF-16 chars are cut and marked. For example, "abcdefgh" is
                // shown as "abcdef...".
                if (authorNickName != null && authorNickName.length() > 6) {
                    mDurationTv.setText(authorNickName.substring(0, 6) + "...");
                } else {
                    mDurationTv.setText(authorNickName);
                }
                mWatchCountInfoTv.setText("ID:" + videoEntity.getName());
                isPlayBackVideo = true;
            } else {
                // With no start time, the memeda and more buttons are shown again after being
                // hidden above.
                mDurationTv.setText(R.string.not_live_tip);
                mWatchCountInfoTv.setText("ID:" + videoEntity.getName());

                mPlayerMemeda.setVisibility(View.VISIBLE);
                if (mPlayerMoreBtn != null) {
                    mPlayerMoreBtn.setVisibility(View.VISIBLE);
                }
                if (mPlayerMoreBtnLandscape != null) {
                    mPlayerMoreBtnLandscape.setVisibility(View.VISIBLE);
                }
            }
            hideRedPackGift();
            // The comment buttons are hidden only outside live rooms. Live-room playback keeps
            // them.
            if (! mLiveRoomConfig.isLiveRoom()) {
                findViewById(R.id.player_bottom_comment_btn).setVisibility(View.GONE);
                findViewById(R.id.player_bottom_comment_btn_landscape).setVisibility(View.GONE);

            }
            if (mPlayerMoreLayout != null) {
                mPlayerMoreLayout.setVisibility(View.GONE);
            }
            if (mPlayerMemedaLandscape != null) {
                mPlayerMemedaLandscape.setVisibility(View.GONE);
            }

        } else {
            if (bottomProgressBtnStatusView != null) {
                bottomProgressBtnStatusView.setViewVisibleStatus(View.GONE);
            }
            if (mPlayerBottomChatBtn!=null){
                mPlayerBottomChatBtn.setVisibility(View.GONE);
            }


            // The span is in seconds and mStartTime is in milliseconds. The 1000L keeps the
            // product in long range, so 90 becomes 90000.
            mStartTime = videoEntity.getLiveStartTimeSpan() * 1000L;
            authorNickName = videoEntity.getNickname();
            if (authorNickName != null && authorNickName.length() > 6) {
                mDurationTv.setText(authorNickName.substring(0, 6) + "...");
            } else {
                mDurationTv.setText(authorNickName);
            }
            mWatchCountInfoTv.setText("ID:" + videoEntity.getName());


            // Permission values 2 and 4 hide the red pack gift.
            if (videoEntity.getPermission() == 2 || videoEntity.getPermission() == 4) {
                hideRedPackGift();
            }
            if (statusViews != null && bottomProgressBtnStatusView != null) {

                // The bottom progress button is both removed from statusViews and hidden.
                statusViews.remove(bottomProgressBtnStatusView);
                bottomProgressBtnStatusView.setViewVisibleStatus(View.GONE);

            }
        }



        if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        }
        // The viewer owns this video, so the bubble view is disabled and isUserVideo is set.
        if (videoEntity.getName().equals(self)) {
            mBubbleView.setEnabled(false);
            isUserVideo = true;
        }
        showAllInfoViews(false);

        if(mLiveRoomConfig.isLive() && videoEntity.getMode() == 0){
            requestPkIniinfo(mVideoId);
            // count down 10..0, then request the PK info again
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(11)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            // interval emits 0 through 10, one per second, with the first value at
                            // once. This maps them to 10 down to 0, so onComplete fires about 10
                            // seconds after the first request.
                            return (10 - aLong);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            requestPkIniinfo(mVideoId);
                        }
                    });
        }
    }

    /**
     * Uses no attention callback, a closable popup, and not opened from an @ mention.
     */
    public void showUserInfoPopUpView(String number) {
        showUserInfoPopUpView(number, null, true);
    }

    /**
     * Shows the user info dialog for a user number. It does nothing for a null or empty number.
     */
    public void showUserInfoPopUpView(String number, GetAttentionStatus attentionStatus, boolean canClose, boolean isFromAt) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // Created lazily on first use and then reused.
        if (mLiveRoomManager == null) {
            mLiveRoomManager = new LiveRoomManager(this, mCurrentVideo, mRoomManagerListener);
        }
        // In portrait, tapping the anchor's own number first hides the progress bar, any open
        // popup and the game view.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && number.equals(mCurrentVideo.getName())) {
            toggleProgressBar(false);
            hideUserPopupView();
            hideGameView();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameView.getLayoutParams();
        // The popup is not shown while the game view has a positive bottom margin. This check runs
        // after the anchor case above has already hidden the game view.
        if (layoutParams.bottomMargin > 0) {
            return;
        }

        // A single dialog instance is kept and reused for every user shown.
        if (mLandscapeScreenUserInfoDialog == null) {
            mLandscapeScreenUserInfoDialog = new UserInfoDialog(this);
        }
        if (!mLandscapeScreenUserInfoDialog.isShowing()) {
            mLandscapeScreenUserInfoDialog.dismiss();
        }

        mLandscapeScreenUserInfoDialog.setListener(mRoomManagerListener);
        mLandscapeScreenUserInfoDialog.show(new WeakReference<Activity>(this), mCurrentVideo, number, mIsRecording, mLiveRoomConfig.isSelfRoom(), mLiveRoomConfig.isLiveRoom(), mChatHelper, mRoomManagerListener, orientation, attentionStatus, canClose, isFromAt);
    }

    public void showUserInfoPopUpView(String number, GetAttentionStatus attentionStatus, boolean canClose) {
        showUserInfoPopUpView(number, attentionStatus, canClose, false);
    }

    protected void shareVideo(final String title, final String content, final String url, final String imgUrl) {
        // The loading dialog stays up until onPostExecute has started the share.
        showLoadingDialog(R.string.sharing, false, true);
        AsyncTask<Object, Integer, String> loadImageTask = new AsyncTask<Object, Integer, String>() {

            @Override
            protected String doInBackground(Object... params) {
                if (params != null && params.length > 0) {
                    // params[0] is imgUrl, resolved to a local file path off the main thread.
                    return Utils.getLocalImagePath(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (TextUtils.isEmpty(path)) {
                    // With no local image, the app's logo file in getFilesDir() is used as the
                    // share picture.
                    path = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                }
                ShareContentWebpage shareContentWebpage = new ShareContentWebpage(title, content, url, path);
                Utils.shareContent(PlayerActivity.this, mShareType, shareContentWebpage, "video");
                dismissLoadingDialog();

            }
        };
        loadImageTask.execute(imgUrl);
    }


    protected void hideUserPopupView() {
        if (mLandscapeScreenUserInfoDialog != null) {
            mLandscapeScreenUserInfoDialog.dismiss();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String vid = intent.getStringExtra("extra_video_id");
            // If the same video arrives again, it is only passed to convertPayVedio and not
            // switched. TextUtils.equals also treats two null ids as equal.
            if (mCurrentVideo != null && TextUtils.equals(vid, mCurrentVideo.getVid())) {


                convertPayVedio(vid, -1);
                return;
            }

        VideoEntity2 video = (VideoEntity2) intent.getSerializableExtra("video_to_watch");
        // mCurrentVideo is replaced before the null check, so an intent without "video_to_watch"
        // leaves it null.
        mCurrentVideo = video;
        if (video == null) {
            return;
        }

        // PK state belongs to the old room, so it is cleared before switching.
        mIsPkStarted = false;
        switchVideo(video);
    }

    public void showCommentTextBox() {
        mVerticalFlipViewWrapper.lockFlip(true);
        mLiveCommentManager.showKeyboard(false);
        toggleProgressBar(false);
    }

    private void sendComment(long commentId, String replyName, String nickname) {
        // Comments can only be sent in a live stream or a live room.
        if (! mLiveRoomConfig.isLive() && ! mLiveRoomConfig.isLiveRoom()) {
            return;
        }
        mLiveCommentManager.showKeyboard(false);

        String replyNickName = "";
        // Replying to yourself shows a toast and builds no reply entity. The input box is then set
        // to the empty string.
        if (Preferences.getInstance(getApplicationContext()).getUserNumber().equals(replyName)) {
            SingleToast.show(getApplicationContext(), getString(R.string.msg_should_reply_self));
        } else {
            mReplyCommentEntity = new NewComment();
            mReplyCommentEntity.setId(commentId);
            mReplyCommentEntity.setReply_name(replyName);
            mReplyCommentEntity.setReply_nickname(nickname);
            mReplyCommentEntity.setVid(mCurrentVideo.getVid());
            // The prefix uses the local remark if one exists, for example "@Tom:".
            replyNickName = "@" + UserUtil.getUserRemark(getApplicationContext(), replyName, nickname) + ":";
        }

        mLiveCommentManager.getSendEdt().setText(replyNickName);
        Editable text = mLiveCommentManager.getSendEdt().getText();

        if (!TextUtils.isEmpty(text)) {
            // This puts the cursor after the "@name:" prefix so typing continues from there. It is
            // skipped when nothing was set.
            Selection.setSelection(text, text.length());
        }

    }


    private void hideLiveRoomBackground() {
        if (mLiveRoomBackground != null && mLiveRoomBackground.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the background's layout space, unlike GONE.
            mLiveRoomBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides dialogs, popups, the keyboard and overlays, then the end views and rootView.
     */
    private void hideAllViews() {
        closeDialog();
        hideLivingView();
        hideUserPopupView();
        hideChatInfoView();
        hideInputMethod();
        hideLiveRoomBackground();
        hideLoadingView();
        hideGuardView();

        if (mPlayEndView != null) {
            mPlayEndView.setVisibility(View.GONE);
        }

        if (mPlayEndViewLive != null) {
            mPlayEndViewLive.setVisibility(View.GONE);
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }

    }

}
