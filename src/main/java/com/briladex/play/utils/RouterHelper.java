package com.briladex.play.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

public class RouterHelper {


    /**
     * Suppresses the lint check on the combined flags. CLEAR_TOP removes any activities above an
     * existing MainActivity instead of stacking a new one.
     */
    @SuppressLint("WrongConstant")
    public static void openMainActivity(){
        Uri uri = Uri.parse("briladex://app/go/MainActivity");
        ARouter.getInstance()
                .build(uri)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    /**
     * Each chat-room opener sends the same three extras under fixed keys, and these keys must
     * match the ones the destination reads.
     */
    public static void openChatRoomFm(@Nullable Parcelable chatRoom, Parcelable originModel, String action) {
        if (chatRoom == null) {
            return;
        }
        ARouter.getInstance().build("/go/chatroomfm/main")
                .withParcelable("chatRoom", chatRoom)
                .withParcelable("OriginModel", originModel)
                .withString("action", action)
                .navigation();
    }

    public static void openChatRoomFmV2(@Nullable Parcelable chatRoom, Parcelable originModel, String action) {
        if (chatRoom == null) {
            return;
        }
        ARouter.getInstance().build("/go/chatroomfmv2/main")
                .withParcelable("chatRoom", chatRoom)
                .withParcelable("OriginModel", originModel)
                .withString("action", action)
                .navigation();
    }

    public static void openChatRoomBlindDate(@Nullable Parcelable chatRoom, Parcelable originModel, String action) {
        if (chatRoom == null) {
            return;
        }
        ARouter.getInstance().build("/go/chatroomblinddate/main")
                .withParcelable("chatRoom", chatRoom)
                .withParcelable("OriginModel", originModel)
                .withString("action", action)
                .navigation();
    }

    /**
     * Differs from the other chat-room openers only by the extra isGrabOrder boolean.
     */
    public static void openChatRoomOrder(@Nullable Parcelable chatRoom, Parcelable originModel, boolean isGrabOrder, String action) {
        if (chatRoom == null) {
            return;
        }
        ARouter.getInstance().build("/go/chatroomorder/main")
                .withParcelable("chatRoom", chatRoom)
                .withParcelable("OriginModel", originModel)
                .withBoolean("isGrabOrder", isGrabOrder)
                .withString("action", action)
                .navigation();
    }

    public static void openChatRoomEmotion(@Nullable Parcelable chatRoom, Parcelable originModel, String action) {
        if (chatRoom == null) {
            return;
        }
        ARouter.getInstance().build("/go/chatroomemotion/main")
                .withParcelable("chatRoom", chatRoom)
                .withParcelable("OriginModel", originModel)
                .withString("action", action)
                .navigation();
    }

    public static void openChatRoomNormal(@Nullable Parcelable chatRoom, Parcelable originModel, String action) {
        if (chatRoom == null) {
            return;
        }
        ARouter.getInstance().build("/go/chatroomnormal/main")
                .withParcelable("chatRoom", chatRoom)
                .withParcelable("OriginModel", originModel)
                .withString("action", action)
                .navigation();
    }

    public static void openGiftRank() {
        ARouter.getInstance().build("/go/chatroom/giftRank").navigation();
    }

    public static void openOrderPush() {
        ARouter.getInstance().build("/go/orderPush").navigation();
    }

    /**
     * roomId travels as a long extra under the key "roomId", as it does for the other room screens
     * below.
     */
    public static void openTodayGift(long roomId) {
        ARouter.getInstance().build("/go/chatroom/todaygift").withLong("roomId", roomId).navigation();
    }


    public static void openRoomSetting(long roomId) {
        ARouter.getInstance().build("/go/chatroom/roomsetting").withLong("roomId", roomId).navigation();
    }

    public static void openProfile(long uid) {
        ARouter.getInstance().build("/go/profile").withLong("uid", uid).navigation();
    }

    public static void openBlackUsers(long roomId) {
        ARouter.getInstance().build("/go/chatroom/blackusers").withLong("roomId", roomId).navigation();
    }

    public static void openMusic() {
        ARouter.getInstance().build("/go/chatroom/music").navigation();
    }

    public static void openRoomUsers(long roomId) {
        ARouter.getInstance().build("/go/chatroom/roomusers").withLong("roomId", roomId).navigation();
    }

    public static void openRoomBackground(long roomId) {
        ARouter.getInstance().build("/go/chatroom/background").withLong("roomId", roomId).navigation();
    }

    public static void openRoomCover(long roomId) {
        ARouter.getInstance().build("/go/chatroom/cover").withLong("roomId", roomId).navigation();
    }

    public static void openRoomReport(long roomId) {
        ARouter.getInstance().build("/go/chatroom/report").withLong("roomId", roomId).navigation();
    }

    public static void openVipExplain() {
        ARouter.getInstance().build("/go/vip/explain").navigation();
    }


    public static void openBackpack() {
        ARouter.getInstance().build("/go/backpack").navigation();
    }
    public static void openMarket() {
        ARouter.getInstance().build("/go/market").navigation();
    }

    /**
     * The mall is the market screen.
     */
    public static void openMall() {
        openMarket();
    }

    public static void openGameCenter() {
        ARouter.getInstance().build("/go/gamecenter").navigation();
    }

    /**
     * Same screen and extra as openProfile.
     */
    public static void openUserPage(long uid) {
        openProfile(uid);
    }

    /**
     * The users now in the room.
     */
    public static void openOnlineMembers(long roomId) {
        openRoomUsers(roomId);
    }

    public static void openVipCenter() {
        ARouter.getInstance().build("/go/vipCenter").navigation();
    }


    public static void openOrderFeedback(long orderId) {
        ARouter.getInstance().build("/go/chatroom/order/feedback").withLong("orderId", orderId).navigation();

    }


    public static void openGameCenterRanking() {
        ARouter.getInstance().build("/go/gamecenterranking").navigation();
    }

    /**
     * The gift wall and coupon screens each receive the user id as a long extra named "uid".
     */
    public static void openGiftWall(long uid) {
        ARouter.getInstance().build("/go/user/giftwall").withLong("uid",uid).navigation();
    }
    public static void openCoupon(long uid) {
        ARouter.getInstance().build("/go/user/wallet/coupon").withLong("uid",uid).navigation();
    }

    public static void openCouponHistory(long uid) {
        ARouter.getInstance().build("/go/user/wallet/couponhistory").withLong("uid",uid).navigation();
    }


    public static void openUrl(Context context, String url) {
        // Logs the URL only while LogUtils is enabled, then opens it with finishWhenJump true and
        // backStack false.
        LogUtils.logLong("startActivityByUrl", url);
        openWebUrl(context, url, true, false);
    }

    /**
     * type为3时用浏览器打开url，否则在app内处理
     */
    public static void openUrlWithType(Context context, String url, int type) {
        // Null or empty URLs are ignored before the type is checked.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (type == 3) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app can handle the URL.
                ToastUtils.showToast("链接错误");
            }
        } else {
            if (url.startsWith("briladex:")) {
                openUrl(context, url);
            } else {
                openUrl(context, url);
            }
        }
    }

    /**
     * Matched with contains, so it can appear anywhere in the URL: "a=1&needLogin=10" also
     * contains it and is gated.
     */
    private static final String STATIC_REQUIRE_LOGIN_PARAM = "needLogin=1";

    /**
     * needLogin为true时通过ab在登录后执行runnable，否则直接执行
     *
     * @param context
     * @param runnable
     * @param needLogin
     */
    private static void runAfterLogin(Context context, Runnable runnable, boolean needLogin) {
        // A null runnable is dropped before needLogin is checked.
        if (runnable == null) {
            return;
        }
        if (!needLogin) {
            runnable.run();
        } else {
            try {
                // LoginGuard is reached by reflection rather than a direct call. Any failure, including a
                // missing class or method, is swallowed and the runnable never runs.
                Class<?> klass = Class.forName("com.briladex.play.utils.LoginGuard");
                // Looks up a static method that takes (Context, Runnable). It is invoked with a
                // null target, so it must be static.
                Method method = klass.getDeclaredMethod("startActivityAfterLogin", Context.class, Runnable.class);
                method.invoke(null, context, runnable);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * http(s) URLs open in WebViewActivity, briladex URLs route through ARouter, and anything else
     * goes to an external ACTION_VIEW handler if one exists.
     */
    public static void openWebUrl(final Context context, final String url, final boolean finishWhenJump, final boolean backStack) {
        // Empty URLs are logged and dropped before any login gating.
        if (TextUtils.isEmpty(url)) {
            Log.e("Activity", "Try start activity with empty url");
            return;
        }
        // Wrapping the jump in a Runnable lets it run now or after login. The final parameters are
        // captured by the anonymous class.
        runAfterLogin(context, new Runnable() {
            @Override
            public void run() {

                // startsWith("http") matches both http and https URLs, which open in the web view
                // screen.
                if (url.startsWith("http")) {
                    Uri uri = Uri.parse("briladex://app/go/WebViewActivity");
                    // The URL and both flags travel under briladex.intent.extra.* keys.
                    ARouter.getInstance().build(uri)
                            .withString("briladex.intent.extra.WEBVIEW_URL", url)
                            .withBoolean("briladex.intent.extra.FINISH_WHEN_JUMP", finishWhenJump)
                            .withBoolean("briladex.intent.extra.BACK_STACK", backStack)
                            .navigation();
                } else if (url.startsWith("briladex")) {
                    try {
                        Uri uri = Uri.parse(url);
                        ARouter.getInstance().build(uri)
                                .navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logError(url);
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // Checking resolveActivity first means an unhandled scheme is logged instead
                    // of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        Log.e("Activity", "Can't find activity handle the url");
                    }
                }
            }
        }, url.contains(STATIC_REQUIRE_LOGIN_PARAM));
    }


    public static void openLogin(Context context) {
        ARouter.getInstance().build("/go/login").navigation();
    }

    public static void openMatchFuser() {
        ARouter.getInstance().build("/go/matchfuser").navigation();
    }

    public static void openSkillCardList(long uid, String account) {
        // The account string and the uid both go to the skill card list as extras.
        ARouter.getInstance().build("/go/skillcardlist").withString("account", account).withLong("uid", uid).navigation();
    }

    public static void openYouthActivity() {
        ARouter.getInstance().build("/go/youthactivity").navigation();
    }

    public static void openSearch(String keyword) {
        // The keyword is sent under the key search_hint.
        ARouter.getInstance().build("/go/searchactivity").withString("search_hint",keyword).navigation();
    }
}
