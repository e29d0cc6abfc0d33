package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.greendao.ChatRoomEntity;
import com.valvivio.video.chat_new.greendao.ChatRoomEntityDao;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.utils.Logger;

/**
 * 私信会话：本机用户与对方一个会话，会话id即本地库里的行id
 */
public class ChatRoomUtil {

    /**
     * 对方发来的私信所在的会话，不存在时创建
     *
     * @return 会话id，失败为-1
     */
    public static long createOrQueryRoom(PrivateLetter privateLetter) {
        if (privateLetter == null) {
            return -1;
        }
        return createOrQueryRoom(privateLetter.getMessageType(), privateLetter.getImUser(), YZBApplication.getNewImuser());
    }

    /**
     * 自己发出的私信所在的会话(对方是接收者)，不存在时创建
     *
     * @return 会话id，失败为-1
     */
    public static long createOrQueryRoomMyself(PrivateLetter privateLetter) {
        if (privateLetter == null) {
            return -1;
        }
        return createOrQueryRoom(privateLetter.getMessageType(), privateLetter.getToImUser(), YZBApplication.getNewImuser());
    }

    /**
     * @param roomType    消息类型，单聊为"2"
     * @param imUser      对方
     * @param ownerImUser 本机用户
     * @return 会话id，失败为-1
     */
    public static long createOrQueryRoom(String roomType, String imUser, String ownerImUser) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(imUser)) {
            return -1;
        }
        try {
            ChatRoomEntityDao dao = daoSession.getChatRoomEntityDao();
            ChatRoomEntity room = dao.queryBuilder()
                    .where(ChatRoomEntityDao.Properties.Im_user.eq(imUser),
                            ChatRoomEntityDao.Properties.Owner_imuser.eq(ownerImUser == null ? "" : ownerImUser))
                    .limit(1).build().unique();
            if (room != null) {
                return room.getId();
            }
            room = new ChatRoomEntity(null, roomType, imUser, ownerImUser == null ? "" : ownerImUser);
            return dao.insert(room);
        } catch (Exception e) {
            Logger.e(ChatRoomUtil.class, e.toString());
            return -1;
        }
    }

    /**
     * 删除会话(不删除其中的消息)
     */
    public static void deleteRoom(long roomId) {
        if (roomId <= 0) {
            return;
        }
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null) {
            return;
        }
        try {
            daoSession.getChatRoomEntityDao().deleteByKey(roomId);
        } catch (Exception e) {
            Logger.e(ChatRoomUtil.class, e.toString());
        }
    }
}
