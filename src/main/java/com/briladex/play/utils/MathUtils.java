/*
 * Clamps floats to a range and blends two ARGB colours channel by channel; blendColor is an alias
 * of evaluateColor.
 */
package com.briladex.play.utils;

/**
 * Clamping and colour blending for scroll-driven effects.
 */
public class MathUtils {

    public static float clamp(float value, float min, float max) {
        // A NaN value fails both comparisons and comes back as NaN.
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * ARGB colour between startColor (fraction 0) and endColor (fraction 1).
     */
    public static int evaluateColor(float fraction, int startColor, int endColor) {
        // Masking with 0xff after the shift strips sign extension, so a fully opaque alpha reads
        // as 255, not -1.
        int sa = (startColor >> 24) & 0xff, sr = (startColor >> 16) & 0xff, sg = (startColor >> 8) & 0xff, sb = startColor & 0xff;
        int ea = (endColor >> 24) & 0xff, er = (endColor >> 16) & 0xff, eg = (endColor >> 8) & 0xff, eb = endColor & 0xff;
        // Each channel moves that fraction of its distance and is truncated: halfway from 0x00 to
        // 0xFF gives 0 + (int) 127.5 = 127, that is 0x7F.
        return ((sa + (int) (fraction * (ea - sa))) << 24)
                | ((sr + (int) (fraction * (er - sr))) << 16)
                | ((sg + (int) (fraction * (eg - sg))) << 8)
                | (sb + (int) (fraction * (eb - sb)));
    }

    public static int blendColor(float fraction, int startColor, int endColor) {
        return evaluateColor(fraction, startColor, endColor);
    }
}
