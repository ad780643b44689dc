/*
 * Time picker built on a wheel-picker library, with two numeric wheels whose items are slot
 * numbers, each slot being minuteInterval minutes of the day. Builder.build copies the settings
 * and calls setupPickers, which creates the wheels when mode bit 2 is set. It then calls refresh
 * or setSelectedTime to clamp the selection and fill both adapters through updateAdapters.
 * roundMinutes rounds minutes to slots, toIndex turns them into items, and toLeftPosition or
 * toRightPosition turns them into wheel positions. format labels each row through a DateFormatter,
 * and onConfirm hands the positions saved by the wheel listeners to the ConfirmListener.
 */
package com.briladex.play.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.briladex.play.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * setupPickers passes this object as the Formatter for both wheels. Its onSelected rebuilds the
 * adapters from the current wheel items.
 */
public class DateTimePicker extends BasePicker implements BasePickerView.Formatter, BasePickerView.OnSelectedListener {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Minute-of-day values, which after rounding are multiples of minuteInterval. toIndex divides
     * them into wheel items, and the start and end pairs bound the adapters.
     */
    int selectedValue;
    int selectedMinute;
    int startMinute;
    int endMinute;
    int startValue;
    int endValue;
    private PickerView<Integer> leftPickerView;
    private PickerView<Integer> rightPickerView;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private Calendar selectedCalendar;
    private Calendar initialCalendar;
    private int minuteInterval;
    private boolean ceilStart;
    private boolean ceilEnd;
    private DateFormatter formatter;
    private ConfirmListener confirmListener;
    /**
     * Positions passed to onConfirm. Only the wheel listeners in setupPickers write them, so both
     * stay 0 if the user confirms without turning a wheel.
     */
    private int selectedLeftIndex = 0;
    private int selectedRightIndex = 0;

    /**
     * Private, so instances come from Builder.build, which fills the remaining fields before the
     * wheels are built.
     */
    private DateTimePicker(Context context, int mode, ConfirmListener listener) {
        super(context);
        this.mode = mode;
        this.confirmListener = listener;

    }


