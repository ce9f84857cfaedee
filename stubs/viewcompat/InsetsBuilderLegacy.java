// Stand-in for the support library's WindowInsetsCompat builder for older devices; only
// constructed.
package viewcompat;

public final class InsetsBuilderLegacy {
}
