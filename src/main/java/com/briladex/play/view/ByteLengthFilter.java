/*
 * Limits the text an InputFilter lets in to maxLength units, counting each char up to 255 as one
 * unit and any other char as two. Returning null accepts the edit unchanged; returning a prefix
 * replaces it.
 */
package com.briladex.play.view;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthFilter implements InputFilter {
    int maxLength = 0;

    public ByteLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int c = 0;
        int i;
        // Skips the dest range dstart to dend that is being replaced. If the rest of dest already
        // exceeds maxLength, it returns the dest prefix that ends before the char that crossed the
        // limit.
        for (i = 0; c <= maxLength && i < dest.length(); ) {
            if (i >= dstart && i < dend) { i++; continue; }
            if ((dest.charAt(i++) & 0xFFFF) <= 255) {
                c++;
            } else {
                c += 2;
            }
        }
        if (c > maxLength) {
            i--;
            return dest.subSequence(0, i);
        }

        // Counts source from index zero on top of the dest total. With maxLength 4, a two-unit
        // dest and two wide source chars, the first wide char brings c to 4 and the second to 6,
        // so i-- leaves a one-char prefix.
        for (i = 0; c <= maxLength && i < source.length(); ) {
            if ((source.charAt(i++) & 0xFFFF) <= 255) {
                c++;
            } else {
                c += 2;
            }
        }
        if (c > maxLength) {
            i--;
            return source.subSequence(0, i);
        } else {
            return null;
        }

    }
}
