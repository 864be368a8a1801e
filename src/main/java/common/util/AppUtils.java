package common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.downloader.PRDownloader;
import com.synenix.indianwebbrowserbest.R;

import content.api.ContentApi;
import content.model.NewsResponse.Country.Language;
import download.DownloadNotifier;
import download.DownloadPauseListener;
import download.DownloadProgressNotifier;
import download.DownloadStartListener;
import ui.BrowserWebView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's helpers: downloads, screen size, view sizing, the chosen news language, the content
 * API client, tab covers, the saved font size, the omnibox text and the keyboard.
 */
public class AppUtils {
    /** The folder APINSO_DownloadActivity lists. */
    public static final String DOWNLOAD_PATH = "/storage/emulated/0/Indian Browser Downloads/";

    /**
     * Downloads the file, named as URLUtil.guessFileName names it, into the downloads folder; the
     * download/ listeners keep notification 1 on the channel APINSO_SearchActivity creates.
     */
    public static void startDownload(Context context, String url, String contentDisposition, String mimeType) {
        // The name comes from the URL, Content-Disposition and MIME type together.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "indianBrowser");
        builder.setSmallIcon(R.drawable.ic_launcher_background);
        builder.setContentTitle(fileName);
        builder.setContentText("Downloading");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The builder and notification manager are shared with the listeners, which update that
        // one notification.
        PRDownloader.download(url, DOWNLOAD_PATH, fileName).build()
                .setOnStartOrResumeListener(new DownloadStartListener())
                .setOnPauseListener(new DownloadPauseListener())
                .setOnProgressListener(new DownloadProgressNotifier(builder, notificationManager))
                .start(new DownloadNotifier(builder, notificationManager, context));
    }

    /** Screen width and height in pixels, stored by the activities before they inflate layouts. */
    public static int screenWidth;
    public static int screenHeight;

    // News: the chosen language, all in the default preferences (LanguageClickListener stores them).
    /** The chosen language's index in the list loadLanguages returns, -1 when none. */
    public static Integer getSelectedLanguageIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("lang_selected_index", -1);
    }

    /** Whether a language has been chosen. */
    public static boolean isLanguageSelected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_lang_selected", false);
    }

    /** The chosen language's name, null when none. */
    public static String getSelectedLanguageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("lang_selected_name", null);
    }

    /** Stores the chosen language's name. */
    public static void setSelectedLanguageName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lang_selected_name", name).apply();
    }

    /** The languages LanguageListListener saved to the private file language_data_list. */
    @SuppressWarnings("unchecked")
    public static List<Language> loadLanguages(Context context)
            throws IOException, ClassNotFoundException {
        // Throws FileNotFoundException when no list has been saved yet. The file must hold what
        // LanguageListListener wrote with Java serialization.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("language_data_list"))) {
            // Unchecked cast: the element type is checked only when an element is used as a
            // Language.
            return (List<Language>) in.readObject();
        }
    }

    /** The content API client; the System property content.api.url, when set, replaces baseUrl. */
    public static ContentApi createContentApi(String baseUrl) {
        // Retrofit requires the base URL, including one from the property, to end in "/", or
        // build() throws.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("content.api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ContentApi.class);
    }

    // Browser: tab covers, the saved font size, the omnibox text and the keyboard.
    /** The view drawn into a width x height bitmap, scaled to the width (white when not laid out). */
    public static Bitmap captureView(View view, float width, float height, boolean scroll, Bitmap.Config config) {
        // createBitmap rejects zero sizes, so each side is at least 1; a width of 0.4 gives a
        // 1-pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), config);
        bitmap.eraseColor(Color.WHITE);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Canvas canvas = new Canvas(bitmap);
            // Example: a view 1080 wide drawn into width 270 scales by 0.25. Whatever falls below
            // the bitmap's height is cut off.
            float scale = width / view.getWidth();
            canvas.scale(scale, scale);
            if (scroll) {
                // Shifts by the scroll offset so the visible part is drawn, not the top of the
                // content.
                canvas.translate(-view.getScrollX(), -view.getScrollY());
            }
            view.draw(canvas);
        }
        return bitmap;
    }

    /** Applies the font size saved in the "Path" preferences (a WebSettings.TextSize name) to a new tab. */
    public static void applyFontSize(Activity activity, BrowserWebView webView) {
        String size = activity.getSharedPreferences("Path", Context.MODE_PRIVATE).getString("fontsize", null);
        if (size != null) {
            // valueOf throws unless the stored text names a TextSize constant such as NORMAL or
            // LARGER.
            webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(size));
        }
    }

    /** The text escaped as HTML, so Html.fromHtml shows it unchanged. */
    public static String escapeHtml(String text) {
        // Example: "a<b & c" becomes "a&lt;b &amp; c".
        return TextUtils.htmlEncode(text);
    }

    /** Hides the soft keyboard. */
    public static void hideKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus; its window token still belongs to
        // this activity's window.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Stores the screen size again after a configuration change and returns its height. */
    public static int updateScreenSize(Activity activity) {
        // Width and height swap on rotation, so they are read again here.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * Sizes a view for this screen in proportion to a 1080x1920 design, multiplying before
     * dividing as showFontSizeDialog does. Every caller passes true.
     */
    public static void setViewSize(View view, int width, int height, boolean scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplying first keeps the result: 720 * 90 / 1080 = 60, while 90 / 1080 in integers is
        // 0.
        params.width = screenWidth * width / 1080;
        params.height = screenHeight * height / 1920;
        view.setLayoutParams(params);
    }
}
