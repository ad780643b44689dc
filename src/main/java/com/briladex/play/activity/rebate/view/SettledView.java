/*
 * Pager page that inflates lay_settled into itself and finds the SettledList and the money
 * TextView. It wires the list to the WithdrawalRecordCallback and back to this view, so each
 * successful page updates the settled total. Showing the page starts a load.
 */
package com.briladex.play.activity.rebate.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

import java.text.DecimalFormat;

public class SettledView extends LinearLayout implements Page {
    private SettledList list;
    private TextView moneyText;
    /**
     * Prints at most two decimals without trailing zeros: 100.0 becomes "100", 12.5 stays "12.5"
     * and 3.456 becomes "3.46".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.##");
    private WithdrawalRecordCallback callback;
    public SettledView(Context context, WithdrawalRecordCallback callback) {
        super(context);
        this.callback = callback;
        View.inflate(getContext(), R.layout.lay_settled, this);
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
        list = (SettledList) findViewById(R.id.list);
        moneyText = (TextView) findViewById(R.id.tv_money);
        list.setCallback(callback);
        list.setSettledView(this);
    }

    protected void setTextMoney(double money){
        moneyText.setText("累计已结算金额：" + moneyFormat.format(money) + "元");
    }

    public void refresh(){
        list.startLoad(false);
    }
}
