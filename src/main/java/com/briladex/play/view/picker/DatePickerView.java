/*
 * Three NumberPickers whose bounds updateRanges recomputes from the chosen year and month against
 * the start and end calendars, so only dates inside the range can be shown. User changes to year
 * or month trigger updateRanges. Changes made in code do not, so setRange calls it itself between
 * setting the wheels. The default range runs from 1 January 1900 to now.
 */
package com.briladex.play.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels limited to a range of dates. The picked date comes back as
 * "yyyy-MM-dd" (getBirthday) together with its star sign (getStarSign).
 */
public class DatePickerView extends LinearLayout {

    private static final String FORMAT = "yyyy-MM-dd";
    /**
     * Thirteen entries: index m-1 is the sign that ends in month m and index m is the one that
     * starts there. Late December therefore uses the last entry, which repeats the first.
     */
    private static final String[] STAR_SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Last day of each sign, by month: e.g. 20 means the sign of that month starts on the 21st. */
    private static final int[] SIGN_EDGE_DAYS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // The day wheel has no listener, since no other wheel depends on it.
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        start.set(1900, Calendar.JANUARY, 1);
        setRange(start.getTimeInMillis(), System.currentTimeMillis(), null);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Dates from startMillis to endMillis can be picked; selected ("yyyy-MM-dd", may be empty)
     * is shown first, else the latest date of the range.
     */
    public void setRange(long startMillis, long endMillis, String selected) {
        start.setTimeInMillis(startMillis);
        // An end before the start collapses the range to the start instant.
        end.setTimeInMillis(Math.max(startMillis, endMillis));
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(end.getTimeInMillis());
        if (selected != null && !selected.trim().isEmpty()) {
            try {
                // Parsed with Locale.US so the digits are read the same on every device; a failed
                // parse leaves current at the end of the range.
                current.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(selected.trim()));
            } catch (ParseException ignore) {
                // an unreadable date keeps the end of the range
            }
        }
        // An out-of-range selection is pulled to the nearer end, e.g. "1850-05-01" shows the start
        // date.
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        yearPicker.setMinValue(start.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        yearPicker.setValue(current.get(Calendar.YEAR));
        // NumberPicker.setValue clamps to the current bounds. The month bounds for the year must
        // therefore be set before the month value, and the day bounds for the month before the
        // day.
        updateRanges();
        monthPicker.setValue(current.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(current.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Keeps the month and day wheels inside the range for the chosen year and month.
     */
    private void updateRanges() {
        int year = yearPicker.getValue();
        int minMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        // Pulls the old month into the new bounds: with an end of 2024-03-10, switching to 2024
        // from May gives March.
        int month = Math.max(minMonth, Math.min(maxMonth, monthPicker.getValue()));
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setValue(month);

        Calendar c = Calendar.getInstance();
        // clear() drops the time fields so c is exactly the first of that month. getActualMaximum
        // then handles leap years: 29 for February 2000, 28 for February 1900.
        c.clear();
        c.set(year, month - 1, 1);
        int minDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.max(minDay, Math.min(maxDay, dayPicker.getValue()));
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
    }

    /**
     * The picked date as "yyyy-MM-dd".
     */
    public String getBirthday() {
        // Zero-padded, e.g. year 1995, month 3 and day 7 give "1995-03-07".
        return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    /**
     * Star sign of the picked date, e.g. "白羊座" for April 1.
     */
    public String getStarSign() {
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        // For December 25 the edge is 21 and 25 > 21, so STAR_SIGNS[12]; for January 10, 10 <= 19
        // gives STAR_SIGNS[0].
        return day <= SIGN_EDGE_DAYS[month - 1] ? STAR_SIGNS[month - 1] : STAR_SIGNS[month];
    }
}
