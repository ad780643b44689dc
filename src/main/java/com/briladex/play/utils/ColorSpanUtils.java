package com.briladex.play.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorSpanUtils {

    /**
     * 创建一个设置颜色的span
     *
     * @param text
     * @param color
     */
    public static CharSequence createColoredText(String text, int color) {
        // Colours the whole string, so text must not be null.
        return createColoredSpan(text, color, 0, text.length());
    }

    public static CharSequence createColoredSpan(String text, int color, int start, int end) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        if (RangeUtils.isValidRange(start, end)) {
            // Text typed at either end of the span does not take on the colour.
            stringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

}
