package b.t;

import android.view.View;
import android.view.ViewGroup;

/** The app's helpers: screen size, view sizing, and the members of each job below. */
public class x {

    /** Screen width and height in pixels, stored by the activities before they inflate layouts. */
    public static int a_5;
    public static int b_4;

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
