/*
 * Submits the omnibox text when the keyboard's editor action fires: the trimmed text is opened in
 * a tab and the keyboard is hidden.
 */
package app.browser;

import android.view.KeyEvent;
import android.widget.TextView;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

import ui.ToastHelper;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final APINSO_SearchActivity activity;

    public SearchEditorActionListener(APINSO_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (activity.currentAlbum == null) {
            // Returning false when there is no current tab leaves the action to the editor's
            // default handling.
            return false;
        }

        String query = activity.omniboxInput.getText().toString().trim();
        // Whitespace-only input counts as empty; it gets a toast and is still consumed.
        if (query.isEmpty()) {
            ToastHelper.showToast(activity, R.string.toast_input_empty);
            return true;
        }

        activity.openUrlInTab(query);
        activity.hideSoftInput(this.activity.omniboxInput);
        // Consumed, so the default editor action does not submit it again.
        return true;
    }
}
