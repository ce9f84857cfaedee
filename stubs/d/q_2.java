// Stand-in for the support library's app-wide night-mode setting: c_3 is the mode (-1 follow the
// system, 1 day, 2 night), which every d.l_2 applies when it is created.
package d;

public final class q_2 {
    public static int c_3 = -1;

    public static void m(int mode) {
        c_3 = mode;
    }
}
