/*
 * Keeps a live room's chat session running by polling an HTTP chat server through ApiHelper and
 * passing each result to a ChatCallback. chatServerInit fetches the first status. From then on,
 * MyHandler runs a loop: each successful status response posts MSG_REFRESH_CHAT_STATUS carrying
 * that response, and handling it calls chatUpdateStatus, whose success posts the next one. Request
 * failures post MSG_RETRY_CHAT_SERVER instead, which asks for a new server address and runs
 * chatServerInit again. chatServerDestroy sets mIsChatPaused and clears the queue, which stops the
 * loop. The class also sends comments, loads comment history, mutes users and sets room managers.
 */
package com.valvivio.video.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.ShutUpListEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.socket.ChatCommentEntity;
import com.valvivio.video.bean.socket.ChatCommentEntityArray;
import com.valvivio.video.bean.socket.ChatConfigEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.ServerInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.ShutUpCallback;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.AnchorMangerUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatHelper {
    private static final String TAG = ChatHelper.class.getSimpleName();

    /**
     * 直播状态
     */
    public static final int STATE_LIVING = 1;
    public static final int STATE_LIVING_END = 3;
    public static final int STATE_STATUS_NORMAL = 0;
    public static final int STATE_STATUS_NOT_ACTIVE = 1;
    public static final int STATE_STATUS_SHARING = 2;
    public static final int LIVE_STOP = 0;
    public static final int LIVING = 1;
    private static final int MSG_REFRESH_CHAT_STATUS = 105;
    private static final int MSG_RETRY_CHAT_SERVER = 106;
    /**
     * Delay in milliseconds before a queued MSG_RETRY_CHAT_SERVER runs, used by every retry path.
     */
    private static final int RETRY_CHAT_SERVER_INTERVAL = 5000;
    /**
     * tryConnectNewChatServer requests a new server only while mChatFailedCount is below this. For
     * example, after five scheduling attempts with no successful chatServerInit in between, the
     * count is 5, so the next retry reports "Try connect too much times!" and posts nothing
     * further.
     */
    private static final int MAX_FAILED_COUNT_TO_RETRY = 5;

    private ChatCallback mChatCallback;
    /**
     * Gives the host, port and vid for every request. tryConnectNewChatServer overwrites its host
     * and port, and chatUpdateConfig writes the city into its location.
     */
    private VideoEntity2 mCurrentVideo;
    private Context mContext;
    /**
     * Replaced with a fresh ChatConfigEntity on each chatServerInit and then filled from
     * responses. It is null until the first chatServerInit, so getLogoPrex, getLogoSufx and
     * chatGetComments need that call first.
     */
    private ChatConfigEntity mChatConfig;
    /**
     * ut of the newest status response. chatUpdateStatus.onError compares against it so that only
     * the latest request can re-post itself.
     */
    private String mLastTime = "";
    /**
     * True after chatServerDestroy and false again at chatServerInit. Every success path checks it
     * before scheduling more polling.
     */
    private boolean mIsChatPaused;
    /**
     * Counts server-scheduling attempts since the last successful chatServerInit, which resets it
     * to 0.
     */
    private int mChatFailedCount;
    /**
     * Shared by every chatLiveSetManager call. It is cleared in onStart and set in onLotusError,
     * and onFinish reads it.
     */
    private boolean mError;
    private MyHandler mHandler;
    /**
     * like_count from the last info update, used to work out the increase passed to onLike.
     */
    private int mLikeCount;
    /**
     * When true, the first successful init replays its comments and fires onJoinOK. It is cleared
     * after that, so it takes effect once.
     */
    private boolean mIsSolo;
    /**
     * Set by switchChatServer so that the completion of chatServerDestroy's leave request starts
     * chatServerInit(true).
     */
    private boolean isSwitchChatServer;
    /**
     * Stops a second chatScheduleServer request from starting while one is still pending.
     */
    private boolean mIsGettingNewServer;  //是否正在获取新的chatServer
    /**
     * Replaced by each status response's getSul(), and may be set to null that way.
     */
    private List<ShutUpListEntity> shutUpList;
    /**
     * Reset to 0 by chatServerInit and raised by one for every successful chatUpdateStatus
     * response, including a null one.
     */
    public int recordingNum = 0;

    /**
     * Makes the first successful init fire onJoinOK and the permission callback even when
     * isResetData is false.
     */
    private boolean isFirstInitChatServer = true;

    /**
     * Non-solo session. The handler created here uses the calling thread's Looper, because
     * Handler's no-argument constructor needs one, so construct on a thread that has one, such as
     * the main thread.
     */
    public ChatHelper(Context context, VideoEntity2 videoEntity2, ChatCallback chatCallback) {
        mContext = context;
        mCurrentVideo = videoEntity2;
        this.mHandler = new MyHandler(this);
        mChatCallback = chatCallback;
    }

    /**
     * Same as the three-argument constructor. solo only changes what the first successful init
     * replays.
     */
    public ChatHelper(Context context, VideoEntity2 videoEntity2, ChatCallback chatCallback, boolean solo) {
        mContext = context;
        mCurrentVideo = videoEntity2;
        this.mHandler = new MyHandler(this);
        mChatCallback = chatCallback;
        mIsSolo = solo;
    }

    /**
     * Starts or restarts the session. On success it applies the config, fires the join and
     * permission callbacks when this is the first init, a reset or solo, and schedules the first
     * poll. On error or failure it posts a server retry after 5 s.
     */
    public void chatServerInit(final boolean isResetData) {
        recordingNum = 0;
        try {
            // Clears any queued poll, so a restart never leaves two polling loops running.
            mHandler.removeMessages(MSG_REFRESH_CHAT_STATUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsChatPaused = false;
        mChatConfig = new ChatConfigEntity();

        ApiHelper.getInstance(mContext).chatStatusInit(mCurrentVideo.getHcsIp(), mCurrentVideo.getHcsPort(), mCurrentVideo.getVid(),
                new MyRequestCallBack<ChatStatusEntity>() {
                    @Override
                    public void onSuccess(final ChatStatusEntity chatStatusEntity) {
                        // A null response schedules neither a poll nor a retry, so the session
                        // stays idle until something calls this method again.
                        if (chatStatusEntity == null) return;
                        chatUpdateConfig(chatStatusEntity);
                        mLastTime = chatStatusEntity.getUt();
                        if (isFirstInitChatServer && mIsSolo) {
                            for (NewComment newComment : chatStatusEntity.getNewComments()) {
                                mChatCallback.onNewComment(newComment);
                            }
                        }
                        // Plain retries from tryConnectNewChatServer pass false, so after the
                        // first join they reconnect silently without firing onJoinOK again.
                        if (isFirstInitChatServer || isResetData || mIsSolo) {
                            mChatCallback.onJoinOK(chatStatusEntity.getJoinOk(mChatConfig.getLg_prex(), mChatConfig.getLg_sufx()));
                            if (chatStatusEntity.getUi() != null) {
                                mChatCallback.onRoomManagerPermission(chatStatusEntity.getUi(), false);//判断身份信息
                            }
                            isFirstInitChatServer = false;
                            mIsSolo = false;
                        }

                        if (!mIsChatPaused) {
                            Message message = mHandler.obtainMessage(MSG_REFRESH_CHAT_STATUS, chatStatusEntity);
                            // tivl is in seconds. For example, tivl 5 gives a 5000 ms delay. The
                            // response is passed along so that the next poll sends its cursors.
                            mHandler.sendMessageDelayed(message, mChatConfig.getTivl() * 1000);
                        }

                        mChatFailedCount = 0;
                        //找到我所加入直播在直播中被禁言的人
                        shutUpList = chatStatusEntity.getSul();
                        if (chatStatusEntity.getMl() != null && chatStatusEntity.getMl().size() > 0) {
                            mChatCallback.onMessage(chatStatusEntity.getMl());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // Both error and failure go to the server retry path, unlike
                        // chatUpdateStatus, which treats them differently.
                        mHandler.sendEmptyMessageDelayed(MSG_RETRY_CHAT_SERVER, RETRY_CHAT_SERVER_INTERVAL);
                    }

                    @Override
                    public void onFailure(String error) {
                        mHandler.sendEmptyMessageDelayed(MSG_RETRY_CHAT_SERVER, RETRY_CHAT_SERVER_INTERVAL);
                    }
                });
    }

    public void setCurrentVideo(VideoEntity2 videoEntity2) {
        mCurrentVideo = videoEntity2;
    }

    /**
     * Runs from MSG_RETRY_CHAT_SERVER. It asks the scheduler for a chat server address for the
     * current vid, stores the host and port in mCurrentVideo and re-inits without resetting data.
     * Attempts are capped by MAX_FAILED_COUNT_TO_RETRY.
     */
    private void tryConnectNewChatServer() {
        // Drops any other queued retry, so at most one retry is pending at a time.
        mHandler.removeMessages(MSG_RETRY_CHAT_SERVER);

        // With no network, the retry is re-posted and reported, and mChatFailedCount is left
        // unchanged, so offline periods do not use up attempts.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mHandler.sendEmptyMessageDelayed(MSG_RETRY_CHAT_SERVER, RETRY_CHAT_SERVER_INTERVAL);
            mChatCallback.onConnectError("Network is unavailable!");
            return;
        }

        if (mChatFailedCount < MAX_FAILED_COUNT_TO_RETRY && !mIsGettingNewServer) {
            mChatFailedCount++;

            mIsGettingNewServer = true;
            ApiHelper.getInstance(mContext).chatScheduleServer(mCurrentVideo.getVid(),
                    new MyRequestCallBack<ServerInfoEntity>() {
                        @Override
                        public void onSuccess(ServerInfoEntity serverInfoEntity) {
                            mIsGettingNewServer = false;
                            // If chatServerDestroy ran while this request was pending, the new
                            // address is ignored and the session stays stopped.
                            if (serverInfoEntity != null && !mIsChatPaused) {
                                mCurrentVideo.setHcsIp(serverInfoEntity.getIp());
                                mCurrentVideo.setHcsPort(serverInfoEntity.getPort());
                                chatServerInit(false);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                            mIsGettingNewServer = false;
                            mChatCallback.onConnectError(error);
                        }

                        @Override
                        public void onFailure(String error) {
                            mIsGettingNewServer = false;
                            mHandler.sendEmptyMessageDelayed(MSG_RETRY_CHAT_SERVER, RETRY_CHAT_SERVER_INTERVAL);
                        }
                    });
        } else if (mChatFailedCount == MAX_FAILED_COUNT_TO_RETRY) {
            mChatCallback.onConnectError("Try connect too much times!");
        }
    }

    /**
     * One polling round. It sends the cursors ut, aid, cid, gid and hid from the previous
     * response, plus the caller's like count, and then dispatches each non-empty part of the reply
     * to the matching callback.
     */
    private void chatUpdateStatus(final VideoEntity2 videoEntity2, final ChatStatusEntity tmpChatEntity) {
        // Read before the null check, so getLikeCount is called even when no request is made.
        int likeCount = mChatCallback.getLikeCount();
        if (tmpChatEntity == null) return;
        ApiHelper.getInstance(mContext).chatStatus(videoEntity2.getHcsIp(), videoEntity2.getHcsPort(), mCurrentVideo.getVid(), likeCount,
                tmpChatEntity.getUt(), tmpChatEntity.getAid(), tmpChatEntity.getCid(), tmpChatEntity.getGid(), tmpChatEntity.getHid(),
                new MyRequestCallBack<ChatStatusEntity>() {
                    @Override
                    public void onSuccess(final ChatStatusEntity entity) {
                        recordingNum++;
                        // A null reply triggers a full re-init on the same server instead of
                        // another poll.
                        if (entity == null) {
                            if (!mIsChatPaused)
                                chatServerInit(false);
                            return;
                        }
                        if (!mIsChatPaused) {
                            // The next poll is queued before any callback runs, so a callback that
                            // throws does not stop polling.
                            Message message = mHandler.obtainMessage(MSG_REFRESH_CHAT_STATUS, entity);
                            mHandler.sendMessageDelayed(message, mChatConfig.getTivl() * 1000);
                        }

                        mLastTime = entity.getUt();
                        // The config is applied after scheduling, so a new tivl takes effect only
                        // from the following round.
                        chatUpdateConfig(entity);
                        if (entity.getWl() != null && entity.getWl().size() > 0) {
                            mChatCallback.onJoinOK(entity.getJoinOk(mChatConfig.getLg_prex(), mChatConfig.getLg_sufx()));
                        }

                        if (!TextUtils.isEmpty(entity.getTl())) {
                            mChatCallback.onTitleUpdate(entity.getTl());
                        }
                        if (entity.getTi() != null) {
                            mChatCallback.onTopicUpdate(entity.getTopicUpdate().getTitle());
                        }
                        if (entity.getVi() != null) {
                            InfoUpdate infoUpdate = entity.getInfoUpdate();
                            // comment_count is taken from the cid cursor cast to int, not from the
                            // info block.
                            infoUpdate.setComment_count((int) entity.getCid());
                            // Example: the server reports like_count 120, this user sent 5 likes
                            // and mLikeCount is 100. Then 120 - 5 = 115, which is above 100, so
                            // onLike(15) fires and mLikeCount becomes 120.
                            if (infoUpdate.getLike_count() - likeCount > mLikeCount) {
                                mChatCallback.onLike(infoUpdate.getLike_count() - likeCount - mLikeCount);
                            }

                            mChatCallback.onInfoUpdate(infoUpdate);
                            mLikeCount = infoUpdate.getLike_count();
                        }

                        if (entity.getJl() != null && entity.getJl().size() > 0) {
                            mChatCallback.onUserJoinList(entity.getWatchingUser(mChatConfig.getLg_prex(), mChatConfig.getLg_sufx(), 2));
                            for (int i = 0; i < entity.getJl().size(); i++) {
                                // When an entry's getNm() equals the logged-in user number, that
                                // entry's isIls() is saved through putLiveStealth.
                                if (Preferences.getInstance(mContext).getUserNumber().equals(entity.getJl().get(i).getNm())) {
                                    Preferences.getInstance(mContext).putLiveStealth(entity.getJl().get(i).isIls());
                                }
                            }
                        }


                        if (entity.getLl() != null && entity.getLl().size() > 0) {
                            mChatCallback.onUserLeaveList(entity.getWatchingUser(mChatConfig.getLg_prex(), mChatConfig.getLg_sufx(), 3));
                        }

                        if (entity.getCl() != null && entity.getCl().size() > 0) {
                            for (NewComment newComment : entity.getNewComments()) {
                                mChatCallback.onNewComment(newComment);
                            }
                        }


                        if (entity.fgcl != null && !entity.fgcl.isEmpty()) {
                            Log.e("粉丝团频道", "收到粉丝团频道消息: 条数 -> " + entity.fgcl.size());
                            for (NewComment newComment : entity.getFansGroupChannelNewComments()) {
                                mChatCallback.receiveFansGroupComment(newComment);
                            }
                        }

                        if (entity.getMl() != null && entity.getMl().size() > 0) {
                            mChatCallback.onMessage(entity.getMl());
                        }

                        if (entity.getGd() != null && entity.getGd().size() > 0) {
                            mChatCallback.onNewGift(entity.getGd());
                        }
                        if (entity.getSi() != null) {
                            mChatCallback.onStatusUpdate(entity.getSi().getLv(), entity.getSi().getSt(), entity.getSi().vs);
                        }
                        if (entity.getHb() != null && entity.getHb().size() > 0) {
                            Map<String, RedPackInfoEntity> redPackInfoEntityMap = entity.getRedPackInfos(mChatConfig.getLg_prex(), mChatConfig.getLg_sufx());
                            mChatCallback.onNewRedPack(redPackInfoEntityMap);
                        }
                        if (entity.getUi() != null) {
                            //找到我所加入直播在直播中的管控身份
                            mChatCallback.onRoomManagerPermission(entity.getUi(), true);
                        }
                        //找到我所加入直播在直播中被禁言的人
                        shutUpList = entity.getSul();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // The same entity is re-posted only if no newer response has set mLastTime
                        // since, so a late error cannot start a second loop beside a live one.
                        if (!mIsChatPaused && mLastTime.equals(tmpChatEntity.getUt())) {
                            Message message = mHandler.obtainMessage(MSG_REFRESH_CHAT_STATUS, tmpChatEntity);
                            mHandler.sendMessageDelayed(message, mChatConfig.getTivl() * 1000);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure switches to server rescheduling instead of polling the same
                        // server again.
                        mHandler.sendEmptyMessageDelayed(MSG_RETRY_CHAT_SERVER, RETRY_CHAT_SERVER_INTERVAL);
                    }
                });
    }

    /**
     * With isNewComment true, the comment goes out as a barrage through chatBarrageComment using
     * only its vid and content. Otherwise it is posted to the current chat server with the reply
     * fields and type. The direct post ignores its response.
     */
    public void chatSendComment(NewComment newComment, boolean isNewComment, int type) {
        if (isNewComment) {
            chatSendBarrageComment(newComment);
        } else {
            ApiHelper.getInstance(mContext).chatComment(mCurrentVideo.getHcsIp(), mCurrentVideo.getHcsPort(), newComment.getVid(),
                    newComment.getName(), newComment.getContent(), newComment.getId(), newComment.getReply_name(), newComment.getReply_nickname(), type,
                    new RetInfoCallback<String>() {

                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
        }
    }

    /**
     * Copies only valid fields into mChatConfig. tivl is accepted only from 1 to 29, so 45 or 0
     * keeps the previous value. An empty city, prefix or suffix also keeps the old value.
     */
    private void chatUpdateConfig(ChatStatusEntity chatStatusEntity) {
        if (chatStatusEntity == null) {
            Logger.e("chatUpdateConfig_log", "chatStatusEntity==null");
            return;
        }

        Logger.e("chatUpdateConfig_log", "getLg_prex==" + chatStatusEntity.getLg_prex() + "   " + "getLg_sufx=" + chatStatusEntity.getLg_sufx());

        if (chatStatusEntity.getTivl() > 0 && chatStatusEntity.getTivl() < 30) {
            mChatConfig.setTivl(chatStatusEntity.getTivl());
        }

        if (!TextUtils.isEmpty(chatStatusEntity.getCity())) {
            mChatConfig.setCity(chatStatusEntity.getCity());
            // The city is copied into mCurrentVideo as well, so the video entity stays in step
            // with the chat config.
            mCurrentVideo.setLocation(chatStatusEntity.getCity());
        }

        if (!TextUtils.isEmpty(chatStatusEntity.getLg_prex())) {
            mChatConfig.setLg_prex(chatStatusEntity.getLg_prex());
        }

        if (!TextUtils.isEmpty(chatStatusEntity.getLg_sufx())) {
            mChatConfig.setLg_sufx(chatStatusEntity.getLg_sufx());
        }
    }

    /**
     * Mutes (action true, sent as 1) or unmutes (sent as 0) the named user in the current room. On
     * success it shows a toast, updates the local record through Utils and calls shutUpCallback.
     * On error or failure it shows only the failure toast and never calls shutUpCallback.
     */
    public void chatLiveOwnerShutUp(final String name, final boolean action, final ShutUpCallback shutUpCallback) {
        ApiHelper.getInstance(mContext).chatLiveOwnerShutUp(mCurrentVideo.getHcsIp(), mCurrentVideo.getHcsPort(),
                mCurrentVideo.getVid(), name, action ? 1 : 0, new MyRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "chatLiveOwnerShutUp" + s);
                        if (action) {
                            SingleToast.show(mContext, R.string.msg_live_comment_shut_up_success);
                            Utils.addLivingShutUp(name, mCurrentVideo.getVid());
                            shutUpCallback.shutUp(true);
                        } else {
                            SingleToast.show(mContext, R.string.msg_live_comment_cancel_shut_up_success);
                            shutUpCallback.shutUp(false);
                            Utils.removeLivingShutUp(name, mCurrentVideo.getVid());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        SingleToast.show(mContext, R.string.msg_live_comment_shut_up_fail);
                    }

                    @Override
                    public void onFailure(String error) {
                        SingleToast.show(mContext, R.string.msg_live_comment_shut_up_fail);
                    }
                });
    }

    /**
     * Sends a barrage comment for the comment's vid. An error string of exactly "E_SHUTUP" shows
     * the muted toast; other errors show nothing here. A failure shows showYiCoinShortageDialog1,
     * but only when mContext is an Activity.
     */
    private void chatSendBarrageComment(NewComment newComment) {
        ApiHelper.getInstance(mContext).chatBarrageComment(newComment.getVid(), newComment.getContent(),
                new MyRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String name) {
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (error.equals("E_SHUTUP")) {
                            SingleToast.show(mContext, R.string.msg_live_comment_shut_up);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (mContext instanceof Activity) {
                            DialogUtil.showYiCoinShortageDialog1(new WeakReference<Activity>((Activity) mContext));
                        }
                    }
                });
    }

    /**
     * Loads comments for the given cid from the current chat server and converts each
     * ChatCommentEntity into a NewComment. A null or empty list fires no callback, and failures
     * are ignored.
     */
    public void chatGetComments(long cid) {

        ApiHelper.getInstance(mContext).chatGetComments(mCurrentVideo.getHcsIp(), mCurrentVideo.getHcsPort(),
                mCurrentVideo.getVid(), cid, new MyRequestCallBack<ChatCommentEntityArray>() {
                    @Override
                    public void onSuccess(ChatCommentEntityArray chatCommentEntityArray) {
                        if (chatCommentEntityArray != null && chatCommentEntityArray.getCl() != null && chatCommentEntityArray.getCl().size() != 0) {
                            List<NewComment> newCommentList = new ArrayList<>();
                            for (ChatCommentEntity chatCommentEntity : chatCommentEntityArray.getCl()) {
                                NewComment newComment = new NewComment();
                                newComment.setId(chatCommentEntity.getId());
                                newComment.setContent(chatCommentEntity.getCt());
                                newComment.setName(chatCommentEntity.getNm());
                                newComment.setNickname(chatCommentEntity.getNk());
                                newComment.setReply_name(chatCommentEntity.getRnm());
                                newComment.setReply_nickname(chatCommentEntity.getRnk());
                                // Logo URL is prefix + lg + suffix from the current config. For
                                // example, "a/" + "b" + ".c" gives "a/b.c".
                                newComment.setLogourl(mChatConfig.getLg_prex() + chatCommentEntity.getLg() + mChatConfig.getLg_sufx());
                                newComment.setAnchor_level(chatCommentEntity.getAlvl());
                                newComment.setLevel(chatCommentEntity.getLvl());
                                newComment.setVip_level(chatCommentEntity.getVlvl());
                                newComment.setNoble_level(chatCommentEntity.getNl());
                                newComment.setGt(chatCommentEntity.getGt());
                                newComment.setFgt(chatCommentEntity.getFgt());
                                newCommentList.add(newComment);
                            }
                            mChatCallback.onGetComments(newCommentList);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * Adds ("add") or removes ("del") the named user as a manager. Success work happens in
     * onFinish and only when onLotusError did not run. It shows a toast, updates the local manager
     * list through Utils and records the change under the logged-in user's number through
     * AnchorMangerUtil.
     */
    public void chatLiveSetManager(final String name, final boolean action) {
        final String setAction = action ? "add" : "del";
        ApiHelper.setUserManager(mContext, name, setAction, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                //do nothing
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                mError = false;
            }

            @Override
            public void onLotusError(int errorCode, String errStr) {
                super.onLotusError(errorCode, errStr);
                mError = true;
            }

            @Override
            protected boolean enableErrorToast() {
                // Lets the base callback show its own error toast, so this class adds none on
                // error.
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mError) {
                    return;
                }
                if (action) {
                    SingleToast.show(mContext, mContext.getString(R.string.set_manager_success));
                    Utils.addLiveManager(name, mContext);
                } else {
                    SingleToast.show(mContext, mContext.getString(R.string.cancel_manager_success));
                    Utils.removeLiveManager(name, mContext);
                }
                AnchorMangerUtil.setManagerForAnchor(mContext, Preferences.getInstance(mContext).getUserNumber(), name, action);
            }
        });
    }

    /**
     * The leave in chatServerDestroy goes to the old server because mCurrentVideo is replaced only
     * afterwards. The replacement happens before the leave completes, so the chatServerInit(true)
     * it triggers connects to the new video.
     */
    public void switchChatServer(VideoEntity2 videoEntity2) {
        isSwitchChatServer = true;
        chatServerDestroy();
        mCurrentVideo = videoEntity2;
    }

    /**
     * Stops polling and retries by pausing and clearing the whole queue, then tells the server
     * this user is leaving. All three outcomes of the leave request restart the session when a
     * switch is pending.
     */
    public void chatServerDestroy() {
        Log.e("ssss", "chatServerDestroy========");
        mIsChatPaused = true;
        mHandler.removeCallbacksAndMessages(null);
        ApiHelper.getInstance(mContext).chatLeave(mCurrentVideo.getHcsIp(), mCurrentVideo.getHcsPort(), mCurrentVideo.getVid(),
                new MyRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String userName) {
                        if (isSwitchChatServer) {
                            isSwitchChatServer = false;
                            Logger.d(TAG, "start switch chat server");
                            chatServerInit(true);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (isSwitchChatServer) {
                            isSwitchChatServer = false;
                            Logger.d(TAG, "start switch chat server");
                            chatServerInit(true);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (isSwitchChatServer) {
                            isSwitchChatServer = false;
                            Logger.d(TAG, "start switch chat server");
                            chatServerInit(true);
                        }
                    }
                });
    }

    /**
     * Suffix from the latest config, as used for logo URLs.
     */
    public String getLogoSufx() {
        return mChatConfig.getLg_sufx();
    }

    public String getLogoPrex() {
        return mChatConfig.getLg_prex();
    }

    /**
     * Only clears queued messages. It does not set mIsChatPaused or leave, so a status request
     * already in flight will schedule polling again when it succeeds.
     */
    public void shutDownFloatingWindowGetChatStatus() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds only until the next status response overwrites it.
     */
    public void setShutUpList(List<ShutUpListEntity> shutUpList) {
        this.shutUpList = shutUpList;
    }

    /**
     * Returns a new list of getNm() names, which is empty when no list is held.
     */
    public List<String> getShutUpList() {
        List<String> shutUpNameList = new ArrayList<>();
        if (shutUpList != null && shutUpList.size() != 0) {
            for (int i = 0; i < shutUpList.size(); i++) {
                shutUpNameList.add(shutUpList.get(i).getNm());
            }
        }
        return shutUpNameList;
    }

    /**
     * Runs the polling and retry messages on the Looper's thread. It keeps only a SoftReference to
     * the helper, so once the helper is collected, queued messages are dropped.
     */
    protected static class MyHandler extends Handler {

        private SoftReference<ChatHelper> softReference;

        public MyHandler(ChatHelper chatHelper) {
            softReference = new SoftReference<ChatHelper>(chatHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChatHelper chatHelper = softReference.get();
            if (chatHelper == null) return;

            switch (msg.what) {
                case MSG_REFRESH_CHAT_STATUS:
                    ChatStatusEntity chatStatusEntity = (ChatStatusEntity) msg.obj;
                    // Passes mCurrentVideo as it stands at dispatch time, so a host or port change
                    // made by a retry applies to the next poll.
                    chatHelper.chatUpdateStatus(chatHelper.mCurrentVideo, chatStatusEntity);
                    break;
                case MSG_RETRY_CHAT_SERVER:
                    chatHelper.tryConnectNewChatServer();
                    break;
            }
        }
    }

    /**
     * No-op ChatCallback so that callers override only the events they need. getLikeCount returns
     * 0, so the onLike increase is counted without local likes.
     */
    public static class ChatAdapter implements ChatCallback {

        @Override
        public void onConnectError(String errorMsg) {

        }

        @Override
        public void onJoinOK(JoinOk joinOk) {

        }

        @Override
        public void onUserJoin(WatchingUserEntity user) {

        }

        @Override
        public void onUserJoinList(List<WatchingUserEntity> joinList) {

        }

        @Override
        public void onUserLeave(WatchingUserEntity user) {

        }

        @Override
        public void onUserLeaveList(List<WatchingUserEntity> leaveList) {

        }

        @Override
        public void onNewComment(NewComment newComment) {

        }

        @Override
        public void receiveFansGroupComment(NewComment newComment) {

        }

        @Override
        public void onGetComments(List<NewComment> comments) {

        }

        @Override
        public void onMessage(List<ChatMessageEntity> messages) {

        }

        @Override
        public void onTitleUpdate(String title) {

        }

        @Override
        public void onInfoUpdate(InfoUpdate infoUpdate) {

        }

        @Override
        public void onKicked(KickUserMessage message) {

        }

        @Override
        public void onTopicUpdate(String title) {

        }

        @Override
        public void onLike(int addLikeCount) {

        }

        @Override
        public void onNewRedPack(Map<String, RedPackInfoEntity> redPackInfoEntityMap) {


        }

        @Override
        public void onNewGift(List<ChatGiftEntity> gifts) {

        }

        @Override
        public int getLikeCount() {
            return 0;
        }

        @Override
        public void onStatusUpdate(int live, int status, int vs) {

        }

        @Override
        public void onRoomManagerPermission(ChatStatusEntity.PermissionInfoUpdate permissionInfoUpdate, boolean bFromPaiMing) {

        }


    }

    /**
     * Receives everything the helper takes from the chat server. It is called from the request
     * callbacks and from MyHandler.
     */
    public interface ChatCallback {
        void onJoinOK(JoinOk joinOk);

        void onConnectError(String errorMsg);

        void onUserJoin(WatchingUserEntity user);

        void onUserJoinList(List<WatchingUserEntity> joinList);

        void onUserLeave(WatchingUserEntity user);

        void onUserLeaveList(List<WatchingUserEntity> leaveList);

        void onNewComment(NewComment newComment);

        void receiveFansGroupComment(NewComment newComment);

        void onGetComments(List<NewComment> comments);

        void onMessage(List<ChatMessageEntity> messages);

        void onTitleUpdate(String title);

        void onInfoUpdate(InfoUpdate infoUpdate);

        void onKicked(KickUserMessage message);

        void onTopicUpdate(String title);

        void onLike(int addLikeCount);

        void onNewRedPack(Map<String, RedPackInfoEntity> redPackInfoEntityMap);

        void onNewGift(List<ChatGiftEntity> gifts);

        /**
         * Read at the start of each polling round. It is sent to the server and subtracted when
         * computing the onLike increase.
         */
        int getLikeCount();

        void onStatusUpdate(int live, int status, int vs);

        /**
         * The flag is false when called from chatServerInit and true when called from
         * chatUpdateStatus.
         */
        void onRoomManagerPermission(ChatStatusEntity.PermissionInfoUpdate messages, boolean bFromPaiMing);
    }
}
