/*
 * Shares to WeChat by firing explicit ACTION_SEND intents at two of the WeChat app's activities.
 * onShareWeb and onShareImageAndText build the intent, and send targets the chat or timeline
 * screen, starts it and reports to the listener. Success only means that WeChat's screen opened,
 * not that the user finished sharing.
 */
package com.briladex.play.share.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares to WeChat (a chat or the moments timeline) by handing the content to the WeChat app's
 * own share screens with a send intent.
 */
public class WeiXinApi {

    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String UI_SESSION = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String UI_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private final Context context;

    public WeiXinApi(Context context) {
        this.context = context;
    }

    public boolean isWXAppInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package isn't found, which
            // gives the false result.
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares a web page as text: title, description and link.
     *
     * @param timeline true for the moments timeline, false for a chat
     */
    public void onShareWeb(Activity activity, boolean timeline, String title, String desc, String imageUrl, String link, IUiListener listener) {
        StringBuilder text = new StringBuilder();
        // Non-empty parts are joined by newlines: title "A", desc null and link "L" give "A\nL",
        // and three empty parts give an empty text.
        if (title != null && title.length() > 0) {
            text.append(title);
        }
        if (desc != null && desc.length() > 0) {
            if (text.length() > 0) text.append('\n');
            text.append(desc);
        }
        if (link != null && link.length() > 0) {
            if (text.length() > 0) text.append('\n');
            text.append(link);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("Kdescription", text.toString());
        send(activity, timeline, intent, listener);
    }

    /**
     * Shares one picture, given as a file path or a content/file uri.
     */
    public void onShareImageAndText(Activity activity, boolean timeline, String imageUrl) {
        // A value containing "://", such as a content or file uri, is parsed as it is. Anything
        // else is taken as a file path, and null becomes the path "null".
        Uri uri = imageUrl != null && imageUrl.contains("://") ? Uri.parse(imageUrl) : Uri.fromFile(new java.io.File(String.valueOf(imageUrl)));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read a content uri it would otherwise have no access to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(activity, timeline, intent, null);
    }

    private void send(Activity activity, boolean timeline, Intent intent, IUiListener listener) {
        intent.setComponent(new ComponentName(WX_PACKAGE, timeline ? UI_TIMELINE : UI_SESSION));
        try {
            // Throws when the component is missing or can't be started, for example with WeChat
            // not installed; the catch turns that into onError with code -1.
            activity.startActivity(intent);
            if (listener != null) {
                listener.onComplete(null);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new UiError(-1, "无法打开微信", e.getMessage()));
            }
        }
    }
}
