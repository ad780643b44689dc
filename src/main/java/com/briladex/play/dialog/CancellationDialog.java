/*
 * Dialog showing the cancellation layout, whose OK button only dismisses it.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class CancellationDialog extends DialogView {

    public CancellationDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_cancellation);
        View ok = getView().findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
