package app.news;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import common.util.AppUtils;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.NewsData.APINSO_ChooseLanguage;

import content.model.NewsResponse;

/**
 * A tap on a language button: stores the language at the holder's position as the chosen one,
 * opens the main screen when the chooser came from the splash, and closes the chooser.
 */
public class LanguageClickListener implements View.OnClickListener {
    public final APINSO_ChooseLanguage.LanguageAdapter adapter;
    public final APINSO_ChooseLanguage.LanguageAdapter.LanguageViewHolder holder;

    public LanguageClickListener(APINSO_ChooseLanguage.LanguageAdapter adapter, APINSO_ChooseLanguage.LanguageAdapter.LanguageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        APINSO_ChooseLanguage activity = (APINSO_ChooseLanguage) adapter.context;
        // The holder's position is the language's index in the saved list (AppUtils.loadLanguages).
        int position = holder.getAdapterPosition();
        NewsResponse.Country.Language language = activity.languages.get(position);
        // The index, code and flag go in one edit, so they are saved together. The splash needs
        // both the index and the flag before it skips the chooser.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putInt("lang_selected_index", position)
                .putString("lang_selected_code", language.languageCode)
                .putBoolean("is_lang_selected", true)
                .apply();
        // The name is saved in a separate edit from the other three values.
        AppUtils.setSelectedLanguageName(activity.getApplicationContext(), language.languageName);
        // The main screen is started only when the splash opened the chooser. Otherwise finishing
        // returns to whichever screen opened it.
        if (activity.fromSplash) {
            Intent intent = new Intent(activity, APINSO_MainActivity.class);
            intent.putExtra("fromSplash", true);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
