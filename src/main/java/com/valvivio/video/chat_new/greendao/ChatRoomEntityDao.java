package com.valvivio.video.chat_new.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "CHAT_ROOM_ENTITY".
*/
public class ChatRoomEntityDao extends AbstractDao<ChatRoomEntity, Long> {

    public static final String TABLENAME = "CHAT_ROOM_ENTITY";

    /**
     * Properties of entity ChatRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Room_type = new Property(1, String.class, "room_type", false, "ROOM_TYPE");
        public final static Property Im_user = new Property(2, String.class, "im_user", false, "IM_USER");
        public final static Property Owner_imuser = new Property(3, String.class, "owner_imuser", false, "OWNER_IMUSER");
    }


    public ChatRoomEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatRoomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_TYPE\" TEXT ," + // 1: room_type
                "\"IM_USER\" TEXT ," + // 2: im_user
                "\"OWNER_IMUSER\" TEXT);"); // 3: owner_imuser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatRoomEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String room_type = entity.getRoom_type();
        if (room_type != null) {
            stmt.bindString(2, room_type);
        }
 
        String im_user = entity.getIm_user();
        if (im_user != null) {
            stmt.bindString(3, im_user);
        }
 
        String owner_imuser = entity.getOwner_imuser();
        if (owner_imuser != null) {
            stmt.bindString(4, owner_imuser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatRoomEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String room_type = entity.getRoom_type();
        if (room_type != null) {
            stmt.bindString(2, room_type);
        }
 
        String im_user = entity.getIm_user();
        if (im_user != null) {
            stmt.bindString(3, im_user);
        }
 
        String owner_imuser = entity.getOwner_imuser();
        if (owner_imuser != null) {
            stmt.bindString(4, owner_imuser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatRoomEntity readEntity(Cursor cursor, int offset) {
        ChatRoomEntity entity = new ChatRoomEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // room_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // im_user
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // owner_imuser
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatRoomEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoom_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIm_user(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner_imuser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatRoomEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatRoomEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatRoomEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
