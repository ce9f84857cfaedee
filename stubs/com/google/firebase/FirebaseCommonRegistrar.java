// Stand-in for the Firebase common registrar's name cleaner: makes a name safe for
// "name/version" lists.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    /** Spaces and slashes become underscores, as they separate the entries and their parts. */
    public static String safeValue(String name) {
        return name.replace(' ', '_').replace('/', '_');
    }
}
