/*
 * Edits the user's signature, with a live character counter out of 140. The starting text comes
 * from the "currSign" intent extra. Save compares the text with the signature in UserSettings: a
 * match returns it straight away with RESULT_OK. Otherwise the text goes through UserPresenter,
 * and a zero result code with data stores the server's copy and returns it as the SIGN extra.
 * Failures leave the screen open and show a toast.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifySignRespBean;
import com.briladex.play.utils.ToastUtils;

public class ModifySignActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputEdit;
    private TextView indexTextView;
    private String currentSign;

    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_sign);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        currentSign = getIntent().getStringExtra("currSign");
        inputEdit = findViewById(R.id.input_tv);
        indexTextView = findViewById(R.id.input_index);
        if (!com.briladex.play.utils.StringUtils.isEmpty(currentSign)) {

            inputEdit.setText(currentSign);
            inputEdit.setSelection(currentSign.length());
            // Seeds the counter; the watcher below keeps it in step after each edit.
            indexTextView.setText(currentSign.length() + "/140");
        }

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is shown as zero characters.
                if (s == null) {
                    indexTextView.setText("0/140");
                } else {
                    indexTextView.setText(s.length() + "/140");
                }
            }
        });
        findViewById(R.id.save).setOnClickListener(this);
    }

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
            // Empty text is ignored, so the signature cannot be cleared from this screen.
            if (inputEdit.getText() == null || inputEdit.getText().length() == 0)
                return;
            String userSight = inputEdit.getText().toString();
            // Compares against the stored value, not the intent extra; a match still returns
            // RESULT_OK with the text but makes no request.
            if (userSight.equals(UserSettings.getInstance().getUserSign())) {
                Intent intent = new Intent();
                intent.putExtra("briladex.intent.extra.SIGN", userSight);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            showBaseLoadingDialog();
            new UserPresenter(this).modifyUserSign(userSight, new HttpCallback<ModifySignRespBean>() {
                @Override
                public void onSuccess(ModifySignRespBean resp) {
                    handleSignResult(resp);
                }

                public void handleSignResult(ModifySignRespBean resp) {
                    dismissBaseLoadingDialog();
                    // The server's returned signature, not the typed text, is what gets stored and
                    // handed back.
                    if (resp != null && resp.getResultCode() == 0 && resp.hasData()) {
                        Intent intent = new Intent();
                        intent.putExtra("briladex.intent.extra.SIGN", resp.getData().getUserSign());
                        UserSettings.getInstance().setUserSign(resp.getData().getUserSign());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (resp != null) {
                        ToastUtils.showToast(resp.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    // Falls back to a fixed message when the error is null or has no text.
                    if (error != null && !com.briladex.play.utils.StringUtils.isEmpty(error.getMessage()))
                        ToastUtils.showToast(error.getMessage());
                    else
                        ToastUtils.showToast("修改签名失败");
                }
            });
        }
    }

    @Override
    protected String pageCode() {
        return "mx23";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
