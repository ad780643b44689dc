/*
 * Shows a dialog for entering an invite code, prefilled with the value passed to the constructor,
 * and hands the trimmed text to the listener when the commit button is pressed. The commit button
 * stays disabled while the field is empty or holds only whitespace. The close icon dismisses the
 * dialog without calling the listener.
 */
package com.briladex.play.activity.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class InviteCodeDialog extends DialogView {

    private EditText inputEditText;
    private Button commitButton;
    private String inviteCode;
    private InviteCodeListener listener;

    protected InviteCodeDialog(Context context, String inviteCode, InviteCodeListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_invite_code);
        this.inviteCode = inviteCode;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View view = getView();
        this.inputEditText = (EditText) view.findViewById(R.id.input_tv);
        this.commitButton = (Button) view.findViewById(R.id.btn_commit);

        view.findViewById(R.id.icon_close).setOnClickListener(v -> dismiss());

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so spaces alone never
                // enable commit; the two colours mark the enabled and disabled states.
                if (s.toString().trim().length() > 0) {
                    commitButton.setEnabled(true);
                    commitButton.setTextColor(0xff242629);
                } else {
                    commitButton.setEnabled(false);
                    commitButton.setTextColor(0xff918954);
                }
            }
        });
        // The code is set after the watcher is added, so the prefilled value passes through
        // afterTextChanged and sets the button's starting state.
        inputEditText.setText(inviteCode);

        commitButton.setOnClickListener(v -> {
            // A null listener is skipped, but the dialog still dismisses.
            if(listener != null) {
                listener.commit(inputEditText.getText().toString().trim());
            }
            dismiss();
        });
    }

    interface InviteCodeListener {
        void commit(String inviteCode);
    }
}
