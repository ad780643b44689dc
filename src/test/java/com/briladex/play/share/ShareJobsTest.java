package com.briladex.play.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Sharing: to in-app friends, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends ApiTest {

    /** The IM stand-in lives as long as the test JVM: each test starts with no accounts or messages. */
    @Before
    public void resetIm() {
        // Without this reset, contacts left by an earlier test would make the waits on a non-empty
        // recent list pass at once.
        NimCore.get().reset();
    }

    /** Share a link to a followed friend: the share card goes to that friend over IM and the chat opens. */
    @Test
    public void shareLinkToFollowedFriend() throws Exception {
        signIn(1001, "Tom");
        Intent intent = shareRoom88();
        ShareSelectActivity select = Robolectric.buildActivity(ShareSelectActivity.class, intent).setup().get();
        select.findViewById(R.id.lay_follow).performClick();
        // Robolectric records the started intent instead of running the follow screen, so the test
        // builds that screen itself from the same intent.
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(ShareSelectFollowActivity.class.getName(), pick.getComponent().getClassName());

        ShareSelectFollowActivity follows = Robolectric.buildActivity(ShareSelectFollowActivity.class, pick).setup().get();
        final ListView list = (ListView) follows.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is built straight from the adapter with no layout pass; its own click listener
        // picks the friend and finishes the screen with RESULT_OK.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        assertTrue(follows.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(follows).getResultCode());

        // Results do not travel between activities here, so the follow screen's result intent is
        // delivered to the select screen as if the pick had returned.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, shadowOf(follows).getResultIntent());
        waitUntil(() -> !NIMClient.getService(MsgService.class).queryRecentContactsBlock().isEmpty());
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        // The share goes to the friend at row 1, IM account yx2003, which matches uid 2003 in the
        // chat intent below.
        assertEquals("yx2003", recents.get(0).getContactId());
        assertEquals(MsgTypeEnum.custom, recents.get(0).getMsgType());
        // The attachment is serialised with toJson(false) and parsed by fastjson; only its type
        // field is compared.
        assertEquals(30012110, JSON.parseObject(recents.get(0).getAttachment().toJson(false)).getIntValue("type"));
        Intent chat = shadowOf(select).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 tells apart a missing uid extra from the friend's uid.
        assertEquals(2003L, chat.getLongExtra("uid", 0));
    }

    /** Share a link to a recent contact after the screen is made again (the phone turned): the card goes to that contact. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shareLinkToRecentContactAfterRecreate() throws Exception {
        // The qualifiers fix the screen size and density for this test only.
        signIn(1001, "Tom");
        // An incoming text from yx2002 makes that account the single recent contact before the
        // share screen opens.
        NimCore.get().receiveMessage(MessageBuilder.createTextMessage("yx2002", SessionTypeEnum.P2P, "hi Tom"));
        Intent intent = shareRoom88();
        ActivityController<ShareSelectActivity> controller = Robolectric.buildActivity(ShareSelectActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one from the same intent, so the views
        // must be read from controller.get() afterwards.
        controller.recreate();
        ShareSelectActivity select = controller.get();
        final RecyclerView recents = (RecyclerView) select.findViewById(R.id.recycler_recent);
        // One child is the single recent contact made above.
        waitUntil(() -> recents.getChildCount() == 1);
        Finger.tap(recents.getChildAt(0));
        // The received text stays the newest entry until the share lands, so the wait is on its
        // message type turning custom.
        waitUntil(() -> NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getMsgType() == MsgTypeEnum.custom);
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        assertEquals("yx2002", recent.getContactId());
        assertEquals(30012110, JSON.parseObject(recent.getAttachment().toJson(false)).getIntValue("type"));
        assertEquals(MsgActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // After opening the chat the select screen finishes itself.
        assertTrue(select.isFinishing());
    }

    /** Profile share to QQ and WeChat: share content from the server; QQ completes the share, WeChat is not installed. */
    @Test
    public void profileShareToQqCompletesAndWeChatReportsUnavailable() throws Exception {
        signIn(1001, "Tom");
        // The dialog needs a host activity; the follow screen is built without an intent just to
        // serve as one.
        ShareSelectFollowActivity host = Robolectric.buildActivity(ShareSelectFollowActivity.class).setup().get();
        ProfileShareDialog dialog = new ProfileShareDialog(host, 2002L);
        dialog.setYxAccid("yx2002");
        dialog.show();
        // Its rows come from the dialog's own view and, as elsewhere, exist only after the forced
        // layout.
        RecyclerView items = (RecyclerView) dialog.getView().findViewById(R.id.recyclerview);
        layout(items);
        // Index 2 is the target that completes a share; index 0 below is the one that reports not
        // installed.
        items.getChildAt(2).findViewById(R.id.tv_name).performClick();
        // The post and the toast both come after the server's answer, so the test waits for any
        // toast first.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The request carries type 2 and the uid the dialog was made with.
        assertEquals(2, server.posted("/app/share/1/common").get(0).getIntValue("type"));
        assertEquals(2002L, server.posted("/app/share/1/common").get(0).getLongValue("uid"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The dialog is shown again so its rows can be tapped a second time.
        dialog.show();
        layout(items);
        items.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // The second pick also posts to the endpoint, so the wait needs two posted bodies and the
        // second target's toast together.
        waitUntil(() -> server.posted("/app/share/1/common").size() == 2 && "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The share screen opened with room 88's link card. */
    private static Intent shareRoom88() {
        return new Intent(RuntimeEnvironment.getApplication(), ShareSelectActivity.class)
                .putExtra(ShareSelectActivity.SHARE_RESP_DATA_KEY,
                        new ShareDataModel("Room 88", "Come and listen", "https://img.example/r88.png", "https://share.example/r88"));
    }

    /**
     * Same forced 1080x1920 pass as the screenshot test: without it the RecyclerView has no
     * children to tap.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
