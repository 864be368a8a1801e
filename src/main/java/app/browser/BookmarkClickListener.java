/*
 * Toggles a bookmark for the page in the activity's current tab. If the trimmed URL already has a
 * row in the BOOKMARKS table, that row is deleted; otherwise a row with title, URL and time is
 * inserted. A database helper is opened for this one click and closed afterwards. Then the
 * activity is asked to refresh its bookmark icon and suggestions so they match the table.
 */
package app.browser;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.database.DatabaseHelper;
import app.browser2.TabContent;
import ui.BrowserWebView;
import ui.ToastHelper;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

public class BookmarkClickListener implements View.OnClickListener {
    public final APINSO_SearchActivity activity;

    public BookmarkClickListener(APINSO_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no loaded page there is nothing to bookmark, so the click ends with a failure toast
        // and never opens the database.
        if (!this.activity.hasLoadedPage()) {
            ToastHelper.showToast(this.activity, R.string.toast_add_bookmark_failed);
            return;
        }

        TabContent tabContent = this.activity.currentAlbum;
        String title = ((BrowserWebView) tabContent).getTitle();
        String url = ((BrowserWebView) tabContent).getUrl();
        DatabaseHelper databaseHelper = new DatabaseHelper(this.activity);
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        long currentTimeMillis = System.currentTimeMillis();
        boolean bookmarked = false;
        // Lookups use the trimmed URL, the same form stored on insert, so " a " and "a" match one
        // row. A null or blank URL counts as not bookmarked.
        if (url != null && !url.trim().isEmpty()) {
            Cursor cursor = writableDatabase.query("BOOKMARKS", new String[]{"URL"}, "URL=?", new String[]{url.trim()}, null, null, null);
            if (cursor != null) {
                bookmarked = cursor.moveToFirst();
                cursor.close();
            }
        }
        if (bookmarked) {
            if (!(url == null || url.trim().isEmpty())) {
                // Every row with this URL is deleted, so duplicate rows would all go at once.
                writableDatabase.execSQL("DELETE FROM BOOKMARKS WHERE URL = ?", new Object[]{url.trim()});
            }
            ToastHelper.showToast(this.activity, R.string.toast_delete_bookmark_successful);
        } else {
            // A blank title or URL skips the insert, yet the success toast below still shows.
            if (title != null && !title.trim().isEmpty() && url != null && !url.trim().isEmpty() && currentTimeMillis >= 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("TITLE", title.trim());
                contentValues.put("URL", url.trim());
                contentValues.put("TIME", currentTimeMillis);
                writableDatabase.insert("BOOKMARKS", null, contentValues);
            }
            ToastHelper.showToast(this.activity, R.string.toast_add_bookmark_successful);
        }
        databaseHelper.close();
        this.activity.updateBookmarkIcon();
        this.activity.loadSuggestions();
    }
}
