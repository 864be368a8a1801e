/*
 * Settings screen with a news language card and a back icon. Tapping the card opens
 * APINSO_ChooseLanguage when a network is reported. Each onResume reloads the saved language name
 * from AppUtils, so a choice made in the picker shows on return.
 */
package com.synenix.indianwebbrowserbest.NewsData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;
import network.NetworkUtils;

import com.synenix.indianwebbrowserbest.R;

public class APINSO_SettingActivity extends AppCompatActivity {
    public LinearLayout languageCard;
    public TextView selectedLanguageText;

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already inflated the layout when this runs, so the lookup finds the label.
        // The lookup is repeated on every resume.
        this.selectedLanguageText = findViewById(R.id.news_lang_selected);
        // Reading the name again on each resume is what updates the label after the user returns
        // from the language picker.
        this.selectedLanguageText.setText(AppUtils.getSelectedLanguageName(getApplicationContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size must be stored before setViewSize sizes the views below.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_setting);
        this.languageCard = findViewById(R.id.card_news_lang);
        this.languageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language picker opens only when NetworkUtils reports a network; otherwise a toast is
                // shown.
                if (NetworkUtils.isNetworkAvailable(APINSO_SettingActivity.this)) {
                    APINSO_SettingActivity.this.startActivity(new Intent(APINSO_SettingActivity.this, APINSO_ChooseLanguage.class));
                } else {
                    Toast.makeText(APINSO_SettingActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon goes through onBackPressed, so it behaves exactly like the system Back
                // key.
                APINSO_SettingActivity.this.onBackPressed();
            }
        });
        AppUtils.setViewSize(back, 90, 90, true);
        // Both views exist only after setContentView, so sizing has to follow it.
        AppUtils.setViewSize(this.languageCard, 1021, 253, true);
    }
}
