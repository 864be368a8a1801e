package com.synenix.indianwebbrowserbest.NewsData;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import common.util.AppUtils;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.R;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public class APINSO_NewsInWebActivity extends AppCompatActivity {
    public ImageView backButton;
    public ImageView shareButton;

    public RelativeLayout readModeLayout;
    public ProgressBar progressBar;
    public WebView webView;

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // This only delegates to the base class. The progress bar is driven by
            // PageWebViewClient, not by progress values.
            super.onProgressChanged(view, newProgress);
        }
    }

    public class PageWebViewClient extends WebViewClient {
        public PageWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE keeps the bar's space in the layout, so the page doesn't shift when the
            // bar reappears.
            APINSO_NewsInWebActivity.this.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is made invisible again in onPageFinished.
            APINSO_NewsInWebActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The bar appears as soon as a navigation is requested, before onPageStarted fires.
            APINSO_NewsInWebActivity.this.progressBar.setVisibility(View.VISIBLE);
            String url = request.getUrl().toString();
            // URLs this class does not hand off are loaded explicitly in this WebView; either way
            // the URL is dealt with here, so the WebView does not load it again.
            if (!APINSO_NewsInWebActivity.this.shouldHandleUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    // Returns true when the URL was dealt with outside the WebView
    public boolean shouldHandleUrl(String url) {
        Intent targetIntent;
        try {
            if (URLUtil.isFileUrl(url)) {
                File file = new File(url.replace("file://", ""));
                // A missing file and a file inside the app's data directories get the same toast.
                // In every case this branch returns true, so the WebView never loads a file URL
                // itself.
                if (file.exists() && !isInAppDataDir(file)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The receiver may read the content URI. The authority must match a
                    // FileProvider declared in the manifest.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String path = file.toString();
                    // Example: in "/sdcard/a.pdf" the last '.' is at index 9, so extensionStart is
                    // 10 and the extension is "pdf". A path with no '.' gives 0, and a path ending
                    // in '.' gives its own length. In both of those cases null is passed instead
                    // of an extension.
                    int extensionStart = path.lastIndexOf('.') + 1;
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionStart > 0 && path.length() > extensionStart ? path.substring(extensionStart, path.length()) : null);
                    Uri fileUri = FileProvider.getUriForFile(this, "com.example.browser.NewsData.fileprovider", file);
                    intent.setDataAndType(fileUri, mimeType);
                    startActivity(intent);
                    System.out.println("LightningWebClient: cannot open downloaded file");
                } else {
                    Toast.makeText(this, "file_not_exist", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.startsWith("intent://")) {
                try {
                    // A malformed URI is treated as handled and simply dropped.
                    targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    targetIntent = null;
                }
                if (targetIntent != null) {
                    // Only let the intent reach browsable activities
                    targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector makes Android resolve the intent through
                    // intent filters, where the added browsable category must match. Without this,
                    // a component or selector named in the URI would bypass that category.
                    targetIntent.setComponent(null);
                    targetIntent.setSelector(null);
                    try {
                        startActivity(targetIntent);
                    } catch (ActivityNotFoundException e) {
                        // A missing target app is only logged here, so the branch still returns
                        // true and the WebView loads nothing.
                        Log.e("NewsInWebActivity", "ActivityNotFoundException");
                    }
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                // mailto: opens a compose screen. tel: opens the dialer with the number filled in,
                // and no call is placed.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                return true;
            } else if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            } else if (url.startsWith("sms:") || url.startsWith("geo:") || url.startsWith("maps:") || url.startsWith("whatsapp:") || url.startsWith("https://play") || url.startsWith("market") || url.startsWith("data:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                return false;
            } else {
                if (url.contains("youtube.com/")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://")));
                }
                return true;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isInAppDataDir(File file) {
        try {
            // Canonical paths resolve ".", ".." and symbolic links, so a path written with
            // "x/../x" compares equal to the real path.
            String path = file.getCanonicalPath();
            // deviceProtectedDataDir exists from API 24 (N). Null entries are skipped in the loop.
            String[] dirs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? new String[]{getApplicationInfo().dataDir, getApplicationInfo().deviceProtectedDataDir}
                    : new String[]{getApplicationInfo().dataDir};
            for (String dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String base = new File(dir).getCanonicalPath();
                // Adding the separator keeps a sibling such as "dir/app2" from counting as inside
                // "dir/app".
                if (path.equals(base) || path.startsWith(base + File.separator)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // If a path cannot be resolved, the file is treated as inside the data directory and
            // is not handed out.
            return true;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.apinso_activity_news_web);
        this.readModeLayout = findViewById(R.id.r_readMode);
        this.webView = findViewById(R.id.activity_news_details_webview);
        this.progressBar = findViewById(R.id.activity_news_details_progressbar);
        this.backButton = findViewById(R.id.back_button);
        this.shareButton = findViewById(R.id.share_button);
        WebSettings webSettings = this.webView.getSettings();
        // Pages get JavaScript, DOM storage, script-opened windows and media playback that doesn't
        // need a tap.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // The starting page comes only from the "content_url" extra, so callers must supply it.
        this.webView.loadUrl(getIntent().getStringExtra("content_url"));
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APINSO_NewsInWebActivity.this.finish();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(APINSO_NewsInWebActivity.this, "Comming soon..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        if (APINSO_MainActivity.nightModeEnabled) {
            this.readModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.readModeLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity and does not step back through the WebView's history.
        super.onBackPressed();
    }
}
