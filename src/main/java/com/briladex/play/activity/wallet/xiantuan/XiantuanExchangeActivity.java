/*
 * Collects a name, ID number, account and amount for exchanging the xt balance. The limits,
 * description lines and button label come from a CashConetentRespBean passed in the intent. init
 * reads that bean, finds the views, wires the listeners and runs fillData, which computes
 * maxAmount. The amount watcher keeps the typed value at or below maxAmount and toggles the
 * button. A click runs validateInput and then submitWithdrawal. On a successful response it
 * re-requests account info, sets RESULT_OK, opens the success screen and finishes.
 */
package com.briladex.play.activity.wallet.xiantuan;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ExchangeSuccessActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.corenet.network.respbean.CashConetentRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.lang.Character.UnicodeBlock;

public class XiantuanExchangeActivity extends BaseActivity implements View.OnClickListener{



    /**
     * The bean goes in as a Serializable extra under "CashConetent", and init reads it back with
     * the same key, so the two strings must match.
     */
    public static Intent newIntent(Context context, CashConetentRespBean cashContent){
        Intent intent = new Intent(context,XiantuanExchangeActivity.class);
        intent.putExtra("CashConetent",cashContent);
        return intent;
    }

    private EditText nameInput;
    private EditText cardIdInput;
    private EditText accountInput;
    private EditText amountInput;

    private TextView balanceText;
    private TextView descText;
    private TextView moreText;
    private TextView exchangeButton;

    /**
     * Upper bound for the amount field. It stays 0 until fillData sets it, and it is recomputed on
     * each fillData call.
     */
    private int maxAmount;

    private CashConetentRespBean cashContent;

    @Override
    protected void init() {
        setContentView(R.layout.activity_xiantuan_exchange);

        cashContent = (CashConetentRespBean) getIntent().getSerializableExtra("CashConetent");

        // findViews must run first, because setListeners and fillData both use the view fields it
        // assigns.
        findViews();
        setListeners();

        fillData();
    }

    private void findViews(){

        nameInput = (EditText) findViewById(R.id.name_value);

        cardIdInput = (EditText) findViewById(R.id.cardid_value);

        accountInput = (EditText) findViewById(R.id.account_value);

        amountInput = (EditText) findViewById(R.id.xt_value);

        balanceText = (TextView) findViewById(R.id.money_balance);

        descText = (TextView) findViewById(R.id.des);

        moreText = (TextView) findViewById(R.id.tv_more);

        exchangeButton = (TextView) findViewById(R.id.exchanage);

    }

