/*
 * Full-screen editor for the user's nickname. init fills the field with the stored nickname,
 * limits it with ByteLengthFilter, and fetches a list of server-suggested names that the random
 * icon cycles through. A TextWatcher strips spaces and shows save only for names of two or more
 * characters. Save sends the name with modifyNickName unless it equals the stored one. On success
 * the new name is stored, the changed flag is set and the activity finishes with RESULT_OK; the
 * toolbar arrow and the back key both go through a discard prompt.
 */
package com.briladex.play.activity.profile.edit;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyNicknameRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUpdater;
import com.briladex.play.view.ByteLengthFilter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 修改昵称Activity
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickNameInput;
    private ImageView randomIcon;
    private View saveView;
    /**
     * Starts at 0 and is incremented before each read, so with three names the icon shows indices
     * 1, 2, 0, 1 and so on.
     */
    private int randomIndex;
    private AskDialog discardDialog;

    private String originalNickName;

    /**
     * Suggested names from the server, shuffled once on arrival; null until a successful fetch,
     * and while it is empty the random icon stays hidden.
     */
    private ArrayList<String> randomNames;

    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_nickname);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        toolbar.setNavigationOnClickListener(v -> showDiscardDialog());
        saveView = findViewById(R.id.save);
        originalNickName = UserSettings.getInstance().getNickname();
        nickNameInput = (EditText) findViewById(R.id.input_tv);
        randomIcon = (ImageView) findViewById(R.id.icon_random);
        nickNameInput.setFilters(new InputFilter[]{new ByteLengthFilter(20)});
        if (!StringUtils.isEmpty(originalNickName)) {
            nickNameInput.setText(originalNickName);
            nickNameInput.setSelection(nickNameInput.getText().length());
        }
        // The watcher is attached after the prefill, so the prefill does not run it; the check
        // below sets the initial save visibility with the same two-character rule instead.
        nickNameInput.addTextChangedListener(nameWatcher);
        saveView.setOnClickListener(this);
        randomIcon.setOnClickListener(this);
        if (com.briladex.play.utils.text.StringUtils.isEmpty(originalNickName) || originalNickName.length() < 2) {
            saveView.setVisibility(View.GONE);
        }
        loadRandomNickName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDiscardDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void loadRandomNickName() {
        // A blocking loading dialog covers the fetch; failure only removes it, leaving the random
        // icon hidden and randomNames unset.
        showBaseLoadingDialog();
        randomIcon.setVisibility(View.GONE);
        new UserPresenter(MXApplication.get().getApplicationContext()).randNickName(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((NickNameRespBean) response);
            }

            public void handleResponse(NickNameRespBean response) {
                dismissBaseLoadingDialog();
                if (response != null && response.getResultCode() == 0) {
                    randomNames = response.getData();
                    if (ListUtils.isNotEmpty(randomNames)) {
                        // Shuffled in place so the cycling order differs between loads.
                        Collections.shuffle(randomNames);
                        randomIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
            }
        });
    }

    private void showDiscardDialog() {
        // OK is labelled cancel and keeps editing; the cancel button is labelled discard and
        // finishes the activity without setting a result.
        discardDialog = new AskDialog(this).setOkText("取消")
                .setCancelText("放弃").setMessage("是否放弃修改昵称？").setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        discardDialog.dismiss();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        finish();
                        discardDialog.dismiss();
                    }
                });
        discardDialog.show();
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        // Calling setText from inside afterTextChanged re-enters this watcher once with the
        // cleaned text, which has no spaces, so it does not loop. Example: typing "a b" is
        // rewritten to "ab", the cursor moves to the end and save becomes visible. Only the plain
        // space character is removed.
        public void afterTextChanged(Editable editable) {
            String nickName = editable.toString();
            if (nickName.contains(" ")) {
                nickName = nickName.replaceAll(" ", "");
                nickNameInput.setText(nickName);
                nickNameInput.setSelection(nickName.length());
            }
            if (nickName != null && nickName.length() >= 2) {
                saveView.setVisibility(View.VISIBLE);
            } else {
                saveView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Does nothing until suggestions have loaded; otherwise it moves to the next index, wrapping
     * with modulo.
     */
    private void shuffleNickName() {
        int count = ListUtils.size(randomNames);
        if (count == 0) {
            return;
        }
        randomIndex++;
        randomIndex %= count;
        String name = ListUtils.get(randomNames, randomIndex);
        nickNameInput.removeTextChangedListener(nameWatcher);
        nickNameInput.setText(name);
        nickNameInput.setSelection(name.length());
        // Since the watcher is detached, the save button is shown here so the random name can be
        // submitted.
        saveView.setEnabled(true);
        saveView.setVisibility(View.VISIBLE);
        nickNameInput.addTextChangedListener(nameWatcher);
    }

    private void submitNickName() {
        // Names shorter than two characters return silently, matching the watcher that hides save
        // below that length.
        if (nickNameInput.getText() == null || nickNameInput.getText().length() < 2) {
            return;
        }
        // An unchanged name finishes without a request and without RESULT_OK.
        if (!com.briladex.play.utils.text.StringUtils.isEmpty(originalNickName) && originalNickName.equals(nickNameInput.getText().toString())) {
            finish();
            return;
        }
        showBaseLoadingDialog();
        new UserPresenter(this).modifyNickName(
                nickNameInput.getText().toString(),
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((ModifyNicknameRespBean) response);
                    }

                    public void handleResponse(ModifyNicknameRespBean response) {
                        dismissBaseLoadingDialog();
                        if (response != null && response.getResultCode() == 0 && response.hasData()) {
                            // The server's returned nickname is stored, not the typed text, and
                            // the changed flag is set before syncing.
                            UserSettings.getInstance().setNickname(response.getData().getNickName());
                            UserSettings.getInstance().setKeyNickNameChanged(true);
                            UserInfoUpdater.getInstance().syncUserInfo();
                            // RESULT_OK is set before finish so the caller learns that the
                            // nickname changed.
                            setResult(RESULT_OK);
                            finish();
                        } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showToast(response.getMessage());
                        } else {
                            ToastUtils.showToast("修改昵称失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // On failure the screen stays open so the user can retry.
                        dismissBaseLoadingDialog();
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("修改昵称失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            submitNickName();
        } else if (v.getId() == R.id.icon_random) {
            shuffleNickName();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx24";
    }
}
