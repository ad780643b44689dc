/*
 * Edits the in-game role name tied to one skill. init reads the skill, a flag and the current name
 * from the launching intent, and closes at once if there is no skill. A text watcher shows the
 * save button only for text of at least two characters that differs from the original. Save sends
 * the text and the skill id through UserPresenter; on a zero result code the text is kept as
 * newNickName and the screen finishes. The overridden finish always sets RESULT_OK, so every exit,
 * including back and the missing-skill case, gives the caller a result intent.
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
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextUtil;

/**
 * 修改游戏昵称
 */
public class ModifyGameNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickNameEdit;
    private SkillModel skillModel;
    private boolean roleNameShow;
    private TextView saveView;
    private String originalNickName;
    /**
     * Set only after a successful save; finish adds it to the result when it is not blank.
     */
    private String newNickName;
    /**
     * Every close reports RESULT_OK with ROLE_NAME_SHOW set to true, but the name extra is present
     * only after a successful save, so callers must check for it.
     */
    @Override
    public void finish() {

        Intent intent = new Intent();
        if (!TextUtil.isBlank(newNickName)) {
            intent.putExtra("briladex.intent.extra.NICK_NAME", newNickName);
        }
        intent.putExtra("briladex.intent.extra.ROLE_NAME_SHOW", true);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_game_nickname);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        if (getIntent() != null) {
            skillModel = (SkillModel) getIntent().getSerializableExtra("skillModel");
            roleNameShow = getIntent().getBooleanExtra("roleNameShowState", false);
            originalNickName = getIntent().getStringExtra("nickName");
        }
        nickNameEdit = findViewById(R.id.input_tv);
        // The edit field is looked up before this check, but without a skill there is no id to
        // save against, so the screen closes.
        if (skillModel == null){
            finish();
            return;
        }
        saveView = findViewById(R.id.save);
        if (!StringUtils.isEmpty(originalNickName)) {
            nickNameEdit.setText(originalNickName);
            // Puts the cursor after the existing name.
            nickNameEdit.setSelection(originalNickName.length());
        }

        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than two characters, or the same text as the original, hides save, so only
                // a real change can be submitted.
                if (s == null || s.length() < 2) {
                    saveView.setVisibility(View.GONE);
                } else {
                    if (s.toString().equals(originalNickName)){
                        saveView.setVisibility(View.GONE);
                    }else{
                        saveView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        findViewById(R.id.save).setOnClickListener(this);
        // Starts hidden because the prefilled text was set before the watcher was attached; the
        // watcher changes visibility only on later edits.
        saveView.setVisibility(View.GONE);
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
            // Repeats the two-character minimum that the watcher uses for visibility.
            if (nickNameEdit.getText() == null || nickNameEdit.getText().length() < 2)
                return;
            showBaseLoadingDialog();
            new UserPresenter(this).modifyRoleName(nickNameEdit.getText().toString(), skillModel.getSkillId(), new HttpCallback<NoDataRespBean>() {
                @Override
                public void onSuccess(NoDataRespBean resp) {
                    handleNickNameResult(resp);
                }

                public void handleNickNameResult(NoDataRespBean resp) {
                    dismissBaseLoadingDialog();
                    if (resp != null && resp.getResultCode() == 0) {
                        // The name returned to the caller is read from the field when the response
                        // arrives.
                        newNickName = nickNameEdit.getText().toString();
                        finish();
                    } else if (resp != null) {
                        ToastUtils.showToast(resp.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    // Falls back to a fixed message when the error is null or has no text.
                    if (error != null && !StringUtils.isEmpty(error.getMessage()))
                        ToastUtils.showToast(error.getMessage());
                    else
                        ToastUtils.showToast("修改游戏昵称失败");
                }
            });
        }
    }

    @Override
    protected String pageCode() {
        return "mx25";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
