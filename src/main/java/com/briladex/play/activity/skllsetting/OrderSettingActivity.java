/*
 * Loads the user's order-taking settings from the server, fills the screen with them and sends one
 * request for each setting the user changes. init shows a loading dialog, seeds the dispatch and
 * grab checkboxes from UserSettings, and asks for the settings. The response fills the time range,
 * greeting text, service days and the block and hi checkboxes, and stores the data bean that later
 * steps compare against or pass on. Each checkbox listener sends its own request and, only on
 * success, records the new value in a field, in the bean or in UserSettings. Tapping a row opens
 * the hour picker, the day dialog or the greeting editor, whose returned bean replaces the stored
 * one.
 */
package com.briladex.play.activity.skllsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.skllsetting.network.SkillPricePresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderSettingPresenter;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.ModifyGrabOrderRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderSettingRespBean;
import com.briladex.play.dialog.OrderDaysDialog;
import com.briladex.play.event.notice.Event211501;
import com.briladex.play.event.notice.Event211502;
import com.briladex.play.event.notice.Event211503;
import com.briladex.play.event.notice.Event211504;
import com.briladex.play.event.notice.Event211507;
import com.briladex.play.event.notice.Event211508;
import com.briladex.play.event.notice.Event211509;
import com.briladex.play.event.notice.Event211510;
import com.briladex.play.event.notice.Event211511;
import com.briladex.play.event.notice.Event211512;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.DateTimePicker;

import org.jaaksi.pickerview.topbar.DefaultTopBar;

/**
 * 接单设置界面
 */
