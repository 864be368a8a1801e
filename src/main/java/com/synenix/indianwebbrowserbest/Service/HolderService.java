package com.synenix.indianwebbrowserbest.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started and stopped around the browser's life; it holds nothing and does nothing itself. */
public class HolderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; returning null refuses binding.
        return null;
    }
}
