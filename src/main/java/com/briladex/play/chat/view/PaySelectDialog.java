/*
 * Shows a full-width bottom dialog where the user picks one of three payment rows: Alipay, WeChat
 * or account balance. The rows act as one radio group, and the row first checked depends on the
 * last payment method used and on whether the balance covers the price. Confirming closes the
 * dialog and passes the chosen method's code to the listener. A zero price leaves only the balance
 * row; a balance lower than the price greys that row out.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.view.CheckBoxSample;

/**
 * 支付方式弹框
 */
public class PaySelectDialog {
    private AlertDialog dialog;
    private PayListener listener;

    public interface PayListener{
        void onPayTypeSelected(int payWay);
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * The back key and taps outside the dialog are disabled, so it closes only through the close
     * icon or the confirm button.
     */
    public PaySelectDialog(Context context, double orderPrice, int lastPayWay) {
        dialog = new AlertDialog.Builder(context, R.style.pop_dialog).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.layout_pay_select);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        ImageView close = (ImageView)window.findViewById(R.id.icon_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final View layAlipay = window.findViewById(R.id.lay_alipay);
        final CheckBoxSample checkAlipay = (CheckBoxSample)window.findViewById(R.id.check_alipay);

        final View layWeixin = window.findViewById(R.id.lay_weixin);
        final CheckBoxSample checkWeixin = (CheckBoxSample)window.findViewById(R.id.check_weixin);

        final View layMaoqiu = window.findViewById(R.id.lay_maoqiu);
        final View layMaoqiuDisable = window.findViewById(R.id.ena_check_maoqiu);
        final CheckBoxSample checkMaoqiu = (CheckBoxSample) window.findViewById(R.id.check_maoqiu);

        // Each row's click checks its own box and clears the other two, so at most one method is
        // checked at a time.
        layMaoqiu.setOnClickListener(v -> {
            checkAlipay.setChecked(false);
            checkMaoqiu.setChecked(true);
            checkWeixin.setChecked(false);
        });

        layWeixin.setOnClickListener(v -> {
            checkAlipay.setChecked(false);
            checkMaoqiu.setChecked(false);
            checkWeixin.setChecked(true);
        });

        layAlipay.setOnClickListener(v -> {
            checkAlipay.setChecked(true);
            checkMaoqiu.setChecked(false);
            checkWeixin.setChecked(false);
        });

        TextView tvDescMaoqiu = (TextView) window.findViewById(R.id.desc_maoqiu);
        // The current balance is shown with two decimals inside parentheses next to the balance
        // row.
        tvDescMaoqiu.setText("(" + NumberUtils.formatTwoDecimals(UserSettings.R().getMaoqiu()) + ")"); //余额

        Button buttonOk = (Button)window.findViewById(R.id.next);
        // Codes passed to the listener: 1 for Alipay, 2 for WeChat and 4 in every other case, so
        // the balance code is also the result when nothing is checked.
        buttonOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                if (checkAlipay.isChecked()) {
                    listener.onPayTypeSelected(1);
                } else if (checkWeixin.isChecked()) {
                    listener.onPayTypeSelected(2);
                } else {
                    listener.onPayTypeSelected(4);
                }
            }
        });
        // Negative prices and NaN both fail the test and become 0, so the checks below handle them
        // like a free order.
        if (!(orderPrice > 0)){
            orderPrice = 0;
        }
        //优先根据以前支付记录判断
        if (lastPayWay == 2) {
            checkWeixin.setChecked(true);
        } else if (lastPayWay == 1) {
            checkAlipay.setChecked(true);
        } else {
            if (UserSettings.R().getMaoqiu() >= orderPrice)
                checkMaoqiu.setChecked(true); //如果余额足够
            else
                checkWeixin.setChecked(true); //默认微信支付
        }

        // A zero price forces balance, even over the last method used, and hides the other two
        // rows.
        if (orderPrice == 0) {//价格为0时不显示其他支付方式
            checkAlipay.setChecked(false);
            checkMaoqiu.setChecked(true);
            checkWeixin.setChecked(false);
            layWeixin.setVisibility(View.GONE);
            layAlipay.setVisibility(View.GONE);
        } else if (UserSettings.R().getMaoqiu() < orderPrice){
            layMaoqiuDisable.setVisibility(View.VISIBLE); //余额不足时，置灰
            layMaoqiu.setClickable(false);
        }
    }

    /**
     * The constructor has already shown the dialog; this shows it again after it has been
     * dismissed.
     */
    public void show() {
        dialog.show();
    }

}
