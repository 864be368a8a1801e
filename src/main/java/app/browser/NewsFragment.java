/*
 * Shows one web page, passed as the "web_url" argument, in a WebView with a progress bar and with
 * JavaScript and geolocation enabled. The WebView client keeps every link inside the view and
 * drives the bar on start, finish and error. The chrome client updates the bar's progress and asks
 * the user before a site gets location access. Releases of the Back key become message 1 on the
 * handler, which steps the WebView back in its history. All of this is wired in onCreateView, so
 * without arguments the layout is returned with no page loaded and no listeners attached.
 */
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

public class NewsFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment. Message 1 is the only code acted on; any other is dropped.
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
        final View view = layoutInflater.inflate(R.layout.apinso_fragment_news, viewGroup, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString("web_url");
            this.webView = view.findViewById(R.id.webview);
            this.progressBar = view.findViewById(R.id.progressBar);
            // A maximum of 100 matches the 0 to 100 progress values that onProgressChanged
            // receives.
            this.progressBar.setMax(100);
            WebSettings settings = this.webView.getSettings();
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setGeolocationEnabled(true);
            this.webView.getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Both this and onProgressChanged at 100 hide the bar, and either one is
                    // enough.
                    NewsFragment.this.progressBar.setVisibility(View.GONE);
                    NewsFragment.this.progressBar.setProgress(100);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d("Dd", "onPaddgeStarted: " + url);
                    // Each page start, including pages reached through links, shows the bar again
                    // from 0.
                    NewsFragment.this.progressBar.setVisibility(View.VISIBLE);
                    NewsFragment.this.progressBar.setProgress(0);
                }

                @Override // android.webkit.WebViewClient
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // One toast per failing load; the bar is hidden but its progress value is left
                    // as it was.
                    Toast.makeText(NewsFragment.this.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    NewsFragment.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in this same view and returning true keeps navigation inside
                    // the fragment instead of handing the link to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    // The dialog is titled with the requesting origin, and each of its three exits
                    // answers the callback.
                    new AlertDialog.Builder(NewsFragment.this.getContext())
                            .setTitle(origin)
                            .setMessage("This site wants to use your location.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // The third argument, false, means the choice is not retained,
                                    // so the site is asked about again on its next request.
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    // Dismissing the dialog without a button, e.g. with Back,
                                    // counts as a refusal.
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .show();
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    NewsFragment.this.progressBar.setProgress(progress);
                    // A page can reach 100 before or after onPageFinished, so the bar is hidden on
                    // either path.
                    if (progress == 100) {
                        NewsFragment.this.progressBar.setVisibility(View.GONE);
                    }
                }
            });
            this.webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Handles only the Back key's release and only when there is history;
                    // everything else goes to the default handling.
                    if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP || !NewsFragment.this.webView.canGoBack()) {
                        return false;
                    }
                    // Message 1 defers the back step to messageHandler, which calls goBack.
                    NewsFragment.this.messageHandler.sendEmptyMessage(1);
                    return true;
                }
            });
            this.webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
