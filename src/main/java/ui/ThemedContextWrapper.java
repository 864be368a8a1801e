/*
 * Applies BrowserActivityTheme to the wrapped context itself and then wraps it. getTheme delegates
 * to that context, so both the wrapper and its base report the same theme.
 */
package ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.synenix.indianwebbrowserbest.R;

public class ThemedContextWrapper extends ContextWrapper {
    public Context baseContext;

    public ThemedContextWrapper(Context base) {
        super(base);
        baseContext = base;
        baseContext.setTheme(R.style.BrowserActivityTheme);
    }

    @Override
    public Resources.Theme getTheme() {
        return baseContext.getTheme();
    }
}
