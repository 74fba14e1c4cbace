/*
 * Maps Conversation objects to rows of the CONVERSATION table for greenDAO's AbstractDao, keyed by
 * the partner's user id string. createTable and dropTable are static and run before any DAO
 * instance exists. The instance methods then translate between an entity and a statement or cursor
 * using a fixed column order 0..5, which must match Properties and the CREATE statement. Because
 * the key is a caller-supplied string rather than a row id, an insert keeps the entity's own key.
 */
package com.galnoria.app.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "CONVERSATION".
*/
public class ConversationDao extends AbstractDao<Conversation, String> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation, used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position, which readEntity adds to offset; the fourth
         * argument marks USER_ID as the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Ava = new Property(2, String.class, "ava", false, "AVA");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property UnRead = new Property(5, Integer.TYPE, "unRead", false, "UN_READ");
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"AVA\" TEXT," + // 2: ava
                "\"MESSAGE\" TEXT," + // 3: message
                "\"TITLE\" TEXT," + // 4: title
                "\"UN_READ\" INTEGER NOT NULL );"); // 5: unRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // The statement is reused across entities and bindNullable skips nulls, so without
        // clearing, a null field would keep the previous entity's value; cleared parameters bind
        // as SQL NULL.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the column ordinal: userId goes to 1 for column 0,
        // unRead to 6 for column 5.
        stmt.bindString(1, entity.getUserId());
        bindNullable(stmt, 2, entity.getNickname());
        bindNullable(stmt, 3, entity.getAva());
        bindNullable(stmt, 4, entity.getMessage());
        bindNullable(stmt, 5, entity.getTitle());
        stmt.bindLong(6, entity.getUnRead());
    }

    /**
     * A null value leaves the parameter unbound, which after clearBindings stores NULL.
     */
    private static void bindNullable(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is non-zero when they
        // follow other columns.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // NULL text columns become null through isNull checks; unRead is read directly because its
        // column is NOT NULL.
        return new Conversation(
            cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ava
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getInt(offset + 5) // unRead
        );
    }
     
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refreshes an existing object in place, using the same column mapping as the readEntity
        // that constructs a new one.
        entity.setUserId(cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAva(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnRead(cursor.getInt(offset + 5));
     }
    
    @Override
    protected String updateKeyAfterInsert(Conversation entity, long rowId) {
        // The SQLite row id is ignored, because the key is the user id that the caller already
        // set.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(Conversation entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getUserId() : null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Allows rows to be updated in place by key.
        return true;
    }
    
}
