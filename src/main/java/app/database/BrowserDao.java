/*
 * Wraps DatabaseHelper to turn the BOOKMARKS and HISTORY tables into SavedPage lists: openDatabase
 * must run before either getter, since both go through read, which queries the database field.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Reads bookmarks and history; callers open it, read, then close helper. */
public class BrowserDao {
    public DatabaseHelper helper;
    /**
     * Null until openDatabase assigns it.
     */
    public SQLiteDatabase database;

    public BrowserDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void openDatabase(boolean writable) {
        database = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public List<SavedPage> getBookmarks() {
        return read("BOOKMARKS", null);
    }

    /** Newest first. */
    public List<SavedPage> getHistory() {
        return read("HISTORY", "TIME DESC");
    }

    private List<SavedPage> read(String table, String orderBy) {
        List<SavedPage> list = new ArrayList<>();
        // The projection fixes the column order, so indices 0, 1 and 2 below are title, URL and
        // time; an empty table yields an empty list.
        Cursor cursor = database.query(table, new String[]{"TITLE", "URL", "TIME"}, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add(new SavedPage(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        return list;
    }
}
