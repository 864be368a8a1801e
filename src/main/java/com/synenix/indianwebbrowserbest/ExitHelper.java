package com.synenix.indianwebbrowserbest;

import android.app.Activity;

import download.MailIntents;

/**
 * Leaves the browser: ends the browser screen the app keeps in MailIntents.appContext.
 */
public class ExitHelper {

    public static void exit() {
        // instanceof is false for null, so nothing happens when no browser screen is stored.
        if (MailIntents.appContext instanceof Activity) {
            ((Activity) MailIntents.appContext).finish();
        }
    }
}
