/*
 * Sets or clears a chat room's password. The set button sends the typed text, which must be
 * non-empty, while the cancel button sends an empty password; both go through requestSetPwd, which
 * calls RoomEditPresenter.updateRoomPwd under a loading dialog. On result code 0 the sent password
 * is stored under "KEY_PWD" with RESULT_OK and the screen finishes, to be read back by
 * getResultPwd.
 */
package com.briladex.play.chatroom.roomedittext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class RoomSetPwdActivity extends BaseActivity {

    public static Intent createIntent(Context context, long roomId, String password) {
        Intent intent = new Intent(context, RoomSetPwdActivity.class);
        intent.putExtra("KEY_ID", roomId);
        intent.putExtra("KEY_VALUE", password);
        return intent;
    }

    /**
     * A null Intent also yields "", the same value a successful cancel returns, so the value alone
     * does not tell the two apart.
     */
    public static String getResultPwd(Intent data) {
        if (data == null) {
            return "";
        }
        return data.getStringExtra("KEY_PWD");
    }

    private EditText inputEdit;

    private String pwd;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen stays on while this screen is open; the flag is added before the base class's
        // onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataFromIntent(Intent intent) {
        // The id defaults to 0 when the caller left it out.
        roomId = (intent.getLongExtra("KEY_ID", 0));
        pwd = (intent.getStringExtra("KEY_VALUE"));
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_set_pwd);

        inputEdit = ((EditText) findViewById(R.id.input_et));

        // Cancelling submits an empty password
        findViewById(com.briladex.play.chatroom.R.id.tv_cancel).setOnClickListener(view -> {
            requestSetPwd("");
        });

        // Unlike cancel, this path validates the input first in submitInput.
        findViewById(R.id.tv_set_pwd).setOnClickListener(view -> {
            submitInput();
        });
    }

    private void submitInput() {
        String password = inputEdit.getText().toString();
        // Rejects empty text so only the cancel button can clear the password.
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        requestSetPwd(password);
    }

    /**
     * Shared by both buttons; the callback captures password and hands it back as the result.
     */
    private void requestSetPwd(String password) {
        showBaseLoadingDialog();
        RoomEditPresenter roomEditPresenter = new RoomEditPresenter(this);
        roomEditPresenter.updateRoomPwd(roomId, password, new HttpCallback() {

            @Override
            public void onSuccess(Object resp) {
                handleResponse((NoDataRespBean) resp);
            }

            // On success the result holds the password that was sent, so after cancel it is "".
            private void handleResponse(NoDataRespBean resp) {
                // Dismissed before either branch so the dialog never stays up after a response.
                dismissBaseLoadingDialog();
                if (resp.getResultCode() == 0) {
                    setResultPwd(password);
                    finish();
                } else {
                    ToastUtils.showToast(resp.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    private void setResultPwd(String password) {
        Intent result = new Intent();
        result.putExtra("KEY_PWD", password);
        setResult(RESULT_OK, result);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx91";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
