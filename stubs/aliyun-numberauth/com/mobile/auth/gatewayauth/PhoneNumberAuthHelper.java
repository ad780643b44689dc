// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): there is no
// carrier gateway here, so the environment check reports the terminal as unavailable, the page
// preload fails and every token request fails; the app then falls back to SMS login. Results reach
// the listener set at that moment, on the main thread; the login page never opens.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    /** No SIM card detected: the terminal can't use carrier authentication. */
    public static final String CODE_ENV_UNAVAILABLE = "600007";
    /** Getting the login token failed. */
    public static final String CODE_GET_TOKEN_FAILED = "600011";
    /** Preloading the login page failed. */
    public static final String CODE_PRELOGIN_FAILED = "600012";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    /**
     * Does nothing in this stub; the SDK's version removes the custom views registered on its
     * login page.
     */
    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void checkEnvAvailable(int type) {
        postFailed(CODE_ENV_UNAVAILABLE, "no SIM card detected");
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        if (preLoginListener == null) {
            return;
        }
        final String ret = toJson(CODE_PRELOGIN_FAILED, "pre-login failed: no SIM card detected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenFailed("", ret);
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        postFailed(CODE_GET_TOKEN_FAILED, "get token failed: no SIM card detected");
    }

    public void hideLoginLoading() {
    }

    /**
     * Does nothing in this stub, whereas the SDK closes its authorization page; no page is opened
     * here, so there is nothing to close.
     */
    public void quitLoginPage() {
    }

    private void postFailed(String code, String msg) {
        final String ret = toJson(code, msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener current = listener;
                if (current != null) {
                    current.onTokenFailed(ret);
                }
            }
        });
    }

    private static String toJson(String code, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
        } catch (JSONException e) {
            // keys and values are plain strings
        }
        return object.toString();
    }
}
