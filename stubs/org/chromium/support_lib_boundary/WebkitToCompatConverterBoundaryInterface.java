// Stand-in for the WebView support library's boundary interface of the webkit-to-compat converter;
// none of its members is called.
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
