/*
 * Notifies the owner of a payment dialog that an order is paid.
 */
package com.briladex.play.activity.order.commit;

public interface PayCallback {
    void onPaySuccess();
}
