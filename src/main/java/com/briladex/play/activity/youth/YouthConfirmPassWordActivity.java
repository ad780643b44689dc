/*
 * Second step of turning youth mode on: the user re-enters the four-digit code chosen on the
 * previous screen, which arrives as the "password" intent extra. A match sends the code with state
 * 1 through YouthPresenter. On success the code and status are saved in UserSettings, a
 * YouthPassEvent tells the earlier youth screens to close, and this screen finishes. A mismatch
 * clears the input so the user can retry without leaving.
 */
package com.briladex.play.activity.youth;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.youth.network.YouthPresenter;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.event.YouthPassEvent;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.customview.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

public class YouthConfirmPassWordActivity extends BaseActivity {

    private VerificationCodeView codeView;
    private String password;

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        // Without a non-empty extra there is nothing to compare against, so the screen closes
        // before inflating any layout.
        password = getIntent().getStringExtra("password");

        if(StringUtils.isEmpty(password)){
            finish();
            return;
        }

        // Reuses the set-password layout; only the two texts below change.
        setContentView(R.layout.activity_youth_set_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        codeView = (VerificationCodeView)findViewById(R.id.ver_code_et);
        ((TextView)findViewById(R.id.tv_title)).setText("确认密码");
        ((TextView)findViewById(R.id.tv_content)).setText("确认密码");

        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Only a full four-character entry is checked; for example, three digits return
                // here and the screen waits for more input.
                if(StringUtils.isEmpty(codeView.getInputContent()) || codeView.getInputContent().length() != 4) {
                    return;
                }
                submitPassword();
            }

            @Override
            public void onInputCleared() {

            }
        });
    }

    private void submitPassword() {
        // Plain string equality: entering 1234 after choosing 1234 proceeds, while 1243 falls to
        // the mismatch branch.
        if(codeView.getInputContent().equals(password)) {
            YouthPresenter youthPresenter = new YouthPresenter();
            // state 1 turns youth mode on
            youthPresenter.setPassword(password, 1, new HttpCallback<NoDataRespBean>() {
                @Override
                public void onSuccess(NoDataRespBean object) {
                    handleSuccess(object);
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    ToastUtils.showToast("开启失败");
                }

                // This screen writes local state only after the server accepts the change, so a
                // rejected request leaves UserSettings as it was.
                public void handleSuccess(NoDataRespBean object) {
                    showBaseLoadingDialog();
                    dismissBaseLoadingDialog();
                    UserSettings.getInstance().setYouthPassword(password);
                    UserSettings.getInstance().setYouthStatus(1);
                    ToastUtils.showToast("开启成功");
                    EventBus.getDefault().post(new YouthPassEvent());
                    finish();
                }
            });
        } else {
            ToastUtils.showToast("两次密码不一样");
            codeView.clearInput();
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
