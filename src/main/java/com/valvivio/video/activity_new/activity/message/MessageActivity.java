package com.valvivio.video.activity_new.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.brivatix.common.feedback.FeedbackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.IgnoreUnreadDialog;
import com.valvivio.video.activity_new.item.MessageRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.NewMessageGroupEntityArray.MessageEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.JsonParserUtil;
import com.valvivio.video.utils.CrashHandler;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Description：消息
 */

public class MessageActivity extends BaseInjectActivity {

    @BindView(R.id.fl_common_title)
    View commonTitleLayout;
    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(R.id.iv_title_msg)
    AppCompatImageView icMsgFlag;
    @BindView(R.id.iv_title_friends)
    AppCompatImageView mFriends;
    @BindView(R.id.iv_title_fun)
    View mInviteFriends;
    @BindView(R.id.iv_title_clear)
    AppCompatImageView commonCleanBtn;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.double_click_tips)
    AppCompatTextView clickTips;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;

    private FeedbackHelper mFeedbackHelper;
    private List mAllData;
    private MessageRvAdapter mMessageRvAdapter;
    private BaseActivity.MyHandler handler;
    private static final int MSG_COUNT_DOWN = 3;
    private LinearLayoutManager mLinearLayoutManager;
    private Preferences mPreferences;
    private List<Integer> mUnreadList;
    private int unReadMsg = 0;
    private static long lastClickTime;
    private IgnoreUnreadDialog unreadDialog;
    private boolean mUnreadMsg;
    private List<String> lastMsgIdList;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        mPreferences = Preferences.getInstance(getApplicationContext());
        mAllData = new ArrayList();
        mUnreadList = new ArrayList();
        this.lastMsgIdList = new ArrayList();
        mFeedbackHelper = FeedbackHelper.getInstance(getApplicationContext());
        mFeedbackHelper.init(getApplication(), "YOUR_FEEDBACK_APP_KEY");
        mMessageRvAdapter = new MessageRvAdapter(this, mRecyclerView);
        tvCommonTitle.setText(R.string.tab_title_message);
        emptyLayout.set(R.drawable.ic_no_firends, getString(R.string.empty_no_data_title));
        if (!mPreferences.getBoolean("key_first_message", false)) {
            clickTips.setVisibility(View.VISIBLE);
            handler = new BaseActivity.MyHandler(mActivity);
            Message message = Message.obtain();
            message.what = MSG_COUNT_DOWN;
            handler.sendMessageDelayed(message, 2000);
        } else {
            clickTips.setVisibility(View.GONE);
        }
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        initFeedbackUserInfo();
        EventBus.getDefault().register(this);
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= mAllData.size()) {   //空布局点击不处理
                    return;
                }
                Object item = mAllData.get(position);
                if (item instanceof MessageEntity) {
                    MessageEntity message = (MessageEntity) item;
                    message.setUnread(0);
                    if (message.getType() == 3) {
                        initMeiQia();
                    } else if (message.getType() == 4) {
                        Utils.startFulScreenGame(mActivity);
                    } else if (message.getType() == 1) {
                        Intent newFriends = new Intent(mActivity, NewFriendsActivity.class);
                        newFriends.putExtra("extra_message_group_id", message.getId());
                        newFriends.putExtra("extra_message_group_name", message.getTitle());
                        newFriends.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(newFriends);
                    } else if (message.getType() == 5) {
                        Intent secretaryActivity = new Intent(mActivity, NotificationTrendActivity.class);
                        secretaryActivity.putExtra("extra_message_group_id", message.getId());
                        secretaryActivity.putExtra("extra_message_group_name", message.getTitle());
                        secretaryActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(secretaryActivity);
                    } else {
                        Intent secretaryActivity = new Intent(mActivity, SecretaryActivity.class);
                        secretaryActivity.putExtra("extra_message_group_id", message.getId());
                        secretaryActivity.putExtra("extra_message_group_name", message.getTitle());
                        secretaryActivity.putExtra("extra_message_group_icon", message.getIcon());
                        secretaryActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(secretaryActivity);
                    }
                    EventBus.getDefault().post(new EventBusMessage(10));
                } else if (item instanceof PrivateLetter) {
                    PrivateLetter letter = (PrivateLetter) item;
                    if ("2".equals(letter.getMessageType())) {
                        long roomid = ChatRoomUtil.createOrQueryRoom(letter);
                        ChatMessageEntity entity = ChatUtil.getLastMessageFromRoom(roomid);
                        if (entity != null && entity.getSend_state() == 19) {
                            entity.setSend_state(16);
                            DaoSession daoSession = YZBApplication.getDaoSession();
                            if (daoSession != null) {
                                ChatMessageEntityDao chatMessageEntityDao = daoSession.getChatMessageEntityDao();
                                chatMessageEntityDao.update(entity);
                            }
                        }
                        ChatUtil.openChatRoomById(mActivity, letter.getImUser(), letter.getLastMessageId());
                    } else {
                        SingleToast.show(mActivity, getString(R.string.chat_no_support));
                    }
                }
            }
        });
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mMessageRvAdapter);

    }

    @Override
    protected void loadData() {
        this.getMeiQiaUnReadMsg();
    }

    @OnClick({R.id.iv_common_back, R.id.iv_title_friends, R.id.iv_title_fun, R.id.iv_title_msg, R.id.tv_common_title, R.id.iv_title_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                mPreferences.putInt("unread_message_count", getUnreadMessageCount());
                finish();
                break;
            case R.id.tv_common_title: {
                if (isFastDoubleClick()) {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
                break;
            }
            case R.id.iv_title_fun:
                StatisticsUtil.statisticEvent("message_friends_search_btn");
                Intent intent = new Intent(this, InviteFriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_title_msg:
                if (mUnreadMsg) {
                    HandlingUnReadMsg();
                } else {
                    SingleToast.showGray(mActivity, R.string.no_unread_msg);
                }
                break;
            case R.id.iv_title_friends:
                StatisticsUtil.statisticEvent("mine_find_friend_contact");
                Intent intent1 = new Intent(this, MyFriendsActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_title_clear:
                if (mUnreadMsg) {
                    if (unreadDialog == null) {
                        unreadDialog = new IgnoreUnreadDialog(mActivity, new IgnoreUnreadDialog.onConfirmListener() {
                            @Override
                            public void onConfirm() {
                                markAllMsg();
                            }
                        });
                    }
                    unreadDialog.show();
                } else {
                    SingleToast.showGray(mActivity, R.string.no_unread_msg);
                }
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_COUNT_DOWN) {
            clickTips.setVisibility(View.GONE);
            mPreferences.putBoolean("key_first_message", true);
        }
    }

    /**
     * 滑动到指定位置
     *
     * @param position
     */
    private void moveToPosition(int position) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * 是否快速点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void getMeiQiaUnReadMsg() {
        MQManager.getInstance(this).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> list) {
                getMessageList(list.size());
            }

            @Override
            public void onFailure(int code, String message) {
                getMessageList(0);
            }
        });
    }

    private void showListOrEmpty() {
        if (mMessageRvAdapter.getItemCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void getMessageList(int mFeedbackUnreadMessage) {
        IApi.INSTANCE.messageGroupList()
            .subscribe(new SimpleObserver<NewMessageGroupEntityArray>() {
                @Override
                protected void onError(ApiException t) {
                    if (isFinishing()) {
                        return;
                    }
                    showListOrEmpty();
                }

                @Override
                public void onNext(NewMessageGroupEntityArray data) {
                    mAllData.clear();
                    if (data != null && !isFinishing()) {
                        for (MessageEntity messageEntity : data.getList()) {
                            if (3 == messageEntity.getType())
                                messageEntity.setUnread(mFeedbackUnreadMessage);
                            mAllData.add(messageEntity);
                        }
                        Collections.reverse(mAllData);  //反
                        loadRecentChatList();
                        mMessageRvAdapter.setList(mAllData);
                        for (MessageEntity entity : data.getList()) {
                            if (entity.getUnread() > 0) {
                                if (!entity.getTitle().equals(getString(R.string.new_friend))) {
                                    break;
                                }
                            }
                        }
                        for (MessageEntity entity : data.getList()) {
                            if (entity.getUnread() > 0) {
                                if (entity.getTitle().equals(getString(R.string.new_friend))) {
                                    EventBus.getDefault().post(new EventBusMessage(33));
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (isFinishing()) {
                        return;
                    }
                    showListOrEmpty();
                }
            });
    }

    private void initMeiQia() {
        initMeiqiaSDK(mPreferences.getString("key_mei_qia"));
        MQManager.setDebugMode(true);
    }

    private void customMeiqiaSDK() {
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.LEFT;
        MQConfig.ui.backArrowIconResId = R.drawable.ic_back_black;
    }

    private void initMeiqiaSDK(String appKey) {
        MQManager.setDebugMode(false);//是否开启调试功能
        MQConfig.init(this, appKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                User user = YZBApplication.getUser_2();
                if (!TextUtils.isEmpty(mPreferences.getString("user_feed_back_token"))) {
                    MQConfig.isShowClientAvatar = true;
                    MQImage.setImageLoader(new MQGlideImageLoader());
                    HashMap<String, String> clientInfo = new HashMap<>();
                    clientInfo.put("name", user.getNickname());   // 昵称
                    clientInfo.put("avatar", user.getLogourl());  // 头像
                    String gender = "";
                    if ("female".equals(user.getGender())) {
                        gender = "女";
                    } else {
                        gender = "男";
                    }
                    clientInfo.put("gender", gender);
                    clientInfo.put("tel", mPreferences.getString("login_phone_number"));
                    clientInfo.put("comment", mPreferences.getString("user_feed_back_token"));  // 访客信息
                    Intent intent = new MQIntentBuilder(MessageActivity.this)
                            .setClientInfo(clientInfo)
                            .setCustomizedId(mPreferences.getString("user_feed_back_token"))
                            .build();
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(MessageActivity.this, "int failure message = " + message, Toast.LENGTH_SHORT).show();
            }
        });
        customMeiqiaSDK();
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            if (position >= mAllData.size()) {   //空布局点击不处理
                return;
            }
            Object item = mAllData.get(position);
            if (item instanceof PrivateLetter) {
                PrivateLetter letter = (PrivateLetter) item;
                if ("2".equals(letter.getMessageType())) {
                    if (letter.getUnReadMessageCount() > 0) {
                        SwipeMenuItem unReadItem = new SwipeMenuItem(mActivity);
                        unReadItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.message_un_read_color));
                        unReadItem.setTextColor(Color.WHITE);
                        unReadItem.setText(R.string.mask_read);
                        unReadItem.setTextSize(12);
                        unReadItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        unReadItem.setWidth(ViewUtil.dp2Px(mActivity, 63));
                        rightMenu.addMenuItem(unReadItem);

                        SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                        deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                        deleteItem.setTextColor(Color.WHITE);
                        deleteItem.setText(R.string.delete);
                        deleteItem.setTextSize(12);
                        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        deleteItem.setWidth(ViewUtil.dp2Px(mActivity, 48));
                        rightMenu.addMenuItem(deleteItem);

                    } else {
                        SwipeMenuItem closeItem = new SwipeMenuItem(mActivity);
                        closeItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                        closeItem.setTextColor(Color.WHITE);
                        closeItem.setText(R.string.delete);
                        closeItem.setTextSize(12);
                        closeItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        closeItem.setWidth(ViewUtil.dp2Px(mActivity, 63));
                        rightMenu.addMenuItem(closeItem);
                    }
                }
            }
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();

            if (position >= mMessageRvAdapter.getItemCount()) {
                return;
            }

            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 0) {
                Object item = mAllData.get(position);
                if (item instanceof PrivateLetter) {
                    PrivateLetter letter = (PrivateLetter) item;
                    if (letter.getUnReadMessageCount() > 0) {
                        loadMessageData(position);
                    } else {
                        deleteMessage(position);
                    }
                }
            } else if (menuPosition == 1) {
                deleteMessage(position);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPreferences.putInt("unread_message_count", getUnreadMessageCount());
    }

    @Override
    protected void removeDuplicateData(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                PrivateLetter letter1 = (PrivateLetter) list.get(j);
                PrivateLetter letter2 = (PrivateLetter) list.get(i);
                if (letter1.getImUser() != null && letter2.getImUser() != null && letter1.getImUser().equals(letter2.getImUser())) {
                    list.remove(j);
                }
            }
        }
    }

    /**
     * 本地保存的消息记录
     *
     * @param chatList
     */
    private void loadLocalChatList(List chatList) {
        List<PrivateLetter> localChatList = new ArrayList<>();
        DaoSession daoSession = YZBApplication.getDaoSession();
        try {
            AbstractDaoSession mDaoSesson = daoSession.getChatMessageEntityDao().getSession();
            List entityList = mDaoSesson.loadAll(ChatMessageEntity.class);
            if (entityList.size() > 0) {
                for (int i = 0; i < entityList.size(); i++) {
                    ChatMessageEntity entity = (ChatMessageEntity) entityList.get(i);
                    if (entity.getReceiver_imuser().equals(YZBApplication.getUser_2().getNew_imuser()) || entity.getSender_imuser().equals(YZBApplication.getUser_2().getNew_imuser())) {//消息和自己相关
                        PrivateLetter letter = new PrivateLetter();
                        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(entity.getSender_imuser());
                        if (entity.getSender_imuser().equals(YZBApplication.getUser_2().getNew_imuser())) {
                            userEntity = ChatUserUtil.getChatUserinfo(entity.getReceiver_imuser());
                        }
                        if (userEntity != null) {
                            if (userEntity.getImUser().equals(YZBApplication.getUser_2().getNew_imuser()))
                                continue;
                            letter.setAvatar(userEntity.getLogourl());
                            letter.setNickname(userEntity.getNickname());
                        }
                        letter.setMessageContent(entity.getMessage_content());
                        letter.setMessageTime(entity.getMessage_send_time());
                        letter.setMessageContentType(entity.getMessage_content_type());
                        if (entity.getSender_imuser().equals(YZBApplication.getUser_2().getNew_imuser())) {
                            letter.setImUser(entity.getReceiver_imuser());
                        } else {
                            letter.setImUser(entity.getSender_imuser());
                        }
                        letter.setLastMessageId(entity.getServer_id() + "");

                        letter.setMessageType(entity.getMessage_type());
                        if (entity.getSend_state() == 19 && entity.getMessage_content_type().equals("6")) {
                            letter.setUnReadMessageCount(1);
                        } else {
                            letter.setUnReadMessageCount(0);
                        }
                        if (!TextUtils.isEmpty(letter.getNickname()) && !TextUtils.isEmpty(letter.getAvatar())) {
                            localChatList.add(letter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.i(e.toString());
        }

        if (localChatList.size() > 0) {
            //合并本地列表中的未读消息数量
            int unReadMsgCount = 0;
            for (PrivateLetter letter : localChatList) {
                if (letter.getUnReadMessageCount() > 0) {
                    unReadMsgCount++;
                }
            }
            for (PrivateLetter letter : (List<PrivateLetter>) chatList) {
                for (PrivateLetter localLetter : localChatList) {
                    if (!TextUtils.isEmpty(letter.getImUser()) && !TextUtils.isEmpty(localLetter.getImUser())) {
                        if (localLetter.getImUser().equals(letter.getImUser())) {
                            if (letter.getUnReadMessageCount() > 0) {
                                localLetter.setUnReadMessageCount(letter.getUnReadMessageCount() + localLetter.getUnReadMessageCount());
                            }
                        }
                    }
                }
            }
        }

        chatList.addAll(localChatList);

        Collections.sort(chatList, new Comparator<PrivateLetter>() {
            @Override
            public int compare(PrivateLetter lhs, PrivateLetter rhs) {
                return Integer.parseInt(rhs.getMessageTime()) - Integer.parseInt(lhs.getMessageTime());
            }
        });

        removeDuplicateData(chatList);
        mAllData.addAll(chatList);
        mMessageRvAdapter.setList(mAllData);
        if (mAllData.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (getUnreadMessageCount() > 0) {
            mUnreadMsg = true;
            icMsgFlag.setImageResource(R.drawable.icon_unread_msg);
        } else {
            mUnreadMsg = false;
            icMsgFlag.setImageResource(R.drawable.icon_no_msg);
        }

    }

    private void loadRecentChatList() {
        final List<PrivateLetter> chatList = new ArrayList<>();
        List<PrivateLetter> unLoadList = new ArrayList<>();
        for (Object object : mAllData) {
            if (object instanceof PrivateLetter) {
                unLoadList.add((PrivateLetter) object);
            }
        }
        mAllData.removeAll(unLoadList);
        OkGo.<ChatSessionArray>get(ApiConstant.getImUserChatHistoryList())
                .tag(this)
                .retryCount(1)
                .execute(new RetInfoCallback<ChatSessionArray>() {
                    @Override
                    public void onSuccess(Response<ChatSessionArray> response) {
                        ChatSessionArray object = response.body();
                        if (isFinishing()) {
                            return;
                        }
                        if (object == null || object.getMessages() == null || object.getMessages().size() == 0) {
                            return;
                        }
                        for (ChatSessionEntity entity : object.getMessages()) {
                            String imUser = entity.getImSession();
                            lastMsgIdList.add(entity.getLatestMessageId());
                            if (!TextUtils.isEmpty(imUser)) {
                                ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(imUser);
                                PrivateLetter letter = entity.getLastMessage();
                                letter.setImUser(imUser);
                                letter.setUnReadMessageCount(entity.getUnreadCount());
                                letter.setLastMessageId(entity.getLatestMessageId());
                                if (chatUserEntity != null) {
                                    letter.setAvatar(chatUserEntity.getLogourl());
                                    letter.setNickname(chatUserEntity.getNickname());
                                }
                                long roomId = ChatRoomUtil.createOrQueryRoom(letter.getMessageType(), imUser, YZBApplication.getNewImuser());
                                ChatUtil.getLastMessageFromRoom(roomId);
                                long msg_count = ChatUtil.getPrivateChatMessageCount(roomId);
                                if (msg_count > 0 || letter.getUnReadMessageCount() > 0) {
                                    chatList.add(letter);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String error_code, String error_message) {
                        super.onErrorInfo(error_code, error_message);
                        SingleToast.show(MessageActivity.this, error_message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (getUnreadMessageCount() > 0) {
                            mUnreadMsg = true;
                            icMsgFlag.setImageResource(R.drawable.icon_unread_msg);
                        } else {
                            mUnreadMsg = false;
                            icMsgFlag.setImageResource(R.drawable.icon_no_msg);
                        }
                        loadLocalChatList(chatList);
                        ApiUtil.checkUnReadMessage(MessageActivity.this, mAllData);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        synchronized (this) {
            if (isFinishing() || mAllData == null || message == null) {
                return;
            }
            if (message.getWhat() == 9) {
                for (int i = 0; i < mAllData.size(); i++) {
                    Object object = mAllData.get(i);
                    if (object instanceof PrivateLetter) {
                        ChatUserEntity chatUserEntity = (ChatUserEntity) message.getObject();
                        if (chatUserEntity.getImUser().equals(((PrivateLetter) object).getImUser())) {
                            ((PrivateLetter) mAllData.get(i)).setNickname(chatUserEntity.getNickname());
                            ((PrivateLetter) mAllData.get(i)).setAvatar(chatUserEntity.getLogourl());
                        }
                    }
                }
                mMessageRvAdapter.setList(mAllData);
            } else if (message.getWhat() == 7) {
                mUnreadMsg = true;
                icMsgFlag.setImageResource(R.drawable.icon_unread_msg);
                if (!(message.getObject() instanceof PrivateLetter)) {
                    return;
                }
                PrivateLetter privateLetter = (PrivateLetter) message.getObject();
                int size = mAllData.size();
                boolean isHave = false;
                for (int i = 0; i < size; i++) {
                    Object object = mAllData.get(i);
                    if (object instanceof PrivateLetter) {
                        PrivateLetter letter = (PrivateLetter) object;
                        if (letter.getImUser().equals(privateLetter.getImUser())) {
                            letter.setMessageContent(privateLetter.getMessageContent());
                            letter.setMessageId(privateLetter.getMessageId());
                            letter.setMessageTime(privateLetter.getMessageTime());
                            letter.setMessageContentType(privateLetter.getMessageContentType());
                            Activity topActivity = CrashHandler.getInstance().getTopActivity();
                            if (topActivity instanceof SingleChatActivity) {
                                String imuser = ((SingleChatActivity) topActivity).getIMUser();
                                if (letter.getImUser().equals(imuser)) {
                                } else {
                                    letter.setUnReadMessageCount(letter.getUnReadMessageCount() + 1);
                                    EventBus.getDefault().post(new EventBusMessage(33));
                                }
                            } else {
                                letter.setUnReadMessageCount(letter.getUnReadMessageCount() + 1);
                                EventBus.getDefault().post(new EventBusMessage(33));
                            }
                            mMessageRvAdapter.setList(mAllData);
                            return;
                        }
                    }
                }

                for (int i = 0; i < mAllData.size(); i++) {
                    Object object = mAllData.get(i);
                    if (object instanceof PrivateLetter) {
                        privateLetter.setUnReadMessageCount(privateLetter.getUnReadMessageCount() + 1);
                        EventBus.getDefault().post(new EventBusMessage(33));
                        mAllData.add(i, privateLetter);
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    privateLetter.setUnReadMessageCount(privateLetter.getUnReadMessageCount() + 1);
                    EventBus.getDefault().post(new EventBusMessage(33));
                    mAllData.add(mAllData.size(), privateLetter);
                }

                if (!TextUtils.isEmpty(privateLetter.getImUser())) {
                    ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(privateLetter.getImUser());
                    if (userEntity != null) {
                        privateLetter.setAvatar(userEntity.getLogourl());
                        privateLetter.setNickname(userEntity.getNickname());
                    }
                }
                mMessageRvAdapter.setList(mAllData);
                emptyLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else if (message.getWhat() == 10) {
                loadRecentChatList();
            } else if (37 == message.getWhat()) {
                loadRecentChatList();
            }
        }
    }

    private void markAllMsg(){
        for (Object object : mAllData){
            if (object instanceof PrivateLetter){
                ChatMessageEntity entity = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom((PrivateLetter) object));
                if (entity != null && entity.getSend_state() == 19) {
                    entity.setSend_state(16);
                    DaoSession daoSession = YZBApplication.getDaoSession();
                    if (daoSession != null) {
                        ChatMessageEntityDao chatMessageEntityDao = daoSession.getChatMessageEntityDao();
                        chatMessageEntityDao.update(entity);
                    }
                }
            }
        }
        if (this.lastMsgIdList.size() <= 0) {
            return;
        }

        OkGo.<String>post(ApiConstant.getMessageAllread()).tag(this)
                .params("lastMsgId", lastMsgIdList.get(lastMsgIdList.size() - 1))
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String object = response.body();
                        if (object == null || isFinishing()) {
                            return;
                        }
                        if ("ok".equals(JsonParserUtil.getString(object, "retval"))) {
                        }
                    }

                    @Override
                    public void onLotusError(int error_code, String error_reason) {
                        super.onLotusError(error_code, error_reason);
                        SingleToast.show(mActivity, error_reason);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            loadData();
                        }
                    }
                });
    }

    private void deleteMessage(final int position) {
        final PrivateLetter chat = (PrivateLetter) mAllData.get(position);
        OkGo.<String>get(ApiConstant.getImDeleteHistory())
                .tag(this)
                .params("sender", chat.getImUser())
                .retryCount(1)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mAllData.remove(chat);
                        long roomId = ChatRoomUtil.createOrQueryRoom(chat);
                        ChatUtil.deleteMessageFromRoomId(roomId);
                        ChatRoomUtil.deleteRoom(roomId);
                        mMessageRvAdapter.setList(mAllData);
                    }

                    @Override
                    public void onErrorInfo(String error_code, String error_message) {
                        super.onErrorInfo(error_code, error_message);
                        SingleToast.show(MessageActivity.this, error_message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 未读->已读(有消息的)
     *
     * @param position
     */
    public void readMessage(final int position) {
        final PrivateLetter chat = (PrivateLetter) mAllData.get(position);
        OkGo.<String>post(ApiConstant.getImReadMsg())
                .tag(this)
                .retryCount(1)
                .params("toMessageId", "" + chat.getMessageId())
                .params("toImuser", chat.getImUser())
                .execute(new JsonCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        chat.setUnReadMessageCount(0);
                        mAllData.set(position, chat);
                        mMessageRvAdapter.setList(mAllData);

                    }
                });
    }

    private void loadMessageData(int position) {
        final PrivateLetter letter = (PrivateLetter) mAllData.get(position);
        final long roomId = ChatRoomUtil.createOrQueryRoom("2", letter.getImUser(), YZBApplication.getNewImuser());
        List<ChatMessageEntity> dataList = ChatUtil.getPrivateChatMessageOffset(roomId, 20);
        final String sender = letter.getImUser();
        String messageId = letter.getLastMessageId();
        letter.setUnReadMessageCount(0);
        mAllData.set(position, letter);
        mMessageRvAdapter.setList(mAllData);
        final String localMessageId = getHistoryMessageId(dataList);
        final String finalLocalMessageId = TextUtils.isEmpty(messageId) ? localMessageId : messageId;
        OkGo.<String>post(ApiConstant.getImMarkAllMessage())
                .tag(this)
                .params("toImuser", letter.getImUser())
                .params("lastMsgId", letter.getLastMessageId())
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String object = response.body();
                        if (object == null || isFinishing()) {
                            return;
                        }
                        if ("ok".equals(JsonParserUtil.getString(object, "retval"))) {
                            catchImMessage(finalLocalMessageId, sender, roomId);
                        }
                    }

                    @Override
                    public void onErrorInfo(String error_code, String error_message) {
                        super.onErrorInfo(error_code, error_message);
                        SingleToast.show(mActivity, error_message);
                    }
                });
    }

    /**
     * 初始化反馈信息
     */
    private void initFeedbackUserInfo() {
        String[] codeAndPhone = StringUtil.parseFullPhoneNumber(Preferences.getInstance(this).getString("login_phone_number", ""));
        String areaCode = "";
        if (codeAndPhone.length == 2) {
            areaCode = codeAndPhone[1];
        }
        if (YZBApplication.getUser_2() != null)
            mFeedbackHelper.customUI("", areaCode,
                    Preferences.getInstance(this).getUserNumber(), YZBApplication.getUser_2().getLogourl(), "");
    }

    private void catchImMessage(final String messageId, final String userImId, final long roomId) {
        OkGo.<PrivateLetterResultEntity>get(ApiConstant.getImSyncHistoryMsg())
                .tag(this)
                .params("lastMessageId", messageId)
                .params("sender", userImId)
                .retryCount(1)
                .execute(new JsonCallBack<PrivateLetterResultEntity>() {
                    @Override
                    public void onSuccess(Response<PrivateLetterResultEntity> response) {
                        PrivateLetterResultEntity resultEntity = response.body();
                        if (isFinishing() || resultEntity == null || resultEntity.getRetinfo() == null) {
                            return;
                        }
                        List<ChatMessageEntity> dataList = ChatUtil.getChatMessageEntityFromPrivateLetter(resultEntity.getRetinfo().getMessages(), roomId);
                        ChatUtil.saveChatMessageList(dataList);
                    }
                });
    }

    private String getHistoryMessageId(List<ChatMessageEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                ChatMessageEntity entity = dataList.get(i);
                if (entity.getServer_id() != 0) {
                    return "" + entity.getServer_id();
                }
            }
        }
        return "0";
    }

    /**
     * 标记未读消息
     */
    private void HandlingUnReadMsg() {
        mUnreadList.clear();
        for (Object object : mAllData) {
            if (object instanceof MessageEntity) {
                MessageEntity entity = (MessageEntity) object;
                if (entity.getUnread() > 0) {
                    mUnreadList.add(mAllData.indexOf(entity));
                }
            } else if (object instanceof PrivateLetter) {
                PrivateLetter letter = (PrivateLetter) object;
                if (letter.getUnReadMessageCount() > 0) {
                    mUnreadList.add(mAllData.indexOf(letter));
                }
            }
        }
        if (mUnreadList.size() <= 0) {
            return;
        }
        if (unReadMsg < mUnreadList.size()) {
            moveToPosition(mUnreadList.get(unReadMsg));
            unReadMsg += 1;
        } else { //从头开始
            unReadMsg = 1;
            moveToPosition(mUnreadList.get(0));
            return;
        }
    }

    private int getUnreadMessageCount() {
        int msgCount = 0;
        if (mAllData != null) {
            for (int i = 0; i < mAllData.size(); i++) {
                Object item = mAllData.get(i);
                if (item instanceof MessageEntity) {
                    msgCount += ((MessageEntity) item).getUnread();
                } else if (item instanceof PrivateLetter) {
                    msgCount += ((PrivateLetter) item).getUnReadMessageCount();
                }
            }
        }
        Logger.e("getUnreadMessageCount", "" + msgCount);
        return msgCount;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
