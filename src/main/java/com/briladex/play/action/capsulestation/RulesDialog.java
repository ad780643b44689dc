/*
 * Shows rule text that can be scrolled, with a close icon that dismisses the dialog. The text is
 * empty until a caller supplies it through setRules after construction.
 */
package com.briladex.play.action.capsulestation;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class RulesDialog extends DialogView {

    private TextView rulesText;

    public RulesDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_rules);
        initViews();
    }

    private void initViews() {
        View view = getView();
        rulesText = view.findViewById(R.id.tv_rules);
        // ScrollingMovementMethod lets the TextView scroll long rules within its own bounds
        // without a surrounding ScrollView.
        rulesText.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setRules(String rules) {
        rulesText.setText(rules);
    }
}
