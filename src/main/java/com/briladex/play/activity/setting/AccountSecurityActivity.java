/*
 * Shows the account security screen: the phone number from UserSettings, an identity verification
 * label refreshed on every resume, and rows that open password reset, account cancellation,
 * blacklist and identity screens. The identity state codes 0 to 3 decide both the label text and
 * where the identity row leads.
 */
package com.briladex.play.activity.setting;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.CancellationActivity;
import com.briladex.play.activity.ReSetPasswordActivity;
import com.briladex.play.activity.blacklist.BlacklistActivity;
import com.briladex.play.activity.identity.IdentityActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String pageCode() {
        return "mx64";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
        // Depends on profileStatusText having been set in init. The codes map to unverified (0),
        // under review (1), verified (2) and failed (3). Any other value leaves the previous text
        // unchanged. Reading the state on each resume shows a change made on another screen as
        // soon as the user returns.
        if(UserSettings.getInstance().getIdcardState() ==0){
            profileStatusText.setText("未认证");
        }else if(UserSettings.getInstance().getIdcardState() ==1){
            profileStatusText.setText("审核中");
        }else if(UserSettings.getInstance().getIdcardState() ==2){
            profileStatusText.setText("已认证");
        }else if(UserSettings.getInstance().getIdcardState() ==3){
            profileStatusText.setText("认证失败");
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_account_security);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        phoneText = findViewById(R.id.phone_tv);
        // The phone number is read once, in init, and is not refreshed on resume.
        phoneText.setText(UserSettings.getInstance().getKeyPhonenumber());
        profileStatusText = findViewById(R.id.profile_status);


        findViewById(R.id.lay_password).setOnClickListener(this);
        findViewById(R.id.lay_identity).setOnClickListener(this);
        findViewById(R.id.lay_cancellation).setOnClickListener(this);
        findViewById(R.id.lay_blacklist).setOnClickListener(this);



    }
    private TextView phoneText;
    private TextView profileStatusText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_password:
                startActivity(new Intent(this, ReSetPasswordActivity.class));
                break;
            case R.id.lay_cancellation:
                startActivity(new Intent(this, CancellationActivity.class));
                break;
            case R.id.lay_identity:
                // Only states 0 and 3 (never verified, or failed) open the web verification page.
                // States 1 and 2, and any unknown value, open IdentityActivity.
                if (UserSettings.getInstance().getIdcardState() == 0 || UserSettings.getInstance().getIdcardState() == 3) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.identityAuthUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, IdentityActivity.class));
                }
                break;
            case R.id.lay_blacklist:
                startActivity(new Intent(this,BlacklistActivity.class));
                break;
        }
    }
}
