/*
 * Shows a two-button tip dialog: one button only closes it, the other notifies the
 * OnOutClickListener passed to the constructor and then closes it.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class CardTipsDialog extends DialogView implements View.OnClickListener {
    private OnOutClickListener listener;

    public CardTipsDialog(Context context, OnOutClickListener listener) {
        super(context, com.briladex.play.chatroom.R.style.DialogThemeDefalut, R.layout.dialog_card_tips);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View root = getView();
        root.findViewById(R.id.tv_continue).setOnClickListener(this);
        root.findViewById(R.id.tv_out).setOnClickListener(this);
    }

    /**
     * Package-private, so only code in this package can supply the callback.
     */
    interface OnOutClickListener{
        void onOutClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_continue: dismiss();break;
            // The callback runs before dismiss, so the dialog has not been dismissed yet when the
            // callback runs.
            case R.id.tv_out: {
                listener.onOutClick();
                dismiss();
                break;
            }
        }
    }
}
