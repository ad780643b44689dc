/*
 * Horizontal header view that shows the xt balance and gates entry to the exchange screen. On
 * construction it inflates its layout, shows the balance, makes the whole view clickable and
 * requests the cash content. The stored response's btnSwitch controls whether the exchange label
 * is visible. onClick reads the same stored bean: it continues only when btnSwitch is 1, then
 * checks the balance, ID state, base minimum and pending status before starting
 * XiantuanExchangeActivity for a result.
 */
package com.briladex.play.activity.wallet.xiantuan;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.router.MXRouter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.corenet.network.respbean.CashConetentRespBean;
import com.briladex.play.dialog.ExchangeDialog;
import com.briladex.play.event.group2108.Request210801;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.ToastUtils;

public class XiantuanHeader extends LinearLayout implements View.OnClickListener{

    private TextView valueText;
    private TextView exchangeText;

    public XiantuanHeader(Context context) {
        this(context,null);
    }

    public XiantuanHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.activity_xiantuan_head, this);

        valueText = (TextView) findViewById(R.id.value);
        exchangeText = (TextView) findViewById(R.id.exchange);

        // The balance is shown unformatted via String.valueOf, whereas the exchange screen uses
        // formatTwoDecimals.
        valueText.setText(String.valueOf(UserSettings.getInstance().getXt()));

        setOnClickListener(this);

        loadCashContent();

    }

    public void refreshValue(){
        // Posting queues the text update on the view's message queue instead of setting it in the
        // caller's call stack.
        valueText.post(new Runnable() {
            @Override
            public void run() {
                valueText.setText(String.valueOf(UserSettings.getInstance().getXt()));
            }
        });
    }

    private CashConetentRespBean cashContent;

    private void loadCashContent(){

        WalletPresenter walletPresenter = new WalletPresenter(MXApplication.get());
        walletPresenter.getCashContent(4, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CashConetentRespBean) o);
            }

            public void handleResult(CashConetentRespBean respBean) {
                // The response is stored even when it is null; later taps then see null and return
                // without action.
                cashContent = respBean;

                if(cashContent!=null&&cashContent.getData()!=null){

                    int btnSwitch = 0;

                    try {
                        // A missing or non-numeric switch parses to nothing, leaves 0 and hides
                        // the label.
                        btnSwitch = Integer.valueOf(cashContent.getData().getBtnSwitch());
                    }catch (NumberFormatException e){}

                    if(btnSwitch==1) exchangeText.setVisibility(View.VISIBLE);
                    else exchangeText.setVisibility(View.GONE);

                }

            }

            // A failed request leaves cashContent null, so the label keeps its layout state and
            // taps do nothing.
            @Override
            public void onFailure(HttpError e) {

            }
        });

    }

    @Override
    public void onClick(View view) {


        UserSettings.getInstance().getClubMembers();

        // A tap before the response arrives, or while the switch is anything but 1, returns here.
        if(cashContent!=null&&cashContent.getData()!=null){


            int switchState = 0;

            try {
                switchState = Integer.valueOf(cashContent.getData().getBtnSwitch());
            }catch (NumberFormatException e){}

            if(switchState!=1) return;

        }else return;

        new Request210801().onEvent(getContext());

        // The checks run in order: no balance shows a toast; an ID state other than 2 opens
        // ExchangeDialog; a balance below base shows a toast, for example 80 against a base of
        // 100; an xtStatus of 0 launches the exchange screen; any other status shows the
        // pending-request dialog.
        if(UserSettings.getInstance().getXt()<=0){
            ToastUtils.showToast("暂无可兑换线团~");
        }else {

            if(UserSettings.getInstance().getIdcardState()!=2){
                new ExchangeDialog(getContext()).show();
                return;
            }

            int base = 0;

            try {
                base = Integer.valueOf(cashContent.getData().getBase());
            }catch (NumberFormatException e){}

            if(UserSettings.getInstance().getXt()<base) {
                ToastUtils.showToast("少于"+base+"线团不可提现哦~");
                return;
            }

            if(UserSettings.getInstance().getXtStatus()==0) {
                MXRouter.with(getContext())
                        .startActivityForResult(XiantuanExchangeActivity.newIntent(getContext(),cashContent), RequestCodes.nextCode());
            }else {
                AlertDialog.create(getContext()).setContent("上一次的提现申请还在处理中\n请耐心等待").setLeftButtonGone().show();
            }

        }
    }

}
