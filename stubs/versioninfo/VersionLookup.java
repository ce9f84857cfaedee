// Stand-in for the Firebase version extractor: which value of the app and device gives the
// version (12 target SDK, 13 min SDK, 14 device type, other the installer).
package versioninfo;

import app.libversion.VersionExtractor;

public final class VersionLookup implements VersionExtractor {
    public final int type;

    public VersionLookup(int type) {
        this.type = type;
    }
}
