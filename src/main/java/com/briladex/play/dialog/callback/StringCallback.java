/*
 * Callback for an operation that yields a URL string on success or a failure message.
 */
package com.briladex.play.dialog.callback;

public interface StringCallback {
    void onSuccess(String url);
    void onFailure(String msg);
}
