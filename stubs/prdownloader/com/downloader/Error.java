/* Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves: only the members the app calls. */
package com.downloader;

/** Why a download failed: an HTTP status the server answered, or the exception that stopped it. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
