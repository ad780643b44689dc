/*
 * Two-button prompt: one button calls the listener's onClick and then closes the dialog, the other
 * only closes it. The dialog itself handles both clicks and dispatches on the view id.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class UserInfoDialog extends DialogView implements View.OnClickListener{
    private UserInfoListener listener;

    private Context context;

    public UserInfoDialog(Context context, UserInfoListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_user_info);
        this.context=context;
        this.listener=listener;
        // Buttons are wired in the constructor, so handlers exist before the first show.
        bindButtons();
    }
    private void bindButtons() {
        View view = getView();
        view.findViewById(R.id.tv_improve).setOnClickListener(this);
        view.findViewById(R.id.tv_again).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_again:
                dismiss();
                break;
            case R.id.tv_improve:
                // The listener runs before dismiss, while the dialog is still showing.
                listener.onClick();
                dismiss();
                break;
        }
    }
    public interface UserInfoListener{
        void onClick();
    }
}
