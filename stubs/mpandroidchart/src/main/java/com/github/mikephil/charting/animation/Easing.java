/*
 * Unlike MPAndroidChart's, EasingFunction extends no TimeInterpolator.
 */
package com.github.mikephil.charting.animation;

/** Stand-in of MPAndroidChart's easing functions: the one curve the kit names. */
public class Easing {

    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutCubic = input -> {
        float t = input * 2f;
        if (t < 1f) return 0.5f * t * t * t;
        t -= 2f;
        return 0.5f * (t * t * t + 2f);
    };
}
