/*
 * Shows the gold sign-in screen: the data loaded through createDataMiner and DataCallback reaches
 * bindView, which looks up the child views, and initData fills them and picks one of three action
 * panels by status. Two of the panels send a GoldSignPresenter request and, on result code 0, call
 * cleanAndReload. The third panel runs a once-a-second countdown on the main thread that calls
 * cleanAndReload when it reaches zero. dataBean keeps the last bound data for the click handlers
 * and onShare, and onDestroy cancels the pending countdown and reload callbacks.
 */
package com.briladex.play.action.goldsign.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.goldsign.GoldSignRecordActivity;
import com.briladex.play.action.goldsign.GoldSignRuleActivity;
import com.briladex.play.action.goldsign.GoldSignShareDialog;
import com.briladex.play.action.goldsign.network.GoldSignPresenter;
import com.briladex.play.action.goldsign.network.GoldSignRespBean;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;

import java.text.DecimalFormat;

import rx.Observable;

public class GoldSignMainView extends SimpleDataView<GoldSignRespBean.DataBean> {
    private TextView tv_time;
    private TextView tv_gold_num;
    private TextView tv_signin_gold;
    private LinearLayout lay_num;

    private TextView tv_yesterday_num;
    private TextView tv_yesterday_num_success;

    private UserHeadView continuity_avatar;
    private TextView tv_continuity_name;
    private TextView tv_continuity_day;

    private UserHeadView first_avatar;
    private TextView tv_first_name;
    private TextView tv_first_money;

    private View img_rules;
    private View img_record;

    private View lay_partake;
    private View lay_sign;
    private View lay_unsign;
    private TextView tv_count_down;
    /**
     * Kept so that a dialog still showing is dismissed before a new one is created, so repeated
     * taps do not stack charge dialogs.
     */
    private GiftChargeMoneyDialog chargeDialog;

