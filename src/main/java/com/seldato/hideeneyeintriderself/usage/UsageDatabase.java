/*
 * Keeps lock and unlock timestamps in an SQLite table named "entries" inside Usage.db, with the
 * unlock time as the primary key. getInstance opens the database once and caches it and the
 * instance in static fields. add, resetTable, getLastEntry and getEntries do nothing, or return
 * false, null or an empty list, until those fields are set. add creates the table on first use and
 * skips duplicate unlock times. update rewrites an existing row. Reads use column positions: 0 is
 * unlocked and 1 is locked.
 */
package com.seldato.hideeneyeintriderself.usage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldato.hideeneyeintriderself.model.Entry;

import java.util.ArrayList;

public class UsageDatabase {
    private static UsageDatabase instance;
    private static SQLiteDatabase database;
    private static final String TAG = "UsageDatabase";
    /**
     * The keys match the column names created in resetTable.
     */
    private ContentValues toContentValues(Entry entry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("locked", entry.lockedTime);
        contentValues.put("unlocked", entry.unlockedTime);
        return contentValues;
    }

    /**
     * Only the first call opens the database, and later calls return the cached instance whatever
     * context they pass.
     */
    public static UsageDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UsageDatabase(context);
            database = context.openOrCreateDatabase("Usage.db", Context.MODE_PRIVATE, null);
        }
        return instance;
    }

    /**
     * A matching row in sqlite_master means the table exists, so moveToFirst returning true is the
     * answer.
     */
    private static boolean tableExists() {
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'entries'", null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public UsageDatabase(Context context) {
    }

    public boolean add(Entry entry) {
        if (instance == null || database == null) {
            return false;
        }
        try {
            if (tableExists()) {
                Log.e(TAG, "Table available");
                // The existing-row lookup avoids a primary-key conflict. Adding unlockedTime 5000
                // twice logs the second attempt, skips it, and still returns true.
                Cursor query = database.rawQuery("select * from entries where  unlocked=?", new String[]{"" + entry.unlockedTime});
                if (!query.moveToFirst()) {
                    database.insert("entries", null, toContentValues(entry));
                } else {
                    Log.e(TAG, "Value already in table");
                }
                query.close();
            } else {
                // A missing table is created empty first, so the insert has a target.
                resetTable();
                database.insert("entries", null, toContentValues(entry));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void resetTable() {
        if (instance != null && database != null) {
            database.execSQL("DROP TABLE IF EXISTS entries");
            // unlocked is declared first, which is why select * reads it at index 0 and locked at
            // index 1.
            database.execSQL("CREATE TABLE entries (unlocked LONG PRIMARY KEY,locked LONG);");
        }
    }

    public Entry getLastEntry() {
        if (instance == null || database == null || !tableExists()) {
            return null;
        }
        // There is no ORDER BY, so the "last" entry is whichever row this query returns last.
        // Unlike getEntries, this method does not skip zero times.
        Cursor query = database.rawQuery("select * from entries", null);
        if (query.getCount() > 0) {
            query.moveToLast();
            Entry entry = new Entry();
            entry.unlockedTime = query.getLong(0);
            entry.lockedTime = query.getLong(1);
            query.close();
            return entry;
        }
        query.close();
        return null;
    }

    public ArrayList<Entry> getEntries() {
        ArrayList<Entry> arrayList;
        if (instance != null) {
            if (database != null) {
                arrayList = new ArrayList<>();
                if (tableExists()) {
                    Cursor cursor = database.rawQuery("select * from entries", null);
                    while (cursor.moveToNext()) {
                        // Rows with either time equal to 0 are left out. For example, an entry
                        // whose locked time was never filled in is skipped.
                        if (!(cursor.getLong(0) == 0 || cursor.getLong(1) == 0)) {
                            Entry entry = new Entry();
                            entry.unlockedTime = cursor.getLong(0);
                            entry.lockedTime = cursor.getLong(1);
                            arrayList.add(entry);
                        }
                    }
                    cursor.close();
                }
                return arrayList;
            }
        }
        // Also returned when the instance or database is unset. A missing table yields the empty
        // list built above.
        return new ArrayList<>();
    }

    public boolean update(Entry entry) {
        // Only rows that already exist are changed. If no row has this unlock time, the method
        // returns false and inserts nothing.
        try (Cursor cursor = database.rawQuery("select * from entries where  unlocked=?", new String[]{"" + entry.unlockedTime})) {
            if (cursor.moveToFirst()) {
                database.update("entries", toContentValues(entry), "unlocked=?", new String[]{"" + entry.unlockedTime});
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
