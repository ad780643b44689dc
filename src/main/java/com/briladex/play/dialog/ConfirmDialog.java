/*
 * Displays a message in the default-themed dialog with a close icon that dismisses it. Views are
 * looked up in the constructor, so setContent works before or after show.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class ConfirmDialog extends DialogView {

    private TextView contentView;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_confirm);
        contentView = (TextView) getView().findViewById(R.id.content);
        getView().findViewById(R.id.card_icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(String content){
        contentView.setText(content);
    }
}
