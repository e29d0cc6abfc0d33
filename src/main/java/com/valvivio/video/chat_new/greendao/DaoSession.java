/*
 * Gives one DAO per chat table for a single session. The constructor clones each DaoConfig from
 * the DaoMaster map and sets up its identity scope, so each session caches entities on its own. It
 * builds the DAOs on those configs and registers each one under its entity class so generic
 * session calls can find it.
 */
package com.valvivio.video.chat_new.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are clones owned by this session, so clearing or filling their identity scopes never
     * touches another session.
     */
    private final DaoConfig chatMessageEntityDaoConfig;
    private final DaoConfig chatRoomEntityDaoConfig;
    private final DaoConfig chatUserEntityDaoConfig;

    private final ChatMessageEntityDao chatMessageEntityDao;
    private final ChatRoomEntityDao chatRoomEntityDao;
    private final ChatUserEntityDao chatUserEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that the DaoMaster constructor did not register, and
        // the clone call would then throw NullPointerException.
        chatMessageEntityDaoConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageEntityDaoConfig.initIdentityScope(type);

        chatRoomEntityDaoConfig = daoConfigMap.get(ChatRoomEntityDao.class).clone();
        chatRoomEntityDaoConfig.initIdentityScope(type);

        chatUserEntityDaoConfig = daoConfigMap.get(ChatUserEntityDao.class).clone();
        chatUserEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after initIdentityScope, because each DAO takes the config
        // together with the scope it already holds.
        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageEntityDaoConfig, this);
        chatRoomEntityDao = new ChatRoomEntityDao(chatRoomEntityDaoConfig, this);
        chatUserEntityDao = new ChatUserEntityDao(chatUserEntityDaoConfig, this);

        // Each registerDao links an entity class to its DAO, so entity-based session methods such
        // as insert or delete reach the right table.
        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(ChatRoomEntity.class, chatRoomEntityDao);
        registerDao(ChatUserEntity.class, chatUserEntityDao);
    }
    
    /**
     * Empties the three cached-entity maps only, and no database row changes. Later loads read
     * fresh objects from the database.
     */
    public void clear() {
        chatMessageEntityDaoConfig.clearIdentityScope();
        chatRoomEntityDaoConfig.clearIdentityScope();
        chatUserEntityDaoConfig.clearIdentityScope();
    }

    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatRoomEntityDao getChatRoomEntityDao() {
        return chatRoomEntityDao;
    }

    public ChatUserEntityDao getChatUserEntityDao() {
        return chatUserEntityDao;
    }

}
