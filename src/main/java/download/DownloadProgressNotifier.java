package download;

import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class DownloadProgressNotifier implements com.downloader.OnProgressListener {
    public final NotificationCompat.Builder builder;
    public final NotificationManagerCompat notificationManager;

    public DownloadProgressNotifier(NotificationCompat.Builder builder, NotificationManagerCompat notificationManager) {
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {
        // Display progress in the notification
        Log.e("......Progress", progress + " ");
        // Both counts are divided by the same factor, so sizes past the int range fit and keep
        // their ratio; -1 (size unknown) stays -1.
        long scale = progress.totalBytes / Integer.MAX_VALUE + 1;
        int current = (int) (progress.currentBytes / scale);
        int max = (int) (progress.totalBytes / scale);
        builder.setOngoing(true);
        // -1 is the only value that sets the last flag true; every other value passes through with
        // false.
        if (max == -1) {
            builder.setProgress(max, current, true);
        } else {

            builder.setProgress(max, current, false);
        }
        // Posted under id 1, the id the completion and error handlers also use.
        notificationManager.notify(1, builder.build());
    }
}
