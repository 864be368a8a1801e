/*
 * Shows one toast at a time. The first call creates it, and later calls reuse it with new text.
 * Each call removes the pending hide task and schedules a new one, so the toast is cancelled 2000
 * ms after the latest call.
 */
package ui;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastHelper {

    public static Toast toast;
    public static Handler handler = new Handler();
    public static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void showToast(Context context, int resId) {
        String toastString = context.getString(resId);
        handler.removeCallbacks(hideToastTask);
        if (toast != null)
            toast.setText(toastString);
        else
            toast = Toast.makeText(context, toastString, Toast.LENGTH_SHORT);
        handler.postDelayed(hideToastTask, 2000);
        toast.show();
    }
}
