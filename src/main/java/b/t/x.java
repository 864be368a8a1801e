package b.t;

import android.view.View;
import android.view.ViewGroup;

/** The app's helpers: screen size, view sizing, and the members of each job below. */
public class x {

    /** Screen width and height in pixels, stored by the activities before they inflate layouts. */
    public static int a_5;
    public static int b_4;

    // News: the chosen language, all in the default preferences (LanguageClickListener stores them).
    /** The chosen language's index in the list i(Context) returns, -1 when none. */
    public static Integer e(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("lang_selected_index", -1);
    }

    /** Whether a language has been chosen. */
    public static boolean c(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_lang_selected", false);
    }

    /** The chosen language's name, null when none. */
    public static String d(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("lang_selected_name", null);
    }

    /** Stores the chosen language's name. */
    public static void c(android.content.Context context, String name) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lang_selected_name", name).apply();
    }

    /** The languages LanguageListListener saved to the private file language_data_list. */
    @SuppressWarnings("unchecked")
    public static java.util.List<content.model.NewsResponse.Country.Language> i(android.content.Context context)
            throws java.io.IOException, ClassNotFoundException {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(context.openFileInput("language_data_list"))) {
            return (java.util.List<content.model.NewsResponse.Country.Language>) in.readObject();
        }
    }

    /** The content API client; the System property content.api.url, when set, replaces baseUrl. */
    public static content.api.ContentApi b(String baseUrl) {
        return new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("content.api.url", baseUrl))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build()
                .create(content.api.ContentApi.class);
    }

    // Browser: tab covers, the saved font size, the omnibox text and the keyboard.
    /** The view drawn into a width x height bitmap, scaled to the width (white when not laid out). */
    public static android.graphics.Bitmap a(View view, float width, float height, boolean scroll, android.graphics.Bitmap.Config config) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), config);
        bitmap.eraseColor(android.graphics.Color.WHITE);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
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
    public static void a(android.app.Activity activity, ui.BrowserWebView webView) {
        String size = activity.getSharedPreferences("Path", android.content.Context.MODE_PRIVATE).getString("fontsize", null);
        if (size != null) {
            webView.getSettings().setTextSize(android.webkit.WebSettings.TextSize.valueOf(size));
        }
    }

    /** The text escaped as HTML, so Html.fromHtml shows it unchanged. */
    public static String d(String text) {
        return android.text.TextUtils.htmlEncode(text);
    }

    /** Hides the soft keyboard. */
    public static void g(android.app.Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Stores the screen size again after a configuration change and returns its height. */
    public static int f(android.app.Activity activity) {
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
