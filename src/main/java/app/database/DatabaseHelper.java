/*
 * Declares the schema of browser.db: SQLiteOpenHelper calls onCreate once, when the file does not
 * yet exist, to make the four tables.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The browser's database: bookmarks, history, the ad-block whitelist and the home grid. It starts
 * with empty tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "browser.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases rather than
     * onCreate.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or unique, so the same URL can be stored more than once.
        db.execSQL("CREATE TABLE BOOKMARKS (TITLE TEXT, URL TEXT, TIME INTEGER)");
        db.execSQL("CREATE TABLE HISTORY (TITLE TEXT, URL TEXT, TIME INTEGER)");
        db.execSQL("CREATE TABLE WHITELIST (DOMAIN TEXT)");
        db.execSQL("CREATE TABLE GRID (TITLE TEXT, URL TEXT, FILENAME TEXT, ORDINAL INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
