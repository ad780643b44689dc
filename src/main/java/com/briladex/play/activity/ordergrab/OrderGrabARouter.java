/*
 * Route target for "/go/grab" with no page content of its own; its static helpers decide which
 * order-grab dialog to show. requestOrderGrab fetches the user's current order through
 * OrderGrabPresenter and passes a successful reply to showOrderDialog. showOrderDialog picks
 * between the order dialog and the create dialog by the order state. A static flag drops repeat
 * requests while one is in flight.
 */
package com.briladex.play.activity.ordergrab;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;

@Route(path = "/go/grab")
public class OrderGrabARouter extends BaseActivity {
    /**
     * Static and shared by every caller; it is set before the request and cleared in both the
     * success and the failure callback.
     */
    private static boolean requesting = false;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void init() {
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return null;
    }


    public static void requestOrderGrab(final Context context) {
        // Example: two quick calls; the second returns here, and only the first reply shows a
        // dialog.
        if (requesting) return;
        requesting = true;
        new OrderGrabPresenter().getMyOrders(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((MyOrderRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                requesting = false;
            }

            public void handleResult(MyOrderRespBean resultBean) {
                requesting = false;
                if (resultBean != null && resultBean.getResultCode() == 0) {
                    // Passing false means a reply handled here never starts another request from
                    // showOrderDialog.
                    showOrderDialog(context, resultBean, false);
                }
            }
        });
    }

    public static void showOrderDialog(Context context, MyOrderRespBean resultBean, boolean fromweb) {
        if (null != resultBean && resultBean.getResultCode() == 0) {
            MyOrderRespBean.DataBean rdata = resultBean.getData();
            // There is no current order, so the user is offered the create dialog.
            if (rdata == null) {
                new OrderGrabCreateDialog(context).show();
                return;
            }

            // States 0 and 1 both open OrderGrabDialog; any other state is treated as having no
            // active order.
            if (rdata.getState() == 0) {
                new OrderGrabDialog(context).show();
            } else if (rdata.getState() == 1) {
                new OrderGrabDialog(context).show();
            } else {
                new OrderGrabCreateDialog(context).show();
            }
        } else {
            // When the reply is missing or its code is not 0, a fresh fetch is made only if the
            // caller passed fromweb.
            if (fromweb) {
                requestOrderGrab(context);
            }
        }
    }

}
