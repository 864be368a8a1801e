package app.browser;

import android.view.KeyEvent;
import android.widget.TextView;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

import app.browser.ui.ToastHelper;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final APINSO_SearchActivity activity;

    public SearchEditorActionListener(APINSO_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Without a current tab the action is not consumed and falls through to default handling.
        if (activity.currentTab == null) {
            return false;
        }

        String trim = activity.searchInput.getText().toString().trim();
        if (trim.isEmpty()) {
            ToastHelper.show(activity, R.string.toast_input_empty);
            // Empty or whitespace-only input is consumed here so nothing is submitted.
            return true;
        }

        activity.submitQuery(trim);
        activity.hideSoftInput(this.activity.searchInput);
        return false;
    }
}
