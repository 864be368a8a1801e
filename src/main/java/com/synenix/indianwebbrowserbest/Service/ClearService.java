/*
 * Runs one clearing pass per start and then stops itself: every HISTORY row, all cookies and all
 * WebStorage data go, while BOOKMARKS stay.
 */
package com.synenix.indianwebbrowserbest.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import app.database.DatabaseHelper;

/** Started when the browser closes with clear-on-quit on: clears history, cookies and web storage. */
public class ClearService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DatabaseHelper helper = new DatabaseHelper(this);
        // A null selection deletes all rows.
        helper.getWritableDatabase().delete("HISTORY", null, null);
        helper.close();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
        stopSelf();
        // Not sticky: if the process dies, the system does not restart the service to redo this
        // pass.
        return START_NOT_STICKY;
    }
}
