package common.util;

import android.content.Context;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.downloader.PRDownloader;
import com.synenix.indianwebbrowserbest.R;

import download.DownloadNotifier;
import download.DownloadPauseListener;
import download.DownloadProgressNotifier;
import download.DownloadStartListener;

public class AppUtils {
    /** The folder APINSO_DownloadActivity lists. */
    public static final String DOWNLOAD_PATH = "/storage/emulated/0/Indian Browser Downloads/";

    /**
     * Downloads the file, named as URLUtil.guessFileName names it, into the downloads folder; the
     * download/ listeners keep notification 1 on the channel APINSO_SearchActivity creates.
     */
    public static void startDownload(Context context, String url, String contentDisposition, String mimeType) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "indianBrowser");
        builder.setSmallIcon(R.drawable.ic_launcher_background);
        builder.setContentTitle(fileName);
        builder.setContentText("Downloading");
        builder.setPriority(0);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        PRDownloader.download(url, DOWNLOAD_PATH, fileName).build()
                .setOnStartOrResumeListener(new DownloadStartListener())
                .setOnPauseListener(new DownloadPauseListener())
                .setOnProgressListener(new DownloadProgressNotifier(builder, notificationManager))
                .start(new DownloadNotifier(builder, notificationManager, context));
    }
}
