// Stand-in for the fragment library's Fragment: I its animation info, E its view, H(...) sets
// its enter, exit, pop-enter and pop-exit animations.
package androidx.fragment.app;

import android.view.ViewGroup;

public class p_2 {
    public AnimationInfo I;
    public ViewGroup E;

    public void H(int enter, int exit, int popEnter, int popExit) {
        if (I == null) {
            return;
        }
        I.d = enter;
        I.e = exit;
        I.f = popEnter;
        I.g = popExit;
    }

    // Animation resources: d enter, e exit, f pop enter, g pop exit; h the transit.
    public static class AnimationInfo {
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
    }
}
