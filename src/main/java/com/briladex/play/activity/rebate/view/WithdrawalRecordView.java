/*
 * Page that shows the total amount withdrawn above a list of withdrawal records. The constructor
 * inflates lay_withdrawal_record and wires the list to this page and to the given callback. Each
 * time the page is shown, the list loads. When a reply arrives, the list calls setTextMoney to
 * update the header.
 */
package com.briladex.play.activity.rebate.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

import java.text.DecimalFormat;

/**
 * 提现记录
 */

public class WithdrawalRecordView extends LinearLayout implements Page {
    private WithdrawalRecordList recordList;
    private TextView moneyText;
    private WithdrawalRecordCallback callback;
    /**
     * At most two decimals and no trailing zeros, so 120.50 shows as "120.5".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.##");

    public WithdrawalRecordView(Context context, WithdrawalRecordCallback callback) {
        super(context);
        // Must be stored before bindViews, which passes it on to the list. Otherwise the list
        // would get null and would never report finishRefresh.
        this.callback = callback;
        inflate(getContext(), R.layout.lay_withdrawal_record, this);
        bindViews();
    }

    @Override
    public void onPageInit() {

    }

    @Override
    public void onPageShow() {
        // Starts a load every time the page becomes visible, not only the first time.
        recordList.startLoad();
    }

    @Override
    public void onPageHide() {

    }

    private void bindViews() {
        recordList = (WithdrawalRecordList) findViewById(R.id.list);
        moneyText = (TextView) findViewById(R.id.tv_money);

        recordList.setCallback(callback);
        // Gives the list a reference back to this page, so its reply handler can call
        // setTextMoney.
        recordList.setWithdrawalRecordView(this);
    }

    protected void setTextMoney(double money) {
        // For 300.0 this shows "累计已提现奖金：300元".
        moneyText.setText("累计已提现奖金："+moneyFormat.format(money)+"元");
    }

    public void reloadList() {
        recordList.startLoad(false);
    }
}
