/*
 * First step of turning youth mode on: collects a four-digit code and passes it to
 * YouthConfirmPassWordActivity as the "password" extra. Nothing is stored or sent here. This
 * screen stays on the back stack under the confirm screen and closes itself when a YouthPassEvent
 * arrives, which the confirm screen posts after the server accepts the code.
 */
package com.briladex.play.activity.youth;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.sdk.event.YouthPassEvent;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.customview.VerificationCodeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YouthSetPassWordActivity extends BaseActivity {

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
        codeView = (VerificationCodeView)findViewById(R.id.ver_code_et);
        ((TextView)findViewById(R.id.tv_title)).setText("设置密码");
        ((TextView)findViewById(R.id.tv_content)).setText("输入密码");

        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Shorter entries are ignored; a complete four-character code opens the confirm
                // screen at once.
                if(StringUtils.isEmpty(codeView.getInputContent()) || codeView.getInputContent().length() != 4) {
                    return;
                }
                // hand the entered code on to be confirmed
                Intent intent = new Intent(mContext, YouthConfirmPassWordActivity.class);
                intent.putExtra("password", codeView.getInputContent());
                startActivity(intent);
            }

            @Override
            public void onInputCleared() {

            }
        });
    }
    /**
     * Without this the user would land back on this screen after confirming, because the confirm
     * screen finishes only itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSkillGuideEvent(YouthPassEvent event){
        finish();
    }
    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
