/*
 * Picks one push channel for the device, starts that SDK, and sends the resulting registration id
 * to the server together with the user id. _init runs getCompany first, because
 * setNotificationChannel, _getPushId and initPush all branch on the static company it stores. If
 * an id already exists, the upload happens at once. Otherwise a static listener is installed, and
 * the HMS, vivo and OPPO callbacks call it when a token arrives, which leads back to _setAlias.
 * The static fields company, hms_token, flyme_regId and listener are shared by every call, so a
 * later _init replaces the stored channel.
 */
package com.briladex.play.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.push.network.PushPresenter;
import com.briladex.play.push.network.PushRespBean;
import com.briladex.play.sdk.checkdevice.DeviceChecker;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.SpUtils;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 推送初始化封装
 * 包括注册别名等
 */
public class PushWrapper {
    public static final String TAG = "PushWrapper";

    @Retention(RetentionPolicy.SOURCE)
    public @interface CompanyInt {
    }

    public static final int COMPANY_XM = 1;//小米
    public static final int COMPANY_JPUSH = 2;//极光
    public static final int COMPANY_OPPO = 3;
    public static final int COMPANY_VIVO = 4;
    public static final int COMPANY_HMS = 5;//华为
    public static final int COMPANY_FLYME = 6;
    public static final int COMPANY_FCM = 7;

    /**
     * Channel chosen by the latest getCompany call, one of the COMPANY_ constants. Until that call
     * it is 0, which matches none of them, so _getPushId and initPush fall through to their JPush
     * branches.
     */
    private static int company;

    /**
     * Private, and written only by the listener built in _init. _getPushId returns this field for
     * COMPANY_HMS instead of asking the SDK, so it stays null until initHmsPushToken reports a
     * token.
     */
    private static String hms_token;
    private static String fcm_regId;
    /**
     * Written both by the listener and by each _getPushId call on COMPANY_FLYME, which re-reads
     * PushManager.getPushId, so a listener value is replaced on the next read.
     */
    private static String flyme_regId;


