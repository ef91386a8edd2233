/*
 * Wraps a one-table SQLite database of reminders, opened on first use through an anonymous
 * SQLiteOpenHelper; insert writes one row and copies the new row id back into the Notify.
 */
package com.ralnozo.mplus.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnozo.mplus.manager.AppContext;
import com.ralnozo.mplus.model.Notify;

/**
 * Stores show reminders in their own database. One row per show: a new reminder for the same
 * show replaces the old one.
 */
public class NotifyDbManager {
    private static final String TABLE = "NOTIFY";
    private final SQLiteOpenHelper helper;

    public NotifyDbManager() {
        this(AppContext.getInstance());
    }

    public NotifyDbManager(Context context) {
        // Uses the application context so the helper holds no Activity; the no-argument
        // constructor needs AppContext to be created already.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "NOTIFY", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " SHOW_CODE TEXT UNIQUE, FLAG INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public long insert(Notify notify) {
        ContentValues values = new ContentValues();
        values.put("SHOW_CODE", notify.getShowCode());
        // A null flag is stored as 0, the same as false.
        values.put("FLAG", notify.getFlag() != null && notify.getFlag() ? 1 : 0);
        // CONFLICT_REPLACE on the UNIQUE SHOW_CODE deletes the old row and inserts a new one, so
        // the id changes; the returned id is -1 if the insert fails.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        notify.setId(id);
        return id;
    }
}
