/*
 * Non-cancellable prompt that offers the youth-mode screen: one button opens YouthActivity and
 * dismisses, the other just dismisses.
 */
package com.briladex.play.activity.youth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class YouthTipDialog extends DialogView implements View.OnClickListener{

    public YouthTipDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_youth);
        initView();
    }

    private void initView(){
        View view = getView();
        // Outside taps and the back key are both disabled, so the dialog can only be closed
        // through its two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        view.findViewById(R.id.tv_youth).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_youth:
                // Started from the dialog's context; the dialog is dismissed after the activity is
                // launched.
                Intent intent = new Intent(context, YouthActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_ok:
                 dismiss();
                break;
        }
    }
}