    public static void _init(final Context context, boolean isDebug) {
        // Abnormal devices get nothing: no channel, no SDK start and no upload.
        if (DeviceChecker.isAbnormalDevice()) {
            return;
        }
        // Must come first, because setNotificationChannel and _getPushId below read the company
        // this stores.
        getCompany(context);

        setNotificationChannel(context);

        LogUtils.logLong(TAG, "company:" + company);
        String regId = _getPushId(context);
        LogUtils.logLong(TAG, "regid:" + regId);
        // An empty id means the SDK has not registered yet, so the upload waits for a callback.
        // The listener is created only when none exists, so a second _init keeps the first
        // listener and the context it captured.
        if (TextUtils.isEmpty(regId)) {
            if (listener == null) {
                listener = new OnPushInitListener() {
                    @Override
                    public void onCompleteToken(int _company, String token) {
                        // The HMS token must be kept because _getPushId returns hms_token for that
                        // channel; for the other channels _setAlias re-reads the id from the SDK
                        // and ignores the token argument.
                        if (_company == COMPANY_HMS) {
                            hms_token = token;
                        } else if (_company == COMPANY_FLYME) {
                            flyme_regId = token;
                        }
                        _setAlias(context);
                    }
                };
            }
        } else {
            // An id is already known, so it is uploaded now; initPush below still starts the SDK.
            _setAlias(context);
        }

        initPush(context, isDebug);
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, a vivo ROM whose
     * PushClient reports support becomes COMPANY_VIVO even if the OPPO SDK also reports support,
     * while a vivo ROM without support falls through to the later checks. The result is stored in
     * company and also returned.
     */
    public static int getCompany(Context context) {
        if (RomUtil.isVivo() && PushClient.getInstance(context).isSupport()) {
            company = COMPANY_VIVO;
        } else if (com.heytap.mcssdk.PushManager.isSupportPush(context)) {
            company = COMPANY_OPPO;
        } else if (RomUtil.isEmui()) {
            company = COMPANY_HMS;
        } else if (RomUtil.isFlyme()) {
            company = COMPANY_FLYME;
        } else if (MiPushClient.shouldUseMIUIPush(context)) {
            company = COMPANY_XM;
        } else {
            // JPush is the fallback for any device that matched none of the checks above.
            company = COMPANY_JPUSH;
        }
        return company;
    }


    /**
     * Starts the SDK for the stored company; any value without its own branch, including 0, starts
     * JPush.
     */
    private static void initPush(Context context, boolean isDebug) {
        LogUtils.logLong(TAG, "initPush " + company);
        if (company == COMPANY_XM) {
            initMiPush(context);
        } else if (company == COMPANY_HMS) {
            initHmsPushToken(context);
        } else if (company == COMPANY_VIVO) {
            initVivoPush(context);
        } else if (company == COMPANY_OPPO) {
            initOppoPush(context);
        } else if (company == COMPANY_FLYME) {
            initFlymePush(context);
        } else {
            JPushInterface.setDebugMode(isDebug);
            JPushInterface.init(context);
        }
    }

    /**
     * Uploads using the uid currently held by UserSettings.
     */
    private static void _setAlias(Context context) {
        _setAlias(context, UserSettings.getInstance().getUid());
    }

    /**
     * Public entry for binding the id to a given uid. Nothing is sent while the id is empty.
     * Otherwise company and uid are turned into strings (company 5 and uid 1024 become "5" and
     * "1024"), reported to EventTracker and uploaded.
     */
    public static void _setAlias(Context context, long uid) {
        String regId = _getPushId(context);
        LogUtils.logLong(TAG, "regid:" + regId);
        if (TextUtils.isEmpty(regId)) return;
        EventTracker.registerPush(context, "" + company, regId);
        _upload(context, company, regId, "" + uid);
    }

    /**
     * Returns the id from the SDK of the stored company. The exception is COMPANY_HMS, which comes
     * from the cached hms_token because that token is only obtained asynchronously in
     * initHmsPushToken.
     */
    private static String _getPushId(Context context) {
        if (company == COMPANY_XM) {
            return MiPushClient.getRegId(context);
        } else if (company == COMPANY_HMS) {
            return hms_token;
        } else if (company == COMPANY_VIVO) {
            return PushClient.getInstance(context).getRegId();
        } else if (company == COMPANY_OPPO) {
            return com.heytap.mcssdk.PushManager.getInstance().getRegisterID();
        } else if (company == COMPANY_FLYME) {
            flyme_regId = PushManager.getPushId(context);
            return flyme_regId;
        } else {
            return JPushInterface.getRegistrationID(context);
        }
    }

    /**
     * The abnormal-device check is repeated because this method is public and can be reached
     * without _init.
     */
    public static void _upload(final Context context, int company, final String token, final String alias) {
        if (DeviceChecker.isAbnormalDevice()) {
            return;
        }
        PushPresenter pushPresenter = new PushPresenter(context.getApplicationContext());
        LogUtils.logLong(TAG, "_upload company:" + company + "  token:" + token + "  alias:" + alias);
        pushPresenter.push(company, token, alias, new HttpCallback<PushRespBean>() {
            @Override
            public void onSuccess(PushRespBean respBean) {
                // The token is saved locally only after the server accepts it; a failure is only
                // logged, with no retry.
                SpUtils.setPushToken(context, token);
                LogUtils.logLong(TAG, "_upload onSuccess:" + respBean.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                LogUtils.logLong(TAG, "_upload onFailure:" + error.getMessage());
            }
        });
    }

    //小米推送注册
    private static void initMiPush(Context context) {
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID",
                "YOUR_MIPUSH_APP_KEY");
        MiPushClient.i(context);
    }

    private static void initFCMPush(Context context) {
    }

    //HMS推送
    private static void initHmsPushToken(final Context context) {
        // getToken runs on its own thread, so the listener, _setAlias and the upload also run
        // there rather than on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context)
                            .getToken(appId, "HCM");
                    LogUtils.logLong(TAG, "token:" + token);
                    // An empty token or an ApiException stops here without reaching the listener,
                    // so this start produces no upload.
                    if (!TextUtils.isEmpty(token)) {
                        if (listener != null) {
                            listener.onCompleteToken(COMPANY_HMS, token);
                        }
                    }
                } catch (ApiException e) {
                    LogUtils.logLong(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    private static void initVivoPush(final Context context) {
        PushClient.getInstance(context).initialize();
        // The callback reads the id again from PushClient and passes it on whatever state is
        // reported. _setAlias then skips the upload if the id is still empty.
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                String regId = PushClient.getInstance(context).getRegId();
                LogUtils.logLong(TAG, "i:" + state + ",getRegId:" + regId);
                if (listener != null) {
                    listener.onCompleteToken(COMPANY_VIVO, regId);
                }
            }
        });
    }

