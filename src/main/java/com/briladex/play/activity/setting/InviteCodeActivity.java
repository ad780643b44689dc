/*
 * Lets the user bind an invite code once. If UserSettings records bound state 1, the input is
 * read-only and the save button is hidden. Otherwise save sends the code through
 * SharePresenter.userBound under a loading dialog. A result code of 0 hides the button and records
 * bound state 1 locally, so the next visit opens read-only.
 */
package com.briladex.play.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected String pageCode() {
        return "";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_invite_code);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        saveButton = findViewById(R.id.save);
        codeEdit = findViewById(R.id.code_et);
        // Only the value 1 counts as bound; any other stored value leaves the field editable and
        // the button visible.
        if (UserSettings.getInstance().getKeyBoundState() == 1){//已绑定，隐藏确定按钮，已绑定，设置不可编辑状态
                saveButton.setVisibility(View.GONE);
                codeEdit.setFocusable(false);
                codeEdit.setFocusableInTouchMode(false);
        }else{//未绑定
                saveButton.setVisibility(View.VISIBLE);
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
        }

        saveButton.setOnClickListener(this);//确定按钮

    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    private TextView saveButton;
    private EditText codeEdit;//输入框

    private void submitInviteCode(){
        String s = codeEdit.getText().toString();
        // Empty input stops here, before either the loading dialog or the network request.
        if(StringUtils.isEmpty(s)){
            ToastUtils.showToast("请输入邀请码");
            return;
        }
        // Every callback path dismisses this dialog, so it cannot stay up after the request
        // finishes.
        showBaseLoadingDialog();
        SharePresenter sharePresenter = new SharePresenter();
        sharePresenter.userBound(s, 3, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Assumes the success payload is a NoDataRespBean; a different type would throw
                // ClassCastException here.
                handleBindResult((NoDataRespBean) o);
            }

            public void handleBindResult(NoDataRespBean bean) {
                dismissBaseLoadingDialog();
                // Success requires a non-null bean with result code 0. A non-zero code shows the
                // server's message, and a null bean only closes the loading dialog without a
                // toast.
                if (bean != null && bean.getResultCode() == 0) {
                    ToastUtils.showToast("邀请码绑定成功！");
                    saveButton.setVisibility(View.GONE);
                    UserSettings.getInstance().setKeyBoundState(1);
                } else if (bean != null) {
                    ToastUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError e) {
                dismissBaseLoadingDialog();
                // Every HTTP failure shows the same invalid-code toast, whatever its cause.
                ToastUtils.showToast("邀请码无效！");
            }
        });
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == R.id.save){
                submitInviteCode();
            }
    }
}
