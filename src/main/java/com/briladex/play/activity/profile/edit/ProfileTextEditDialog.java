/*
 * Bottom-anchored dialog that edits one text setting held in UserSettings, prefilled from its
 * current value. Save checks the input, stores it, starts a user-info sync and notifies the
 * ProfileEditListener. The close icon asks for confirmation before discarding instead. Back press
 * and outside touches cannot cancel it, so these two buttons are the only ways it closes.
 */
package com.briladex.play.activity.profile.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.UserInfoUpdater;

public class ProfileTextEditDialog extends DialogView implements View.OnClickListener {

    private EditText inputEditText;
    private TextView saveButton;
    private AskDialog discardDialog;
    /**
     * Value loaded at construction. saveText compares the input against it to skip saving when
     * nothing changed.
     */
    private String currentText;

    private ProfileEditListener listener;

    protected ProfileTextEditDialog(Context context, ProfileEditListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_modify_pyp);
        this.listener = listener;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        // Both kinds of cancel are disabled, so unsaved edits can only be dropped through the
        // discard prompt.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View v = getView();
        inputEditText = v.findViewById(R.id.input_tv);
        saveButton = v.findViewById(R.id.tv_save);
        currentText = UserSettings.getSettings().getPypConfig();
        if (!StringUtils.isEmpty(currentText)) {
            inputEditText.setText(currentText);
            // Places the cursor after the prefilled text.
            inputEditText.setSelection(inputEditText.getText().length());
        }
        saveButton.setEnabled(true);
        saveButton.setOnClickListener(this);
        v.findViewById(R.id.icon_black).setOnClickListener(this);
    }

    private void showDiscardDialog() {
        // The prompt's OK button closes only the prompt, so editing continues. Its cancel button
        // closes both the prompt and this dialog without saving.
        discardDialog = new AskDialog(context).setOkText("取消").setCancelText("放弃").setMessage("是否放弃修改拍一拍？")
                .setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        discardDialog.dismiss();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        dismiss();
                        discardDialog.dismiss();
                    }
                });
        discardDialog.show();
    }

    private void saveText() {
        // Trimmed input shorter than two characters is ignored and the dialog stays open. For
        // example, " a " trims to length 1.
        if (StringUtils.length(inputEditText.getText().toString().trim()) < 2) {
            return;
        }
        // The untrimmed text is compared, so unchanged input closes the dialog without syncing or
        // calling the listener.
        if (StringUtils.equalsNullable(currentText, inputEditText.getText().toString())){
            dismiss();
            return;
        }
        // Stores the untrimmed text, syncs, and closes the dialog before notifying the listener.
        UserSettings.getSettings().setPypConfig(inputEditText.getText().toString());
        UserInfoUpdater.getInstance().syncUserInfo();
        dismiss();
        if (null != listener) {
            listener.onEditComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_black:
                showDiscardDialog();
                break;
            case R.id.tv_save:
                saveText();
                break;
            default:
        }
    }


}
