// Stand-in for a support-library handle that CompatWrapper kind 10 only holds.
package support;

public final class SupportHandle {
}
