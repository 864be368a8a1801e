package com.synenix.indianwebbrowserbest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.browser.LanguageListListener;

import common.util.AppUtils;

import content.model.LanguageInfo;
import content.model.NewsViewModel;

/**
 * The launcher: a splash. With a language already chosen it opens the main screen; otherwise it
 * fetches the news distribution, whose languages LanguageListListener saves before opening the
 * language chooser.
 */
public class APINSO_StartPageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_splash);
        // Both a stored index and the flag are needed; otherwise the languages are fetched and the
        // chooser follows.
        if (AppUtils.getSelectedLanguageIndex(getApplicationContext()) != -1 && AppUtils.isLanguageSelected(getApplicationContext())) {
            Intent intent = new Intent(this, APINSO_MainActivity.class);
            intent.putExtra("fromSplash", true);
            startActivity(intent);
            finish();
            // Returns here so this finished activity does not start the distribution fetch.
            return;
        }
        LanguageInfo info = LanguageInfo.fromSettings(this);
        NewsViewModel model = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(NewsViewModel.class);
        // Observed with this activity as owner, so the listener stops receiving updates once the
        // activity is destroyed.
        model.loadDistribution(info.key, info.publisherId, info.userId).observe(this, new LanguageListListener(this));
    }
}
