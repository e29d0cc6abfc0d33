package com.valvivio.video.chat_new.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "CHAT_MESSAGE_ENTITY".
*/
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE_ENTITY";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Server_id = new Property(1, long.class, "server_id", false, "SERVER_ID");
        public final static Property Chat_room_id = new Property(2, long.class, "chat_room_id", false, "CHAT_ROOM_ID");
        public final static Property Sender_imuser = new Property(3, String.class, "sender_imuser", false, "SENDER_IMUSER");
        public final static Property Receiver_imuser = new Property(4, String.class, "receiver_imuser", false, "RECEIVER_IMUSER");
        public final static Property Message_type = new Property(5, String.class, "message_type", false, "MESSAGE_TYPE");
        public final static Property Message_content_type = new Property(6, String.class, "message_content_type", false, "MESSAGE_CONTENT_TYPE");
        public final static Property Message_content = new Property(7, String.class, "message_content", false, "MESSAGE_CONTENT");
        public final static Property Message_send_time = new Property(8, String.class, "message_send_time", false, "MESSAGE_SEND_TIME");
        public final static Property Send_state = new Property(9, int.class, "send_state", false, "SEND_STATE");
        public final static Property By_self = new Property(10, boolean.class, "by_self", false, "BY_SELF");
        public final static Property Time_section = new Property(11, String.class, "time_section", false, "TIME_SECTION");
    }


    public ChatMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: server_id
                "\"CHAT_ROOM_ID\" INTEGER NOT NULL ," + // 2: chat_room_id
                "\"SENDER_IMUSER\" TEXT ," + // 3: sender_imuser
                "\"RECEIVER_IMUSER\" TEXT ," + // 4: receiver_imuser
                "\"MESSAGE_TYPE\" TEXT ," + // 5: message_type
                "\"MESSAGE_CONTENT_TYPE\" TEXT ," + // 6: message_content_type
                "\"MESSAGE_CONTENT\" TEXT ," + // 7: message_content
                "\"MESSAGE_SEND_TIME\" TEXT ," + // 8: message_send_time
                "\"SEND_STATE\" INTEGER NOT NULL ," + // 9: send_state
                "\"BY_SELF\" INTEGER NOT NULL ," + // 10: by_self
                "\"TIME_SECTION\" TEXT);"); // 11: time_section
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getServer_id());
 
        stmt.bindLong(3, entity.getChat_room_id());
 
        String sender_imuser = entity.getSender_imuser();
        if (sender_imuser != null) {
            stmt.bindString(4, sender_imuser);
        }
 
        String receiver_imuser = entity.getReceiver_imuser();
        if (receiver_imuser != null) {
            stmt.bindString(5, receiver_imuser);
        }
 
        String message_type = entity.getMessage_type();
        if (message_type != null) {
            stmt.bindString(6, message_type);
        }
 
        String message_content_type = entity.getMessage_content_type();
        if (message_content_type != null) {
            stmt.bindString(7, message_content_type);
        }
 
        String message_content = entity.getMessage_content();
        if (message_content != null) {
            stmt.bindString(8, message_content);
        }
 
        String message_send_time = entity.getMessage_send_time();
        if (message_send_time != null) {
            stmt.bindString(9, message_send_time);
        }
 
        stmt.bindLong(10, entity.getSend_state());
        stmt.bindLong(11, entity.getBy_self() ? 1L: 0L);
 
        String time_section = entity.getTime_section();
        if (time_section != null) {
            stmt.bindString(12, time_section);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getServer_id());
 
        stmt.bindLong(3, entity.getChat_room_id());
 
        String sender_imuser = entity.getSender_imuser();
        if (sender_imuser != null) {
            stmt.bindString(4, sender_imuser);
        }
 
        String receiver_imuser = entity.getReceiver_imuser();
        if (receiver_imuser != null) {
            stmt.bindString(5, receiver_imuser);
        }
 
        String message_type = entity.getMessage_type();
        if (message_type != null) {
            stmt.bindString(6, message_type);
        }
 
        String message_content_type = entity.getMessage_content_type();
        if (message_content_type != null) {
            stmt.bindString(7, message_content_type);
        }
 
        String message_content = entity.getMessage_content();
        if (message_content != null) {
            stmt.bindString(8, message_content);
        }
 
        String message_send_time = entity.getMessage_send_time();
        if (message_send_time != null) {
            stmt.bindString(9, message_send_time);
        }
 
        stmt.bindLong(10, entity.getSend_state());
        stmt.bindLong(11, entity.getBy_self() ? 1L: 0L);
 
        String time_section = entity.getTime_section();
        if (time_section != null) {
            stmt.bindString(12, time_section);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset) {
        ChatMessageEntity entity = new ChatMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // server_id
            cursor.getLong(offset + 2), // chat_room_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender_imuser
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiver_imuser
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // message_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message_content_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message_content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message_send_time
            cursor.getInt(offset + 9), // send_state
            cursor.getShort(offset + 10) != 0, // by_self
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // time_section
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer_id(cursor.getLong(offset + 1));
        entity.setChat_room_id(cursor.getLong(offset + 2));
        entity.setSender_imuser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiver_imuser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessage_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage_content_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_content(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage_send_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSend_state(cursor.getInt(offset + 9));
        entity.setBy_self(cursor.getShort(offset + 10) != 0);
        entity.setTime_section(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
