package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntityDao;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.utils.Logger;

import java.util.List;

/**
 * 私信用户资料的本地缓存，以imUser为准
 */
public class ChatUserUtil {

    /**
     * 没有缓存时为null
     */
    public static ChatUserEntity getChatUserinfo(String imUser) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(imUser)) {
            return null;
        }
        try {
            return daoSession.getChatUserEntityDao().queryBuilder()
                    .where(ChatUserEntityDao.Properties.ImUser.eq(imUser))
                    .limit(1).build().unique();
        } catch (Exception e) {
            Logger.e(ChatUserUtil.class, e.toString());
            return null;
        }
    }

    /**
     * 按用户号查，没有缓存时为null
     */
    public static ChatUserEntity getChatUserinfoByNumber(String number) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            return daoSession.getChatUserEntityDao().queryBuilder()
                    .where(ChatUserEntityDao.Properties.Number.eq(number))
                    .limit(1).build().unique();
        } catch (Exception e) {
            Logger.e(ChatUserUtil.class, e.toString());
            return null;
        }
    }

    /**
     * 写入缓存，同一imUser覆盖原有资料
     */
    public static void saveUserinfoToCache(ChatUserEntity userEntity) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || userEntity == null || TextUtils.isEmpty(userEntity.getImUser())) {
            return;
        }
        try {
            ChatUserEntity cached = getChatUserinfo(userEntity.getImUser());
            if (cached != null) {
                cached.setNickname(userEntity.getNickname());
                cached.setLogourl(userEntity.getLogourl());
                cached.setNumber(userEntity.getNumber());
                daoSession.getChatUserEntityDao().update(cached);
                userEntity.setId(cached.getId());
            } else {
                daoSession.getChatUserEntityDao().insert(userEntity);
            }
        } catch (Exception e) {
            Logger.e(ChatUserUtil.class, e.toString());
        }
    }

    /**
     * 用服务器返回的完整用户资料写入缓存
     */
    public static void saveUserinfoToCache(User user) {
        if (user == null) {
            return;
        }
        ChatUserEntity userEntity = new ChatUserEntity();
        userEntity.setImUser(user.getNew_imuser());
        userEntity.setNickname(user.getNickname());
        userEntity.setLogourl(user.getLogourl());
        userEntity.setNumber(user.getName());
        saveUserinfoToCache(userEntity);
    }

    /**
     * 用户号变更(如使用靓号)后更新缓存
     */
    public static void updateUserNumber(String oldNumber, String newNumber) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(oldNumber)) {
            return;
        }
        try {
            ChatUserEntityDao dao = daoSession.getChatUserEntityDao();
            List<ChatUserEntity> users = dao.queryBuilder()
                    .where(ChatUserEntityDao.Properties.Number.eq(oldNumber)).build().list();
            for (ChatUserEntity user : users) {
                user.setNumber(newNumber);
            }
            if (!users.isEmpty()) {
                dao.updateInTx(users);
            }
        } catch (Exception e) {
            Logger.e(ChatUserUtil.class, e.toString());
        }
    }
}
