/*
 * Edits the description text of one skill passed in as a serialized SkillModel, with a length
 * counter out of 140. init closes at once when no skill arrives. Save sends the skill id and the
 * text through ServicePresenter.gameModifyDesc. A zero result code returns RESULT_OK with the text
 * under "skillDesc"; anything else shows a toast and keeps the screen open.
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
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class ModifySkillDescActivity extends BaseActivity implements View.OnClickListener  {

    private EditText inputEdit;
    private TextView indexTextView;
    private SkillModel skillModel;

    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_skill_desc);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        skillModel = (SkillModel) getIntent().getSerializableExtra("skillModel");
        // Returning here also skips attaching the save listener, so onClick never runs with a null
        // skill.
        if (skillModel == null){
            finish();
            return;
        }
        String currDesc = getIntent().getStringExtra("currDesc");
        inputEdit = findViewById(R.id.input_tv);
        indexTextView = findViewById(R.id.input_index);
        // When there is no existing description, the counter keeps whatever the layout shows until
        // the first edit.
        if (!com.briladex.play.utils.StringUtils.isEmpty(currDesc)) {

            inputEdit.setText(currDesc);
            indexTextView.setText(currDesc.length() + "/140");
            inputEdit.setSelection(currDesc.length());
        }
        findViewById(R.id.save).setOnClickListener(this);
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
        if (v.getId() == R.id.save){
            // Empty text is ignored, so the description cannot be cleared from this screen.
            if (inputEdit.getText() == null || inputEdit.getText().length() == 0)
                return;
            showBaseLoadingDialog();
            new ServicePresenter(this).gameModifyDesc(skillModel.getSkillId(),inputEdit.getText().toString(), new HttpCallback<NoDataRespBean>() {
                @Override
                public void onSuccess(NoDataRespBean resp) {
                    handleDescResult(resp);
                }

                public void handleDescResult(NoDataRespBean resp) {
                    dismissBaseLoadingDialog();
                    // Success needs only a zero result code; no response data is read, and the
                    // text returned is taken from the field.
                    if (resp != null && resp.getResultCode() == 0 ) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        intent.putExtra("skillDesc",inputEdit.getText().toString());
                        finish();
                    }else if (resp != null){
                        ToastUtils.showToast(resp.getMessage());
                    }else
                        ToastUtils.showToast("修改文案介绍失败");

                }

                @Override
                public void onFailure(HttpError error) {
                    dismissBaseLoadingDialog();
                    // Falls back to the same fixed message when the error is null or has no text.
                    if (error != null && !StringUtils.isEmpty(error.getMessage()))
                        ToastUtils.showToast(error.getMessage());
                    else
                        ToastUtils.showToast("修改文案介绍失败");
                }
            });
        }
    }

    @Override
    protected String pageCode() {
        return "mx22";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
