// Stand-in for the WebView support library's lazily made provider: the adapter of the WebView's
// glue, or one with no features where no glue can be loaded.
package webview;

import app.decision.DecisionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GlueHolder {
    public static final GlueAdapter provider = create();

    private static GlueAdapter create() {
        InvocationHandler factory;
        try {
            factory = DecisionUtils.getWebViewProviderFactory();
        } catch (Exception e) {
            return new GlueAdapter(new String[0]);
        }
        try {
            // The glue answers calls made through its boundary interface.
            Method getSupportedFeatures = Class.forName("org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface",
                    false, WebViewLoader.getWebViewClassLoader()).getMethod("getSupportedFeatures");
            return new GlueAdapter((String[]) factory.invoke(null, getSupportedFeatures, null));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
