package app.libversion;

/**
 * Marks a source of a library's version; LibraryVersionFactory reads its kind through
 * versioninfo.VersionLookup.
 */
public interface VersionExtractor {
}