public class OrderSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its checked state is set from UserSettings in init before its listener is attached, so that
     * first setChecked sends no request.
     */
    private CheckBox orderStatusCheck;//接单开关|deliver orders

    /**
     * Seeded from UserSettings like the dispatch switch; UserSettings.setGrabSwitch is called only
     * after the server returns result code 0.
     */
    private CheckBox orderGrabCheck;    //抢单开关

    /**
     * Shows the accepted range as built by setTimeRange, for example "22:00~次日06:00".
     */
    private TextView timeView;

    /**
     * Its listener compares each new state with unidcardBlocked, so changes made by code send no
     * request.
     */
    private CheckBox blockCheck;

    private TextView dayView;
    /**
     * Created once in init and reused on every tap, so the days preloaded through setSelectedDays
     * stay selected between openings.
     */
    private OrderDaysDialog dayDialog;
    /**
     * Hours of the range the server last accepted; they are 0 until the load succeeds. The picker
     * compares its choice against startTime and endTime to skip a range that has not changed.
     */
    private int startTime;
    private int endTime;
    /**
     * Last block value the server confirmed. The block listener returns when the box already
     * equals it, which swallows both the setChecked from the load and the rollback after a refused
     * change.
     */
    private boolean unidcardBlocked;

    private CheckBox hiCheck;
    private TextView hiView;

    /**
     * Null until the settings load succeeds. It gates the hi listener, is sent to
     * ModifyAutoHiActivity, and is replaced by the bean that activity returns.
     */
    private OrderSettingRespBean.DataBean orderSettingData;

    @Override
    protected String pageCode() {
        return "mx16";
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void init() {

        setContentView(R.layout.activity_order_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        // The toolbar's navigation arrow just closes the screen.
        toolbar.setNavigationOnClickListener(view -> finish());

        timeView = (TextView) findViewById(R.id.time_tv);
        orderStatusCheck = (CheckBox) findViewById(R.id.check_order_status);
        orderGrabCheck = (CheckBox) findViewById(R.id.check_order_grab_status);
        blockCheck = (CheckBox) findViewById(R.id.check_pingbi_status);
        hiCheck = (CheckBox) findViewById(R.id.say_hi_status);
        dayView = (TextView) findViewById(R.id.tv_day);
        hiView = (TextView) findViewById(R.id.tv_hi);
        dayDialog = new OrderDaysDialog(this);    //设置接单天数

        // The loading dialog is dismissed in both callbacks of getOrderSetting, whatever the
        // outcome.
        showBaseLoadingDialog();
        // Both checkboxes are set here, before their listeners are attached further down, so these
        // initial values do not trigger toggle requests.
        orderStatusCheck.setChecked(UserSettings.getInstance().getDispatchOrderStatus());
        orderGrabCheck.setChecked(UserSettings.getInstance().getGrabSwitch());
        new ServicePresenter(MXApplication.get().getApplicationContext()).getOrderSetting(new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleResponse((OrderSettingRespBean) bean);
            }

            // The data is applied only when the response is non-null, has result code 0 and has
            // data. Otherwise the server message is shown, or a fixed fallback text if the message
            // is empty or the response is null.
            public void handleResponse(OrderSettingRespBean response) {
                dismissBaseLoadingDialog();
                if (response != null && response.getResultCode() == 0 && response.hasData()) {
                    orderSettingData = response.getData();


                    // Caching the loaded hours lets the picker return early when the user picks
                    // the same range again.
                    startTime = orderSettingData.getStartTime();
                    endTime = orderSettingData.getEndTime();
                    setTimeRange(orderSettingData.getStartTime(), orderSettingData.getEndTime());

                    setHiText(orderSettingData.getAutoHiText());

                    // serviceDays holds comma-separated day numbers, for example "1,2,3,4,5"
                    // splits into five entries and shows 工作日. A null or empty value leaves both
                    // the label and the dialog untouched.
                    if (!StringUtils.isEmpty(orderSettingData.getServiceDays())) {
                        String[] ds = orderSettingData.getServiceDays().split(",");
                        setServiceDays(ds);
                        dayDialog.setSelectedDays(ds);
                    }

                    // unidcardBlocked is assigned before setChecked, so the block listener sees
                    // equal values and returns without sending a request.
                    unidcardBlocked = orderSettingData.isBlockUnidcard();
                    blockCheck.setChecked(orderSettingData.isBlockUnidcard());
                    // orderSettingData already holds this value when setChecked runs, so the hi
                    // listener's guard returns early.
                    hiCheck.setChecked(orderSettingData.isHiSwitch());

                } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                    ToastUtils.showToast(response.getMessage());
                } else {
                    ToastUtils.showToast("获取接单设置失败");
                }

            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取接单设置失败");
                }
            }
        });

        //拦截未实名认证用户开关
        blockCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Equal values mean the box already matches the last confirmed state, as after the
                // load or a rollback, so nothing is sent or reported.
                if (unidcardBlocked == isChecked) {
                    return;
                }
                //上报拦截未实名认证用户开关事件
                new Event211507().onEvent(MXApplication.get());

                // The requested value is captured as isChecked and is applied to unidcardBlocked
                // only when the server accepts it.
                new ServicePresenter(MXApplication.get()).modifyBlockUser(isChecked, new HttpCallback() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResult((NoDataRespBean) bean);
                    }

                    public void handleResult(NoDataRespBean noDataRespBean) {
                        if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                            // From here on, toggles are compared against the newly accepted value.
                            unidcardBlocked = isChecked;
                            //埋点-- 拦截未实名认证用户操作成功事件
                            new Event211508().onEvent(MXApplication.get());
                        } else {
                            // Rolls the box back to the confirmed value; the resulting listener
                            // call sees equality and returns, so no second request is sent.
                            blockCheck.setChecked(unidcardBlocked);
                            //埋点-- 拦截未实名认证用户操作失败事件
                            Event211509 event211509 = new Event211509();
                            if (noDataRespBean != null) {
                                event211509.setCode(noDataRespBean.getResultCode());
                                event211509.setMsg(noDataRespBean.getMessage());
                                ToastUtils.showToast(noDataRespBean.getMessage());
                            } else {
                                ToastUtils.showToast("操作失败，请重试");
                            }
                            event211509.onEvent(MXApplication.get());
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        Event211509 event211509 = new Event211509();
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            event211509.setMsg(error.getMessage());
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("操作失败，请重试");
                        }
                        event211509.onEvent(MXApplication.get());
                    }
                });
            }
        });

        //点击接单开关

        orderStatusCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // 上报切换接单开关事件
                new Event211510().onEvent(MXApplication.get());

                OrderSettingPresenter presenter = new OrderSettingPresenter(MXApplication.get());
                presenter.toggleDispatchOrderStatus(isChecked, new HttpCallback() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResult((ModifyGrabOrderRespBean) bean);
                    }

                    public void handleResult(ModifyGrabOrderRespBean modifyGrabOrderRespBean) {
                        if (modifyGrabOrderRespBean != null &&
                                modifyGrabOrderRespBean.getResultCode() == 0) {
                            //success
                            //上报切换接单开关成功事件
                            new Event211511().onEvent(MXApplication.get());
                            // UserSettings keeps only values the server accepted; init reads it
                            // back the next time the screen opens.
                            UserSettings.getInstance().setDispatchOrderStatus(isChecked);

                        } else {
                            // When a response exists, the failure event records its result code
                            // and message before it is reported.
                            Event211512 event = new Event211512();
                            if (modifyGrabOrderRespBean != null) {
                                event.setCode(modifyGrabOrderRespBean.getResultCode());
                                event.setMsg(modifyGrabOrderRespBean.getMessage());
                                ToastUtils.showToast(modifyGrabOrderRespBean.getMessage());
                            } else {
                                ToastUtils.showToast("操作失败，请重试");
                            }
                            event.onEvent(MXApplication.get());
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        Event211512 event211512 = new Event211512();
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showToast(error.getMessage());
                            event211512.setMsg(error.getMessage());
                        } else {
                            ToastUtils.showToast("操作失败，请重试");
                        }
                        event211512.onEvent(MXApplication.get());
                    }
                });
            }
        });

        // Each change sends a switchGrab request with the new state. A refused or failed request
        // shows a toast but does not reset the checkbox.
        orderGrabCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            new OrderGrabPresenter().switchGrab(isChecked, new HttpCallback() {
                @Override
                public void onSuccess(Object bean) {
                    handleResult((NoDataRespBean) bean);
                }

                public void handleResult(NoDataRespBean noDataRespBean) {
                    if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                        UserSettings.getInstance().setGrabSwitch(isChecked);
                    } else if (noDataRespBean != null && !StringUtils.isEmpty(noDataRespBean.getMessage())) {
                        ToastUtils.showToast(noDataRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("操作失败，请重试");
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                        ToastUtils.showToast(error.getMessage());
                    } else {
                        ToastUtils.showToast("操作失败，请重试");
                    }
                }
            });
        });

        hiCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // orderSettingData is only set after the settings request succeeds, so nothing is sent
            // before the load has finished; the comparison also suppresses the callback fired when
            // the loaded hi switch is applied with setChecked.
            if (orderSettingData == null || orderSettingData.isHiSwitch() == isChecked) {
                return;
            }

            SkillPricePresenter pricePresenter = new SkillPricePresenter();
            // The request carries the new state; the bean is changed only when the server accepts
            // it.
            pricePresenter.modifyAutoHiSwitch(isChecked, new HttpCallback() {
                @Override
                public void onSuccess(Object bean) {
                    handleResult((NoDataRespBean) bean);
                }

                public void handleResult(NoDataRespBean noDataRespBean) {
                    if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                        // Updating the bean keeps the guard above in step with the server, and the
                        // Intent for ModifyAutoHiActivity carries the accepted value.
                        orderSettingData.setHiSwitch(isChecked);
                    } else if (noDataRespBean != null && !StringUtils.isEmpty(noDataRespBean.getMessage())) {
                        ToastUtils.showToast(noDataRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("操作失败，请重试");
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // The error message is shown if it has one, otherwise the fixed retry text.
                    if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                        ToastUtils.showToast(error.getMessage());
                    } else {
                        ToastUtils.showToast("操作失败，请重试");
                    }

                }
            });

        });

        // The three rows are dispatched by view id in onClick.
        findViewById(R.id.lay_time).setOnClickListener(this);
        findViewById(R.id.lay_day).setOnClickListener(this);
        findViewById(R.id.lay_hi).setOnClickListener(this);
    }

    private void setHiText(String hiText) {
        hiView.setText(hiText);
    }

    /**
     * Builds the label from both hours, for example 9 and 18 give "09:00~18:00", and 22 and 6 give
     * "22:00~次日06:00".
     */
    private void setTimeRange(int startTime, int endTime) {
        timeView.setText(formatHour(startTime) + "~" + formatNextDayHour(startTime, endTime));
    }

    /**
     * Pads one-digit hours with a leading zero: 7 gives "07:00" and 15 gives "15:00".
     */
    private String formatHour(int hour) {
        String hour0 = String.valueOf(hour);
        if (hour0.length() == 1) {
            return "0" + hour0 + ":00";
        }
        return hour0 + ":00";
    }

    /**
     * Any start hour greater than or equal to the end hour counts as running past midnight and
     * gets the 次日 prefix, so 8 and 8 give "次日08:00".
     */
    private String formatNextDayHour(int startHour, int endHour) {
        if (startHour < endHour) {//时间段在同一天内
            String hour0 = String.valueOf(endHour);
            if (hour0.length() == 1) {
                return "0" + hour0 + ":00";
            }
            return hour0 + ":00";
        }

        //跨天时间段
        String hour0 = String.valueOf(endHour);
        if (hour0.length() == 1) {
            return "次日0" + hour0 + ":00";
        }
        return "次日" + hour0 + ":00";
    }


    /**
     * 设置接单天数文本
     */
    public void setServiceDays(String[] day) {

        // A null or empty array skips every branch and leaves the label empty.
        StringBuffer itemBuff = new StringBuffer();

        if (day != null && day.length > 0) {
            // The checks are by count and exact order. Any seven entries show 每天, only
            // "1","2","3","4","5" in that order shows 工作日, and only "6","7" shows 周末;
            // "5","4","3","2","1" falls through to the list.
            if (day.length == 7) {
                itemBuff.append("每天");
            } else if (day.length == 5 && day[0].equalsIgnoreCase("1") &&
                    day[1].equalsIgnoreCase("2") && day[2].equalsIgnoreCase("3")
                    && day[3].equalsIgnoreCase("4") && day[4].equalsIgnoreCase("5")) {
                itemBuff.append("工作日");
            } else if (day.length == 2 && day[0].equalsIgnoreCase("6") &&
                    day[1].equalsIgnoreCase("7")) {
                itemBuff.append("周末");
            } else {
                // Each known day appends its name followed by a comma unless it is the last entry,
                // so "1","3","6" gives "周一,周三,周六". A value outside "1" to "7" adds neither a name
                // nor a comma.
                for (int i = 0; i < day.length; i++) {
                    switch (day[i]) {
                        case "1":
                            itemBuff.append("周一");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                        case "2":
                            itemBuff.append("周二");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                        case "3":
                            itemBuff.append("周三");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                        case "4":
                            itemBuff.append("周四");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                        case "5":
                            itemBuff.append("周五");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                        case "6":
                            itemBuff.append("周六");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                        case "7":
                            itemBuff.append("周日");
                            if (i != day.length - 1) {
                                itemBuff.append(",");
                            }
                            break;
                    }
                }
            }
        }

        dayView.setText(itemBuff.toString());
    }

    @Override
    public void onClick(View view) {
        // Each row reports its own click event before it opens its picker, dialog or screen.
        switch (view.getId()) {
            //设置接单时间
            case R.id.lay_time:
                //接单时间
                new Event211501().onEvent(MXApplication.get());
                DateTimePicker timePicker = new DateTimePicker.Builder(this, 2,
                        new DateTimePicker.ConfirmListener() {
                            @Override
                            public void onConfirm2(DateTimePicker picker, final int hour, final int hour2) {
                                // Choosing the current range again does nothing. The fields are
                                // updated only after the server accepts the new range, so they
                                // always match the range shown in the view.
                                if (startTime == hour && endTime == hour2) {
                                    return;
                                }
                                // The loading dialog covers the request; both callbacks dismiss it
                                // before they check the result.
                                showBaseLoadingDialog();
                                new ServicePresenter(MXApplication.get()).modifyOrderTime(hour,
                                        hour2, new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object bean) {
                                                handleResult((NoDataRespBean) bean);
                                            }

                                            public void handleResult(NoDataRespBean noDataRespBean) {
                                                dismissBaseLoadingDialog();
                                                if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                                                    //success
                                                    new Event211502().onEvent(MXApplication.get());
                                                    // The fields and the label change only on success;
                                                    // on failure both keep the old range.
                                                    startTime = hour;
                                                    endTime = hour2;
                                                    setTimeRange(startTime, endTime);
                                                } else {
                                                    // When the response has a message, the failure event
                                                    // carries its code and message; otherwise it is
                                                    // reported without them.
                                                    Event211503 event = new Event211503();
                                                    if (noDataRespBean != null && !StringUtils.isEmpty(noDataRespBean.getMessage())) {
                                                        event.setCode(noDataRespBean.getResultCode());
                                                        event.setMsg(noDataRespBean.getMessage());
                                                        ToastUtils.showToast(noDataRespBean.getMessage());
                                                    } else {
                                                        ToastUtils.showToast("设置时间失败");
                                                    }
                                                    event.onEvent(MXApplication.get());
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                dismissBaseLoadingDialog();

                                                // startTime, endTime and the label keep the old
                                                // range here too.
                                                Event211503 event = new Event211503();
                                                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                                                    event.setMsg(error.getMessage());
                                                    ToastUtils.showToast(error.getMessage());
                                                } else {
                                                    ToastUtils.showToast("设置时间失败");
                                                }
                                                event.onEvent(MXApplication.get());
                                            }
                                        });
                            }
                        })
                        .setCeilEnd(false)
                        .setMinuteInterval(60)
                        .build();

                Dialog dialog = timePicker.getPickerDialog();
                // Dismissing by tapping outside skips onConfirm2, so no request is sent.
                dialog.setCanceledOnTouchOutside(true);
                DefaultTopBar topBar = (DefaultTopBar) timePicker.getTopBar();
                topBar.getTitleView().setText("请选择时间");
                topBar.getTopBarView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                dialog.show();

                break;
            case R.id.lay_day:
                new Event211504().onEvent(MXApplication.get());
                // Reuses the dialog built in init, so the days loaded from the server show as
                // selected.
                dayDialog.show();
                break;
            case R.id.lay_hi:
                Intent intent = new Intent(this, ModifyAutoHiActivity.class);
                // Passes the current bean, which is still null if the settings load has not
                // succeeded yet.
                intent.putExtra("OrderSetting", orderSettingData);
                // RequestCodes.next() supplies the request code, and the lambda handles that
                // activity's result.
                startActivityForResult(intent, RequestCodes.next(), (activity1, requestCode, resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // A non-null returned bean replaces the stored one as a whole, and only
                        // the greeting label is refreshed from it.
                        OrderSettingRespBean.DataBean data1 = (OrderSettingRespBean.DataBean) data.getSerializableExtra("OrderSetting");
                        if (data1 != null) {
                            orderSettingData = data1;
                            setHiText(orderSettingData.getAutoHiText());
                        }

                    }
                });
                break;
        }
    }

}
