// Stand-in for the fragment library's animation-or-animator holder.
package androidx.fragment.app;

import android.animation.Animator;
import android.view.animation.Animation;

public class AnimationOrAnimator {
    public final Animation animation;
    public final Animator animator;

    public AnimationOrAnimator(Animation animation) {
        // A null is kept here; the library's constructors throw IllegalStateException for null.
        this.animation = animation;
        this.animator = null;
    }

    public AnimationOrAnimator(Animator animator) {
        this.animation = null;
        this.animator = animator;
    }
}
