// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog): a DialogFragment
// with a date picker bounded by min/max, a title and a sure button; sure stores the picked time and
// calls the OnDateSetListener. The date fields are picked (the app uses Type.YEAR_MONTH_DAY).
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Type type = Type.ALL;
    private String title = "";
    private String sureString = "确定";
    private String cancelString = "取消";
    private long minMillseconds = 0;
    private long maxMillseconds = 0;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor;
    private OnDateSetListener callBack;

    public TimePickerDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Always a platform DatePicker in this stub, whatever Type is set; the library builds its
        // own wheels for the fields the Type names and tints them with the theme colour, which
        // nothing here reads beyond getThemeColor.
        final DatePicker datePicker = new DatePicker(getActivity());
        if (minMillseconds != 0) {
            datePicker.setMinDate(minMillseconds);
        }
        if (maxMillseconds != 0) {
            datePicker.setMaxDate(maxMillseconds);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillseconds);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(datePicker)
                .setNegativeButton(cancelString, null)
                .setPositiveButton(sureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.setTimeInMillis(currentMillseconds);
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        currentMillseconds = picked.getTimeInMillis();
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, currentMillseconds);
                        }
                    }
                })
                .create();
    }

    public long getCurrentMillSeconds() {
        return currentMillseconds;
    }

    public Type getType() {
        return type;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setSureStringId(String sure) {
            dialog.sureString = sure;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            dialog.cancelString = cancel;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
