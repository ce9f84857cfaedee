/*
 * Produces a space-separated list of name/version tokens. The libraries passed at construction are
 * formatted once, and getDescription appends whatever set the holder's payload contains at the
 * moment of the call.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryVersionSet {

    public final String description;
    public final CompatWrapper holder;

    public LibraryVersionSet(Set<LibraryVersion> libraries, CompatWrapper holder) {
        this.description = formatLibraries(libraries);
        this.holder = holder;
    }

    /**
     * Example: entries a/1 and b/2 give "a/1 b/2", with no trailing space; an empty set gives an
     * empty string. Tokens follow the set's iteration order.
     */
    public static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersion library = iterator.next();
            sb.append(library.libraryName);
            sb.append('/');
            sb.append(library.version);
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getDescription() {
        Set current;
        synchronized ((Set) this.holder.payload) {
            current = Collections.unmodifiableSet((Set) this.holder.payload);
        }
        // When the holder's set is empty, the fixed description is returned as is, without an
        // added space.
        if (current.isEmpty()) {
            return this.description;
        }
        Set registered;
        // The live set is copied into a LinkedHashSet under its own lock, so formatting walks a
        // stable snapshot even if other threads change the set afterwards.
        synchronized ((Set) this.holder.payload) {
            registered = Collections.unmodifiableSet(new LinkedHashSet((Set) this.holder.payload));
        }
        return this.description + ' ' + formatLibraries(registered);
    }
}
