// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth.TokenResultListener): results of the
// environment check and of token requests, as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
