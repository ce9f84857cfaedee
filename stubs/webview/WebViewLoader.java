// Stand-in for the WebView support library's loader lookup: the class loader of the installed
// WebView, or the app's own where there is none.
package webview;

import android.webkit.WebView;

public class WebViewLoader {
    public static ClassLoader getWebViewClassLoader() {
        try {
            return WebView.getWebViewClassLoader();
        } catch (RuntimeException e) {
            // No WebView package is installed.
            return WebViewLoader.class.getClassLoader();
        }
    }
}
