// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): there is no QQ client here, so the stand-in
// does what QQ does when the user sends the share it is handed: the listener's onComplete gets QQ's
// answer {"ret": 0} (on the main thread, as QQ's answer comes back to the app). handleResultData reads a
// result intent the way the SDK does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Error code for a result whose response is not JSON. */
    public static final int ERROR_JSON = -4;

    private Tencent() {
    }

    /**
     * appId and context are ignored here, while QQ's SDK uses appId to identify the app to QQ.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Activity and params are ignored, and onComplete always follows, never onError or onCancel.
     * QQ's own SDK opens QQ with these share params and reports what the user then does.
     */
    public int shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
        return 0;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    /**
     * Passes a QQ result intent to the listener: an error code other than 0 is an error, otherwise
     * the JSON response completes; no intent counts as cancelled. Returns whether there was an
     * intent to read.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (data == null) {
            listener.onCancel();
            return false;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            listener.onComplete(new JSONObject());
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "response is not JSON", response));
        }
        return true;
    }

    private static void shared(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
