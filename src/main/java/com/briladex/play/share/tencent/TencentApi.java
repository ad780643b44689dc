/*
 * Wraps one lazily created Tencent SDK instance and builds the Bundle each QQ or Qzone share call
 * needs. shareToQzone and onShareTencent send link content: title, summary, target URL and an
 * optional image. The two image methods send a local image file with req_type 5 and differ only in
 * their cflag value. Each method reports its outcome to the caller's IUiListener.
 */
package com.briladex.play.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.briladex.play.share.DataClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class TencentApi {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static TencentApi mApi;
    private Tencent mTencent;

    private TencentApi(Context context) {
        // The app id comes from DataClient and is bound once, when the instance is created.
        this.mTencent = Tencent.createInstance(DataClient.tencent_id, context);
    }

    public static TencentApi getInstance(Context context) {
        if (mApi == null) {
            mApi = new TencentApi(context);
        }
        return mApi;
    }

    public void shareToQzone(Activity activity, String str, String str2, String str3, String str4, IUiListener iUiListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", str);
        bundle.putString("summary", str2);
        bundle.putString("targetUrl", str4);
        // Null or empty image URLs are skipped, so the image is optional.
        if (!TextUtils.isEmpty(str3)) {
            bundle.putString("imageUrl", str3);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(str3);
            // This reuses the key written two lines above; a Bundle keeps only the last value, so
            // Qzone receives a one-element list.
            bundle.putStringArrayList("imageUrl", arrayList);
        }
        this.mTencent.shareToQzone(activity, bundle, iUiListener);
    }

    public void onShareTencent(Activity activity, String str, String str2, String str3, String str4, IUiListener iUiListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", str);
        if (!TextUtils.isEmpty(str3)) {
            bundle.putString("imageUrl", str3);
        }
        // Summary and image are added only when non-empty, but targetUrl is always put, even when
        // null.
        if (!TextUtils.isEmpty(str2)) {
            bundle.putString("summary", str2);
        }
        bundle.putString("appName", "Sample App");
        bundle.putString("targetUrl", str4);
        this.mTencent.shareToQQ(activity, bundle, iUiListener);
    }

    public void onShareQzoneImage(Activity activity, String str, IUiListener iUiListener) {
        Bundle bundle = new Bundle();
        // str is a local file path rather than a URL.
        bundle.putString("imageLocalUrl", str);
        bundle.putString("appName", "Sample App");
        bundle.putInt("req_type", 5);
        // Matches onShareTencentImage except for cflag, which is 1 here and 2 there; both go
        // through shareToQQ.
        bundle.putInt("cflag", 1);
        this.mTencent.shareToQQ(activity, bundle, iUiListener);
    }

    public void onShareTencentImage(Activity activity, String str, IUiListener iUiListener) {
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", str);
        bundle.putString("appName", "Sample App");
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 2);
        this.mTencent.shareToQQ(activity, bundle, iUiListener);
    }
}
