/*
 * Form for changing the account password, using the old password and two entries of the new one. A
 * TextWatcher on each field keeps the submit button enabled only while all three fields are
 * non-empty. Tapping the button checks that each field has at least 6 characters and that the two
 * new entries match. It then sends the old and new password through UserPresenter. On result code
 * 0 it shows a success toast and closes; otherwise it shows the server message or a fixed failure
 * text.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class ReSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPwdEdit,newPwdEdit1,newPwdEdit2;
    private Button nextButton;

    @Override
    protected void init() {
        setContentView(R.layout.activity_set_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        oldPwdEdit = ((EditText) findViewById(R.id.old_pwd_et));
        newPwdEdit1 = ((EditText) findViewById(R.id.new_pwd_et1));
        newPwdEdit2 = ((EditText) findViewById(R.id.new_pwd_et2));
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // Each field gets its own watcher, but every watcher re-checks all three fields, so the
        // button state is correct whichever field changes last.
        oldPwdEdit.addTextChangedListener(new PasswordTextWatcher());
        newPwdEdit1.addTextChangedListener(new PasswordTextWatcher());
        newPwdEdit2.addTextChangedListener(new PasswordTextWatcher());
    }

/**
 * A non-static inner class, so it can reach the activity's nextButton and isInputFilled.
 */
public class PasswordTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit: clearing any one field disables the button again, even if it was
        // enabled before.
        if (isInputFilled()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

}

    /**
     * Only checks for emptiness. For example, "abc", "", "x" gives false because the second field
     * is empty; the length rules are applied later in onClick.
     */
    private boolean isInputFilled(){
        if(oldPwdEdit.getText().length()<=0){
            return false;
        }
        if(newPwdEdit1.getText().length()<=0){
            return false;
        }
        if(newPwdEdit2.getText().length()<=0){
            return false;
        }
        return true;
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
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // The fields are checked in order and stop at the first failure. Each needs at
                // least 6 characters, so a 5-character old password is rejected before any request
                // is made.
                if (oldPwdEdit.getText().length()< 6) {
                    ToastUtils.showToast("请输入正确的旧密码，长度6-20");
                    return;
                }

                if (newPwdEdit1.getText().length()< 6) {
                    ToastUtils.showToast("请输入正确的密码，长度6-20");
                    return;
                }

                if (newPwdEdit2.getText().length()< 6) {
                    ToastUtils.showToast("请输入正确的密码，长度6-20");
                    return;
                }

                // An exact, case-sensitive string comparison. For example, "abcdef" and "abcdeF"
                // stop with a mismatch toast.
                if (!newPwdEdit1.getText().toString().equals(newPwdEdit2.getText().toString())) {
                    ToastUtils.showToast("两次新密码输入不一致，请重新确认");
                    return;
                }


                showBaseLoadingDialog();
                // Only newPwdEdit1 is sent, because by this point it is known to equal
                // newPwdEdit2.
                new UserPresenter(MXApplication.get().getApplicationContext()).passwordModify(oldPwdEdit.getText().toString(), newPwdEdit1.getText().toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onPasswordModified((NoDataRespBean) data);
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        // The server's error text is used only when StringUtils reports it as
                        // non-empty; otherwise the fixed failure text is shown.
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("修改密码失败");
                        }
                    }

                    public void onPasswordModified(NoDataRespBean data) {
                        dismissBaseLoadingDialog();
                        // Result code 0 is the only success; the page then closes without setting
                        // a result for a caller.
                        if (data != null && data.getResultCode() == 0) {
                            ToastUtils.showToast("修改密码成功");
                            finish();
                        } else if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                            ToastUtils.showToast(data.getMessage());
                        } else {
                            ToastUtils.showToast("修改密码失败");
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected String pageCode() {
        return "mx18";
    }
}
