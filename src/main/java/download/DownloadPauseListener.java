package download;

import android.util.Log;

public final class DownloadPauseListener implements c.c.c_2 {
    /**
     * Pausing only logs; the notification is left as it was.
     */
    @Override
    public void a() {
        Log.e("......pause", " pause");
    }
}
