/*
 * Lets the user turn their favour balance into gold. init shows the balance, caches its
 * whole-number part as the upper limit, and wires a text watcher that clamps the typed amount and
 * enables the exchange button only from 100 upward. Tapping exchange runs an ID-card check, shows
 * a loading dialog and posts the amount through ExchangeGoldPresenter. On a success code it
 * refreshes user info, returns RESULT_OK and closes; the record link opens
 * ExchangeGoldRecordActivity.
 */
package com.briladex.play.activity.wallet.favour.exchanagegold;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.wallet.favour.exchanagegold.network.ExchangeGoldPresenter;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class FavourExchangeGoldActivity extends BaseActivity implements View.OnClickListener {

    private TextView valueView;
    private EditText goldInput;
    private TextView desView;
    private TextView exchangeButton;

    /**
     * Upper bound for the input, set once in init from the favour balance; it is not updated while
     * the screen stays open.
     */
    private int maxGold;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_favour_exchange_gold);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        valueView = (TextView) findViewById(R.id.tv_value);
        goldInput = (EditText) findViewById(R.id.gold_value);
        desView = (TextView) findViewById(R.id.tv_des);
        exchangeButton = (TextView) findViewById(R.id.exchanage);

        valueView.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getFavourValue()));
        desView.setText("最低兑换的金额100金币");
        // The cast drops the fraction, so a balance of 150.75 allows at most 150.
        maxGold = (int) UserSettings.getInstance().getFavourValue();
        exchangeButton.setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        goldInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int input = NumberUtils.parseIntOrZero(s.toString());
                // Clamp the input to the available favour value
                if (input > maxGold) {
                    // Replacing the text fires afterTextChanged again; on that pass the value
                    // equals maxGold, so the else branch runs and updates the button. Example:
                    // with maxGold 150, typing 200 shows 150 with the cursor placed after its 3
                    // characters.
                    goldInput.setText(String.valueOf(maxGold));
                    goldInput.requestFocus();
                    goldInput.setSelection(String.valueOf(maxGold).length());
                } else {
                    updateExchangeButton();
                }
            }
        });
    }

    /**
     * Enables the button only for amounts of at least 100: 99 leaves it disabled and 100 enables
     * it.
     */
    private void updateExchangeButton() {
        int inputValue = NumberUtils.parseIntOrZero(goldInput.getText().toString());
        exchangeButton.setEnabled(inputValue >= 100);
    }

    private void exchange() {
        // When the check reports a failure, the method returns before any dialog or request,
        // leaving the screen unchanged.
        if (IdCardManager.getInstance().checkValidateExchangeFail()) {
            return;
        }
        showBaseLoadingDialog();
        // The amount is read again from the field at tap time rather than taken from the watcher.
        final int inputValue = NumberUtils.parseIntOrZero(goldInput.getText().toString());
        ExchangeGoldPresenter presenter = new ExchangeGoldPresenter();
        // The two leading arguments are fixed values passed as the request's original and target
        // fields.
        presenter.exchange(5, 2, inputValue, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean response) {
                // Each callback dismisses the dialog first, before any toast or navigation.
                dismissBaseLoadingDialog();
                // Only a non-null response with result code 0 counts as success; anything else
                // shows the server message if it has one, otherwise a fixed failure toast.
                if (response != null && response.getResultCode() == 0) {
                    ToastUtils.showToast("兑换成功");
                    // The user info request is started but not awaited; setResult and finish run
                    // straight after, so a caller that started this screen for a result receives
                    // RESULT_OK.
                    refreshUserInfo();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showToast(response.getMessage());
                    } else {
                        ToastUtils.showToast("兑换失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError err) {
                dismissBaseLoadingDialog();
                if (err != null && !StringUtils.isEmpty(err.getMessage())) {
                    ToastUtils.showToast(err.getMessage());
                } else {
                    ToastUtils.showToast("兑换失败");
                }
            }
        });
    }

    private void refreshUserInfo() {
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.requestUserInfo(ChannelUtils2.getChannel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchanage:
                exchange();
                break;
            case R.id.tv_record:
                Intent intent = new Intent(FavourExchangeGoldActivity.this, ExchangeGoldRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
