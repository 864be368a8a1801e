/*
 * Refreshes the current tab according to its type. A web view reloads once its page has loaded and
 * is stopped while still loading. A layout flagged 258 has its home grid set up again. Anything
 * else, including no tab at all, shows a failure toast.
 */
package app.browser;

import android.view.View;

import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;
import com.synenix.indianwebbrowserbest.View.NinjaRelativeLayout;

import app.browser2.TabContent;
import ui.BrowserWebView;
import ui.ToastHelper;

public class RefreshClickListener implements View.OnClickListener {
    public final APINSO_SearchActivity activity;

    public RefreshClickListener(APINSO_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final TabContent tabContent = this.activity.currentAlbum;
        if (tabContent == null) {
            ToastHelper.showToast(this.activity, R.string.toast_refresh_failed);
        } else if (tabContent instanceof BrowserWebView) {
            final BrowserWebView browserWebView = (BrowserWebView) tabContent;
            // One button both reloads and stops, so a click during a load cancels that load
            // instead of restarting it.
            if (browserWebView.isLoaded()) {
                browserWebView.reload();
            } else {
                browserWebView.stopLoading();
            }
        } else if (tabContent instanceof NinjaRelativeLayout) {
            final NinjaRelativeLayout ninjaRelativeLayout = (NinjaRelativeLayout) tabContent;
            // A layout with any other flag is left as it is and shows no toast.
            if (ninjaRelativeLayout.getFlag() == 258) {
                this.activity.setupHomeGrid(ninjaRelativeLayout, true);
                return;
            }
        } else {
            ToastHelper.showToast(this.activity, R.string.toast_refresh_failed);
        }
    }

}
