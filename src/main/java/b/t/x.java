package b.t;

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
import android.webkit.WebSettings;

import content.api.ContentApi;
import content.model.NewsResponse.Country.Language;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ui.BrowserWebView;

/** The app's helpers: screen size, view sizing, and the members of each job below. */
public class x {

    /** Screen width and height in pixels, stored by the activities before they inflate layouts. */
    public static int a_5;
    public static int b_4;

    // News: the chosen language, all in the default preferences (LanguageClickListener stores them).
    /** The chosen language's index in the list i(Context) returns, -1 when none. */
    public static Integer e(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("lang_selected_index", -1);
    }

    /** Whether a language has been chosen. */
    public static boolean c(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_lang_selected", false);
    }

    /** The chosen language's name, null when none. */
    public static String d(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("lang_selected_name", null);
    }

    /** Stores the chosen language's name. */
    public static void c(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lang_selected_name", name).apply();
    }

    /** The languages LanguageListListener saved to the private file language_data_list. */
    @SuppressWarnings("unchecked")
    public static List<Language> i(Context context)
            throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("language_data_list"))) {
            return (List<Language>) in.readObject();
        }
    }

    /** The content API client; the System property content.api.url, when set, replaces baseUrl. */
    public static ContentApi b(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("content.api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ContentApi.class);
    }

    // Browser: tab covers, the saved font size, the omnibox text and the keyboard.
    /** The view drawn into a width x height bitmap, scaled to the width (white when not laid out). */
    public static Bitmap a(View view, float width, float height, boolean scroll, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), config);
        bitmap.eraseColor(Color.WHITE);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Canvas canvas = new Canvas(bitmap);
            float scale = width / view.getWidth();
            canvas.scale(scale, scale);
            if (scroll) {
                canvas.translate(-view.getScrollX(), -view.getScrollY());
            }
            view.draw(canvas);
        }
        return bitmap;
    }

    /** Applies the font size saved in the "Path" preferences (a WebSettings.TextSize name) to a new tab. */
    public static void a(Activity activity, BrowserWebView webView) {
        String size = activity.getSharedPreferences("Path", Context.MODE_PRIVATE).getString("fontsize", null);
        if (size != null) {
            webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(size));
        }
    }

    /** The text escaped as HTML, so Html.fromHtml shows it unchanged. */
    public static String d(String text) {
        return TextUtils.htmlEncode(text);
    }

    /** Hides the soft keyboard. */
    public static void g(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Stores the screen size again after a configuration change and returns its height. */
    public static int f(Activity activity) {
        a_5 = activity.getResources().getDisplayMetrics().widthPixels;
        b_4 = activity.getResources().getDisplayMetrics().heightPixels;
        return b_4;
    }

    /**
     * Sizes a view for this screen in proportion to a 1080x1920 design, multiplying before
     * dividing as showFontSizeDialog does. Every caller passes true.
     */
    public static void a(View view, int width, int height, boolean scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = a_5 * width / 1080;
        params.height = b_4 * height / 1920;
        view.setLayoutParams(params);
    }
}
