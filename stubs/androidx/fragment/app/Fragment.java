// Stand-in for the fragment library's Fragment: animationInfo its animation info, container its
// view, setAnimations(...) sets its enter, exit, pop-enter and pop-exit animations.
package androidx.fragment.app;

import android.view.ViewGroup;

public class Fragment {
    public AnimationInfo animationInfo;
    public ViewGroup container;

    public void setAnimations(int enter, int exit, int popEnter, int popExit) {
        // Values are dropped here when there is no AnimationInfo; the library creates one unless
        // all four are 0.
        if (animationInfo == null) {
            return;
        }
        animationInfo.enterAnim = enter;
        animationInfo.exitAnim = exit;
        animationInfo.popEnterAnim = popEnter;
        animationInfo.popExitAnim = popExit;
    }

    // Animation resources and the transit of the next transaction.
    public static class AnimationInfo {
        public int enterAnim;
        public int exitAnim;
        public int popEnterAnim;
        public int popExitAnim;
        public int nextTransition;
    }
}
