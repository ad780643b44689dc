// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.topbar.DefaultTopBar): cancel button,
// title and confirm button in one row.
package org.jaaksi.pickerview.topbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultTopBar implements ITopBar {

    private final LinearLayout topBarView;
    private final TextView btnCancel;
    private final TextView btnConfirm;
    private final TextView titleView;

    public DefaultTopBar(Context context) {
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        int height = (int) (45 * context.getResources().getDisplayMetrics().density);
        topBarView = new LinearLayout(context);
        topBarView.setOrientation(LinearLayout.HORIZONTAL);
        topBarView.setGravity(Gravity.CENTER_VERTICAL);
        topBarView.setMinimumHeight(height);
        btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        btnConfirm = new TextView(context);
        btnConfirm.setText("确定");
        btnConfirm.setPadding(padding, 0, padding, 0);
        topBarView.addView(btnCancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        topBarView.addView(titleView, new LinearLayout.LayoutParams(0, height, 1));
        topBarView.addView(btnConfirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
    }

    @Override
    public View getTopBarView() {
        return topBarView;
    }

    @Override
    public View getBtnCancel() {
        return btnCancel;
    }

    @Override
    public View getBtnConfirm() {
        return btnConfirm;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }
}
