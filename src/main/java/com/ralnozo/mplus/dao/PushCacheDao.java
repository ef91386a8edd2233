/*
 * Maps PushCache entities to the PUSH_CACHE table for greenDAO: Properties fixes each field's
 * index and column name, createTable builds the columns in that order, bindValues writes an entity
 * by 1-based statement positions, and readEntity reads a cursor back by 0-based offsets in the
 * same order. Changing a column means changing all four together.
 */
package com.ralnozo.mplus.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralnozo.mplus.model.PushCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PUSH_CACHE.
 */
public class PushCacheDao extends AbstractDao<PushCache, Long> {

    public static final String TABLENAME = "PUSH_CACHE";

    /**
     * Properties of entity PushCache. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; the column is named _id, and being INTEGER PRIMARY KEY it
         * is SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * A Boolean stored in an INTEGER column as 1 or 0; null stays NULL.
         */
        public final static Property Flag = new Property(5, Boolean.class, "flag", false, "FLAG");
    }

    public PushCacheDao(DaoConfig config) {
        super(config);
    }

    public PushCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are kept as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_CACHE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'TITLE' TEXT," +
                "'MSG' TEXT," +
                "'TYPE' TEXT," +
                "'TIME' TEXT," +
                "'FLAG' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_CACHE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushCache entity) {
        // The statement is reused, and a null field is left unbound; clearing first makes such a
        // parameter NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value on insert.
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        Boolean flag = entity.getFlag();
        if (flag != null) {
            // true binds 1 and false binds 0, matching the != 0 test when reading.
            stmt.bindLong(6, flag ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PushCache readEntity(Cursor cursor, int offset) {
        PushCache entity = new PushCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushCache entity, int offset) {
        // offset is where this entity's columns start in the cursor; each column is checked for
        // NULL first because getLong or getShort on a NULL column gives 0, not null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(PushCache entity, long rowId) {
        // Writes the generated rowid back, so an entity inserted with a null id ends up holding
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushCache entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