    public void setTextFormatter(DateFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Only Builder.build calls this, and only with both bounds set, so minCalendar and maxCalendar
     * are either both null or both non-null. clampRange relies on this.
     */
    private void setRange(long minStartDate, long maxEndDate) {
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(maxEndDate);
        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(minStartDate);
    }

    /**
     * Records the time, then re-clamps it and rebuilds both wheels around it.
     */
    public void setSelectedTime(long date) {
        setCurrentTime(date);
        refresh();
    }

    private void setCurrentTime(long date) {
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        if (initialCalendar == null) {
            initialCalendar = Calendar.getInstance();
        }
        initialCalendar.setTimeInMillis(date);
        selectedCalendar.setTimeInMillis(date);

    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment replaces
     * this default of 2. Bit 1 is the date part and bit 2 the time part.
     */
    private int mode = 2;

    /**
     * True only when every bit of the argument is set. With mode 3, both isModeEnabled(1) and
     * isModeEnabled(2) are true.
     */
    public boolean isModeEnabled(int mode) {
        return (this.mode & mode) == mode;
    }

    /**
     * The right wheel gets weight 1 and the left 1.5. sDefaultLineColor is a static field, so the
     * color it is given is shared across the process.
     */
    private void setupPickers() {
        if (isModeEnabled(2)) {
            rightPickerView = createPickerView(2, 1);
            rightPickerView.setFormatter(this);
            rightPickerView.setColor(mContext.getResources().getColor(R.color.colorPrimary), mContext.getResources().getColor(R.color.common_black));
            leftPickerView = createPickerView(2, 1.5f);
            leftPickerView.setFormatter(this);
            DefaultCenterDecoration.sDefaultLineColor = mContext.getResources().getColor(R.color.colorPrimary);
            leftPickerView.setColor(mContext.getResources().getColor(R.color.colorPrimary), mContext.getResources().getColor(R.color.common_black));
            if (isModeEnabled(2)) {
                rightPickerView.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
                    @Override
                    public void onSelected(BasePickerView picker, int position) {
                        // Converts the chosen item back to minutes and re-selects that slot
                        // without animation.
                        selectedMinute = (rightPickerView.getSelectedItem()) * minuteInterval;
                        rightPickerView.setSelectedPosition(toRightPosition(selectedMinute), false);
                        Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(getSelectedDate().getTime());
                        selectedLeftIndex = position;
                    }
                });
                leftPickerView.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
                    @Override
                    public void onSelected(BasePickerView picker, int position) {
                        // Rebuilds the left adapter over startValue to endValue before
                        // re-selecting, so the position is measured from that adapter's first
                        // item.
                        selectedValue = (leftPickerView.getSelectedItem()) * minuteInterval;
                        leftPickerView.setAdapter(new NumericWheelAdapter(toIndex(startValue), toIndex(endValue)));
                        leftPickerView.setSelectedPosition(toLeftPosition(selectedValue), false);
                        selectedRightIndex = position;
                    }
                });
            }
        }
    }

    //校验范围和时间选用正确
    private void clampRange() {
        // With no selection, or one outside the range, the selection falls back to the range
        // start. maxCalendar is non-null here because setRange sets both bounds.
        if (minCalendar != null) {
            if (selectedCalendar == null
                    || selectedCalendar.getTimeInMillis() < minCalendar.getTimeInMillis()
                    || selectedCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                setCurrentTime(minCalendar.getTimeInMillis());
            }
        }
        // Guards toIndex and roundMinutes, which divide by minuteInterval.
        if (minuteInterval < 1) {
            minuteInterval = 1;
        }
    }

    private void refresh() {
        // Clamping first ensures minuteInterval is at least 1 before updateAdapters divides by it.
        clampRange();
        if (isModeEnabled(2)) {
            updateAdapters(true);
        }

    }


    /**
     * With isInit it recomputes every range from the calendars; otherwise it keeps the ranges and
     * reads the current items back as minutes. Either way both adapters are replaced and
     * re-selected without animation.
     */
    private void updateAdapters(boolean isInit) {
        if (isInit) {
            selectedMinute = isInit ? roundCalendar(selectedCalendar, true)
                    : (rightPickerView.getSelectedItem() * minuteInterval);
            if (minCalendar == null || maxCalendar == null) {
                startMinute = 0;
                // Without a range the wheel spans the whole day. With interval 15 the end is 1425,
                // which gives items 0 to 95.
                endMinute = roundMinutes(24 * 60 - minuteInterval, false);
            } else {
                // Only the time of day of each bound is used and its date is ignored. The start
                // rounds through the ceil branch and the end through the other branch.
                startMinute = roundCalendar(minCalendar, true);
                endMinute = roundCalendar(maxCalendar, false);
            }
            startValue = startMinute;
            endValue = endMinute;
            selectedValue = selectedMinute;
        } else {
            selectedValue = (leftPickerView.getSelectedItem()) * minuteInterval;
            selectedMinute = rightPickerView.getSelectedItem() * minuteInterval;

        }
        // Adapter items are slot numbers (minute / interval), so each wheel row stands for one
        // interval.
        leftPickerView.setAdapter(new NumericWheelAdapter(toIndex(startValue), toIndex(endValue)));
        leftPickerView.setSelectedPosition(toLeftPosition(selectedValue), false);
        rightPickerView.setAdapter(new NumericWheelAdapter(toIndex(startMinute), toIndex(endMinute)));
        rightPickerView.setSelectedPosition(toRightPosition(selectedMinute), false);
    }

    private int toIndex(int minute) {
        return minute / minuteInterval;
    }

    /**
     * Turns minutes into a wheel position. With interval 15 and a first item of 32 (8:00), minute
     * 495 gives 33 - 32 = 1.
     */
    private int toRightPosition(int index) {
        return toIndex(index) - rightPickerView.getAdapter().getItem(0);
    }

    private int toLeftPosition(int index) {
        return toIndex(index) - leftPickerView.getAdapter().getItem(0);
    }

    /**
     * rem is the offset past the last whole slot. The ceil branch rounds up unless ceilStart is
     * set, and the other branch rounds down unless ceilEnd is set. With interval 15, 490 becomes
     * 495 when rounding up and 480 when rounding down; exact multiples come back unchanged.
     */
    private int roundMinutes(int minutes, boolean ceil) {
        int rem = minutes % minuteInterval;
        if (rem != 0) {
            if (ceil) {
                minutes -= rem;
                if (!ceilStart) {
                    minutes += minuteInterval;
                }
            } else {
                minutes -= rem;
                if (ceilEnd) {
                    minutes += minuteInterval;
                }
            }
        }
        return minutes;
    }

    /**
     * A null calendar counts as minute 0, midnight.
     */
    private int roundCalendar(@Nullable Calendar calendar, boolean ceil) {
        if (calendar == null) {
            return 0;
        }
        return roundMinutes((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE), ceil);
    }

    /**
     * In date mode the day is minCalendar plus the left wheel's position in days; otherwise it
     * starts from selectedCalendar, or from now if that is null. In time mode the right item sets
     * hour and minute, so item 33 at interval 15 is 495 minutes, 8:15.
     */
    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        if (isModeEnabled(1)) {
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_YEAR, leftPickerView.getSelectedPosition());
        } else if (selectedCalendar != null) {
            calendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        }
        if (isModeEnabled(2)) {
            calendar.set(Calendar.HOUR_OF_DAY,
                    (rightPickerView.getSelectedItem() * minuteInterval) / 60);
            calendar.set(Calendar.MINUTE,
                    (rightPickerView.getSelectedItem() * minuteInterval) % 60);
        }
        return calendar.getTime();
    }

    /**
     * The date label for a left-wheel row is index days after minCalendar, so it needs a range to
     * be set.
     */
    private Date getDateAt(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minCalendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_YEAR, index);
        return calendar.getTime();
    }

    /**
     * Today's date with the hour and minute of the right adapter's item at index; the default
     * formatter shows only HH:mm of it.
     */
    private Date getTimeAt(int index) {
        Calendar calendar = Calendar.getInstance();
        int minute = rightPickerView.getAdapter().getItem(index) * minuteInterval;
        int hour = minute / 60;
        minute = minute % 60;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    @Override
    public void onSelected(BasePickerView picker, int selected) {
        updateAdapters(false);
    }

    /**
     * -1 marks an unset date, minuteInterval defaults to 1, and both ceil flags default to false.
     */
    public static class Builder {
        private BasePicker.Interceptor interceptor;
        private Context context;
        private int mode;
        private long minDate = -1;
        private long maxDate = -1;
        private long initialDate = -1;
        private int minuteInterval = 1;
        private boolean ceilStart = false;
        private boolean ceilEnd = false;
        private DateFormatter formatter;
        private ConfirmListener listener;

        public Builder(Context context, int mode, ConfirmListener listener) {
            this.context = context;
            this.mode = mode;
            this.listener = listener;
        }


        public Builder setMinuteInterval(int minuteInterval) {
            this.minuteInterval = minuteInterval;
            return this;
        }

        public Builder setCeilEnd(boolean ceilEnd) {
            this.ceilEnd = ceilEnd;
            return this;
        }

        /**
         * Order matters: the range, interval and ceil flags must be on the picker before
         * setupPickers and refresh. refresh rounds with them, and updateAdapters needs the wheels
         * that setupPickers creates.
         */
        public DateTimePicker build() {


            // Date mode needs both bounds, because getDateAt and getSelectedDate add days to
            // minCalendar.
            if ((mode & 1) == 1) {
                if (minDate < 0 || maxDate < 0) {
                    throw new RuntimeException("must set start and end date when contains date type.");
                }
            }
            DateTimePicker picker = new DateTimePicker(context, mode, listener);
            picker.setInterceptor(interceptor);
            if (minDate > -1 && maxDate > -1) {
                picker.setRange(minDate, maxDate);
            }
            picker.minuteInterval = minuteInterval;
            picker.ceilStart = ceilStart;
            picker.ceilEnd = ceilEnd;
            if (formatter == null) {
                formatter = new DefaultDateFormatter();
            }
            picker.setTextFormatter(formatter);
            picker.setupPickers();
            // Without an initial date, refresh starts from the range start or, with no range, from
            // midnight, because roundCalendar of a null calendar gives 0.
            if (initialDate < 0) {
                picker.refresh();
            } else {
                picker.setSelectedTime(initialDate);
            }
            return picker;
        }


    }

    /**
     * Passes the positions stored by the wheel listeners, not values read from the wheels at
     * confirm time.
     */
    @Override
    protected void onConfirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm2(this, selectedLeftIndex, selectedRightIndex);
        }
    }

    public interface ConfirmListener {
        void onConfirm2(DateTimePicker picker, int selectedLeftIndex, int selectedRightIndex);
    }

    /**
     * part is 1 for a date row and 2 for a time row, and date is the value that row stands for.
     */
    public interface DateFormatter {
        CharSequence format2(DateTimePicker picker, int part, Date date, int index);
    }

    public static class DefaultDateFormatter implements DateFormatter {
        @Override
        public CharSequence format2(DateTimePicker picker, int part, Date date, int index) {
            if (part == 1) {
                return dateFormat.format(date);
            }
            return timeFormat.format(date);
        }
    }

    /**
     * part comes from the wheel's tag, so the tag must be a non-null Integer. With any other part,
     * or no formatter, the wheel keeps its own text.
     */
    @Override
    public CharSequence format(BasePickerView pickerView, int index, CharSequence text) {
        if (formatter == null) {
            return text;
        }
        int part = (Integer) pickerView.getTag();
        if (part == 1) {
            return formatter.format2(this, 1, getDateAt(index), index);
        } else if (part == 2) {
            return formatter.format2(this, 2, getTimeAt(index), index);
        }
        return text;
    }
}
