/*
 * Creates dependency instances for a container in two modes chosen by kind. Kind 0 builds a
 * LibraryVersion labelled with name, whose version string is read from the Context held by the
 * container according to the lookup type of source. Any other kind delegates to a component's
 * factory and records a trace section named name around the call.
 */
package app.libversion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentEntry;
import components.DependencyFactory;

import versioninfo.VersionLookup;

import widget.DependencyContainer;

public final class LibraryVersionFactory implements DependencyFactory {
    public final Object source;
    public final String name;

    public final int kind;

    @Override
    public final Object create(DependencyContainer container) {
        switch (kind) {
            case 0:
                VersionExtractor versionExtractor = (VersionExtractor) source;
                final Context ctx = (Context) container.get(Context.class);
                String version = "";
                // Type 12 gives targetSdkVersion, 13 gives minSdkVersion, 14 gives the first
                // matching device feature among tv, watch, auto and embedded, and any other type
                // gives the installer package name passed through safeValue. Each case leaves the
                // version empty when nothing is found; for example a phone under type 14 yields an
                // empty version.
                switch (((VersionLookup)versionExtractor).type) {
                    case 12:
                        ApplicationInfo appInfo = ctx.getApplicationInfo();
                        if (appInfo != null)
                            version = String.valueOf(appInfo.targetSdkVersion);
                        break;
                    case 13:
                        appInfo = ctx.getApplicationInfo();
                        if (appInfo != null)
                            version = String.valueOf(appInfo.minSdkVersion);
                        break;
                    case 14:
                        if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.television"))
                            version="tv";
                        else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.watch"))
                            version="watch";
                        else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.automotive"))
                            version="auto";
                        else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.embedded"))
                            version = "embedded";
                        break;
                    default:
                        String installerPackageName = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
                        if (installerPackageName != null) {
                            version = FirebaseCommonRegistrar.safeValue(installerPackageName);
                        }
                }
                return new LibraryVersion(name, version);
            default:
                ComponentEntry componentTracer = (ComponentEntry) source;
                // The finally block ends the section even if create throws, which keeps begin and
                // end calls paired on this thread.
                try {
                    Trace.beginSection(name);
                    return componentTracer.factory.create(container);
                } finally {
                    Trace.endSection();
                }
        }

    }

    public LibraryVersionFactory(int kind, Object source, String name) {

        this.kind = kind;
        this.name = name;
        this.source = source;
    }
}
