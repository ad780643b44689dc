/*
 * Turns youth mode off once the user shows they know the current code. The four-digit entry is
 * compared with the password held in UserSettings. On a match, an empty password with state 0 is
 * sent through YouthPresenter; on success the local password and status are cleared, a
 * YouthPassEvent lets YouthActivity close, and this screen finishes. A wrong code only clears the
 * input, so no request is made until the entry matches.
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

public class YouthPassWordActivity extends BaseActivity {

    private VerificationCodeView codeView;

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
        setContentView(R.layout.activity_youth_set_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        ((TextView)findViewById(R.id.tv_title)).setText("输入密码");
        ((TextView)findViewById(R.id.tv_content)).setText("请输入密码");
        codeView = (VerificationCodeView)findViewById(R.id.ver_code_et);

        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Partial entries are ignored; the check runs only once exactly four characters
                // are present.
                if(StringUtils.isEmpty(codeView.getInputContent()) || codeView.getInputContent().length() != 4) {
                    return;
                }
                verifyAndClose();
            }

            @Override
            public void onInputCleared() {

            }
        });
    }


    private void verifyAndClose() {
        // The comparison is made locally against the stored value, so the server is contacted only
        // after the code is already known to match.
        if(codeView.getInputContent().equals(UserSettings.getInstance().getYouthPassword())) {
            // The loading dialog stays up until one of the callbacks below dismisses it, on
            // success or on failure.
            showBaseLoadingDialog();
            YouthPresenter youthPresenter = new YouthPresenter();
            // empty password with state 0 turns youth mode off
            youthPresenter.setPassword("", 0, new HttpCallback<NoDataRespBean>() {
                @Override
                public void onSuccess(NoDataRespBean object) {
                    handleSuccess(object);
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    ToastUtils.showToast("关闭失败");
                }
                public void handleSuccess(NoDataRespBean object) {
                    dismissBaseLoadingDialog();
                    // Clearing both values makes YouthActivity show the open panel again, since
                    // its onResume treats status 0 or an empty password as off.
                    UserSettings.getInstance().setYouthPassword("");
                    UserSettings.getInstance().setYouthStatus(0);
                    ToastUtils.showToast("关闭成功");
                    EventBus.getDefault().post(new YouthPassEvent());
                    finish();
                }
            });
        } else {
            ToastUtils.showToast("输入密码错误");
            codeView.clearInput();
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
