/*
 * Copies a chosen suggestion into the omnibox and puts the cursor at its end, so the text is ready
 * to edit instead of being opened.
 */
package app.browser;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;

public class SearchTextSetter implements SuggestionAdapter.SuggestionSelectListener {
    public final APINSO_SearchActivity activity;

    public SearchTextSetter(APINSO_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggestionSelected(String suggestion) {
        activity.omniboxInput.setText(suggestion);
        activity.omniboxInput.setSelection(suggestion.length());
    }
}
