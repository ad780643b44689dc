/*
 * Pager page that inflates lay_un_settled into itself and links its UnSettledList to the
 * WithdrawalRecordCallback and back to this view. Each successful page then updates the current
 * settlement amount. Showing the page starts a load.
 */
package com.briladex.play.activity.rebate.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

import java.text.DecimalFormat;

public class UnSettledView extends LinearLayout implements Page {
    private UnSettledList list;
    private TextView moneyText;
    private DecimalFormat moneyFormat = new DecimalFormat("0.##");
    private WithdrawalRecordCallback callback;
    public UnSettledView(Context context, WithdrawalRecordCallback callback) {
        super(context);
        this.callback = callback;
        View.inflate(getContext(), R.layout.lay_un_settled, this);
        bindViews();
    }

    @Override
    public void onPageShow() {
        list.startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageInit() {

    }

    private void bindViews() {
        list = (UnSettledList) findViewById(R.id.list);
        moneyText = (TextView) findViewById(R.id.tv_money);
        list.setCallback(callback);
        list.setSettledView(this);
    }

    /**
     * moneyText is bound in the constructor, so this works once construction finishes. The amount
     * prints with up to two decimals, for example 7.5 as "7.5" and 20.0 as "20".
     */
    protected void setTextMoney(double money){
        moneyText.setText("当前结算金额：" + moneyFormat.format(money) + "元");
    }

    public void refresh() {
        list.startLoad(false);
    }
}
