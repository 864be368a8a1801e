/*
 * Only logs a pause; no notification is touched.
 */
package download;

import android.util.Log;

public final class DownloadPauseListener implements com.downloader.OnPauseListener {
    @Override
    public void onPause() {
        Log.e("......pause", " pause");
    }
}
