package com.valvivio.video.chat_new.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.activity_new.CreateRedEnvelopActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.chat_new.SignatureUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.adapter.SendExtraMessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.ChatSendExtra;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftAnimator;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 私信聊天：消息存在本地greenDAO库，进入时与服务器同步，发送走私信接口，新消息由长连接推送(EventBus 7)
 */
public class SingleChatActivity extends BaseInjectActivity {

    // 发送礼物 -- 普通
    public static final String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    // 发送礼物 -- 连送
    public static final String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    // 发送礼物 -- 远程连送
    public static final String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";

    private static final int REQUEST_CODE_IMAGE = 1001;
    private static final int REQUEST_CODE_VIDEO = 1002;
    private static final int REQUEST_CODE_RED_PACK = 1003;

    private static final int PAGE_SIZE = 20;
    private static final int MSG_HIDE_GIFT_VIEW = 119;
    private static final int HIDE_GIFT_DELAY = 5000;

    /**
     * 消息类型：单聊
     */
    private static final String MESSAGE_TYPE_SINGLE = "2";

    TextView mTvTitle;
    ImageView mIvTitleFun;
    FrameLayout mFlContentLayout;
    EditText mEtChatMsg;
    ImageView mButtonSend;
    RecyclerView mRvMsgList;
    FrameLayout mFlExtra;
    ImageView mIvExtraSend;
    LinearLayout mLlFollowContainer;
    RecyclerView mRvSendExtraList;
    SmartRefreshLayout smartRefreshLayout;
    TextView mBtnIm;
    View mSendGiftContainer;
    View mllGiftTool;
    LinearLayout mBurstSendGiftLayout;
    BubbleFigureView bubbleFigureView;
    TextView mBurstSendGiftText;
    RecyclerView mRcvGiftQuantity;
    TextView mSendGiftCountText;
    ViewGroup mAnimatorFlNotification;
    GiftPagerView mGiftPagerView;
    TextView tv_report;

    /**
     * 对方
     */
    private String mToChatUsername;
    private String mToChatNickname;
    private long mRoomId;

    private MessageRvAdapter mMessageAdapter;
    /**
     * 已经从本地库读出的最早一页
     */
    private int mLocalIndex;
    private String mLastMessageId = "";

    /**
     * 服务器是否允许给对方发私信，以及不允许的原因
     */
    private boolean mIsChatAvailable;
    private String mChatTip = "";

