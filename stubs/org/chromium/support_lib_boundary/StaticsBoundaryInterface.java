// Stand-in for the WebView support library's boundary interface of the WebView's statics; none of
// its members is called.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