    private void setListeners(){

        findViewById(R.id.exchanage).setOnClickListener(this);
        moreText.setOnClickListener(this);


        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                int number = NumberUtils.parseIntOrZero(editable.toString());

                // A number above maxAmount is replaced by maxAmount, so with a max of 300, typing
                // 350 shows "300". That setText fires afterTextChanged again, and the second pass
                // takes the else branch and updates the button.
                if(number>maxAmount){

                    amountInput.setText(String.valueOf(maxAmount));
                    amountInput.requestFocus();
                    // Places the cursor after the last digit of the clamped value, so further
                    // typing continues at the end.
                    amountInput.setSelection(String.valueOf(maxAmount).length());

                }else {
                    updateExchangeButton();
                }

            }
        });

        // Rejects any inserted chunk that contains a matching character. The whole chunk becomes
        // empty, so pasting "ab" followed by one ideograph inserts nothing. Returning source keeps
        // the input unchanged.
        accountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null && containsChinese(source.toString())) {
                    return "";
                }
                return source;
            }
        }});

    }

    /**
     * Stops at the first matching char and returns true; an empty string has no chars and returns
     * false.
     */
    private static boolean containsChinese(String s) {
        char[] cs = s.toCharArray();
        for (char c : cs) {
            if (isChineseChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Besides the ideograph blocks, fullwidth forms, CJK symbols and general punctuation also
     * count, so fullwidth letters and typographic punctuation are blocked too.
     */
    private static boolean isChineseChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * Fills the screen from the current UserSettings values and the bean. It runs from init and
     * again in reloadData's callback, so every value here is set fresh on each call.
     */
    private void fillData(){

        int multiple = 0;

        try {
           // A non-numeric multiple leaves it at 0, and the maxAmount line then skips the
           // flooring to a multiple.
           multiple = Integer.valueOf(cashContent.getData().getMultiple());
        }catch (NumberFormatException e){}

        balanceText.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getXt()));

        // Rounds the balance down to a whole multiple. A balance of 375.6 with a multiple of 50
        // gives (int)375.6 = 375, then 375/50 = 7 and 7*50 = 350. With a multiple of 0 the limit
        // is 375.
        maxAmount = multiple > 0 ? ((int)UserSettings.getInstance().getXt()/multiple)*multiple
                : (int)UserSettings.getInstance().getXt();

        String realname = UserSettings.getInstance().getRealname();
        // A stored name is filled in and locked. Otherwise the field stays editable for the user
        // to type, and the same holds for the ID number below.
        if (!StringUtils.isEmpty(realname)){
            nameInput.setText(realname);
            nameInput.setEnabled(false);
        }

        String idcard = UserSettings.getInstance().getIdcard();
        if (!StringUtils.isEmpty(idcard)){
            cardIdInput.setText(idcard);
            cardIdInput.setEnabled(false);
        }

        // The button stays hidden unless the bean and its data are present; the block below makes
        // it visible.
        exchangeButton.setVisibility(View.INVISIBLE);

        if(cashContent!=null&&cashContent.getData()!=null){

            if(cashContent.getData().getText()!=null){

                String content;

                // Five lines, for example, show the first three plus the "more" link, and tapping
                // the link shows all five. Three or fewer lines are all shown, with the link
                // hidden.
                if (cashContent.getData().getText().length>3){

                    content = "提现说明：\n";

                    for (int i = 0; i < 3; i++) {
                        content = content + cashContent.getData().getText()[i] + "\n";
                    }

                    moreText.setVisibility(View.VISIBLE);

                }else {
                    content = "提现说明：\n";

                    for(String text : cashContent.getData().getText()){
                        content = content + text + "\n";
                    }

                    moreText.setVisibility(View.GONE);

                }

                // trim drops the newline added after the last line.
                descText.setText(content.trim());
            }

            exchangeButton.setVisibility(View.VISIBLE);

            exchangeButton.setText(cashContent.getData().getBtnText());

            // The server's btnState sets the first enabled state. updateExchangeButton only
            // changes it later when btnState is true, so a false state keeps the button disabled.
            exchangeButton.setEnabled(cashContent.getData().isBtnState());

        }

    }

    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.exchanage){

            if (validateInput()) {

                submitWithdrawal();

            }

        }else if(view.getId()==R.id.tv_more){

            // Expands the description to every line and hides the link, so the view cannot be
            // expanded twice.
            if(cashContent!=null&&cashContent.getData()!=null) {

                moreText.setVisibility(View.GONE);

                String content = "提现说明：\n";

                for (String text : cashContent.getData().getText()) {
                    content = content + text + "\n";
                }

                descText.setText(content.trim());

            }

        }

    }

    /**
     * Runs the checks in order and stops at the first failure, which shows a toast and returns
     * false. With no bean data it returns false, so nothing is submitted.
     */
    private boolean validateInput(){

        if (cashContent!=null&&cashContent.getData()!=null) {

            if (StringUtils.isEmpty(nameInput.getText().toString())) {
                ToastUtils.showToast("请输入您的姓名");
                return false;
            }

            if (StringUtils.isEmpty(cardIdInput.getText().toString())) {
                ToastUtils.showToast("请输入您的身份证号");
                return false;
            }

            String account = accountInput.getText().toString();

            // The second check rejects an account made only of spaces, such as "   ".
            if (StringUtils.isEmpty(account)||StringUtils.isEmpty(account.trim())) {
                ToastUtils.showToast("输入您的支付宝账号");
                return false;
            }

            int amount = NumberUtils.parseIntOrZero(amountInput.getText().toString());

            if (amount<=0) {
                ToastUtils.showToast("请输入您要兑换的线团");
                return false;
            }

            int base = 0;

            try {
                // A non-numeric base leaves 0, and because amount is already above 0 the minimum
                // check below then never rejects. With a base of 100, an amount of 80 is rejected.
                base = Integer.valueOf(cashContent.getData().getBase());
            }catch (NumberFormatException e){}

            if (amount<base) {
                ToastUtils.showToast("每次兑换不得小于"+base+"线团哟");
                return false;
            }

            int multiple = 0;

            try {
                multiple = Integer.valueOf(cashContent.getData().getMultiple());
            }catch (NumberFormatException e){}

            // A multiple of 0 turns off this check. Otherwise the amount must divide evenly,
            // e.g. 120 with a multiple of 50 is rejected.
            if (multiple > 0 && amount%multiple>0) {
                ToastUtils.showToast("只能输入"+multiple+"的倍数哦~");
                return false;
            }

            return true;

        }

        return false;
    }


    private void reloadData(){
        // Refreshes account info and then re-runs fillData, so the balance text and maxAmount
        // reflect the balance after the withdrawal.
        new UserInfoPresenter().requestAccountInfo(new Runnable() {
            @Override
            public void run() {
                fillData();
            }
        }, ChannelUtils2.getChannel());
    }


    /**
     * Shows the loading dialog and sends the uid with the raw account and amount text. The first
     * argument, 4, is the same value the header passes to getCashContent.
     */
    private void submitWithdrawal(){
        showBaseLoadingDialog();
        long uid = UserSettings.getInstance().getUid();
        String account = accountInput.getText().toString();
        String money = amountInput.getText().toString();
        WalletPresenter walletPresenter = new WalletPresenter(MXApplication.get());
        walletPresenter.withdrawals(4, uid, account, money, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NoDataRespBean) o);
            }

            public void handleResult(NoDataRespBean res) {

                // A resultCode of 0 is treated as success. Any other code shows the server's
                // message, and a null response shows nothing.
                if (res != null && res.getResultCode() == 0) {
                    dismissBaseLoadingDialog();
                    reloadData();
                    // setResult comes before finish so that the starting activity receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    startActivity(ExchangeSuccessActivity.newIntent(XiantuanExchangeActivity.this));
                    finish();

                } else if (res != null) {
                    ToastUtils.showToast(res.getMessage());
                }
            }
            @Override
            public void onCompleted() {
                dismissBaseLoadingDialog();
            }

            @Override
            public void onFailure(HttpError e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * Only acts when the bean's btnState is true; the button is then enabled exactly when the
     * amount text is non-empty.
     */
    private void updateExchangeButton(){
        String amountStr = amountInput.getText().toString();

        if(cashContent!=null&&cashContent.getData()!=null&&cashContent.getData().isBtnState()){
            exchangeButton.setEnabled(!StringUtils.isEmpty(amountStr));
        }
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx96";
    }
}
