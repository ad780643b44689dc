/*
 * Tests push handling. It checks which provider PushWrapper picks for the phone, and which token
 * it uploads to the push endpoint and for which user. It also checks how a JPush open broadcast
 * routes to a page, and how custom IM messages either raise counters in UserSettings or post a
 * notification. NimCore is reset before each test. PushWrapper.listener is cleared before _init,
 * so the listener is made again for this test's application.
 */
package com.briladex.play.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.login.LoginActivity;
import com.briladex.play.activity.message.system.SystemMessageActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.helper.NimObserverManager;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.push.receiver.MyReceiver;
import com.briladex.play.push.service.MHmsMessageService;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.SpUtils;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Push registration, push receivers, red dots and local notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends ApiTest {

    /** The IM stand-in lives as long as the test JVM: each test starts with no accounts or messages. */
    @Before
    public void resetIm() {
        NimCore.get().reset();
    }

    /**
     * Application of the running test, used for broadcasts, services, settings and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** On a Huawei phone the token HMS hands over is uploaded for the signed-in user and kept. */
    @Test
    public void huaweiTokenUploaded() throws Exception {
        // The manufacturer is set before _init, and the test expects the provider picked from it
        // to be HMS.
        ShadowBuild.setManufacturer("HUAWEI");
        // the token listener is process-wide and was made for an earlier test's application
        PushWrapper.listener = null;
        signIn(1001, "Tom");
        PushWrapper._init(app, false);
        assertEquals(PushWrapper.COMPANY_HMS, PushWrapper.getCompany(app));
        // the HMS stand-in refuses the token request, so nothing is uploaded yet
        assertTrue(server.posted("/app/base/company/1/push").isEmpty());

        // Builds and creates the HMS message service as the system would, then hands it a new
        // token.
        Robolectric.buildService(MHmsMessageService.class).create().get().onNewToken("hms-token-1");
        // Waits until the token is saved locally; the test then expects the upload to be posted
        // already.
        waitUntil(() -> "hms-token-1".equals(SpUtils.getPushToken(app)));
        JSONObject body = server.posted("/app/base/company/1/push").get(0);
        // The body carries the provider code, the token and the user id, the id as a string.
        assertEquals(5, body.getIntValue("company"));
        assertEquals("hms-token-1", body.getString("token"));
        assertEquals("1001", body.getString("uid"));
    }

    /** On a phone of none of the vendors JPush issues the install an id at start; signing in uploads it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void jpushIdUploadedAtSignIn() throws Exception {
        // Clears the stored user, so no one is signed in when the registration id is issued.
        UserSettings.getInstance().clearAll();
        PushWrapper.listener = null;
        PushWrapper._init(app, false);
        assertEquals(PushWrapper.COMPANY_JPUSH, PushWrapper.getCompany(app));
        String id = JPushInterface.getRegistrationID(app);
        // An id must exist before sign-in, so the login has something to upload.
        assertFalse(id.isEmpty());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        Finger.tap(login.findViewById(R.id.btn_login));
        waitUntil(() -> !server.posted("/app/base/company/1/push").isEmpty());
        JSONObject body = server.posted("/app/base/company/1/push").get(0);
        assertEquals(PushWrapper.COMPANY_JPUSH, body.getIntValue("company"));
        assertEquals(id, body.getString("token"));
        // The uploaded uid is the account the login answers with, not one set by signIn.
        assertEquals("30001", body.getString("uid"));
    }

    /** Opening a JPush notification routes to the page its action names. */
    @Test
    public void jpushNotificationOpensItsPage() throws Exception {
        signIn(1001, "Tom");
        JSONObject extra = new JSONObject();
        // The action is itself a JSON string inside the extra, with the route under android.url,
        // so the receiver has to parse both layers.
        extra.put("action", "{\"android\":{\"url\":\"briladex://app/go/systemMessage?itemId=11\"}}");
        // setClass makes the broadcast explicit, so it reaches MyReceiver directly.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setClass(app, MyReceiver.class)
                .putExtra("cn.jpush.android.EXTRA", extra.toJSONString());
        app.sendBroadcast(opened);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        // The route's itemId query parameter arrives as an int extra.
        assertEquals(11, next.getIntExtra("itemId", 0));
    }

    /** IM notices raise the category counters; a system notice becomes a notification whose tap opens its page. */
    @Test
    public void imNoticesRaiseDotsAndNotify() throws Exception {
        signIn(1001, "Tom");
        // registered once per process, as MainActivity does; again here after the IM reset
        NimObserverManager.getInstance().unregister();
        // Registers the observers again after the reset, so they listen on the cleared IM core.
        NimObserverManager.getInstance().register();

        BaseCustomMsgModel gift = new BaseCustomMsgModel();
        gift.setType(30012106);
        gift.setData("{\"itemId\":14,\"title\":\"Gifts\"}");
        // Delivered as a P2P custom message from account yx1, carrying the model's type and data.
        NimCore.get().receiveMessage(MessageBuilder.createCustomMessage("yx1", SessionTypeEnum.P2P, "", gift, new CustomMessageConfig()));
        // The gift counter rises to 1, and the itemId from the data, 14, is kept as its id.
        waitUntil(() -> UserSettings.getInstance().getMsgGift() == 1);
        assertEquals(14, UserSettings.getInstance().getMsgGiftId());

        BaseCustomMsgModel notice = new BaseCustomMsgModel();
        notice.setType(20012104);
        JSONObject info = new JSONObject();
        info.put("content", "Your skill was approved");
        info.put("sender", "briladex://app/go/systemMessage?itemId=11");
        // sendTime is set one minute after the test's current time.
        info.put("sendTime", System.currentTimeMillis() + 60000);
        notice.setData(info.toJSONString());
        NimCore.get().receiveMessage(MessageBuilder.createCustomMessage("yx1", SessionTypeEnum.P2P, "", notice, new CustomMessageConfig()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected: the gift message above raised only a counter.
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your skill was approved", shadowOf(notification).getContentText().toString());

        // Fires the notification's content intent as a tap would; the activity it starts should
        // match the route in the notice's sender field.
        notification.contentIntent.send();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next.getComponent());
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
    }
}
