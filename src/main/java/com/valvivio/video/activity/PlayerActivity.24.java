package com.valvivio.video.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ccvideo.R;
import com.valvivio.video.activity_new.dialog.GuardFansDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.OnEventCallback;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Player screen for a live room: handles comments and barrage, private chat, guard tiers, solo
 * state and kick exit.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback
        , ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController
{

    protected MyHandler mHandler;
    public int agt;
    protected ClickableRelativeLayout mTopInfoAreaView;
    protected TextView mWatchCountTv;
    protected WatchingUserAdapter mWatchingAdapter;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected LiveRoomConfig mLiveRoomConfig;
    protected Preferences mPref;
    protected ImageView mGoodBuyIv;
    public boolean mIsRecording;
    
    protected ChatHelper mChatHelper;
    private Handler mPostHandler;
    private NewComment mReplyCommentEntity;
    public VideoEntity2 mCurrentVideo;
    protected String mImUser = "";
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * 当前是否是游戏填充状态
     */
    protected boolean mIsGame = false;
    protected GameView mGameView;
    private LiveGuardManager mLiveGuardManager;
    private GuardFansDialog guardFansDialog;
    public GuardOptionsEntity mGuardOptions;
    private BaseUserEntity mBaseUserInfo;
    private KickUserResultDialog mKickUserResultDialog;
    public LiveCommentManager mLiveCommentManager;
    /**
     * -1 means no tier page chosen; showGuardViewDialog then leaves the manager's current index
     * untouched.
     */
    private int currentPage = -1;
    NewComment comment  = new NewComment();
    /**
     * Reopens the guard dialog on the tier page chosen by the expiry dialog.
     */
    private OnEventCallback callback = new OnEventCallback() {
        @Override
        public void onEvent() {
            showGuardViewDialog(currentPage);
        }
    };

    /**
     * Fills the sender fields of an outgoing comment from the logged-in user, preferences and the
     * anchor's fans-group state.
     */
    private void setMyInfo(NewComment newComment) {
        User
                user = YZBApplication.getUser_2();
        newComment.setName(mPref.getUserNumber());
        newComment.setNickname(user.getNickname());
        newComment.setLevel(user.getLevel());
        newComment.setLogourl(user.getLogourl());
        newComment.setVip_level(user.getVip_level());
        newComment.setAnchorFansName(authorFansName);
        newComment.setAnchorFanLevel(authorFansLevle);
        newComment.setFgt(fansType);
        newComment.agt = this.agt;
        Logger.e("粉丝团频道", "组装评论，粉丝团等级：fansType --> "+fansType+" --> inFansGroupLabel = " + inFansGroupLabel);

        // Title name and colour are copied only when the cached base info belongs to the current
        // user. Otherwise the cache is dropped and requestMyBaseInfo is called, and this comment
        // goes out without title fields.
        if (null != mBaseUserInfo && mBaseUserInfo.getName().equals(UserUtil.getUser().getName())) {
            newComment.setTn(mBaseUserInfo.getTitle_name());
            newComment.setTc(mBaseUserInfo.getTitle_color());
        } else {
            mBaseUserInfo = null;
            requestMyBaseInfo();
        }
    }


    private void send(String content, boolean isBarrage) {
        if (null == mChatHelper) {
            return;
        }
        // Barrage text longer than 20 characters is rejected with a toast and not sent.
        if (isBarrage && !TextUtils.isEmpty(content) && content.length() > 20) {
            SingleToast.show(this, getString(R.string.barrage_length_too_long));
            return;
        }
        mIsPush = false;
        // A reply is sent only while a reply target is held and the text still starts with "@";
        // otherwise the text goes out as a new plain comment.
        if (null != mReplyCommentEntity && content.startsWith("@")) {
            // Strips every "@name:" prefix anywhere in the text, so "@Tom:hi" becomes "hi" and
            // "@a:x@b:y" becomes "xy"; text with no colon after the "@" is sent unchanged.
            String str = content.replaceAll("@[^@]+:", "");
            mReplyCommentEntity.setContent(str);
            mChatHelper.chatSendComment(mReplyCommentEntity, isBarrage, whichCommentChannel);
            if(mGuardOptions != null && mGuardOptions.getList() != null){
                List<GuardOptionsEntity.GuardOption> list = mGuardOptions.getList();
                // Picks the highest open guard tier: index 2 first, then 1, then 0. The list must
                // hold at least three entries here, since index 2 is read unchecked.
                if (list.get(2).getOpen_status() == 1) {
                    mReplyCommentEntity.setGt(list.get(2).getGuardian_id());
                } else if (list.get(1).getOpen_status() == 1) {
                    mReplyCommentEntity.setGt(list.get(1).getGuardian_id());
                } else if (list.get(0).getOpen_status() == 1) {
                    mReplyCommentEntity.setGt(list.get(0).getGuardian_id());
                }
            }
            setMyInfo(mReplyCommentEntity);
            mReplyCommentEntity.setNoble_level(mPref.getInt("NOBLE_LEVEL", 0));
            mReplyCommentEntity.setLiveStealth(mPref.getBoolean("Live_Stealth", false));
            // Channel 0 is the main comment pool; any other value appends to the fans-group list
            // and scrolls to the new last item.
            if (whichCommentChannel == 0) {
                onNewComment(mReplyCommentEntity, false);
            } else {
                fansGroupComments.add(mReplyCommentEntity);
                fansGroupCommentAdapter.notifyItemInserted(fansGroupComments.size() - 1);
                fansGroupPoolRV.smoothScrollToPosition(fansGroupComments.size() - 1);
            }

            // The reply target is used once; the next send is a plain comment unless a new target
            // is set.
            mReplyCommentEntity = null;
        } else {
            NewComment newComment = new NewComment();
            newComment.setContent(content);
            newComment.setVid(mCurrentVideo.getVid());
            newComment.setName(mPref.getUserNumber());
            newComment.setNoble_level(mPref.getInt("NOBLE_LEVEL", 0));
            newComment.setLiveStealth(mPref.getBoolean("Live_Stealth", false));
            newComment.setId(-1L);
            newComment.setReply_name("");
            newComment.setReply_nickname("");

            if(mGuardOptions != null && mGuardOptions.getList() != null){
                List<GuardOptionsEntity.GuardOption> list = mGuardOptions.getList();
                if (list.get(2).getOpen_status() == 1) {
                    newComment.setGt(list.get(2).getGuardian_id());
                } else if (list.get(1).getOpen_status() == 1) {
                    newComment.setGt(list.get(1).getGuardian_id());
                } else if (list.get(0).getOpen_status() == 1) {
                    newComment.setGt(list.get(0).getGuardian_id());
                }
            }
            setMyInfo(newComment);
            mChatHelper.chatSendComment(newComment, isBarrage, whichCommentChannel);
            if (whichCommentChannel == 0) {
                onNewComment(newComment, false);
            } else {
                fansGroupComments.add(newComment);
                fansGroupCommentAdapter.notifyItemInserted(fansGroupComments.size() - 1);
                fansGroupPoolRV.smoothScrollToPosition(fansGroupComments.size() - 1);
            }
        }
    }

    public void hindKeyboard() {
        mLiveCommentManager.hindKeyboard();
    }

    public void resetSendEdit() {
        if (mLiveCommentManager != null) {
            mLiveCommentManager.resetSendEdit();
        }
    }

    private LiveChatManager mLiveChatManager;
    private boolean mIsPush;
    protected int inFansGroupLabel;

    public void showChatViewDialog(String remoteUserNickName, String remoteUserNumber,
            boolean isShowPrivacy) {
        String imUser = mPref.getIMUser();
        if (mLiveChatManager == null) {
            if (TextUtils.isEmpty(imUser)) {
                SingleToast.show(this, getString(R.string.msg_chat_im_user_null));
                return;
            }
            // The viewer counts as the anchor when their IM user matches this room's IM user. A
            // non-anchor chat needs the current video for the anchor's name and avatar.
            if (imUser.equals(mImUser) || (mCurrentVideo != null && imUser.equals(mCurrentVideo.getImuser()))) {
                mLiveChatManager = new LiveChatManager(this, mCurrentVideo.getImuser() != null ? mCurrentVideo.getImuser() : mImUser, true);
            } else {
                if (mCurrentVideo != null) {
                    mLiveChatManager = new LiveChatManager(this, mCurrentVideo.getImuser() != null ? mCurrentVideo.getImuser() : mImUser, false);
                    mLiveChatManager.setAnchorInfo(mCurrentVideo == null ? "" : mCurrentVideo.getNickname(), mCurrentVideo == null ? "" : mCurrentVideo.getLogourl());
                }
            }
        }
        // Still null when the viewer is not the anchor and no video is loaded.
        if (mLiveChatManager == null) {
            SingleToast.show(this, getString(R.string.msg_chat_im_user_null));
            return;
        }
        // An empty nickname opens the chat list with no peer selected.
        if (TextUtils.isEmpty(remoteUserNickName)) {
            mLiveChatManager.showChatViewDialog(null, null, isShowPrivacy);
        } else {
            mLiveChatManager.showChatViewDialog(remoteUserNickName, remoteUserNumber, isShowPrivacy);
        }
    }

    public int fansType;
    private String authorHeader;
    private String authorNickName;
    private String authorFansName;
    private int authorFansLevle;

    public void refreshVideoWatchingCount() {
        if (mWatchCountTv == null || mCurrentVideo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_video_watch_number");
        String text = "";
        if (!TextUtils.isEmpty(mWatchCountTv.getText())) {
            text = mWatchCountTv.getText().toString();
        }
        // The count is read back from the shown text by removing the person suffix. Only digits
        // parse, so "123" gives 123; any other character gives 0, and a digit string beyond int
        // range makes parseInt throw.
        String numberStr = text.replace(getString(R.string.person_str), "");
        int number = 0;
        if (!TextUtils.isEmpty(numberStr) && TextUtils.isDigitsOnly(numberStr)) {
            number = Integer.parseInt(numberStr);
        }
        watchLivingCount = number;
        intent.putExtra("extra_key_video_id", mCurrentVideo.getVid());
        intent.putExtra("extra_key_video_watching_count", number);
        // Broadcasts the video id and the parsed count so other screens can refresh their watch
        // numbers.
        sendBroadcast(intent);
    }

    private int watchLivingCount;

    public void showRecordingChatViewDialog(String remoteUserNickName, String remoteUserNumber,
            boolean isShowPrivacy) {
        // The manager is created once, keyed on the first remote number; later calls reuse it
        // whatever number they pass.
        if (mLiveChatManager == null) {
            mLiveChatManager = new LiveChatManager(this, remoteUserNumber, true);
        }
        if (TextUtils.isEmpty(remoteUserNickName)) {
            mLiveChatManager.showChatViewDialog(null, null, isShowPrivacy);
        } else {
            mLiveChatManager.showChatViewDialog(remoteUserNickName, remoteUserNumber, isShowPrivacy);
        }
    }

    private GuideTipView guideTipViewGuard;

    private void showGuardViewDialog(int page) {
        if (mGuardOptions == null || mCurrentVideo == null) {
            return;
        }
        // The guard manager and dialog are built once per activity, so the anchor flag is fixed at
        // first use; options and author info are refreshed on every call.
        if (mLiveGuardManager == null) {
            boolean isAnchor = mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName());
            mLiveGuardManager = new LiveGuardManager(this, mCurrentVideo, isAnchor);
        }
        mLiveGuardManager.setGuardOptions(mGuardOptions);
        if(guideTipViewGuard != null && guideTipViewGuard.getVisibility() == View.VISIBLE) {
            guideTipViewGuard.setVisibility(View.GONE);
        }
        mLiveGuardManager.setAuthorNickName(authorNickName);
        mLiveGuardManager.setAuthorHeader(authorHeader);
        if(guardFansDialog == null) {
            boolean isAnchor = mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName());
            guardFansDialog = new GuardFansDialog(this, isAnchor, this);
        }
        guardFansDialog.showDialog(authorHeader, authorNickName,mCurrentVideo.getVid(), mCurrentVideo.getName(), page);
        // Only a real page index moves the manager; -1 keeps its current selection.
        if(page > -1){
            mLiveGuardManager.setmCurrentIndex(page);
        }
    }

    private void hideChatInfoView() {
        if (mLiveChatManager != null) {
            mLiveChatManager.hideChatViewDialog();
        }
    }

    private void refreshChatView(int type) {
        if (mLiveChatManager != null) {
            mLiveChatManager.refreshChatView(type);
        }
    }

    private void hideGuardView() {
        if (mLiveGuardManager != null) {
            mLiveGuardManager.hideViewDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLiveChatManager != null) {
            mLiveChatManager.doActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gift animations are shown only in portrait.
     */
    private boolean showGiftAnimation() {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean getGameVisible() {
        return mGameView != null && mGameView.getVisibility() == View.VISIBLE;
    }

    public void isGame(boolean isGame) {
        this.mIsGame = isGame;
        refreshViewWhenGame(isGame);
    }

    private void refreshViewWhenGame(boolean isGame) {
        // While a game fills the screen, the top views stop taking clicks; leaving game mode
        // restores them.
        if (isGame) {
            if (mGoodBuyIv != null) {
                mGoodBuyIv.setClickable(false);
            }
            if (iv_gameTop != null) {
                iv_gameTop.setClickable(false);
            }
            if (mTopInfoAreaView != null) {
                mTopInfoAreaView.setClickable(false);
            }
        } else {
            if (mGoodBuyIv != null) {
                mGoodBuyIv.setClickable(true);
            }
            if (iv_gameTop != null) {
                iv_gameTop.setClickable(true);
            }
            if (mTopInfoAreaView != null) {
                mTopInfoAreaView.setClickable(true);
            }
        }
    }

    private void showGuardExpireTimeDialog(GuardOptionsEntity result) {
        List<GuardOptionsEntity.GuardOption> list = result.getList();
        if (list == null) {
            return;
        }
        // Checks tiers from highest to lowest, each guarded by the list size. The dialog shows
        // only when an expiry text comes back, and currentPage records the tier so the callback
        // can open the guard dialog on that page.
        if (list.size() > 2 && list.get(2).getOpen_status() == 1) {
            String guardExpireTime = DateTimeUtil.getGuardExpireTime(list.get(2).getExpire_time());
            if(!TextUtils.isEmpty(guardExpireTime)){
                currentPage = 2;
                DialogUtil.showGuardExpireDialog(this, list.get(2).getGuardian_title(), guardExpireTime, callback);
            }
        } else if (list.size() > 1 && list.get(1).getOpen_status() == 1) {
            String guardExpireTime = DateTimeUtil.getGuardExpireTime(list.get(1).getExpire_time());
            if(!TextUtils.isEmpty(guardExpireTime)) {
                currentPage = 1;
                DialogUtil.showGuardExpireDialog(this, list.get(1).getGuardian_title(), guardExpireTime, callback);
            }
        } else if (list.size() > 0 && list.get(0).getOpen_status() == 1) {
            String guardExpireTime = DateTimeUtil.getGuardExpireTime(list.get(0).getExpire_time());
            if(!TextUtils.isEmpty(guardExpireTime)) {
                currentPage = 0;
                DialogUtil.showGuardExpireDialog(this, list.get(0).getGuardian_title(), guardExpireTime, callback);
            }
        }
    }



    public void updateWatchUser(String name, int gt, int level) {
        // A gt of -1 means there is nothing to update. Every list entry with a matching name is
        // updated, not just the first.
        if(gt == -1)
            return;
        for(int i = 0;i < mWatchingUsers.size(); i++){
            WatchingUserEntity userEntity = mWatchingUsers.get(i);
            if(name.equals(userEntity.getName())){
                // Tier 2 open forces gt 3; a lower open tier raises gt to at least that tier's
                // guardian id, e.g. gt 1 with tier id 2 gives 2. Needs mGuardOptions set with
                // three entries.
                if (mGuardOptions.getList().get(2).getOpen_status() == 1) {
                    userEntity.setGt(3);
                } else if (mGuardOptions.getList().get(1).getOpen_status() == 1) {
                    userEntity.setGt(gt > mGuardOptions.getList().get(1).getGuardian_id()?gt :mGuardOptions.getList().get(1).getGuardian_id());
                } else if (mGuardOptions.getList().get(0).getOpen_status() == 1) {
                    userEntity.setGt(gt > mGuardOptions.getList().get(0).getGuardian_id()?gt :mGuardOptions.getList().get(0).getGuardian_id());
                }

                userEntity.setLevel(level);
                mWatchingAdapter.update(i, userEntity);
            }
        }

    }

    @Override
    public void onAnchorStartSolo() {
        liveRightMenuLayout.iv_soloAnchor.setImageResource(R.mipmap.ic_private_chat_prepare);
        // Message 560 is handled by mHandler one second later.
        mHandler.sendEmptyMessageDelayed(560,1000L);
        refreshMicPermission(true);
    }

    @Override
    public void onAnchorCancelSolo() {
        liveRightMenuLayout.iv_soloAnchor.setImageResource(R.mipmap.ic_private_chat);
        mHandler.sendEmptyMessageDelayed(560,1000L);
        refreshMicPermission(false);
    }

    @Override
    public void onWatcherEnableSolo(boolean enable) {
        Log.i("右侧菜单", "[1-服务器下发-客户端]密聊按钮是否可见：" +enable);
        Logger.i("ttt",mIsRecording + " , " + mLiveRoomConfig.isLive() + " , " + enable);
        liveRightMenuLayout.tv_soloWatcher.setBackgroundResource(R.mipmap.ic_private_chat);
        liveRightMenuLayout.tv_soloWatcher.setText("");
        // When neither recording nor in a live room, the solo button is forced off whatever the
        // server sent.
        if (!mIsRecording && !mLiveRoomConfig.isLive()){
            liveRightMenuLayout.tv_soloWatcher.setVisibility(View.GONE);
            Log.i("右侧菜单", "[2-服务器下发-客户端]密聊按钮是否可见：" + false);
            enable = false;
        }
        Log.i("右侧菜单", "[3-服务器下发-客户端]密聊按钮是否可见：" +enable );
        if (enable) {
            // An enabled solo button shows only while solo is active app-wide; otherwise the
            // current visibility is left as is.
            if (YZBApplication.getApp().isSoloActive()) {
                liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                liveRightMenuLayout.mSoloContainer.setVisibility(View.VISIBLE);
                liveRightMenuLayout.tv_soloWatcher.setVisibility(View.VISIBLE);
                // The tip shows only until its preference key is set; the key is handed to the tip
                // view.
                if(!mPref.getBoolean("key_show_watcher_solo_tip",false)){
                    liveRightMenuLayout.iv_tipSoloWatcher.setControlKey("key_show_watcher_solo_tip");
                    liveRightMenuLayout.iv_tipSoloWatcher.setVisibility(View.VISIBLE);
                }
            }
        }else {
            liveRightMenuLayout.layoutMicrophone.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mSoloContainer.setVisibility(View.GONE);
            liveRightMenuLayout.tv_soloWatcher.setVisibility(View.GONE);
        }

    }

    private int whichCommentChannel = 0;
    protected CommentRcvAdapter fansGroupCommentAdapter;
    protected List<NewComment> fansGroupComments = new ArrayList<>();
    private RecyclerView fansGroupPoolRV;

    private ImageView iv_gameTop;
    protected LiveRightMenuLayout liveRightMenuLayout;

    public void postKickExit() {
        if(mPostHandler != null){
            // Clears everything pending on this handler first, so repeated calls restart the
            // 3-second countdown instead of stacking exits.
            mPostHandler.removeCallbacksAndMessages(null);
            mPostHandler.postDelayed(() -> runOnUiThread(() -> {
                // The dialog is dismissed only if it is not already unbinding; the activity
                // finishes either way.
                if(mKickUserResultDialog!= null&&!mKickUserResultDialog.isUnbinding()){
                mKickUserResultDialog.dismiss();
                }
                finish();
            }), 3000);
        }
    }
}
