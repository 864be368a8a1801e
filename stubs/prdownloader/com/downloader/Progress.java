/* Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves: only the members the app calls. */
package com.downloader;

/** Bytes written so far, and the whole size (-1 when the server does not tell it). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
