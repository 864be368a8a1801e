/*
 * Handles the end of a download by rewriting notification id 1, the id DownloadProgressNotifier
 * also posts to. On completion the passed-in builder is reused with new text and no bar. On error
 * the old notice is cancelled, and a separate one built from scratch takes that id.
 */
package download;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.synenix.indianwebbrowserbest.R;

public final class DownloadNotifier implements com.downloader.OnDownloadListener {
    public final NotificationCompat.Builder builder;

    public final NotificationManagerCompat notificationManager;
    public final Context context;

    public DownloadNotifier(NotificationCompat.Builder builder, NotificationManagerCompat notificationManager, Context context){
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.context = context;
    }

    /**
     * Turns the shared builder into the completion notice and posts it under the progress id.
     */
    @Override
    public void onDownloadComplete() {
        Log.e("Complete", "Complte....");
        builder.setOngoing(false);
        builder.setContentText("Download complete");
        // setProgress(0, 0, false) removes the progress bar from the notice.
        builder.setProgress(0, 0, false);
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onError(com.downloader.Error error) {
        Log.e("......error", error + " ");
        builder.setOngoing(false);
        builder.setContentText("Download not complete");
        builder.setProgress(0, 0, false);
        // Cancelling first makes the failure notice post as a new notification instead of updating
        // the ongoing one in place.
        notificationManager.cancel(1);

        // On Android 8 and later, this notice shows only if a channel with id "indianBrowser" has
        // been registered.
        NotificationCompat.Builder failureBuilder = new NotificationCompat.Builder(context, "indianBrowser");
        failureBuilder.setSmallIcon(R.drawable.ic_launcher_background);
        failureBuilder.setContentTitle("Indian Browser");
        failureBuilder.setContentText("Download not Complete");
        failureBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);


        notificationManager.notify(1, failureBuilder.build());
    }
}
