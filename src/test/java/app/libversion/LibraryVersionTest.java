/*
 * Robolectric tests for LibraryVersion entries, for LibraryVersionSet, which joins them into a
 * description, and for LibraryVersionFactory, which builds an entry from a container lookup. With
 * 0 and a VersionLookup, the int given to VersionLookup picks which app or device fact becomes the
 * version string. With 1 and a ComponentEntry, the factory runs the entry inside a trace section
 * named after the factory's name.
 */
package app.libversion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import components.ComponentEntry;
import versioninfo.VersionLookup;
import widget.DependencyContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The container returns the application context for Context and null for any other type.
     */
    private final DependencyContainer container = type -> type == Context.class ? context : null;

    /**
     * Builds with factory kind 0 and reads back the version field of the resulting LibraryVersion.
     */
    private String version(int type) {
        return ((LibraryVersion) new LibraryVersionFactory(0, new VersionLookup(type), "lib").create(container)).version;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void descriptionAppendsRegisteredEntries() {
        // registered's payload is a set of LibraryVersion that is read on every description call,
        // so entries added later show up without rebuilding the set.
        CompatWrapper registered = new CompatWrapper(0);
        LibraryVersionSet set = new LibraryVersionSet(new LinkedHashSet<>(List.of(
                new LibraryVersion("a", "1"), new LibraryVersion("b", "2"))), registered);
        // Entries print as name/version, joined by single spaces in insertion order.
        assertEquals("a/1 b/2", set.getDescription());
        ((Set<LibraryVersion>) registered.payload).add(new LibraryVersion("c", "3"));
        assertEquals("a/1 b/2 c/3", set.getDescription());
    }

    @Test
    public void factoryReadsEachVersionKind() {
        // Lookups 12 and 13 report targetSdkVersion and minSdkVersion from the application info.
        context.getApplicationInfo().targetSdkVersion = 34;
        context.getApplicationInfo().minSdkVersion = 21;
        assertEquals(new LibraryVersion("lib", "34"),
                new LibraryVersionFactory(0, new VersionLookup(12), "lib").create(container));
        assertEquals("21", version(13));

        PackageManager pm = context.getPackageManager();
        // Lookup 14 gives an empty string with no device-type feature, watch with the watch
        // feature, and tv once television is also present, so television wins over watch.
        assertEquals("", version(14));
        shadowOf(pm).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", version(14));
        shadowOf(pm).setSystemFeature("android.hardware.type.television", true);
        assertEquals("tv", version(14));

        // Lookup 1 reads the installer package name: empty when none is set, and spaces and
        // slashes become underscores, as in my store/beta giving my_store_beta.
        assertEquals("", version(1));
        pm.setInstallerPackageName(context.getPackageName(), "my store/beta");
        assertEquals("my_store_beta", version(1));
    }

    @Test
    public void tracedKindCreatesInsideNamedSection() {
        // open captures the trace sections that are active while the entry runs.
        List<String> open = new ArrayList<>();
        LibraryVersionFactory traced = new LibraryVersionFactory(1, new ComponentEntry(c -> {
            open.addAll(ShadowTrace.getCurrentSections());
            return "made";
        }), "section");
        // create returns the entry's result, and only the factory's name was open as a section
        // during the call.
        assertEquals("made", traced.create(container));
        assertEquals(List.of("section"), open);
        LibraryVersionFactory failing = new LibraryVersionFactory(1, new ComponentEntry(c -> {
            throw new IllegalStateException();
        }), "failing");
        // A throwing entry's exception propagates, and the section is still closed afterwards, so
        // ending the section does not depend on success.
        assertThrows(IllegalStateException.class, () -> failing.create(container));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
