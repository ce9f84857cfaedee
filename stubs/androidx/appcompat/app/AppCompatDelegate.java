// Stand-in for the support library's app-wide night-mode setting: defaultNightMode is the mode (-1
// follow the system, 1 day, 2 night), which every AppCompatActivity applies when it is created.
package androidx.appcompat.app;

public final class AppCompatDelegate {
    public static int defaultNightMode = -1;

    public static void setDefaultNightMode(int mode) {
        // Only stores the mode; AppCompat also applies a new mode to activities already created.
        defaultNightMode = mode;
    }
}
