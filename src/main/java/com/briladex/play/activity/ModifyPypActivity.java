/*
 * Edits a short text setting kept in UserSettings, with input limited by ByteLengthFilter(20). The
 * save button is shown only while the field holds at least two characters. Saving an unchanged
 * value just closes. Otherwise the new text is written to UserSettings,
 * UserInfoUpdater.syncUserInfo is called, and the screen returns RESULT_OK at once without waiting
 * for any reply.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.utils.UserInfoUpdater;
import com.briladex.play.utils.text.TextUtil;
import com.briladex.play.view.ByteLengthFilter;

public class ModifyPypActivity extends BaseActivity implements View.OnClickListener  {

    private EditText inputEdit;
    private View saveView;
    private String originalPyp;


    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_pyp);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        saveView = findViewById(R.id.save);
        inputEdit = findViewById(R.id.input_tv);
        inputEdit.setFilters(new InputFilter[]{new ByteLengthFilter(20)});
        originalPyp = UserSettings.getInstance().getPypConfig();
        if (!com.briladex.play.utils.StringUtils.isEmpty(originalPyp)) {

            inputEdit.setText(originalPyp);
            inputEdit.setSelection(inputEdit.getText().length());
        }

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Visibility here depends only on length; the check for an unchanged value happens
                // in onClick.
                if (s.length() < 2) {
                    saveView.setVisibility(View.GONE);
                } else {
                    saveView.setVisibility(View.VISIBLE);
                }
            }
        });
        saveView.setOnClickListener(this);
        // The watcher reacts only to later edits, so the starting visibility is set here from the
        // stored value.
        if (TextUtil.isBlank(originalPyp) || originalPyp.length() < 2){
            saveView.setVisibility(View.GONE);
        }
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
            if (inputEdit.getText() == null || inputEdit.getText().length() < 2)
                return;
            // Unchanged text closes without touching settings or setting a result.
            if (!TextUtil.isBlank(originalPyp) &&  originalPyp.equals(inputEdit.getText().toString())){
                finish();
                return;
            }
            // The local value is updated before syncUserInfo is called, and nothing waits for that
            // sync to finish.
            UserSettings.getInstance().setPypConfig(inputEdit.getText().toString());
            UserInfoUpdater.getInstance().syncUserInfo();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected String pageCode() {
        return "mx24";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
