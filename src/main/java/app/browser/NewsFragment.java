package app.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synenix.indianwebbrowserbest.R;

/**
 * Shows a single web page whose address comes from the "web_url" argument; with no arguments no
 * web view is set up.
 */
public class NewsFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Back navigation is posted to this handler rather than run inside the key callback; message 1
     * means go back, all others are ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    webView.goBack();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.apinso_fragment_news, viewGroup, false);
        Bundle arguments = getArguments();
        // Without arguments the fields stay null, so the listeners below are never attached.
        if (arguments != null) {
            String string = arguments.getString("web_url");
            this.webView = (WebView) inflate.findViewById(R.id.webview);
            this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
            // Progress is reported as a percentage, so 100 marks a finished load.
            this.progressBar.setMax(100);
            WebSettings settings = this.webView.getSettings();
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setGeolocationEnabled(true);
            // Stores granted location permissions under the app's files directory.
            this.webView.getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String str) {
                    // Hide first, then mark full, so a late progress callback still leaves the bar
                    // complete.
                    NewsFragment.this.progressBar.setVisibility(View.GONE);
                    NewsFragment newsFragment = NewsFragment.this;
                    newsFragment.progressBar.setProgress(100);
                }

                @Override
                public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                    super.onPageStarted(webView, str, bitmap);
                    String str2 = "Dd";
                    Log.d(str2, "onPaddgeStarted: " + str);
                    // Each new load shows the bar again and restarts it at 0.
                    NewsFragment.this.progressBar.setVisibility(View.VISIBLE);
                    NewsFragment newsFragment = NewsFragment.this;
                    newsFragment.progressBar.setProgress(0);
                }

                @Override // android.webkit.WebViewClient
                public void onReceivedError(WebView webView, int i, String str, String str2) {
                    Toast.makeText(NewsFragment.this.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    NewsFragment.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    // Every link is loaded inside this same web view instead of being handed to
                    // another app.
                    webView.loadUrl(str);
                    return true;
                }
            });
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(final String str, final GeolocationPermissions.Callback callback) {
                    new AlertDialog.Builder(NewsFragment.this.getContext())
                            .setTitle(str)
                            .setMessage("This site wants to use your location.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    callback.invoke(str, true, false);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    callback.invoke(str, false, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    callback.invoke(str, false, false);
                                }
                            })
                            .show();
                }

                @Override
                public void onProgressChanged(WebView webView, int i) {
                    NewsFragment.this.progressBar.setProgress(i);
                    // The bar is hidden at 100 even if onPageFinished has not yet fired.
                    if (i == 100) {
                        NewsFragment.this.progressBar.setVisibility(View.GONE);
                    }
                }
            });
            this.webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Handles only key code 4 on action 1 and only when there is history;
                    // everything else goes to the default handling.
                    if (i != 4 || keyEvent.getAction() != 1 || !NewsFragment.this.webView.canGoBack()) {
                        return false;
                    }
                    NewsFragment.this.messageHandler.sendEmptyMessage(1);
                    return true;
                }
            });
            this.webView.loadUrl(string);
        }
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