    private GiftAnimator mGiftAnimator;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    /**
     * 当前实际送的礼物数量
     */
    private int mNumber = 1;
    private String mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_GIFT_VIEW) {
                if (mSendGiftCountText != null) {
                    mSendGiftCountText.setText(getString(R.string.click_me));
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

    @Override
    protected void getIntentData(Intent intent) {
        mToChatUsername = intent.getStringExtra("key_im_user");
        mToChatNickname = intent.getStringExtra("key_im_nickname");
        mRoomId = intent.getLongExtra("key_room_id", -1);
        if (mRoomId <= 0 && !TextUtils.isEmpty(mToChatUsername)) {
            mRoomId = ChatRoomUtil.createOrQueryRoom(MESSAGE_TYPE_SINGLE, mToChatUsername, YZBApplication.getNewImuser());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_single_chat;
    }

    /**
     * 当前聊天的对方，收到新私信时用来判断是否计入未读
     */
    @Override
    public String getIMUser() {
        return mToChatUsername;
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(mToChatUsername)) {
            finish();
            return;
        }
        mTvTitle.setText(mToChatNickname);
        mLlFollowContainer.setVisibility(View.GONE);
        mBtnIm.setVisibility(View.GONE);
        mFlExtra.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        mRvMsgList.setLayoutManager(layoutManager);
        mMessageAdapter = new MessageRvAdapter(this, false);
        mMessageAdapter.setOnChatItemClickListener(new MessageRvAdapter.OnChatItemClickListener() {
            @Override
            public void onFriendHeadClick(int position) {
                openUserCenter();
            }

            @Override
            public void onMessageLongClick(int currentPosition) {
                if (currentPosition < 0 || currentPosition >= mMessageAdapter.getItemCount()) {
                    return;
                }
                ChatMessageEntity entity = mMessageAdapter.getList().get(currentPosition);
                // 只有文字消息可以复制
                if (TextUtils.equals("0", entity.getMessage_content_type())
                        && ClipboardUtil.copyText(mActivity, entity.getMessage_content())) {
                    SingleToast.show(mActivity, R.string.chat_str_copied);
                }
            }
        });
        mRvMsgList.setAdapter(mMessageAdapter);
        mRvMsgList.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mFlExtra.setVisibility(View.GONE);
                hideInputMethod(mEtChatMsg);
            }
            return false;
        });

        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadOlderLocalMessages();
            smartRefreshLayout.finishRefresh();
        });

        initExtraList();
        initGift();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(mToChatUsername)) {
            return;
        }
        loadMessageData();
        checkChatAvailable();
        checkFollowState();
    }

    private void initExtraList() {
        List<ChatSendExtra> extras = new ArrayList<>();
        extras.add(new ChatSendExtra(getString(R.string.chat_extra_image), ChatSendExtra.DRAWABLE_IMAGE));
        extras.add(new ChatSendExtra(getString(R.string.chat_extra_video), ChatSendExtra.DRAWABLE_VIDEO));
        extras.add(new ChatSendExtra(getString(R.string.chat_extra_red_envelop), ChatSendExtra.DRAWABLE_RED_ENVELOP));
        extras.add(new ChatSendExtra(getString(R.string.chat_extra_gift), ChatSendExtra.DRAWABLE_GIFT));
        SendExtraMessageRvAdapter extraAdapter = new SendExtraMessageRvAdapter(this);
        mRvSendExtraList.setLayoutManager(new GridLayoutManager(this, 4));
        mRvSendExtraList.setAdapter(extraAdapter);
        extraAdapter.setList(extras);
        extraAdapter.setOnItemClickListener((holder, data, position) -> {
            mFlExtra.setVisibility(View.GONE);
            if (!checkCanSend()) {
                return;
            }
            switch (data.getType()) {
                case ChatSendExtra.DRAWABLE_IMAGE:
                    startActivityForResult(new Intent(mActivity, ChatSelectImageActivity.class), REQUEST_CODE_IMAGE);
                    break;
                case ChatSendExtra.DRAWABLE_VIDEO:
                    startActivityForResult(new Intent(mActivity, ChatSelectVideoActivity.class), REQUEST_CODE_VIDEO);
                    break;
                case ChatSendExtra.DRAWABLE_RED_ENVELOP:
                    Intent intent = new Intent(mActivity, CreateRedEnvelopActivity.class);
                    intent.putExtra("chatType", 1);
                    startActivityForResult(intent, REQUEST_CODE_RED_PACK);
                    break;
                case ChatSendExtra.DRAWABLE_GIFT:
                    hideInputMethod(mEtChatMsg);
                    mGiftPagerView.updateAssetInfo();
                    mllGiftTool.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == R.id.iv_title_fun) {
            openUserCenter();
        } else if (id == R.id.bt_chat_msg_send) {
            String content = mEtChatMsg.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (checkCanSend()) {
                sendMessage("0", content);
                mEtChatMsg.setText("");
            }
        } else if (id == R.id.bt_chat_extra_send) {
            hideInputMethod(mEtChatMsg);
            mFlExtra.setVisibility(mFlExtra.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.open_im) {
            checkChatAvailable();
        } else if (id == R.id.ll_gift_tool) {
            mllGiftTool.setVisibility(View.GONE);
        } else if (id == R.id.burst_lucky_gift_ll) {
            bubbleFigureView.releaseBubbles(mNumber, 2000);
            mGiftPagerView.checkBurst(mNumber, mGiftType);
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, HIDE_GIFT_DELAY);
        } else if (id == R.id.tv_report) {
            getReportReason();
        } else if (id == R.id.chat_follow_btn) {
            ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(mToChatUsername);
            if (userEntity != null && !TextUtils.isEmpty(userEntity.getNumber())) {
                requestFollowUser(userEntity.getNumber());
            }
        }
    }

    /**
     * 服务器不允许时提示原因
     */
    private boolean checkCanSend() {
        if (mIsChatAvailable) {
            return true;
        }
        SingleToast.show(mActivity, TextUtils.isEmpty(mChatTip) ? getString(R.string.chat_str_not_available) : mChatTip);
        return false;
    }

    private void openUserCenter() {
        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(mToChatUsername);
        if (userEntity == null || TextUtils.isEmpty(userEntity.getNumber())) {
            return;
        }
        Intent intent = new Intent(mActivity, UserCenterActivity.class);
        intent.putExtra("extra_user_id", userEntity.getNumber());
        startActivity(intent);
    }

    // ---------------------------------------------------------------- 消息

    /**
     * 先显示本地最近一页，再从服务器同步之后的消息
     */
    private void loadMessageData() {
        int messageCount = ChatUtil.getPrivateChatMessageCount(mRoomId);
        String localLastServerId = "";
        if (messageCount > 0) {
            mLocalIndex = (messageCount - 1) / PAGE_SIZE;
            List<ChatMessageEntity> page = ChatUtil.getPrivateChatMessageOffset(mRoomId, mLocalIndex);
            for (ChatMessageEntity entity : page) {
                // 已接收 -> 成功
                if (entity.getSend_state() == 19) {
                    entity.setSend_state(16);
                }
            }
            mMessageAdapter.addList(page);
            scrollToBottom();
            localLastServerId = getHistoryMessageId(page);
            mLastMessageId = localLastServerId;
        } else {
            mLastMessageId = "0";
        }
        final String finalLocalLastServerId = localLastServerId;
        OkGo.<PrivateLetterResultEntity>get(ApiConstant.getImSyncHistoryMsg())
                .tag(this)
                .params("lastMessageId", mLastMessageId)
                .params("sender", mToChatUsername)
                .execute(new JsonCallBack<PrivateLetterResultEntity>() {
                    @Override
                    public void onSuccess(Response<PrivateLetterResultEntity> response) {
                        PrivateLetterResultEntity result = response.body();
                        if (isFinishing() || result == null || result.getRetinfo() == null) {
                            return;
                        }
                        List<PrivateLetter> letters = result.getRetinfo().getMessages();
                        List<ChatMessageEntity> list = ChatUtil.getChatMessageEntityFromPrivateLetter(letters, mRoomId);
                        // 本地已有的消息不再重复保存
                        if (NumberUtil.parseLong(mLastMessageId) <= NumberUtil.parseLong(finalLocalLastServerId)) {
                            clearRepeatData(list);
                        }
                        ChatUtil.saveChatMessageList(list);
                        mMessageAdapter.addList(list);
                        scrollToBottom();
                        if (letters != null && !letters.isEmpty()) {
                            ChatUtil.readMessage(mToChatUsername, letters.get(letters.size() - 1));
                        }
                    }
                });
    }

    /**
     * 下拉读出本地更早的一页
     */
    private void loadOlderLocalMessages() {
        if (mLocalIndex <= 0) {
            return;
        }
        mLocalIndex--;
        List<ChatMessageEntity> page = ChatUtil.getPrivateChatMessageOffset(mRoomId, mLocalIndex);
        if (!page.isEmpty()) {
            List<ChatMessageEntity> all = new ArrayList<>(page);
            all.addAll(mMessageAdapter.getList());
            mMessageAdapter.setList(all);
            mRvMsgList.scrollToPosition(Math.max(page.size() - 1, 0));
        }
    }

    private void clearRepeatData(List<ChatMessageEntity> list) {
        Iterator<ChatMessageEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (ChatUtil.isMessageCacheExists(iterator.next(), mRoomId)) {
                iterator.remove();
            }
        }
    }

    /**
     * 最新一条已有服务器id的消息，没有时为"0"
     */
    private String getHistoryMessageId(List<ChatMessageEntity> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getServer_id() != 0) {
                return String.valueOf(list.get(i).getServer_id());
            }
        }
        return "0";
    }

    private void scrollToBottom() {
        mRvMsgList.post(() -> {
            if (mMessageAdapter != null && mMessageAdapter.getItemCount() > 0) {
                mRvMsgList.scrollToPosition(mMessageAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 发送一条消息：先显示为发送中，结果回来后存入本地库
     *
     * @param contentType 0文字 1图片 2红包 4视频
     */
    private void sendMessage(String contentType, String content) {
        final DaoSession daoSession = YZBApplication.getDaoSession();
        final ChatMessageEntity entity = new ChatMessageEntity();
        entity.setBy_self(true);
        entity.setChat_room_id(mRoomId);
        entity.setMessage_type(MESSAGE_TYPE_SINGLE);
        entity.setMessage_content_type(contentType);
        entity.setSender_imuser(YZBApplication.getNewImuser());
        entity.setReceiver_imuser(mToChatUsername);
        entity.setMessage_content(content);
        // 发送中
        entity.setSend_state(18);
        entity.setMessage_send_time(System.currentTimeMillis() / 1000 + "");
        mMessageAdapter.addItem(entity);
        scrollToBottom();

        Map<String, String> param = new TreeMap<>();
        param.put("sessionid", YZBApplication.getSessionId());
        param.put("sender", YZBApplication.getUser_2().getNew_imuser());
        param.put("receiver", mToChatUsername);
        param.put("messageType", MESSAGE_TYPE_SINGLE);
        param.put("messageContent", content);
        param.put("messageContentType", contentType);
        String signature = SignatureUtil.getAppSignature(param);
        param.put("signature", signature);
        String req = SignatureUtil.getAesSignature(param);

        // Untagged, so leaving the screen does not cancel the send before its result is stored.
        OkGo.<SendMsgResultEntity>post(ApiConstant.getImSendMsg())
                .headers("req", req)
                .params(param)
                .execute(new JsonCallBack<SendMsgResultEntity>() {
                    @Override
                    public void onSuccess(Response<SendMsgResultEntity> response) {
                        SendMsgResultEntity result = response.body();
                        if (result == null) {
                            return;
                        }
                        if ("ok".equals(result.getRetval())) {
                            SendMsgResult resultInfo = result.getRetinfo();
                            if (resultInfo != null) {
                                // 发送成功
                                entity.setSend_state(16);
                                entity.setServer_id(resultInfo.getMessageId());
                                saveMessage(daoSession, entity);
                                mMessageAdapter.notifyDataSetChanged();
                            }
                        } else if ("E_SENSITIVE_WORDS".equals(result.getRetval())) {
                            SingleToast.show(mActivity, getString(R.string.chat_str_msg_sensitive));
                            sendMessageFailed(daoSession, entity);
                        } else {
                            sendMessageFailed(daoSession, entity);
                        }
                    }

                    @Override
                    public void onError(Response<SendMsgResultEntity> response) {
                        super.onError(response);
                        sendMessageFailed(daoSession, entity);
                    }
                });
    }

    private void sendMessageFailed(DaoSession daoSession, ChatMessageEntity entity) {
        // 发送失败
        entity.setSend_state(17);
        saveMessage(daoSession, entity);
        mMessageAdapter.notifyDataSetChanged();
    }

    private void saveMessage(DaoSession daoSession, ChatMessageEntity entity) {
        if (daoSession == null) {
            return;
        }
        try {
            daoSession.getChatMessageEntityDao().save(entity);
        } catch (Exception e) {
            Logger.e(SingleChatActivity.class, e.toString());
        }
    }

    /**
     * 长连接收到的对方消息已由首页存入本地库，这里显示并标为已读
     */
    private void acceptNewMessage(PrivateLetter letter) {
        ChatMessageEntity lastMessage = ChatUtil.getLastMessageFromRoom(mRoomId);
        if (lastMessage == null) {
            return;
        }
        if (lastMessage.getSend_state() == 19) {
            lastMessage.setSend_state(16);
            saveMessage(YZBApplication.getDaoSession(), lastMessage);
        }
        mMessageAdapter.addItem(lastMessage);
        scrollToBottom();
        ChatUtil.readMessage(mToChatUsername, letter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        if (message == null || isFinishing()) {
            return;
        }
        if (message.getWhat() == 7) {
            // 接收到的单聊消息
            if (message.getObject() instanceof PrivateLetter) {
                PrivateLetter letter = (PrivateLetter) message.getObject();
                if (TextUtils.equals(mToChatUsername, letter.getImUser())) {
                    acceptNewMessage(letter);
                }
            }
        } else if (message.getWhat() == 37) {
            // 重新连接后同步
            mMessageAdapter.setList(new ArrayList<>());
            loadMessageData();
        } else if (message.getWhat() == 9) {
            // 用户资料更新
            if (message.getObject() instanceof ChatUserEntity) {
                ChatUserEntity userEntity = (ChatUserEntity) message.getObject();
                if (TextUtils.equals(mToChatUsername, userEntity.getImUser())
                        && !TextUtils.isEmpty(userEntity.getNickname())) {
                    mTvTitle.setText(userEntity.getNickname());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMAGE || requestCode == REQUEST_CODE_VIDEO) {
            Object media = data.getSerializableExtra("ChatMediaEntity");
            if (media != null) {
                sendMessage(requestCode == REQUEST_CODE_IMAGE ? "1" : "4", GsonUtil.toJson(media));
            }
        } else if (requestCode == REQUEST_CODE_RED_PACK) {
            Object redBean = data.getSerializableExtra("redBean");
            if (redBean != null) {
                sendMessage("2", GsonUtil.toJson(redBean));
            }
        }
    }

    // ---------------------------------------------------------------- 对方信息

    /**
     * 服务器判断能否给对方发私信，需要对方的用户号
     */
    private void checkChatAvailable() {
        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(mToChatUsername);
        if (userEntity == null || TextUtils.isEmpty(userEntity.getNumber())) {
            ChatUtil.syncUserBaseInfo(mActivity, mToChatUsername, number -> requestServerForPermission(number));
        } else {
            requestServerForPermission(userEntity.getNumber());
        }
    }

    private void requestServerForPermission(String number) {
        ApiHelper.getInstance(mActivity).isChatAvaible(1, number, new MyRequestCallBack<ChatIMEntity>() {
            @Override
            public void onSuccess(ChatIMEntity entity) {
                if (entity == null || isFinishing()) {
                    return;
                }
                mIsChatAvailable = entity.isAvailable();
                mChatTip = entity.getReason();
                if (mIsChatAvailable) {
                    mBtnIm.setVisibility(View.GONE);
                } else {
                    mBtnIm.setVisibility(View.VISIBLE);
                    mBtnIm.setText(TextUtils.isEmpty(mChatTip) ? getString(R.string.chat_str_not_available) : mChatTip);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isFinishing()) {
                    return;
                }
                RequestUtil.handleRequestFailed(error);
                mChatTip = getString(R.string.msg_network_bad);
                mBtnIm.setVisibility(View.VISIBLE);
                mBtnIm.setText(mChatTip);
            }
        });
    }

    private void checkFollowState() {
        ApiHelper.userinfoSimple(this, "", mToChatUsername, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity userSimpleEntity = response.body();
                if (userSimpleEntity == null || isFinishing()) {
                    return;
                }
                mLlFollowContainer.setVisibility(userSimpleEntity.isFollowed() ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(userSimpleEntity.getNickname())) {
                    mTvTitle.setText(userSimpleEntity.getNickname());
                    mGiftPagerView.setAnchorNick(userSimpleEntity.getNickname());
                }
                if (!TextUtils.isEmpty(userSimpleEntity.getName())) {
                    ChatUserEntity userEntity = new ChatUserEntity();
                    userEntity.setImUser(mToChatUsername);
                    userEntity.setNickname(userSimpleEntity.getNickname());
                    userEntity.setNumber(userSimpleEntity.getName());
                    userEntity.setLogourl(userSimpleEntity.getLogoUrl());
                    ChatUserUtil.saveUserinfoToCache(userEntity);
                }
            }
        });
    }

    private void requestFollowUser(final String number) {
        ApiHelper.setFollow(mActivity, number, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                if (entity != null && entity.getData() && !isFinishing()) {
                    SingleToast.show(mActivity, getString(R.string.contact_friend_followed));
                    mLlFollowContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<DataEntity> response) {
                super.onError(response);
                SingleToast.show(mActivity, getString(R.string.msg_network_bad));
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                SingleToast.show(mActivity, errorMessage);
            }
        });
    }

    private void getReportReason() {
        ApiHelper.getInstance(YZBApplication.getApp()).getReportReason(new MyRequestCallBack<ReportInfoArray>() {
            @Override
            public void onSuccess(ReportInfoArray reportInfoArray) {
                if (isFinishing()) {
                    return;
                }
                String[] reportReasons = new String[0];
                if (reportInfoArray != null && reportInfoArray.getList() != null) {
                    List<ReportInfoEntity> list = reportInfoArray.getList();
                    reportReasons = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        reportReasons[i] = list.get(i).getReport_name();
                    }
                }
                DialogUtil.showReportUserDialog(mActivity, mToChatUsername, reportReasons);
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.handleRequestFailed(error);
            }
        });
    }

    // ---------------------------------------------------------------- 礼物

    private void initGift() {
        mllGiftTool.setVisibility(View.GONE);
        mGiftPagerView.setLoadType(2);
        mGiftPagerView.setShortVideo(true);
        mGiftAnimator = new GiftAnimator(mAnimatorFlNotification, null);
        mGiftPagerView.setOnViewClickListener(mOnGiftSendCallBack);
        mllGiftTool.setOnTouchListener((view, motionEvent) -> {
            mllGiftTool.setVisibility(View.GONE);
            return true;
        });
        // 预设数量，最后是自己输入
        List<String> dataList = new ArrayList<>();
        List<String> quantities = GsonUtil.fromJson(Preferences.getInstance().getString("key_param_goods_send_quantity"),
                new TypeToken<List<String>>() {
                }.getType());
        if (quantities != null) {
            dataList.addAll(quantities);
        }
        dataList.add(getString(R.string.self_input));
        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(this, dataList);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);
        mGiftQuantityRcvAdapter.setOnItemClickListener((view, position) -> {
            if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                String text = mGiftQuantityRcvAdapter.getDataList().get(position);
                if (getString(R.string.self_input).equals(text)) {
                    showInputDialog();
                } else {
                    sendGift(StringUtil.pareseToInt(text, 1));
                }
            }
        });
    }

    private void showInputDialog() {
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(mActivity, new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String count) {
                sendGift(StringUtil.pareseToInt(count, 1));
            }

            @Override
            public void dismiss() {
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, HIDE_GIFT_DELAY);
                }
            }
        });
    }

    private void sendGift(int number) {
        if (number < 1) {
            return;
        }
        mNumber = number;
        mGiftType = number == 1 ? EXTRA_LIVE_GIFT_TYPE_NORMAL : EXTRA_LIVE_GIFT_TYPE_LIANSONG;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, HIDE_GIFT_DELAY);
        mBurstSendGiftLayout.performClick();
    }

    private final ContinuousDeliveryManager.OnSendGiftListener mGiftListener = new ContinuousDeliveryManager.OnSendGiftListener() {
        @Override
        public void sendGift(String money, int number) {
            mNumber = number;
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
     * 礼物送给对方：与个人主页送礼相同，vid和name都是对方的用户号
     */
    private final GiftPagerView.OnGiftSendCallBack mOnGiftSendCallBack = new GiftPagerView.OnGiftSendCallBack() {
        @Override
        public void sendGift(final ChatGiftEntity data, String giftName, int number) {
            ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(mToChatUsername);
            if (userEntity == null || TextUtils.isEmpty(userEntity.getNumber())) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", data.gdid + "");
            map.put("vid", userEntity.getNumber());
            map.put("name", userEntity.getNumber());
            map.put("number", data.getGcnt() + "");
            map.put("type", "1");
            OkGo.<MyAssetEntity>post(ApiConstant.getUsercenterBuyGift()).tag(this).params(map)
                    .execute(new RetInfoCallback<MyAssetEntity>() {
                        @Override
                        public void onSuccess(Response<MyAssetEntity> response) {
                            MyAssetEntity assetEntity = response.body();
                            if (assetEntity == null || isFinishing()) {
                                return;
                            }
                            Preferences.getInstance(mActivity).putLong("key_param_asset_barley_account", assetEntity.getBarley());
                            Preferences.getInstance(mActivity).putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                            mGiftPagerView.updateAssetInfo();
                            mGiftPagerView.initBurstCount();
                            String type = data.getGcnt() > 1 ? EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
                            if (mGiftAnimator != null) {
                                mGiftAnimator.showLocalNotificationAnim(data, type, data.getGcnt());
                            }
                        }

                        @Override
                        protected boolean enableErrorToast() {
                            return true;
                        }
                    });
        }

        @Override
        public void onUpdateView(GiftAllBean.GiftsBean giftsBean) {
            mllGiftTool.setVisibility(View.GONE);
            mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mNumber = 1;
            ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowBySingleChat(mFlContentLayout, mGiftListener);
        }

        @Override
        public void sendBurstGift(ChatGiftEntity data, String giftName, int number) {
        }

        @Override
        public void sendBurstNotification(ChatGiftEntity data, String giftName, int number) {
        }

        @Override
        public void onBurstCountChanged(int burstCount, ChatGiftEntity data, String giftName, int number) {
        }

        @Override
        public void onLuckSingleShuaEnd(ChatGiftEntity data, String giftName, int number) {
        }

        @Override
        public void onNameChanged(String nameChanged) {
        }

        @Override
        public void hideRedPackBurst() {
        }

        @Override
        public void hideGiftBurst() {
        }
    };

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mGiftAnimator != null) {
            mGiftAnimator.stop();
        }
        if (mMessageAdapter != null) {
            mMessageAdapter.releaseEventBus();
        }
        super.onDestroy();
    }
}
