/*
 * Casts a WebView script result to Boolean and then drops it; a non-Boolean value throws.
 */
package download;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback {

        @Override
        public void onReceiveValue(Object v) {
                Boolean value = (Boolean) v;
            }
        }
