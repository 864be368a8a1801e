/*
 * Lets the user pick a news language from a list of image rows, and can block Back until a choice
 * exists. onCreate reads the saved index and a confirmed flag through AppUtils, then loads the
 * languages synchronously with AppUtils.loadLanguages. Only after that does it attach
 * LanguageAdapter. The adapter reads the outer fields languages, languageIcons and
 * selectedLanguage directly, and gives each row a LanguageClickListener built from the adapter and
 * the row's holder.
 */
package com.synenix.indianwebbrowserbest.NewsData;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.news.LanguageClickListener;
import network.NetworkUtils;
import content.model.NewsResponse.Country.Language;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APINSO_ChooseLanguage extends AppCompatActivity {
    public boolean fromSplash = false;
    /**
     * Read by onBackPressed. onCreate sets it when a confirmed saved language exists or when the
     * language list fails to load.
     */
    public boolean canGoBack = false;
    /**
     * Shared by all holders and indexed by adapter position when a row is bound.
     */
    public ArrayList<Integer> languageIcons = new ArrayList<>();
    public List<Language> languages;
    public boolean languageConfirmed = false;
    /**
     * Holds the saved language's index, or -1 when none has been saved.
     */
    public int selectedLanguage = -1;
    public ProgressBar progressBar;
    public RecyclerView languageList;

    public RelativeLayout readModeLayout;

    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without being attached, because RecyclerView adds the row to the
            // parent itself.
            return new LanguageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.apinso_item_news_language, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
            // Position p shows entry p of languageIcons, so position 2 shows btn3. The holder's
            // constructor fills the list, and it runs before that holder is first bound.
            languageHolder.iconView.setImageResource(languageIcons.get(position));
            if (selectedLanguage == position) {
            }

            languageHolder.itemView.setOnClickListener(new LanguageClickListener(this, languageHolder));
        }

        public LanguageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // This is reached only after languages has been assigned, because the adapter is
            // created right after loadLanguages returns.
            return languages.size();
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;

            public LanguageViewHolder(View view) {
                super(view);
                // The nine adds below run in every holder constructor and append to the shared
                // list each time. Entries 0 to 8 are btn1 to btn9, and later entries repeat the
                // same nine.
                this.iconView = view.findViewById(R.id.adapter_choose_lang_name_tv);
                // Button images, one per language position
                languageIcons.add(R.drawable.btn1);
                languageIcons.add(R.drawable.btn2);
                languageIcons.add(R.drawable.btn3);
                languageIcons.add(R.drawable.btn4);
                languageIcons.add(R.drawable.btn5);
                languageIcons.add(R.drawable.btn6);
                languageIcons.add(R.drawable.btn7);
                languageIcons.add(R.drawable.btn8);
                languageIcons.add(R.drawable.btn9);
                AppUtils.setViewSize(this.iconView, 956, 139, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size is stored before the layout is inflated and before setViewSize scales the
        // views in the holders.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_choose_language);
        this.languageList = findViewById(R.id.activity_choose_language_rv);
        this.progressBar = findViewById(R.id.activity_choose_language_progress_bar);
        this.readModeLayout = findViewById(R.id.r_readMode);
        this.fromSplash = getIntent().getBooleanExtra("fromSplash", false);
        // A saved index alone is not enough. Example: index 3 with the confirmed flag false leaves
        // canGoBack false.
        this.selectedLanguage = AppUtils.getSelectedLanguageIndex(getApplicationContext());
        this.languageConfirmed = AppUtils.isLanguageSelected(getApplicationContext());
        // Leaving is only allowed once a language has been chosen
        if (this.selectedLanguage != -1 && this.languageConfirmed) {
            this.canGoBack = true;
        }
        // On IOException or ClassNotFoundException, languages stays null and no adapter is set, so
        // the list stays empty; with nothing to choose, Back may leave.
        try {
            // The bar is hidden before the synchronous load, so it is never visible while this
            // method loads.
            this.progressBar.setVisibility(View.GONE);
            this.languages = AppUtils.loadLanguages(this);
            this.languageList.setAdapter(new LanguageAdapter(this));
        } catch (IOException e) {
            e.printStackTrace();
            this.canGoBack = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            this.canGoBack = true;
        }
        // This check only shows a warning. The list still comes from whatever loadLanguages
        // returned.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "please check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        // The overlay's visibility is set again on each resume from APINSO_MainActivity's static
        // flag.
        if (APINSO_MainActivity.nightModeEnabled) {
            this.readModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When canGoBack is false, the press is ignored and the activity stays open.
        if (this.canGoBack) {
            super.onBackPressed();
        }
    }
}