    private static void initOppoPush(final Context context) {
        com.heytap.mcssdk.PushManager.getInstance().register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET",
                new PushCallback() {

                    @Override
                    public void onUnRegister(int i) {
                    }

                    @Override
                    public void onSetUserAccounts(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onSetTags(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onSetPushTime(int i, String s) {
                    }

                    @Override
                    public void onSetAliases(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onRegister(int i, String regId) {
                        if (i == 0) {
                            LogUtils.logLong(TAG, "注册成功,getRegId:" + regId);

                        } else {
                            LogUtils.logLong(TAG, "注册失败,code=" + i + ",msg=" + regId);
                        }
                        String rid = com.heytap.mcssdk.PushManager.getInstance().getRegisterID();
                        LogUtils.logLong(TAG, "getRegisterID:" + rid);
                        // The listener is called on success and failure alike. Its _setAlias
                        // re-reads getRegisterID and uploads only when that id is non-empty.
                        if (listener != null) {
                            listener.onCompleteToken(COMPANY_OPPO, regId);
                        }
                    }

                    @Override
                    public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onUnsetTags(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onUnsetAliases(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onGetUserAccounts(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onGetTags(int i, List<SubscribeResult> list) {
                    }

                    @Override
                    public void onGetPushStatus(final int code, int status) {
                        if (code == 0 && status == 0) {
                            LogUtils.logLong(TAG, "Push状态正常code=" + code + ",status=" + status);
                        } else {
                            LogUtils.logLong(TAG, "Push状态错误code=" + code + ",status=" + status);
                        }
                    }

                    @Override
                    public void onGetNotificationStatus(final int code, int status) {
                        if (code == 0 && status == 0) {
                            LogUtils.logLong(TAG, "通知状态正常code=" + code + ",status=" + status);
                        } else {
                            LogUtils.logLong(TAG, "通知状态错误code=" + code + ",status=" + status);
                        }
                    }

                    @Override
                    public void onGetAliases(int i, List<SubscribeResult> list) {
                    }
                });
    }

    private static void initFlymePush(final Context context) {
        PushManager.register(context, "YOUR_FLYME_APP_ID", "YOUR_FLYME_APP_KEY");
    }


    /**
     * Runs after getCompany because the channel depends on company: COMPANY_XM gets its own
     * channel id and every other company gets "mx_push_channel". Channels exist only on API 26 and
     * above, and any exception here is swallowed so push start-up continues.
     */
    private static void setNotificationChannel(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (company == COMPANY_XM) {
                    notificationManager.createNotificationChannel(new NotificationChannel("pre84", "即时通讯消息", NotificationManager.IMPORTANCE_DEFAULT));
                } else {
                    notificationManager.createNotificationChannel(new NotificationChannel("mx_push_channel", "毛线消息推送通道", NotificationManager.IMPORTANCE_DEFAULT));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called by the SDK callbacks with a channel constant and the token they obtained.
     */
    public interface OnPushInitListener {
        void onCompleteToken(int company, String s);
    }

    /**
     * Shared by all callbacks. _init sets it only while no id is known and leaves it unchanged
     * once set; while it is null, token callbacks are dropped.
     */
    public static OnPushInitListener listener;


}
