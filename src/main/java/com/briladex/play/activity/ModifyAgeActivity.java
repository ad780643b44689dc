/*
 * Lets the user pick a birth date, works out an age and a zodiac label from it, and saves both
 * through the user service. init seeds birthday, age and constellation from UserSettings, and each
 * date chosen in the picker dialog overwrites all three plus selectedMillis. Tapping save sends
 * constellation and birthday through UserPresenter. On a zero result code with data, the server's
 * values are written back to UserSettings and returned to the caller with RESULT_OK. If both
 * values still match the stored ones, save just closes without a request.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyAgeRespBean;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ModifyAgeActivity extends BaseActivity implements View.OnClickListener {

    private TextView ageTextView;
    private TextView constellationTextView;

    /**
     * Kept as yyyy-MM-dd text, the same form dateFormat parses and produces, and compared with the
     * stored birthday to detect a change.
     */
    private String birthday;
    private int age;
    private String constellation;
    /**
     * Shared by formatDate and the stored-birthday parse in onClick, so both directions use one
     * pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_age);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        findViewById(R.id.lay_age).setOnClickListener(this);
        findViewById(R.id.lay_constellation).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        ageTextView = findViewById(R.id.age_tv);
        constellationTextView = findViewById(R.id.constellation_tv);

        birthday = UserSettings.getInstance().getBirthday();
        // Age is computed locally from the stored text; save refuses to send while it is zero or
        // below.
        age = AgeUtils.calculateAge(birthday);
        ageTextView.setText(String.valueOf(age));
        constellation = UserSettings.getInstance().getStarsign();
        constellationTextView.setText(constellation);
    }
    /**
     * Milliseconds of the last date chosen in the picker, or -1 until one is chosen; reopening the
     * picker starts from it in preference to the stored birthday.
     */
    private long selectedMillis = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            // Nothing happens when age is not positive or either text is empty, for example when
            // there is no stored birthday and no date has been picked yet.
            if (age <= 0 || com.briladex.play.utils.StringUtils.isEmpty(constellation) || com.briladex.play.utils.StringUtils.isEmpty(birthday))
                return;
            // Unchanged values need no server round trip, so the screen closes without setting a
            // result.
            if (birthday.equals(UserSettings.getInstance().getBirthday()) && constellation.equals(UserSettings.getInstance().getStarsign())) {
                finish();
                return;
            }
            showBaseLoadingDialog();
            new UserPresenter(this).modifyAge(constellation, birthday, new HttpCallback<ModifyAgeRespBean>() {
                @Override
                public void onSuccess(ModifyAgeRespBean resp) {
                    handleAgeResult(resp);
                }

                public void handleAgeResult(ModifyAgeRespBean resp) {
                    dismissBaseLoadingDialog();
                    // Success needs a zero result code and data; the server's star sign and
                    // birthday, not the local ones, are stored and returned.
                    if (resp != null && resp.getResultCode() == 0 && resp.hasData()) {
                        Intent intent = new Intent();
                        intent.putExtra("briladex.intent.extra.AGE", resp.getData());
                        UserSettings.getInstance().setStarsign(resp.getData().getStarSign());
                        UserSettings.getInstance().setBirthday(resp.getData().getBirtyday());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (resp != null) {
                        ToastUtils.showToast(resp.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    if (error != null && !com.briladex.play.utils.StringUtils.isEmpty(error.getMessage()))
                        ToastUtils.showToast(error.getMessage());
                    else
                        ToastUtils.showToast("修改年龄/星座失败");
                }
            });
        } else if (v.getId() == R.id.lay_age || v.getId() == R.id.lay_constellation) {
            // Keeps a second dialog from opening over one that is already showing.
            if (pickerDialog != null && pickerDialog.isVisible()) {
                return;
            }
            // Starting position used when nothing has been picked and no birthday is stored; a
            // parse failure below also leaves this value in place.
            long selectedDateMillSec = 631123200000L;
            try {
                if (selectedMillis != -1) {
                    selectedDateMillSec = selectedMillis;
                } else if(!TextUtil.isBlank(UserSettings.getInstance().getBirthday())){
                    selectedDateMillSec = dateFormat.parse(UserSettings.getInstance().getBirthday()).getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upper bound is the current moment, so a future date cannot be chosen.
            pickerDialog = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择出生日期")
                    .setMinMillseconds(-2208931543000L)
                    .setCurrentMillseconds(selectedDateMillSec)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setThemeColor(getResources().getColor(R.color.colorPrimary))
                    .setCallBack(new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                            // Reads the dialog's own current value rather than the callback
                            // argument, and refreshes every derived field from that one value.
                            birthday = formatDate(timePickerView.getCurrentMillSeconds());
                            Date dateSpecified = new Date(timePickerView.getCurrentMillSeconds());
                            age = AgeUtils.calculateAge(dateSpecified);
                            ageTextView.setText(String.valueOf(age));
                            selectedMillis = timePickerView.getCurrentMillSeconds();
                            // Date.getMonth is zero-based and getDate is the day of the month,
                            // which are the indexes getConstellation expects.
                            constellation = getConstellation(dateSpecified.getMonth(), dateSpecified.getDate());
                            constellationTextView.setText(constellation);
                        }
                    }).build();
            pickerDialog.show(getSupportFragmentManager(), "year_month");
        }
    }

    /**
     * Maps a zero-based month and a day of the month to a two-character name plus a suffix. The
     * table holds each month's cutoff day. n is twice (month + 1), minus 2 when the day falls
     * before the cutoff, and it indexes a pair in the string. Month 0, day 10: 10 < 20, so n = 0
     * and the first pair is used. Month 0, day 25 gives n = 2. Month 11, day 25 gives n = 24, the
     * thirteenth pair, which is why the string repeats its first name at the end.
     */
    public static String getConstellation(int month, int day) {
        String constellations = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
        Integer[] arrinteger = new Integer[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        Integer n = (month + 1) * 2 - (day < arrinteger[month].intValue() ? 2 : 0);
        return constellations.substring(n.intValue(), n.intValue() + 2) + "座";
    }

    /**
     * Uses the shared yyyy-MM-dd format, so the result can be stored and compared as the saved
     * birthday.
     */
    public String formatDate(long currentTime) {
        Date date = new Date(currentTime);
        return dateFormat.format(date);
    }

    @Override
    protected String pageCode() {
        return "mx26";
    }

    /**
     * Kept so a later tap can check whether the previous dialog is still visible.
     */
    private TimePickerDialog pickerDialog;

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
