/*
 * Static helpers for a one-to-one chat feature. They read, write and delete ChatMessageEntity rows
 * through the application's greenDAO session, turn PrivateLetter objects into those rows, and open
 * SingleChatActivity for a peer. Every database helper fetches the session from YZBApplication on
 * each call, and many of them swallow exceptions into the log, so callers get null, an empty list,
 * false or nothing instead of a crash. The open-room methods first try the local user cache. On a
 * miss they fetch the profile through ApiHelper and store it with ChatUserUtil, then find or
 * create the room with ChatRoomUtil before starting the activity. Rows are grouped by chat room
 * id, and several queries treat the row with the highest local Id as the latest.
 */
package com.valvivio.video.chat_new;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.callback.OnEventListener;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatUtil {
    /**
     * Returns at most one message in the room that was not sent by this user, or null when no DAO
     * session exists. The one with the highest local Id is returned.
     */
    public static List<ChatMessageEntity> getLastPrivateMessageList(long roomId) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession != null) {
            // Both conditions must hold, so rows written by this user are skipped. Here "latest"
            // means the highest Id column, not the latest send time.
            return daoSession.getChatMessageEntityDao().queryBuilder().where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId),
                    ChatMessageEntityDao.Properties.By_self.eq(false)).orderDesc(ChatMessageEntityDao.Properties.Id).limit(1).build()
                    .list();
        }
        return null;
    }

    /**
     * 根据服务器消息id判断本地消息缓存是否已经存在
     *
     * @param messageEntity 消息体
     * @param roomId        聊天id
     * @return true 已存在 false 不存在
     */
    public static boolean isMessageCacheExists(ChatMessageEntity messageEntity, long roomId) {
        // A null entity, or a server id of 0 or below, never counts as cached, and no query is run
        // for it.
        if (messageEntity != null && messageEntity.getServer_id() > 0) {
            // Matches on both server id and room, so the same server id stored under another room
            // does not count. unique() can be used because limit(1) caps the result at one row.
            ChatMessageEntity entity = YZBApplication.getDaoSession().getChatMessageEntityDao().queryBuilder().where(ChatMessageEntityDao.Properties.Server_id
                    .eq(messageEntity.getServer_id()), ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId)).limit(1).build().unique();
            if (entity != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取房间内对方消息的服务器id
     *
     * @param roomId
     * @return
     */
    public static String getLastPrivateMessageId(long roomId) {
        // Reuses getLastPrivateMessageList, so only messages from the other party are considered.
        List<ChatMessageEntity> list = getLastPrivateMessageList(roomId);
        if (list != null && list.size() > 0) {
            return String.valueOf(list.get(0).getServer_id());
        } else {
            // An empty string, not null, is returned both when the room has no incoming message
            // and when no DAO session exists.
            return "";
        }
    }

    /**
     * 获取最后一条消息
     *
     * @param roomId
     * @return
     */
    public static ChatMessageEntity getLastMessageFromRoom(long roomId) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession != null) {
            // Unlike getLastPrivateMessageList, this includes messages sent by this user. It
            // returns null when the room has no rows.
            ChatMessageEntity messageEntity = daoSession.getChatMessageEntityDao().queryBuilder().where
                    (ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                    .orderDesc(ChatMessageEntityDao.Properties.Id).limit(1)
                    .build()
                    .unique();
            return messageEntity;
        } else {
            return null;
        }
    }

    /**
     * 获取当前会话的消息列表
     */
    public static List<ChatMessageEntity> getPrivateChatMessage(long roomId) {
        List<ChatMessageEntity> list = new ArrayList<>();
        DaoSession daoSession = YZBApplication.getDaoSession();
        try {
            // No ordering is given, so rows come back in the database's default order. Any
            // failure, including a null session, is logged and the empty list created above is
            // returned.
            list = daoSession.getChatMessageEntityDao().queryBuilder().where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId)).build().list();
        } catch (Exception e) {
            Logger.e(ChatUtil.class, e.toString());
        }
        return list;
    }

    /**
     * 分页获取消息列表，每页20条
     *
     * @param roomId
     * @param index
     * @return
     */
    public static List<ChatMessageEntity> getPrivateChatMessageOffset(long roomId, int index) {
        List<ChatMessageEntity> list = new ArrayList<>();
        DaoSession daoSession = YZBApplication.getDaoSession();
        // Pages start at index 0. For example, index 2 skips 2 × 20 = 40 rows and returns rows 41
        // to 60, or fewer on the last page. No order is set, so page boundaries follow the
        // database's default row order.
        int pageSize = 20;
        try {
            list = daoSession.getChatMessageEntityDao().queryBuilder().where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                    .offset(index * pageSize).limit(pageSize).build().list();
        } catch (Exception e) {
            Logger.e(ChatUtil.class, e.toString());
        }
        return list;
    }

    /**
     * 根据房间id获取消息总量
     *
     * @param roomId
     * @return
     */
    public static int getPrivateChatMessageCount(long roomId) {
        List<ChatMessageEntity> list = new ArrayList<>();
        DaoSession daoSession = YZBApplication.getDaoSession();
        try {
            // Counts by loading every row of the room and taking the list size. On failure, the
            // initial empty list yields 0.
            list = daoSession.getChatMessageEntityDao().queryBuilder().where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId)).build().list();
        } catch (Exception e) {
            Logger.e(ChatUtil.class, e.toString());
        }
        return list.size();
    }

    /**
     * 保存聊天消息
     *
     * @param messageEntity
     */
    public static void saveChatMessageEntity(ChatMessageEntity messageEntity) {
        // A server id of 0 passes this check, while savePrivateLetter(PrivateLetter) requires it
        // to be above 0. Negative ids are dropped silently.
        if (messageEntity != null && messageEntity.getServer_id() >= 0) {
            DaoSession daoSession = YZBApplication.getDaoSession();
            try {
                // Inserts a new row. Any exception from the insert is logged and swallowed, so the
                // caller cannot tell whether the row was stored.
                daoSession.getChatMessageEntityDao().insert(messageEntity);
            } catch (Exception e) {
                Logger.e("ssss", e.toString());
            }
        }

    }

    /**
     * 删除聊天消息
     *
     * @param entity
     */
    public static void deleteChatMessage(ChatMessageEntity entity) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        try {
            daoSession.getChatMessageEntityDao().delete(entity);
        } catch (Exception e) {
            Logger.e(ChatUtil.class, e.toString());
        }
    }

    /**
     * 缓存服务器推送的私信
     *
     * @param privateLetter
     */
    public static void savePrivateLetter(PrivateLetter privateLetter) {
        // Only letters with a positive message id are cached. The row is stored with send state 16
        // and by_self false.
        if (privateLetter != null && privateLetter.getMessageId() > 0) {
            ChatMessageEntity messageEntity = new ChatMessageEntity();
            messageEntity.setSend_state(16);
            messageEntity.setMessage_send_time(privateLetter.getMessageTime());
            messageEntity.setServer_id(privateLetter.getMessageId());
            messageEntity.setMessage_content(privateLetter.getMessageContent());
            messageEntity.setSender_imuser(privateLetter.getImUser());
            // The receiver is taken from the logged-in user rather than from the letter.
            messageEntity.setReceiver_imuser(YZBApplication.getUser_2().getNew_imuser());
            messageEntity.setMessage_content_type(privateLetter.getMessageContentType());
            messageEntity.setMessage_type(privateLetter.getMessageType());
            messageEntity.setBy_self(false);
            messageEntity.setTime_section(privateLetter.getTime_section());
            // The room is found or created from the letter itself. When the returned id is
            // negative, the chat room id is not set on the entity before saving.
            long roomId = ChatRoomUtil.createOrQueryRoom(privateLetter);
            if (roomId >= 0) {
                messageEntity.setChat_room_id(roomId);
            }
            saveChatMessageEntity(messageEntity);
        }
    }

    /**
     * 更新红包消息状态
     *
     * @param chatMessageEntity
     */
    public static void updateRedEnvelopMessage(ChatMessageEntity chatMessageEntity) {
        // Acts only on messages with a server id above 0 whose content type is the string "2". All
        // other messages are ignored.
        if (null != chatMessageEntity && chatMessageEntity.getServer_id() > 0 && "2".equals(chatMessageEntity.getMessage_content_type())) {
            DaoSession daoSession = YZBApplication.getDaoSession();
            try {
                // Looks the row up by server id alone, across all rooms, and keeps the first
                // match.
                ChatMessageEntity messageEntity = daoSession.getChatMessageEntityDao().queryBuilder().where
                        (ChatMessageEntityDao.Properties.Server_id.eq(chatMessageEntity.getServer_id()))
                        .limit(1)
                        .build().unique();
                if (null != messageEntity) {
                    // 替换数据库内容
                    messageEntity.setMessage_content(chatMessageEntity.getMessage_content());
                    // Only the content field is copied onto the stored row. Its send state, room
                    // and other columns keep their stored values.
                    daoSession.getChatMessageEntityDao().update(messageEntity);
                }
            } catch (Exception e) {
                Logger.e(ChatUtil.class, e.toString());
            }
        }
    }

    /**
     * 保存自己发送的消息
     *
     * @param privateLetter
     */
    public static void savePrivateLetterMySelf(PrivateLetter privateLetter, long roomId) {
        // Accepts a message id of 0. The caller supplies the room id instead of having it looked
        // up.
        if (privateLetter != null && privateLetter.getMessageId() >= 0) {
            ChatMessageEntity messageEntity = new ChatMessageEntity();
            // Uses send state 19, the same value savePrivateLetter(PrivateLetter, long) uses,
            // whereas savePrivateLetter(PrivateLetter) uses 16.
            messageEntity.setSend_state(19);
            messageEntity.setMessage_send_time(privateLetter.getMessageTime());
            messageEntity.setServer_id(privateLetter.getMessageId());
            messageEntity.setMessage_content(privateLetter.getMessageContent());
            messageEntity.setSender_imuser(privateLetter.getImUser());
            messageEntity.setReceiver_imuser(privateLetter.getToImUser());
            messageEntity.setMessage_content_type(privateLetter.getMessageContentType());
            messageEntity.setMessage_type(privateLetter.getMessageType());
            // by_self is derived, not fixed: it is true only when the letter's sender equals the
            // current user's new imuser.
            messageEntity.setBy_self((TextUtils.equals(privateLetter.getImUser(), YZBApplication.getNewImuser())));
            messageEntity.setTime_section(privateLetter.getTime_section());
            messageEntity.setChat_room_id(roomId);
            Logger.e("ssss", "调入saveChatMessageEntity  " + messageEntity.toString());
            saveChatMessageEntity(messageEntity);
        }
    }

    /**
     * @param privateLetter
     * @param roomId        对方发来的消息，消息都为成功状态
     */
    public static void savePrivateLetter(PrivateLetter privateLetter, long roomId) {
        if (privateLetter != null && privateLetter.getMessageId() >= 0) {
            ChatMessageEntity messageEntity = new ChatMessageEntity();
            // Differs from savePrivateLetterMySelf only by fixing by_self to false and by taking
            // the receiver from the logged-in user instead of the letter's target.
            messageEntity.setSend_state(19);
            messageEntity.setMessage_send_time(privateLetter.getMessageTime());
            messageEntity.setServer_id(privateLetter.getMessageId());
            messageEntity.setMessage_content(privateLetter.getMessageContent());
            messageEntity.setSender_imuser(privateLetter.getImUser());
            messageEntity.setReceiver_imuser(YZBApplication.getUser_2().getNew_imuser());
            messageEntity.setMessage_content_type(privateLetter.getMessageContentType());
            messageEntity.setMessage_type(privateLetter.getMessageType());
            messageEntity.setBy_self(false);
            messageEntity.setTime_section(privateLetter.getTime_section());
            messageEntity.setChat_room_id(roomId);

            Logger.e("ssss", "调入saveChatMessageEntity  " + messageEntity.toString());
            saveChatMessageEntity(messageEntity);
        }
    }

    /**
     * Converts each letter with getChatMessage, in input order. A null list gives an empty list,
     * and nothing is saved here.
     */
    public static List<ChatMessageEntity> getChatMessageEntityFromPrivateLetter(List<PrivateLetter> list) {
        List<ChatMessageEntity> chatList = new ArrayList<>();
        if (list != null) {
            for (PrivateLetter privateLetter : list) {
                chatList.add(privateLetter.getChatMessage());
            }
        }
        return chatList;
    }

    /**
     * Same conversion as above, but passes chatRoomId into each letter's conversion.
     */
    public static List<ChatMessageEntity> getChatMessageEntityFromPrivateLetter(List<PrivateLetter> list, long chatRoomId) {
        List<ChatMessageEntity> chatList = new ArrayList<>();
        if (list != null) {
            for (PrivateLetter privateLetter : list) {
                chatList.add(privateLetter.getChatMessage(chatRoomId));
            }
        }
        return chatList;
    }

    public static void saveChatMessageList(List<ChatMessageEntity> list) {
        try {
            if (list != null && list.size() > 0) {
                // saveInTx inserts or updates every entity in one transaction. A null or empty
                // list skips the database, and any failure is logged.
                YZBApplication.getDaoSession().getChatMessageEntityDao().saveInTx(list);
            }
        } catch (Exception e) {
            Logger.e(ChatUtil.class, e.toString());
        }
    }

    /**
     * 根据会话Id删除消息
     *
     * @param roomId
     */
    public static void deleteMessageFromRoomId(long roomId) {
        try {
            // Room ids of 0 or below are ignored.
            if (roomId > 0) {
                // Runs a single bulk DELETE for the room without detaching entities, so message
                // objects already loaded into the session stay there after their rows are gone.
                YZBApplication.getDaoSession().getChatMessageEntityDao().queryBuilder()
                        .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            Logger.e(ChatUtil.class, e.toString());
        }
    }


    /**
     * Fetches a user's profile from the server, caches it through ChatUserUtil and may post an
     * EventBus message. An empty imUser returns at once and sends no request.
     */
    public static void syncUserBaseInfo(final Context context, String imUser, final int eventWhat) {

        if (TextUtils.isEmpty(imUser)) {
            return;
        }
        // Cancels any OkGo request tagged with this imUser before the new lookup starts.
        OkGo.getInstance().cancelTag(imUser);
        ApiHelper.userinfoSimple(imUser, "", imUser, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity userSimpleEntity = response.body();
                if (userSimpleEntity != null) {
                    ChatUserEntity chatUserEntity = new ChatUserEntity();
                    chatUserEntity.setImUser(userSimpleEntity.getImUser());
                    chatUserEntity.setLogourl(userSimpleEntity.getLogoUrl());
                    chatUserEntity.setNickname(userSimpleEntity.getNickname());
                    // The profile's name is stored as the cache entry's number.
                    chatUserEntity.setNumber(userSimpleEntity.getName());
                    // The profile is cached whatever eventWhat is; only the event post below
                    // depends on it.
                    ChatUserUtil.saveUserinfoToCache(chatUserEntity);

                    // The event is posted only when eventWhat is not negative and both logo and
                    // nickname are present. eventWhat becomes the EventBusMessage code.
                    if (eventWhat >= 0) {
                        if (!TextUtils.isEmpty(chatUserEntity.getLogourl()) && !TextUtils.isEmpty(chatUserEntity.getNickname())) {
                            EventBusMessage eventBusMessage = new EventBusMessage(eventWhat);
                            eventBusMessage.setObject(chatUserEntity);
                            EventBus.getDefault().post(eventBusMessage);
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns the highest-Id message in the room that has a time section set. It returns null when
     * there is none, when no session exists, or when the query throws.
     */
    public static ChatMessageEntity getLastChatSection(long chatRoomId) {
        try {
            DaoSession daoSession = YZBApplication.getDaoSession();
            if (daoSession != null) {
                return daoSession.getChatMessageEntityDao().queryBuilder().where(ChatMessageEntityDao.Properties.Chat_room_id.eq(chatRoomId),
                        ChatMessageEntityDao.Properties.Time_section.isNotNull()).orderDesc
                        (ChatMessageEntityDao.Properties.Id).limit(1).build()
                        .unique();
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Opens the chat screen with the given peer. If the peer is the current user, it shows a toast
     * and returns instead.
     */
    public static void openChatRoomById(final Context context, final String imUser) {
//        不能给自己私信
        if (YZBApplication.getUser_2().getNew_imuser().equals(imUser)) {
            SingleToast.show(context, context.getString(R.string.chat_str_self_forbid));
            return;
        }
        // A cached profile lets the screen open at once. Otherwise the profile is fetched first,
        // and the screen opens only after a response with a non-null body.
        ChatUserEntity userinfo = ChatUserUtil.getChatUserinfo(imUser);
        if (null != userinfo) {
            // Finds or creates the room of type "2" between the peer and the current user. Every
            // open path in this class uses the same room type and argument order.
            long roomId = ChatRoomUtil.createOrQueryRoom("2", userinfo.getImUser(), YZBApplication.getNewImuser());
            ChatMessageEntity chatMessageEntity = getLastMessageFromRoom(roomId);
            if (null != chatMessageEntity) {
                int lastStatus = chatMessageEntity.getSend_state();
                // 最后一条消息状态为19时改为16并写回数据库
                if (lastStatus == 19) {
                    chatMessageEntity.setSend_state(16);
                    // The send-state change is written to the database only when a DAO session
                    // exists; the in-memory entity is changed either way.
                    DaoSession daoSession = YZBApplication.getDaoSession();
                    if (null != daoSession) {
                        daoSession.getChatMessageEntityDao().update(chatMessageEntity);
                    }
                }
            }
            Intent intent = new Intent(context, SingleChatActivity.class);
            // The peer's imUser and nickname and the room id are passed under these extra keys,
            // which every open path in this class uses.
            intent.putExtra("key_im_user", userinfo.getImUser());
            intent.putExtra("key_im_nickname", userinfo.getNickname());
            intent.putExtra("key_room_id", roomId);
            context.startActivity(intent);
        } else {
            OkGo.getInstance().cancelTag(imUser);
            // On a cache miss, the profile is fetched from the server. Nothing opens if the
            // response body is null.
            ApiHelper.userinfoSimple(imUser, "", imUser, new LotusCallback<UserSimpleEntity>() {
                @Override
                public void onSuccess(Response<UserSimpleEntity> response) {
                    UserSimpleEntity simpleEntity = response.body();
                    if (null != simpleEntity) {
                        ChatUserEntity chatUserEntity = new ChatUserEntity();
                        chatUserEntity.setNickname(simpleEntity.getNickname());
                        chatUserEntity.setNumber(simpleEntity.getName());
                        chatUserEntity.setImUser(simpleEntity.getImUser());
                        chatUserEntity.setLogourl(simpleEntity.getLogoUrl());
                        ChatUserUtil.saveUserinfoToCache(chatUserEntity);
                        // This branch does not rewrite the last message's send state, unlike the
                        // cached branch above.
                        long roomId = ChatRoomUtil.createOrQueryRoom("2", chatUserEntity.getImUser(), YZBApplication.getNewImuser());
                        Intent intent = new Intent(context, SingleChatActivity.class);
                        intent.putExtra("key_im_user", simpleEntity.getImUser());
                        intent.putExtra("key_im_nickname", simpleEntity.getNickname());
                        intent.putExtra("key_room_id", roomId);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, which Android otherwise does not allow.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Same profile sync, but it reports the profile's name through eventCallback instead of
     * posting an EventBus message. The callback runs only for a non-null body.
     */
    public static void syncUserBaseInfo(final Context context, String imUser, final OnEventListener<String> eventCallback) {

        if (TextUtils.isEmpty(imUser)) {
            return;
        }
        OkGo.getInstance().cancelTag(imUser);
        ApiHelper.userinfoSimple(imUser, "", imUser, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity userSimpleEntity = response.body();
                if (userSimpleEntity != null) {
                    ChatUserEntity chatUserEntity = new ChatUserEntity();
                    chatUserEntity.setImUser(userSimpleEntity.getImUser());
                    chatUserEntity.setLogourl(userSimpleEntity.getLogoUrl());
                    chatUserEntity.setNickname(userSimpleEntity.getNickname());
                    chatUserEntity.setNumber(userSimpleEntity.getName());
                    ChatUserUtil.saveUserinfoToCache(chatUserEntity);

                    if (eventCallback != null) {
                        eventCallback.onEvent(userSimpleEntity.getName());
                    }
                }
            }
        });
    }

    /**
     * Opens the chat by the peer's number instead of imUser. The self check compares the number
     * with the current user's name.
     */
    public static void openChatRoomByNumber(final Context context, final String number) {
        if (YZBApplication.getUser_2().getName().equals(number)) {
            SingleToast.show(context, context.getString(R.string.chat_str_self_forbid));
            return;
        }
        // Looks the cached profile up by number. On a miss, the server lookup uses the
        // two-argument userinfoSimple with number as both arguments.
        ChatUserEntity userinfo = ChatUserUtil.getChatUserinfoByNumber(number);
        if (userinfo != null) {
            long roomId = ChatRoomUtil.createOrQueryRoom("2", userinfo.getImUser(), YZBApplication.getNewImuser());

            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.putExtra("key_im_user", userinfo.getImUser());
            intent.putExtra("key_im_nickname", userinfo.getNickname());
            intent.putExtra("key_room_id", roomId);
            context.startActivity(intent);

        } else {
            OkGo.getInstance().cancelTag(number);
            ApiHelper.userinfoSimple(number, number, new LotusCallback<UserSimpleEntity>() {
                @Override
                public void onSuccess(Response<UserSimpleEntity> response) {
                    UserSimpleEntity simpleEntity = response.body();
                    // Unlike the imUser paths, a response with an empty imUser is also dropped,
                    // because the room is created from that imUser.
                    if (null != simpleEntity && !TextUtils.isEmpty(simpleEntity.getImUser())) {
                        ChatUserEntity chatUserEntity = new ChatUserEntity();
                        chatUserEntity.setNickname(simpleEntity.getNickname());
                        chatUserEntity.setNumber(simpleEntity.getName());
                        chatUserEntity.setImUser(simpleEntity.getImUser());
                        chatUserEntity.setLogourl(simpleEntity.getLogoUrl());
                        ChatUserUtil.saveUserinfoToCache(chatUserEntity);
                        long roomId = ChatRoomUtil.createOrQueryRoom("2", chatUserEntity.getImUser(), YZBApplication.getNewImuser());
                        Intent intent = new Intent(context, SingleChatActivity.class);
                        intent.putExtra("key_im_user", simpleEntity.getImUser());
                        intent.putExtra("key_im_nickname", simpleEntity.getNickname());
                        intent.putExtra("key_room_id", roomId);
                        context.startActivity(intent);

                    }
                }
            });
        }
    }

    /**
     * Variant of openChatRoomById that also forwards extraMessageId as last_message_id. It neither
     * rewrites the last message's send state nor adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openChatRoomById(final Context context, final String imUser, final String extraMessageId) {
//        不能给自己私信
        if (YZBApplication.getUser_2().getNew_imuser().equals(imUser)) {
            SingleToast.show(context, context.getString(R.string.chat_str_self_forbid));
            return;
        }
        ChatUserEntity userinfo = ChatUserUtil.getChatUserinfo(imUser);
        if (null != userinfo) {
            long roomId = ChatRoomUtil.createOrQueryRoom("2", userinfo.getImUser(), YZBApplication.getNewImuser());
            Intent intent = new Intent(context, SingleChatActivity.class);
            intent.putExtra("key_im_user", userinfo.getImUser());
            intent.putExtra("key_im_nickname", userinfo.getNickname());
            intent.putExtra("key_room_id", roomId);
            // Both the cached-user branch and the fetched-user branch below pass last_message_id.
            intent.putExtra("last_message_id", extraMessageId);
            context.startActivity(intent);
        } else {
            OkGo.getInstance().cancelTag(imUser);
            ApiHelper.userinfoSimple(imUser, "", imUser, new LotusCallback<UserSimpleEntity>() {
                @Override
                public void onSuccess(Response<UserSimpleEntity> response) {
                    UserSimpleEntity simpleEntity = response.body();
                    if (null != simpleEntity) {
                        ChatUserEntity chatUserEntity = new ChatUserEntity();
                        chatUserEntity.setNickname(simpleEntity.getNickname());
                        chatUserEntity.setNumber(simpleEntity.getName());
                        chatUserEntity.setImUser(simpleEntity.getImUser());
                        chatUserEntity.setLogourl(simpleEntity.getLogoUrl());
                        ChatUserUtil.saveUserinfoToCache(chatUserEntity);
                        long roomId = ChatRoomUtil.createOrQueryRoom("2", chatUserEntity.getImUser(), YZBApplication.getNewImuser());
                        Intent intent = new Intent(context, SingleChatActivity.class);
                        intent.putExtra("key_im_user", simpleEntity.getImUser());
                        intent.putExtra("key_im_nickname", simpleEntity.getNickname());
                        intent.putExtra("key_room_id", roomId);
                        intent.putExtra("last_message_id", extraMessageId);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 设置某条消息已读状态
     *
     * @param toImUser
     * @param privateMessage
     */
    public static void readMessage(String toImUser, PrivateLetter privateMessage) {
        // The request is tagged with toImUser, so OkGo.getInstance().cancelTag(toImUser) can
        // cancel it.
        PostRequest<String> tagPost = OkGo.<String>post(ApiConstant.getImReadMsg()).tag(toImUser);
        // The message id is sent as a string. The empty boolean array fills OkGo's optional
        // isReplace argument with its default, and the response is ignored.
        tagPost.params("toMessageId", privateMessage.getMessageId() + "", new boolean[0])
                .params("toImuser", toImUser, new boolean[0])
                .execute(new JsonCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }

    /**
     * 删除与某个用户的聊天会话
     *
     * @param context
     */
    public static void deleteConversation(final Context context, String key) {
        // Asks the server to delete the chat history for key. No local messages are deleted here,
        // and success does nothing.
        ApiHelper.getInstance(context).gDeleteChatHistory(key, new MyRequestCallBack<String>() {
            @Override
            public void onFailure(String erroMsg) {
                SingleToast.show(context, R.string.delete_chat_error);
            }

            @Override
            public void onSuccess(String t) {

            }

            @Override
            public void onError(String errroMsg) {
                // The base class's onError runs before the same toast that onFailure shows.
                super.onError(errroMsg);
                SingleToast.show(context, R.string.delete_chat_error);
            }
        });

    }
}
