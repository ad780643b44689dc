/*
 * Dialog that shows a current and a total cash amount, with a commit button that routes to the
 * given URL and then closes. The floats are rendered with String.valueOf, so 1.5f appears as "1.5"
 * and 2f as "2.0". The values are fixed at construction, and initViews runs from the constructor,
 * so the text is set before the dialog is shown.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.RouterHelper;

public class CashTipsDialog extends DialogView {

    private TextView currCashView;
    private TextView titleView;
    private TextView totalCashView;
    private TextView commitButton;
    private float currCash;
    private float totalCash;
    private String clickUrl;

    public CashTipsDialog(Context context, float currCash, float totalCash, String clickUrl) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_cash_tips);
        this.currCash = currCash;
        this.totalCash = totalCash;
        this.clickUrl = clickUrl;
        initViews();
    }

    private void initViews() {
        View view = getView();
        currCashView = view.findViewById(R.id.tv_curr_cash);
        titleView = view.findViewById(R.id.tv_content_title);
        totalCashView = view.findViewById(R.id.tv_total_cash);
        currCashView.setText(String.valueOf(currCash));
        totalCashView.setText(String.valueOf(totalCash));

        commitButton = view.findViewById(R.id.commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is opened before dismissing, using the dialog's own context.
                RouterHelper.openUrl(context, clickUrl);
                dismiss();
            }
        });
    }

}
