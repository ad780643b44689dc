/*
 * Parcelable message used in both directions across the bridge. It holds the JavaScript callback
 * names for success, error and cancel, a client call id, request data and response data, all as
 * strings. Static helpers convert between text and single-line UTF-8 Base64, and on any failure
 * they return the input unchanged instead of throwing.
 */
package com.briladex.play.jsbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

public class JsBridgeParam implements Parcelable {
    /**
     * native 调用 js时,js回调地址: 业务层调用 _callJs 时,不一定以 jsCallback 为准,灵活使用
     */
    public String jsCallback;
    /**
     * native 调用 js时, errorCallback, js回调地址,错误回调
     */
    public String errorCallback;
    /**
     * native 调用 js时,cancelCallback, js回调地址,取消回调
     */
    public String cancelCallback;
    /**
     * js 调用 native时,事件手动编号,库层不做分发,灵活使用
     */
    public String clientCallId;
    /**
     * js 调用 native时,js请求参数(用于与业务层处理)
     */
    public String requestData;
    /**
     * native 调用 js时,native响应数据(回调JS响应)
     */
    public String responseData;

    public static String encodeBase64(String data) {
        return JsBridgeParam.encodeBase64(data, null);
    }

    public static String decodeBase64(String base64) {
        return JsBridgeParam.decodeBase64(base64, null);
    }

    /**
     * An empty charset name means UTF-8. Input that is not valid Base64 comes back as it was, and
     * so does null, so a caller cannot tell decoded text from passed-through text.
     */
    private static String decodeBase64(String in, String charsetName) {
        byte[] decode;
        String ret = "";
        if (TextUtils.isEmpty(charsetName)) {
            charsetName = "UTF-8";
        }
        try {
            decode = Base64.decode(in, Base64.NO_WRAP);
            ret = new String(decode, charsetName);
        } catch (Exception e) {
            ret = in;
        }
        return ret;
    }

    /**
     * NO_WRAP keeps the output on one line, which suits embedding it in a JavaScript string
     * literal; for example "hi" becomes aGk=. A null input is returned as null.
     */
    private static String encodeBase64(String in, String charsetName) {
        String ret = "";
        if (TextUtils.isEmpty(charsetName)) {
            charsetName = "UTF-8";
        }
        try {
            byte[] inData = in.getBytes(charsetName);
            ret = Base64.encodeToString(inData, Base64.NO_WRAP);
        } catch (Exception e) {
            ret = in;
        }
        return ret;
    }

    public JsBridgeParam() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is clientCallId, requestData, responseData, then the three callbacks,
        // which differs from the order the fields are declared in. The Parcel constructor follows
        // the write order.
        dest.writeString(this.clientCallId);
        dest.writeString(this.requestData);
        dest.writeString(this.responseData);
        dest.writeString(this.jsCallback);
        dest.writeString(this.errorCallback);
        dest.writeString(this.cancelCallback);
    }

    protected JsBridgeParam(Parcel in) {
        this.clientCallId = in.readString();
        this.requestData = in.readString();
        this.responseData = in.readString();
        this.jsCallback = in.readString();
        this.errorCallback = in.readString();
        this.cancelCallback = in.readString();
    }

    public static final Parcelable.Creator<JsBridgeParam> CREATOR = new Parcelable.Creator<JsBridgeParam>() {
        @Override
        public JsBridgeParam createFromParcel(Parcel source) {
            return new JsBridgeParam(source);
        }

        @Override
        public JsBridgeParam[] newArray(int size) {
            return new JsBridgeParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
