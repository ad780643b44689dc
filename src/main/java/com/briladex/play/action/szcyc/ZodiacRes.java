/*
 * Maps a 1-based zodiac index to one of four parallel sets of six drawables: plain, selected,
 * record and partake icons. Each getter returns 0 for an index of 0 or less. Larger indexes wrap
 * every six, so the four arrays must keep the same order for one index to mean the same sign in
 * every set.
 */
package com.briladex.play.action.szcyc;

import com.briladex.play.R;

public class ZodiacRes {
    private static final int[] zodiacIcons = {
            R.drawable.szcyc_cancer,
            R.drawable.szcyc_libra,
            R.drawable.szcyc_scorpio,
            R.drawable.szcyc_sagittarius,
            R.drawable.szcyc_aries,
            R.drawable.szcyc_pisces
    };
    private static final int[] selectedZodiacIcons = {
            R.drawable.szcyc_select_cancer,
            R.drawable.szcyc_select_libra,
            R.drawable.szcyc_select_scorpio,
            R.drawable.szcyc_select_sagittarius,
            R.drawable.szcyc_select_aries,
            R.drawable.szcyc_select_pisces,
    };
    private static final int[] zodiacRecordIcons = {
            R.drawable.szcyc_cancer_record,
            R.drawable.szcyc_libra_record,
            R.drawable.szcyc_scorpio_record,
            R.drawable.szcyc_sagittarius_record,
            R.drawable.szcyc_aries_record,
            R.drawable.szcyc_pisces_record
    };
    private static final int[] zodiacPartakeIcons = {
            R.drawable.szcyc_cancer_partake,
            R.drawable.szcyc_libra_partake,
            R.drawable.szcyc_scorpio_partake,
            R.drawable.szcyc_sagittarius_partake,
            R.drawable.szcyc_aries_partake,
            R.drawable.szcyc_pisces_partake,
    };

    public static int getZodiacIcon(int index) {
        // Example: index 3 reads element 2, index 7 wraps to (7 - 1) % 6 = 0, the first entry, and
        // index 0 returns 0.
        return index > 0 ? zodiacIcons[(index - 1) % zodiacIcons.length] : 0;
    }

    public static int getSelectedZodiacIcon(int index) {
        return index > 0 ? selectedZodiacIcons[(index - 1) % selectedZodiacIcons.length] : 0;
    }

    public static int getZodiacRecordIcon(int index) {
        return index > 0 ? zodiacRecordIcons[(index - 1) % zodiacRecordIcons.length] : 0;
    }

    public static int getZodiacPartakeIcon(int index) {
        return index > 0 ? zodiacPartakeIcons[(index - 1) % zodiacPartakeIcons.length] : 0;
    }
}
