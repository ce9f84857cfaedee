// Stand-in for the support library's API 21 EdgeEffect call: the platform's pull.
package edge;

import android.widget.EdgeEffect;

public class EdgeEffectApi21 {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
