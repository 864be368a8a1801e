package download;

import android.util.Log;

import b.g.d.h_2;

public final class DownloadProgressNotifier implements c.c.d_2 {
    public final b.g.d.e_2 builder;
    public final h_2 notificationManager;

    public DownloadProgressNotifier(b.g.d.e_2 builder, h_2 notificationManager) {
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void a(c.c.g_2 progress) {
        // Display progress in the notification
        Log.e("......Progress", progress + " ");
        // The (int) casts keep only what fits in an int, so very large values do not come through
        // intact.
        int progress_total = (int) progress.b;
        int progress_percentage = (int) progress.c_4;
        builder.a(2, true);
        // -1 is the only value that sets the last flag true; every other value passes through with
        // false.
        if (progress_percentage == -1) {
            builder.a(progress_percentage, progress_total, true);
        } else {

            builder.a(progress_percentage, progress_total, false);
        }
        // Posted under id 1, the id the completion and error handlers also use.
        notificationManager.a(1, builder.a());
    }
}
