// Stand-in for the WebView support library's feature interface.
package webview;

public interface Feature {
}
