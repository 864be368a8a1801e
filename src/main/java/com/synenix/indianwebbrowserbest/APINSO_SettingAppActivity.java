/*
 * Builds a full-screen settings page. Its switch keeps its checked state in the default shared
 * preferences under the sp_clear_quit key, defaulting to off, and its privacy row opens
 * APINSO_PrivacyPolicyActivity. The static screen size in AppUtils is refreshed before inflation
 * so setViewSize can scale the back button.
 */
package com.synenix.indianwebbrowserbest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;

/** App settings: clear history, cookies and web storage when the browser closes; the privacy policy. */
public class APINSO_SettingAppActivity extends AppCompatActivity {
    public RelativeLayout readModeLayout;
    public Switch clearQuitSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature has to be requested before setContentView, which is why this call comes
        // before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setViewSize at the end reads these values, so they must be set first.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_setting_app);

        readModeLayout = findViewById(R.id.r_readMode);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        clearQuitSwitch = findViewById(R.id.switch_clear_quit);
        clearQuitSwitch.setChecked(preferences.getBoolean(getString(R.string.sp_clear_quit), false));
        clearQuitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle with apply, so the write happens in the background without
                // blocking the click.
                preferences.edit().putBoolean(getString(R.string.sp_clear_quit), isChecked).apply();
            }
        });
        findViewById(R.id.l_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(APINSO_SettingAppActivity.this, APINSO_PrivacyPolicyActivity.class));
                // The policy's Back opens a fresh settings screen, so this one leaves.
                finish();
            }
        });

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Scales 90x90 from a 1080x1920 design: on a 1440x2560 screen, 1440*90/1080 = 120 and
        // 2560*90/1920 = 120 pixels.
        AppUtils.setViewSize(back, 90, 90, true);
    }

    @Override
    public void onResume() {
        // Read on each resume, so a night-mode change made elsewhere shows or hides the read-mode
        // row when the user returns.
        readModeLayout.setVisibility(APINSO_MainActivity.nightModeEnabled ? View.VISIBLE : View.GONE);
        super.onResume();
    }
}
