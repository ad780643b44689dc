/*
 * Loads the withdrawal limits once in init and shows them. It enables the withdraw button only
 * when withdrawals remain, and lets the user fill in the whole withdrawable amount. submit checks
 * the account, amount and remaining count against the loaded data before sending the request.
 * withdrawalData is the state shared by these steps: it is null until the load succeeds, and every
 * action needs it.
 */
package com.briladex.play.activity.rebate;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.rebate.network.RebatePresenter;
import com.briladex.play.activity.rebate.network.WithdrawalRespBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * Withdraws rebate income to an Alipay account. Ends with RESULT_OK after a successful withdrawal
 * so the detail page reloads.
 */
public class RebateExchangeActivity extends BaseActivity implements View.OnClickListener {

    private TextView cashText, countText, totalText, proportionText;
    private EditText accountInput, amountInput;
    private TextView withdrawButton;

    /**
     * Up to two decimals with trailing zeros dropped: 12.0 shows as "12", 12.5 as "12.5", 3.456 as
     * "3.46".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.##");

    /**
     * Stays null if the load fails or returns a non-zero code; onClick and submit then do nothing.
     */
    private WithdrawalRespBean.DataBean withdrawalData;

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_rebate_exchange);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        cashText = (TextView) findViewById(R.id.tv_can_cash);
        countText = (TextView) findViewById(R.id.tv_num);
        totalText = (TextView) findViewById(R.id.tv_total);
        proportionText = (TextView) findViewById(R.id.tv_proportion);
        accountInput = (EditText) findViewById(R.id.account_value);
        amountInput = (EditText) findViewById(R.id.amount_value);
        withdrawButton = (TextView) findViewById(R.id.tv_withdrawal);

        withdrawButton.setOnClickListener(this);
        findViewById(R.id.tv_all).setOnClickListener(this);

        // Nothing can be withdrawn until the limits have loaded.
        withdrawButton.setEnabled(false);
        loadData();
    }

    private void loadData() {
        new RebatePresenter().loadWithdrawalHome(new HttpCallback<WithdrawalRespBean>() {
            @Override
            public void onSuccess(WithdrawalRespBean rsp) {
                // A null body, a non-zero result code or missing data returns quietly, so the
                // button stays disabled and no toast is shown.
                if (rsp == null || rsp.getResultCode() != 0 || rsp.getData() == null) {
                    return;
                }
                withdrawalData = rsp.getData();
                cashText.setText(moneyFormat.format(withdrawalData.getCanGetCash()));
                countText.setText("可提现次数：" + withdrawalData.getGetCount());
                totalText.setText(moneyFormat.format(withdrawalData.getTotalAchMoney()));
                proportionText.setText("提现手续费：" + withdrawalData.getProportion() + "%");
                // Zero remaining withdrawals keeps the button disabled even though the data
                // loaded.
                withdrawButton.setEnabled(withdrawalData.getGetCount() > 0);
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                if (withdrawalData != null) {
                    amountInput.setText(moneyFormat.format(withdrawalData.getCanGetCash()));
                    // Puts the cursor after the filled-in amount so that editing continues from
                    // the end.
                    amountInput.setSelection(amountInput.getText().length());
                }
                break;
            case R.id.tv_withdrawal:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (withdrawalData == null) {
            return;
        }
        String account = accountInput.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入您的支付宝账号");
            return;
        }
        // Text that cannot be parsed, such as an empty field, becomes 0 and gets the same prompt
        // as a zero amount.
        double amount;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.showToast("请输入提现金额");
            return;
        }
        if (amount > withdrawalData.getCanGetCash()) {
            ToastUtils.showToast("超出可提现金额");
            return;
        }
        // Checked again here even though the button starts disabled when the count is 0.
        if (withdrawalData.getGetCount() <= 0) {
            ToastUtils.showToast("提现次数已用完");
            return;
        }

        // Both callbacks dismiss this dialog, so every outcome of the request closes it.
        showBaseLoadingDialog();
        new RebatePresenter().withdraw(account, amount, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean res) {
                dismissBaseLoadingDialog();
                if (res != null && res.getResultCode() == 0) {
                    ToastUtils.showToast("提现申请已提交");
                    // RESULT_OK is what tells the calling page to reload.
                    setResult(RESULT_OK);
                    finish();
                } else if (res != null) {
                    ToastUtils.showToast(res.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }
        });
    }
}
