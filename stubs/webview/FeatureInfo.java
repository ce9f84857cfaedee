// Stand-in for the WebView support library's feature list: a feature's name, supported by the
// framework from an SDK level and by a WebView whose glue lists the name.
package webview;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class FeatureInfo implements Feature {
    public static final Set<FeatureInfo> values = new HashSet<>();

    // No framework level: only the WebView can support it.
    private static final int WEBVIEW_ONLY = Integer.MAX_VALUE;

    public static final FeatureInfo VISUAL_STATE_CALLBACK = new FeatureInfo("VISUAL_STATE_CALLBACK", 23);
    public static final FeatureInfo WEB_MESSAGE_LISTENER = new FeatureInfo("WEB_MESSAGE_LISTENER", WEBVIEW_ONLY);

    public final String name;
    private final int frameworkSdk;

    public FeatureInfo(String name, int frameworkSdk) {
        this.name = name;
        this.frameworkSdk = frameworkSdk;
        values.add(this);
    }

    public boolean isSupportedByFramework() {
        return Build.VERSION.SDK_INT >= frameworkSdk;
    }

    public boolean isSupportedByWebView() {
        return GlueHolder.provider.features.contains(name);
    }
}
