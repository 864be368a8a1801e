/* Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves: only the members the app calls. */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
