/*
 * Opens the suggestion the user tapped. Its text is read from the row's text view, escaped and
 * shown in the omnibox with the cursor at its end. The same text is then opened in a tab and the
 * keyboard is hidden.
 */
package app.browser;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import common.util.AppUtils;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;

public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    public final APINSO_SearchActivity activity;

    public SuggestionItemClickListener(APINSO_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object text = ((TextView) view.findViewById(android.R.id.text1)).getText();
        activity.omniboxInput.setText(Html.fromHtml(AppUtils.escapeHtml(text.toString())), TextView.BufferType.SPANNABLE);
        activity.omniboxInput.setSelection(text.toString().length());
        // The raw row text is what gets opened, not the escaped form put in the omnibox.
        activity.openUrlInTab(text.toString());
        activity.hideSoftInput(activity.omniboxInput);
    }
}
