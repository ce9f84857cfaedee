// Stand-in for the support library's WindowInsetsCompat builder for API 30 and above; only
// constructed.
package viewcompat;

public final class InsetsBuilderApi30 {
}
