/*
 * Defines the version-5 schema for the three chat tables (messages, rooms, users) and builds
 * sessions over it. An open helper opens the database and runs onCreate or onUpgrade. The Database
 * it returns goes to the DaoMaster constructor, which registers one DAO class per table into
 * daoConfigMap. newSession then hands that shared map to a DaoSession, which copies what it needs.
 * Tables exist only after an OpenHelper's onCreate or an explicit createAllTables call.
 */
package com.valvivio.video.chat_new.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Changing this number makes the open helper call onUpgrade on databases created with the old
     * value, and DevOpenHelper answers that by dropping every chat table.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is true, each createTable adds IF NOT EXISTS, so calling this on a
        // database that already has the tables does not fail.
        ChatMessageEntityDao.createTable(db, ifNotExists);
        ChatRoomEntityDao.createTable(db, ifNotExists);
        ChatUserEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChatMessageEntityDao.dropTable(db, ifExists);
        ChatRoomEntityDao.dropTable(db, ifExists);
        ChatUserEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb creates or opens the file, so onCreate or onUpgrade has already run before
        // the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps db and the version, and each registerDaoClass adds one DaoConfig to
        // daoConfigMap. Every session later clones from that map, so a DAO left out here cannot be
        // used by any session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatRoomEntityDao.class);
        registerDaoClass(ChatUserEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, rows loaded by key through this session come back as the same
        // cached object until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here, because onCreate only runs for a database file that
            // has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped whatever oldVersion is, and onCreate then rebuilds them
            // empty. Changing this order would try to create tables that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
