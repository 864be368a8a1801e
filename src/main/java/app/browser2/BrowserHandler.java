/*
 * Message handler that adds nothing to Handler's default handling of each message.
 */
package app.browser2;

import android.os.Handler;
import android.os.Message;

import ui.BrowserWebView;

public class BrowserHandler extends Handler {

    public BrowserHandler(BrowserWebView browserWebView) {
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