    public GoldSignMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_gold_sign_main, null);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected void bindView(View convertView, GoldSignRespBean.DataBean item) {
        if (convertView == null)
            return;

        initView(convertView);

        if (item != null) {
            dataBean = item;
            initData(item);
        }
    }


    private void initView(View convertView) {
        tv_time = convertView.findViewById(R.id.tv_time);
        tv_gold_num = convertView.findViewById(R.id.tv_gold_num);
        tv_signin_gold = convertView.findViewById(R.id.tv_signin_gold);

        lay_num = convertView.findViewById(R.id.lay_num);

        tv_yesterday_num = convertView.findViewById(R.id.tv_yesterday_num);
        tv_yesterday_num_success = convertView.findViewById(R.id.tv_yesterday_num_success);

        continuity_avatar = convertView.findViewById(R.id.continuity_avatar);
        tv_continuity_name = convertView.findViewById(R.id.tv_continuity_name);
        tv_continuity_day = convertView.findViewById(R.id.tv_continuity_day);

        first_avatar = convertView.findViewById(R.id.first_avatar);
        tv_first_name = convertView.findViewById(R.id.tv_first_name);
        tv_first_money = convertView.findViewById(R.id.tv_first_money);

        img_rules = convertView.findViewById(R.id.img_rules);
        img_record = convertView.findViewById(R.id.img_record);

        lay_partake = convertView.findViewById(R.id.lay_partake);
        lay_sign = convertView.findViewById(R.id.lay_sign);
        lay_unsign = convertView.findViewById(R.id.lay_unsign);
        tv_count_down = convertView.findViewById(R.id.tv_count_down);
    }

    private void initData(GoldSignRespBean.DataBean item) {
        tv_time.setText(item.getShowSigninTime());
        tv_gold_num.setText(NumberUtils.formatOptionalDecimals(item.getShowGold()));
        tv_signin_gold.setText(NumberUtils.formatOptionalDecimals(item.getShowSigninGold()));

        // Shows each decimal digit of the total in its own inflated cell.
        displayNum(item.getAllUser());
        // Appending an empty string makes the count text, so setText shows it as text rather than
        // treating it as a resource id.
        tv_yesterday_num.setText(item.getYesterdayUserAll() + "");
        tv_yesterday_num_success.setText(item.getYesterdayUser() + "");


        continuity_avatar.setUserAvatar(0, item.getContinuityavatarUrl());
        tv_continuity_name.setText(item.getContinuitynickName());
        tv_continuity_day.setText(item.getContinuityUidDay() + "天");


        first_avatar.setUserAvatar(0, item.getFirstUseravatarUrl());
        tv_first_name.setText(item.getFirstUsernickName());
        tv_first_money.setText(NumberUtils.formatOptionalDecimals(item.getFirstGold()) + "金币");

        // Status 1 shows only the partake panel and status 2 only the sign panel. Any other value
        // shows only the unsign panel and starts the countdown.
        if (item.getStatus() == 1) {
            lay_partake.setVisibility(VISIBLE);
            lay_sign.setVisibility(GONE);
            lay_unsign.setVisibility(GONE);
        } else if (item.getStatus() == 2) {
            lay_partake.setVisibility(GONE);
            lay_sign.setVisibility(VISIBLE);
            lay_unsign.setVisibility(GONE);
        } else {
            lay_partake.setVisibility(GONE);
            lay_sign.setVisibility(GONE);
            lay_unsign.setVisibility(VISIBLE);
            // The remaining milliseconds are added to the application clock to give a fixed
            // deadline, and each tick subtracts the current clock again, so late ticks do not
            // build up error. For example, 90000 left at clock T gives a deadline of T+90000, and
            // the first tick shows 00:01:30.
            countDownTime = item.getCountDownTime() + MXApplication.get().getTimeMillis();
            // A delay of zero puts the first countdown value on screen at once instead of after a
            // second.
            postTimeRunnable(0);
        }

        // Listeners are set again on every bind and replace the earlier ones, so each handler uses
        // the item from the latest bind.
        img_record.setOnClickListener(view -> {
            try {
                // Errors from stat reporting are swallowed so that the navigation below still
                // runs.
                StatReporter.getInstance().onClick("", "mx116", "mx116_1",
                        "mx116_1_5", "", 0, null);
            } catch (Exception e) {
            }

            Intent intent = new Intent(getContext(), GoldSignRecordActivity.class);
            intent.putExtra("GoldSignRespBean.DataBean", item);
            getContext().startActivity(intent);
        });


        img_rules.setOnClickListener(view -> {
            try {
                StatReporter.getInstance().onClick("", "mx116", "mx116_1",
                        "mx116_1_4", "", 0, null);
            } catch (Exception e) {
            }

            Intent intent = new Intent(getContext(), GoldSignRuleActivity.class);
            intent.putExtra("showText",item.getShowText());
            getContext().startActivity(intent);
        });

        lay_partake.setOnClickListener(v -> {
            try {
                StatReporter.getInstance().onClick("", "mx116", "mx116_1",
                        "mx116_1_1", "", 0, null);
            } catch (Exception e) {
            }

            onClickPartake();
        });

        lay_sign.setOnClickListener(v -> {
            try {
                StatReporter.getInstance().onClick("", "mx116", "mx116_1",
                        "mx116_1_2", "", 0, null);
            } catch (Exception e) {
            }

            signigGold();
        });

        lay_unsign.setOnClickListener(v -> {
            try {
                StatReporter.getInstance().onClick("", "mx116", "mx116_1",
                        "mx116_1_3", "", 0, null);
            } catch (Exception e) {
            }

            // Only a toast is shown here; no request is sent while the countdown panel is visible.
            ToastUtils.showToast("未到打开时间哦~");
        });
    }

    /**
     * Set only in bindView when the item is non-null. The click handlers are attached after it is
     * set, and onShare checks it for null itself.
     */
    private GoldSignRespBean.DataBean dataBean;

    /**
     * Does nothing when the context is not a BaseActivity, so in that case no loading dialog is
     * shown or dismissed.
     */
    private void dismissBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    private void showBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    /**
     * Compares the price with the locally known balance before any request is sent. With a price
     * of 100 and a balance of 80, no request is made and a charge dialog priced at 100 opens. A
     * balance equal to the price goes ahead and joins.
     */
    private void onClickPartake() {

        if (dataBean.getShowSigninGold() <= UserSettings.getInstance().getGold()) {
            partakeGold();
        } else {

            if (chargeDialog != null && chargeDialog.isShowing()) {
                chargeDialog.dismiss();
            }

            chargeDialog = GiftChargeMoneyDialog.createWithPrice(getContext(), dataBean.getShowSigninGold());
            chargeDialog.show();
        }
    }


    /**
     * The loading dialog shown here is dismissed in every success and failure branch below.
     */
    private void partakeGold() {
        showBaseLoadingDialog();

        new GoldSignPresenter().signInOne(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                handlePartakeResult((NoDataRespBean) data);
            }

            public void handlePartakeResult(NoDataRespBean respBean) {
                dismissBaseLoadingDialog();

                if (respBean != null && respBean.getResultCode() == 0) {
                    ToastUtils.showToast("参与成功");
                    cleanAndReload();
                } else if (respBean != null && respBean.getResultCode() == 890000) {
                    ToastUtils.showToast("金币余额不足，请充值");
                    if (chargeDialog != null && chargeDialog.isShowing()) {
                        chargeDialog.dismiss();
                    }

                    chargeDialog = GiftChargeMoneyDialog.createWithPrice(getContext(), dataBean.getShowSigninGold());
                    chargeDialog.show();
                } else if (respBean == null || StringUtils.isEmpty(respBean.getMessage())) {
                    ToastUtils.showToast("参与失败");
                } else {
                    ToastUtils.showToast(respBean.getMessage());
                }

            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();

                if (error == null || StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast("参与失败");
                } else {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * Works the same way as partakeGold but calls signInTwo, and it has no separate balance
     * branch.
     */
    private void signigGold() {

        showBaseLoadingDialog();

        new GoldSignPresenter().signInTwo(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                handleSignResult((NoDataRespBean) data);
            }

            public void handleSignResult(NoDataRespBean respBean) {
                dismissBaseLoadingDialog();

                if (respBean != null && respBean.getResultCode() == 0) {
                    ToastUtils.showToast("打卡成功");
                    cleanAndReload();
                } else if (respBean == null || StringUtils.isEmpty(respBean.getMessage())) {
                    ToastUtils.showToast("打卡失败");
                } else {
                    ToastUtils.showToast(respBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();

                if (error == null || StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast("打卡失败");
                } else {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * Removing the old children first stops a rebind from adding digits after the previous ones.
     * For example, 1024 becomes four cells: 1, 0, 2 and 4.
     */
    private void displayNum(int num) {
        String[] numstrs = getNumtoStrs(num);

        lay_num.removeAllViews();
        for (String numstr : numstrs) {
            View view = View.inflate(getContext(), R.layout.view_gold_sign_num, null);
            TextView tv_num = view.findViewById(R.id.tv_num);
            tv_num.setText(numstr);

            lay_num.addView(view);
        }
    }

    /**
     * Splits the decimal string one character per entry, so a negative value gives the minus sign
     * as its own entry. A null argument throws when toString is called.
     */
    public String[] getNumtoStrs(Integer num) {
        String numCou = num.toString();
        String[] numstrs = new String[numCou.length()];

        for (int i = 0; i < numCou.length(); i++) {
            numstrs[i] = Character.valueOf(numCou.charAt(i)).toString();
        }

        return numstrs;
    }

    private long countDownTime;//倒计时时间
    /**
     * Pads each time part to at least two digits.
     */
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * Reschedules itself every second while time remains. Once time runs out it shows zeros,
     * schedules a single reload one second later and stops rescheduling itself.
     */
    private Runnable timeRunnable = () -> {
        long countDown = countDownTime - MXApplication.get().getTimeMillis();
        if (countDown > 0) {
            tv_count_down.setText(countDown(countDown));
            postTimeRunnable(1000);
        } else {
            tv_count_down.setText("00:00:00");
            postStartLoadRunnable(1000);
        }
    };

    private Runnable startLoadRunnable = () -> {
        cleanAndReload();
    };

    /**
     * Removing before posting keeps at most one copy of the runnable pending, so rebinding does
     * not start a second countdown next to the first.
     */
    private void postTimeRunnable(long delayMillis) {
        TaskUtils.removeMainCallbacks(timeRunnable);
        TaskUtils.runOnMainDelayed(timeRunnable, delayMillis);
    }

    private void postStartLoadRunnable(long delayMillis) {
        TaskUtils.removeMainCallbacks(startLoadRunnable);
        TaskUtils.runOnMainDelayed(startLoadRunnable, delayMillis);
    }

    /**
     * Drops milliseconds, then carries seconds into minutes and minutes into hours. For example,
     * 3725400 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, shown as 01:02:05. Hours above 99
     * print with more digits, because the pattern only sets a minimum width.
     */
    private String countDown(long millisUntilFinished) {
        long hour = 0, minute = 0, second = 0;
        second = millisUntilFinished / 1000;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
        }
        return df.format(hour) + ":" + df.format(minute) + ":" + df.format(second);
    }

    /**
     * Cancels both pending runnables so that no tick or reload runs after the host is gone; this
     * view never calls it itself.
     */
    public void onDestroy() {
        TaskUtils.removeMainCallbacks(timeRunnable);
        TaskUtils.removeMainCallbacks(startLoadRunnable);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new GoldSignPresenter().loadUserInfo();
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new DataCallback();
    }

    /**
     * A null response, or a response with no data, goes to onDataError with a new empty HttpError
     * instead of passing null on to onDataSuccess.
     */
    private class DataCallback extends HttpCallback {
        @Override
        public void onSuccess(Object data) {
            handleResponse((GoldSignRespBean) data);
        }

        public void handleResponse(GoldSignRespBean respBean) {
            if (respBean == null || respBean.getData() == null) {
                HttpError error = new HttpError();
                onDataError(error);
            } else {
                onDataSuccess(respBean.getData());
            }
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }

    /**
     * Does nothing until data has been bound, then copies the title, content, image and link into
     * a new share dialog.
     */
    public void onShare(Activity activity) {
        if (dataBean == null)
            return;

        GoldSignShareDialog shareDialog = new GoldSignShareDialog(activity);

        shareDialog.setShareTitle(dataBean.getShareTitle());
        shareDialog.setShareContent(dataBean.getShareContent());
        shareDialog.setShareImage(dataBean.getImgIcon());
        shareDialog.setShareUrl(dataBean.getShareLink());
        shareDialog.show();
    }
}
