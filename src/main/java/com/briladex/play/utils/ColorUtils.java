package com.briladex.play.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * Falls back to opaque black.
     */
    public static int parseColorOrDefault(String color) {
        return parseColorWithFallback(color, "#FF000000");
    }

    /**
     * An empty or unparseable colour returns the fallback; the fallback itself must parse, or this
     * throws.
     */
    public static int parseColorWithFallback(String color, String fallback) {
        if (TextUtils.isEmpty(color)) {
            return Color.parseColor(fallback);
        }
        try {
            int cr = Color.parseColor(color);
            return cr;
        } catch (Exception e) {
            return Color.parseColor(fallback);
        }
    }
}
