// Stand-in for the WebView support library's provider adapter: the feature names the loaded
// WebView supports.
package webview;

import java.util.Arrays;
import java.util.List;

public class GlueAdapter {
    public final List<String> features;

    public GlueAdapter(String[] features) {
        this.features = Arrays.asList(features);
    }
}
