/*
 * Converts dp to pixels with the same add-0.5-then-truncate rounding as DensityUtils.dpToPx.
 */
package com.briladex.play.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
