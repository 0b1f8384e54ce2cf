/*
 * SQLite helper for the single apps table, used only through static methods. Each method opens a
 * short-lived helper, runs one query or insert and closes it with try-with-resources. Rows come
 * back ordered by _id and wrapped as ApplicationObject.
 */
package com.alrovan.vpn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The table of apps put on the main screen.
 */
public class ApplicationHelper extends SQLiteOpenHelper {

    /**
     * Private, so callers must use the static methods; the file is apps.db at schema version 1.
     */
    private ApplicationHelper(Context context) {
        super(context, "apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses one, so ordering by _id is insertion
        // order.
        db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static ArrayList<ApplicationObject> getListApp(Context context) {
        return query(context, null, null);
    }

    /**
     * Returns null when no row has this id.
     */
    public static ApplicationObject getApp(Context context, long id) {
        // The id is bound as a string argument; at most one row can match, since _id is the
        // primary key.
        ArrayList<ApplicationObject> list = query(context, "_id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the new row id.
     */
    public static long insert(Context context, String packageName, String name) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("name", name);
        try (ApplicationHelper helper = new ApplicationHelper(context)) {
            // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, and that
            // value is passed on as the id.
            return helper.getWritableDatabase().insert("apps", null, values);
        }
    }

    private static ArrayList<ApplicationObject> query(Context context, String selection, String[] args) {
        ArrayList<ApplicationObject> list = new ArrayList<>();
        // The cursor is declared after the helper, so it is closed before the database.
        try (ApplicationHelper helper = new ApplicationHelper(context);
             Cursor cursor = helper.getReadableDatabase().query("apps",
                     new String[]{"_id", "package", "name"}, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 2 follow the order of the projection above.
                list.add(new ApplicationObject(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return list;
    }
}
