/*
 * Turns a push payload into navigation: JSON is parsed into an Action, a PushClickEvent records
 * the target URL, and ARouter opens it. processMessage does both the navigation step and the
 * red-dot step from one payload, while toAndroid and redDot take JSON separately. JSON that fails
 * to parse is swallowed, and the call does nothing.
 */
package com.briladex.play.push.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briladex.play.push.event.PushClickEvent;
import com.briladex.play.sdk.model.Action;
import com.briladex.play.utils.text.StringUtils;

/**
 * 描述:推送消息的统一处理
 * <p>
 * 次处理所有消息的 打开界面动作
 * 小红点红点展示
 */
public class PushHelper {


    public static void processMessage(Context context, String message) {
        if (TextUtils.isEmpty(message)) return;
        Action action = null;
        try {
            // A parse failure leaves action null, so a malformed message is ignored rather than
            // thrown.
            action = JSON.parseObject(message, Action.class);
        } catch (Exception e) {
        }
        if (action != null) {
            toAndroid(context, action.getAndroid());
            redDot(action.getPosition());
        }
    }

    public static void toAndroid(Context context, String message) {
        if (StringUtils.isEmpty(message)) return;
        Action action = null;
        try {
            action = JSON.parseObject(message, Action.class);
        } catch (Exception e) {
        }
        if (action != null) {
            // Hands off to the Action.Android overload, which does the actual routing.
            toAndroid(context, action.getAndroid());
        }
    }

    public static void toAndroidUrl(Context context, String url) {
        if (StringUtils.isEmpty(url)) return;
        try {
            PushClickEvent event = new PushClickEvent();
            event.setUrl(url);
            event.onEvent(context);
            // The URL is routed through the fixed WelcomeActivity route, with the real target
            // passed as the URL extra. FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity
            // context.
            Uri uri = Uri.parse("briladex://app/go/WelcomeActivity");
            ARouter.getInstance().build(uri).withParcelable("briladex.intent.extra.URL", Uri.parse(url))
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withBoolean("Baidu_mtj_push_call", true)
                    .withString("Baidu_mtj_push_msg", url).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void toAndroid(Context context, Action.Android android) {
        if (android == null) return;
        String uri = android.getUrl();
        // The click is logged before routing, and here the URL itself is the ARouter route, unlike
        // in toAndroidUrl.
        PushClickEvent event = new PushClickEvent();
        event.setUrl(uri);
        event.onEvent(context);

        Uri uri1 = Uri.parse(uri);
        ARouter.getInstance().build(uri1).withBoolean("Baidu_mtj_push_call", true).withString("Baidu_mtj_push_msg", uri).navigation();
    }


    public static void redDot(String message) {
        if (StringUtils.isEmpty(message)) return;
        Action action = null;
        try {
            action = JSON.parseObject(message, Action.class);
        } catch (Exception e) {
        }
        // A null or unparseable message maps to position 0, which redDot(int) ignores.
        redDot(action == null ? 0 : action.getPosition());
    }

    public static void redDot(int position) {
        // Only positive positions get past this check, and handling them is a single log line.
        if (position <= 0)
            return;
        Log.e("redDot", "position:" + position);
    }
}
