// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth.PreLoginResultListener): result of
// preloading the login page, with the carrier (vendor) it was tried with.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
