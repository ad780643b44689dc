/*
 * Routes share requests to WeChat through WeiXinApi or to QQ and Qzone through TencentApi, chosen
 * by a ShareId, and turns Tencent SDK callbacks into toasts plus an optional caller listener. One
 * process-wide instance, built from the application context, owns both API wrappers. Every share
 * call overwrites the shared onShareListener field. Each Listener reads that field only when its
 * callback fires, so a newer share replaces the listener that a pending one will notify. Outcomes
 * delivered as activity results reach a Listener here only when the hosting activity forwards its
 * onActivityResult.
 */
package com.briladex.play.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.briladex.play.share.tencent.TencentApi;
import com.briladex.play.share.wxapi.WeiXinApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareInstance {
    /**
     * Lazily created on the first getInstance call and then kept for the life of the process.
     */
    private static ShareInstance instance = null;
    private WeiXinApi mWxApi;
    private TencentApi mTApi;
    private OnShareListener onShareListener;

    /**
     * Both wrappers get the application context, so the singleton keeps no reference to the
     * activity or other context passed in.
     */
    private ShareInstance(Context context) {
        mWxApi = new WeiXinApi(context.getApplicationContext());
        mTApi = TencentApi.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ShareInstance getInstance(Context context) {
        if (instance == null) {
            instance = new ShareInstance(context);
        }
        return instance;
    }

    public void onShareApp(Activity activity, ShareId id, String title, String desc, String imageUrl, String link) {
        // Passing null also clears any listener stored by an earlier call, since the field is
        // always overwritten.
        onShareApp(activity, id, title, desc, imageUrl, link, null);
    }

    public void onShareApp(Activity activity, ShareId id, String title, String desc, String imageUrl, String link, OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
        // Switching on a null id throws NullPointerException; an id that matches no case sends
        // nothing.
        switch (id) {
            case SHARE_LINE:
                if (mWxApi.isWXAppInstalled()) {
                    mWxApi.onShareWeb(activity, true, title, desc, imageUrl, link, new Listener(activity));
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case SHARE_Session:
                if (mWxApi.isWXAppInstalled()) {
                    mWxApi.onShareWeb(activity, false, title, desc, imageUrl, link, new Listener(activity));
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case SHARE_TO_QQ:
                // The QQ and Qzone branches have no install check here and hand the Listener
                // straight to TencentApi.
                mTApi.onShareTencent(activity, title, desc, imageUrl, link, new Listener(activity));
                break;
            case SHARE_PRIZE:
                mTApi.shareToQzone(activity,title, desc, imageUrl, link, new Listener(activity));
                break;
        }
    }

    public void onShareImage(Activity activity, ShareId id, String imageUrl, OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
        switch (id) {
            case SHARE_LINE:
                if (mWxApi.isWXAppInstalled()) {
                    // Unlike the link shares, the WeChat image calls get no Listener, so these two
                    // branches never reach onShareListener through this class.
                    mWxApi.onShareImageAndText(activity,true,imageUrl);
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case SHARE_Session:
                if (mWxApi.isWXAppInstalled()) {
                    mWxApi.onShareImageAndText(activity,false,imageUrl);
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case SHARE_TO_QQ:
                mTApi.onShareTencentImage(activity,imageUrl,new Listener(activity));
                break;
            case SHARE_PRIZE:
                mTApi.onShareQzoneImage(activity,imageUrl,new Listener(activity));
                break;
        }
    }

    /**
     * Must be called from the hosting activity's own onActivityResult. Only RESULT_OK with the two
     * checked request codes is passed to the Tencent SDK; any other result is dropped and notifies
     * nobody.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // QQ / QZone share results
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, new Listener(activity));
        }

    }

    /**
     * As an inner class, each callback reads the outer onShareListener as it is at that moment;
     * the activity is kept only to show toasts.
     */
    class Listener implements IUiListener {
        private Activity mActivity;

        public Listener(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onCancel() {
            Log.e("ShareInstance", "onCancel:");
            Toast.makeText(mActivity, "分享取消", Toast.LENGTH_LONG).show();
            if (onShareListener != null) {
                onShareListener.onCancel();
            }
        }

        @Override
        public void onComplete(Object response) {
            Log.e("ShareInstance", "onComplete:");
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_LONG).show();
            if (onShareListener != null) {
                onShareListener.onComplete(response);
            }
        }

        @Override
        public void onError(UiError e) {
            // Only the message text is forwarded to onShareListener; the error code appears just
            // in the log and the toast.
            Log.e("ShareInstance", "onError:" + e.errorMessage + "," + e.errorCode);
            Toast.makeText(mActivity, "" + e.errorMessage + "," + e.errorCode, Toast.LENGTH_LONG).show();
            if (onShareListener != null) {
                onShareListener.onError(e.errorMessage);
            }
        }
    }
}
