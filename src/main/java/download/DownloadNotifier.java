package download;

import android.content.Context;
import android.util.Log;

import b.g.d.h_2;

import com.synenix.indianwebbrowserbest.R;

/**
 * Completion and error both act on notification id 1, the id DownloadProgressNotifier posts under.
 */
public final class DownloadNotifier implements c.c.b_2 {
    public final b.g.d.e_2 builder;

    public final h_2 notificationManager;
    public final Context context;

    public DownloadNotifier(b.g.d.e_2 builder, h_2 notificationManager, Context context){
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.context = context;
    }

    /**
     * Changes the shared builder, then calls a(1) with the progress id.
     */
    @Override
    public void a() {
        Log.e("Complete", "Complte....");
        builder.a(2, false);
        builder.a("Download complete");
        builder.a(0, 0, false);
        notificationManager.a(1);
    }

    @Override
    public void a(c.c.a_2 error) {
        Log.e("......error", error + " ");
        builder.a(2, false);
        builder.a("Download not complete");
        builder.a(0, 0, false);
        notificationManager.a(1);
        h_2 notificationManager1 =  notificationManager;

        // A new builder is used so the failure notice carries none of the shared builder's
        // progress settings; it is still posted under id 1.
        b.g.d.e_2 builder2 = new b.g.d.e_2(context, "internet");
        builder2.N.icon = R.drawable.ic_launcher_background;
        builder2.b("Indian Browser");
        builder2.a("Download not Complete");
        builder2.l = 0;


        notificationManager1.a(1, builder2.a());
    }
}
