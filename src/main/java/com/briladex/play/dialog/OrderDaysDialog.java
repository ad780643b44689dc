/*
 * A bottom sheet for picking working days, keyed "1" to "7", which are sent to
 * ServicePresenter.modifyOrderDays. Two states run in parallel: selectedDays holds the current
 * picks, and the dayNInitial flags hold the state last loaded. hasChanges compares the day views
 * against those flags to decide whether saving sends a request or just closes. show reloads
 * everything from the days array each time, so unsaved toggles are thrown away. A successful save
 * updates that array and the activity.
 */
package com.briladex.play.dialog;

import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.skllsetting.OrderSettingActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.event.notice.Event211505;
import com.briladex.play.event.notice.Event211506;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDaysDialog extends DialogView implements View.OnClickListener {

    /**
     * One view per day. onClick keeps each view's selected state in step with the matching key in
     * selectedDays.
     */
    private TextView day1View, day2View, day3View, day4View, day5View, day6View, day7View;
    /**
     * The selection each day had when setSelectedDays last ran. These flags are the baseline for
     * hasChanges.
     */
    private boolean day1Initial, day2Initial, day3Initial, day4Initial, day5Initial, day6Initial, day7Initial;
    /**
     * Used as a set: each key is a day string and its value repeats the key. Because it is a
     * HashMap, the order of the days in the saved string is not fixed.
     */
    private HashMap<String, String> selectedDays;
    /**
     * The last loaded or saved days. It stays null until setSelectedDays receives a non-empty
     * array. While it is null, show leaves the previous views and map untouched.
     */
    private String[] days;
    /**
     * Kept in a field so its own listener can dismiss it.
     */
    private AskDialog confirmDialog;
    private OrderSettingActivity activity;

    /**
     * Views are bound in the constructor because DialogView supplies the inflated layout through
     * getView. The sheet can't be cancelled with back or by touching outside it.
     */
    public OrderDaysDialog(OrderSettingActivity activity) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_day);
        this.activity = activity;
        setAnimation(R.style.BottomToTopAnim);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
    }

    private void bindViews() {
        View parent = getView();
        day1View = (TextView) parent.findViewById(R.id.day1);
        day2View = (TextView) parent.findViewById(R.id.day2);
        day3View = (TextView) parent.findViewById(R.id.day3);
        day4View = (TextView) parent.findViewById(R.id.day4);
        day5View = (TextView) parent.findViewById(R.id.day5);
        day6View = (TextView) parent.findViewById(R.id.day6);
        day7View = (TextView) parent.findViewById(R.id.day7);

        selectedDays = new HashMap<>();

        day1View.setOnClickListener(this);
        day2View.setOnClickListener(this);
        day3View.setOnClickListener(this);
        day4View.setOnClickListener(this);
        day5View.setOnClickListener(this);
        day6View.setOnClickListener(this);
        day7View.setOnClickListener(this);

        parent.findViewById(R.id.save).setOnClickListener(this);
        parent.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Compares the views, not the map, against the baseline. For example, toggling day 2 on and
     * back off counts as no change.
     */
    private boolean hasChanges() {
        return day1View.isSelected() != day1Initial ||
                day2View.isSelected() != day2Initial ||
                day3View.isSelected() != day3Initial ||
                day4View.isSelected() != day4Initial ||
                day5View.isSelected() != day5Initial ||
                day6View.isSelected() != day6Initial ||
                day7View.isSelected() != day7Initial;
    }

    /**
     * A null or empty array returns early and leaves the views, the flags and the map as they
     * were.
     */
    public void setSelectedDays(String[] days) {
        if (days == null || days.length == 0) {
            return;
        }

        this.days = days;

        // Every day and every baseline flag is reset before the given days are applied, so days
        // missing from the array end up unselected.
        day1View.setSelected(false);
        day1Initial = false;
        day2View.setSelected(false);
        day2Initial = false;
        day3View.setSelected(false);
        day3Initial = false;
        day4View.setSelected(false);
        day4Initial = false;
        day5View.setSelected(false);
        day5Initial = false;
        day6View.setSelected(false);
        day6Initial = false;
        day7View.setSelected(false);
        day7Initial = false;

        // The map is cleared first, so only the given days remain after show() reloads.
        selectedDays.clear();
        // Every entry goes into the map, even one that selectDay ignores. For example, {"1","9"}
        // selects only day 1, but the map holds two keys and both would be saved.
        for (int i = 0; i < days.length; i++) {
            selectDay(days[i]);
            selectedDays.put(days[i], days[i]);
        }
    }

    /**
     * Matches one day string to its view, sets the view as selected and records the matching
     * baseline flag. Empty strings and values other than 1 to 7 select nothing.
     */
    private void selectDay(String day) {
        if (StringUtils.isEmpty(day)) {
            return;
        }
        if (day.equalsIgnoreCase("1")) {
            day1View.setSelected(true);
            day1Initial = true;
        } else if (day.equalsIgnoreCase("2")) {
            day2View.setSelected(true);
            day2Initial = true;
        } else if (day.equalsIgnoreCase("3")) {
            day3View.setSelected(true);
            day3Initial = true;
        } else if (day.equalsIgnoreCase("4")) {
            day4View.setSelected(true);
            day4Initial = true;
        } else if (day.equalsIgnoreCase("5")) {
            day5View.setSelected(true);
            day5Initial = true;
        } else if (day.equalsIgnoreCase("6")) {
            day6View.setSelected(true);
            day6Initial = true;
        } else if (day.equalsIgnoreCase("7")) {
            day7View.setSelected(true);
            day7Initial = true;
        }
    }

    /**
     * An empty selection shows a toast and returns without dismissing, so the user can keep
     * editing.
     */
    private void saveDays() {
        if (selectedDays == null) {
            return;
        }

        if (selectedDays.size() == 0) {
            ToastUtils.showToast("至少选一天");
            return;
        }

        // Joins the keys with trailing commas and then cuts the last comma. For example, {"1","3"}
        // becomes "1,3," and then "1,3". The size check above guarantees there is at least one
        // comma to cut.
        StringBuffer daysStr = new StringBuffer();
        for (Map.Entry<String, String> entry : selectedDays.entrySet()) {
            daysStr.append(entry.getKey()).append(",");
        }

        final String joined = daysStr.substring(0, daysStr.length() - 1);

        // The loading indicator belongs to the activity, because this sheet is dismissed right
        // after the request starts and the callbacks run after that.
        activity.showBaseLoadingDialog();
        new ServicePresenter(MXApplication.get()).modifyOrderDays(joined, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean data) {
                activity.dismissBaseLoadingDialog();
                // Only result code 0 counts as success. The joined string is split back into an
                // array, so the activity and the next show both see the saved days.
                if (data != null && data.getResultCode() == 0) {
                    new Event211505().onEvent(MXApplication.get());
                    String[] newDays = joined.split(",");
                    activity.setServiceDays(newDays);
                    days = newDays;
                } else {
                    // The code and the message are attached to the event only when the server sent
                    // a non-empty message. Otherwise the event fires with neither, next to a
                    // generic toast.
                    Event211506 event = new Event211506();
                    if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                        event.setCode(data.getResultCode());
                        event.setMsg(data.getMessage());
                        ToastUtils.showToast(data.getMessage());
                    } else {
                        ToastUtils.showToast("操作失败，请重试");
                    }
                    event.onEvent(MXApplication.get());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();
                // Transport failures attach only the message, never a code. The days array is left
                // unchanged, so the next show restores the previous selection.
                Event211506 event = new Event211506();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    event.setMsg(error.getMessage());
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("操作失败，请重试");
                }
                event.onEvent(MXApplication.get());
            }
        });
        // Runs as soon as the request is sent, without waiting for its result.
        dismiss();
    }

    /**
     * Asks whether to submit the edits. OK closes the prompt and saves. Cancel closes the prompt
     * and the sheet, discarding the toggles.
     */
    private void showSaveConfirm() {
        confirmDialog = new AskDialog(activity)
                .setOkText("确定")
                .setCancelText("取消")
                .setMessage("接单周期有修改，是否提交？")
                .setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        confirmDialog.dismiss();
                        saveDays();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        confirmDialog.dismiss();
                        dismiss();
                    }
                });
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.day1:
                if (!day1View.isSelected()) {
                    day1View.setSelected(true);
                    selectedDays.put("1", "1");
                } else {
                    selectedDays.remove("1");
                    day1View.setSelected(false);
                }
                break;
            case R.id.day2:
                if (!day2View.isSelected()) {
                    day2View.setSelected(true);
                    selectedDays.put("2", "2");
                } else {
                    selectedDays.remove("2");
                    day2View.setSelected(false);
                }
                break;
            case R.id.day3:
                if (!day3View.isSelected()) {
                    day3View.setSelected(true);
                    selectedDays.put("3", "3");
                } else {
                    selectedDays.remove("3");
                    day3View.setSelected(false);
                }
                break;
            case R.id.day4:
                if (!day4View.isSelected()) {
                    day4View.setSelected(true);
                    selectedDays.put("4", "4");
                } else {
                    selectedDays.remove("4");
                    day4View.setSelected(false);
                }
                break;
            case R.id.day5:
                if (!day5View.isSelected()) {
                    day5View.setSelected(true);
                    selectedDays.put("5", "5");
                } else {
                    selectedDays.remove("5");
                    day5View.setSelected(false);
                }
                break;
            case R.id.day6:
                if (!day6View.isSelected()) {
                    day6View.setSelected(true);
                    selectedDays.put("6", "6");
                } else {
                    selectedDays.remove("6");
                    day6View.setSelected(false);
                }
                break;
            case R.id.day7:
                if (!day7View.isSelected()) {
                    day7View.setSelected(true);
                    selectedDays.put("7", "7");
                } else {
                    selectedDays.remove("7");
                    day7View.setSelected(false);
                }
                break;
            case R.id.save:
                // When nothing changed, the sheet closes without a request.
                if (hasChanges()) {
                    saveDays();
                } else {
                    dismiss();
                }
                break;
            case R.id.cancel:
                // The confirmation prompt appears only when more than one day is selected and
                // something changed. For example, editing {1,2} down to {1} leaves one day, so the
                // sheet closes without a prompt and the edit is lost.
                if (selectedDays != null && selectedDays.size() > 1) {
                    if (hasChanges()) {
                        showSaveConfirm();
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Reloads the stored days before showing, so toggles left from an earlier showing are reset.
     */
    @Override
    public DialogView show() {
        setSelectedDays(days);
        return super.show();
    }
}
