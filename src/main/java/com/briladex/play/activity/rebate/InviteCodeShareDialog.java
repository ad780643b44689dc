/*
 * Dialog that puts the given invite code into a text view and offers close and copy buttons.
 * Copying puts the code on the clipboard, shows a toast and closes the dialog. An empty code
 * leaves the copy button inert.
 */
package com.briladex.play.activity.rebate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ClipboardUtil;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

/**
 * Shows the user's own invite code so a friend can enter it at sign-up; the code can be copied.
 */
public class InviteCodeShareDialog extends DialogView {

    private String inviteCode;

    public InviteCodeShareDialog(Context context, String inviteCode) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_invite_code_share);
        this.inviteCode = inviteCode;
        // Runs after inviteCode is assigned because initViews writes it straight into the text
        // view.
        initViews();
    }

    private void initViews() {
        View view = getView();
        TextView codeText = (TextView) view.findViewById(R.id.tv_invite_code);
        codeText.setText(inviteCode);

        view.findViewById(R.id.icon_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            // Without a code there is nothing to copy; the dialog stays open.
            if (StringUtils.isEmpty(inviteCode)) {
                return;
            }
            ClipboardUtil.clipboardCopyText(context, inviteCode);
            ToastUtils.showToast("邀请码已复制");
            // Closes only after a successful copy; the close icon is the other way out.
            dismiss();
        });
    }
}
