/*
 * Robolectric tests in which other members act on their own phones. onPhoneOf posts straight to
 * the server the app uses, under that member's uid, and the room on screen must show what the
 * server then pushes or returns on sync. A test usually sets up the others' state first, then
 * signs in, enters the room, drives it by taps, and checks both the views and the bodies the
 * server recorded. leosFleet and onLeosPhone build the fleet tests' shared setup on top of
 * onPhoneOf, line finds a whole message row, and choose picks from a form's pop-up. All tests
 * share one screen size from the class's Config, which the layout checks rely on.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.fleet.FleetList;
import com.briladex.play.chatroom.base.movie.MovieListView;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.chatroom.roomsetting.RoomSettingActivity;
import com.briladex.play.chatroom.users.RoomUsersActivity;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.prompt.PromptHolder;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.setting.SettingStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Room jobs that rest on what the server tells the room and keeps: two members' asks paid, each once,
 * a sender's card from their line, the online list, a guard card, the fleet left, dissolved, its seat
 * closed, recruited and started, the movie and a viewer's film following the host's, a dice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomMembersJobsTest extends RoomTest {

    /** What another member does on their own phone: their app's request, with their session, to the server. */
    public static JSONObject onPhoneOf(long uid, String path, JSONObject body) throws Exception {
        // The path's leading slash is dropped before it is appended to the base URL, so the two
        // join without a doubled slash when that URL ends in one.
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.getBaseUrl() + path.substring(1)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The header names the acting member by uid, which lets one test speak for several users
        // against one server.
        connection.setRequestProperty("authentication", "auth-" + uid);
        // Closing the stream ends the request body before the answer is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A resultCode other than 0 fails at once, with the server's whole answer as the message.
        // The parsed answer is returned for callers that read its data, such as leosFleet's
        // teamId.
        assertEquals(answer, 0, JSON.parseObject(answer).getIntValue("resultCode"));
        return JSON.parseObject(answer);
    }

    /** The row of the room's message list that shows the text, once it is there. */
    static View line(ChatRoomActivity activity, String text) throws Exception {
        // Waits until the text shows, then climbs from its view to the list's direct child.
        // getTop, getHeight and the child adapter position then refer to the whole message row.
        RecyclerView list = activity.findViewById(R.id.messageListViewBottom);
        await(() -> findText(list, text) != null);
        View row = findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    // The host asks the room for three roses on her phone; a listener sees the ask and pays it from its line,
    // once, the list's top line in an emotion room (its 申请上麦 beside the seats); a guest then asks for five roses,
    // paid from his own line: each ask costs its own gifts, once
    @Test
    public void asksSeenInTheRoomArePaidEachOnce() throws Exception {
        // 100 gold is the listener's balance for paying asks; the emotion room is entered with 4
        // instead of 3.
        UserSettings.getInstance().setGold(100);
        ChatRoomActivity activity = enter(ChatRoomEmotionActivity.class, 4);
        passGuides(activity);
        JSONObject ask = new JSONObject();
        ask.put("roomId", ROOM_ID);
        ask.put("giftId", 31);
        ask.put("giftNum", 3);
        // The owner, uid 2002, asks for three of gift 31 on her phone; the listener sees it only
        // as a line pushed into its list.
        onPhoneOf(2002, "/app/chatRoom/gift/1/giftAsk", ask);
        RecyclerView list = activity.findViewById(R.id.messageListViewBottom);
        // at is the ask's adapter position, used below to scroll back to it.
        int at = list.getChildAdapterPosition(line(activity, "Host Mia 求打赏"));
        JSONObject said = new JSONObject();
        said.put("roomId", ROOM_ID);
        // Five more lines from uid 20002, each with its own text, so the ask is no longer the
        // newest line.
        for (int i = 1; i <= 5; i++) {
            said.put("attach", "{\"msg\":\"Line " + i + "\",\"type\":0}");
            onPhoneOf(20002, "/app/chatRoom/message/1/sendMessage", said);
        }
        // The count must pass at + 5 because five lines came after the ask; once it does, all of
        // them are in.
        await(() -> list.getAdapter().getItemCount() > at + 5);
        // the lines that followed pushed the ask up: the list as a swipe leaves it, the ask its top line
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(at, 0);
        // The ask must reach the very top, getTop 0, before its height is compared, so the check
        // below measures it where a swipe leaves it.
        await(() -> findText(list, "Host Mia 求打赏") != null && line(activity, "Host Mia 求打赏").getTop() == 0);
        View asked = line(activity, "Host Mia 求打赏");
        // The ask's row must take less than a third of the list's height.
        assertTrue(asked.getHeight() * 3 < ((View) asked.getParent()).getHeight());
        assertEquals("RoseX3", ((TextView) asked.findViewById(R.id.gift_name)).getText().toString());
        Finger.tap(asked.findViewById(R.id.icon_send));
        Finger.tap(clickable(findText(dialogView(), "确定")));
        waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // One givingGiftAsk body after the first payment.
        waitUntil(() -> server.posted("/app/chatRoom/gift/1/givingGiftAsk").size() == 1);

        // The same body with giftNum 5, now posted from uid 2003's phone, is a second, separate
        // ask.
        ask.put("giftNum", 5);
        int lines = list.getAdapter().getItemCount();
        onPhoneOf(2003, "/app/chatRoom/gift/1/giftAsk", ask);
        await(() -> list.getAdapter().getItemCount() > lines);

        // paid already: a second tap on the host's line pays nothing, not the guest's ask either
        list.scrollToPosition(at);
        Finger.tap(line(activity, "Host Mia 求打赏").findViewById(R.id.icon_send));
        Finger.tap(clickable(findText(dialogView(), "确定")));
        // The second tap still posts, making the count two, but the app then shows the expired
        // toast; the guest's ask is paid as the third post.
        waitUntil(() -> server.posted("/app/chatRoom/gift/1/givingGiftAsk").size() == 2);
        waitUntil(() -> "求打赏已失效".equals(ShadowToast.getTextOfLatestToast()));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Finger.tap(line(activity, "Guest Leo 求打赏").findViewById(R.id.icon_send));
        Finger.tap(clickable(findText(dialogView(), "确定")));
        waitUntil(() -> server.posted("/app/chatRoom/gift/1/givingGiftAsk").size() == 3);
        // The balance read for uid 1001 must be 120.5 less 30 for the three-gift ask and 50 for
        // the five-gift ask, which is 40.5. Charging the host's ask a second time would leave
        // less.
        assertEquals(120.5 - 30 - 50, onPhoneOf(1001, "/app/account/1/userAccountBalance", new JSONObject()).getJSONObject("data").getDoubleValue("lincoln"), 0.001);
    }

    // Mira, a companion, says hello in the room; a listener taps her avatar on the line, and orders from her card
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendersCardFromTheirLineOrders() throws Exception {
        // Orders are switched on in AppSettings, so the card can show its order button.
        AppSettings.getInstance().setOrderStatus(1);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        JSONObject said = new JSONObject();
        said.put("roomId", ROOM_ID);
        said.put("attach", "{\"msg\":\"Anyone up for ranked?\",\"type\":0}");
        onPhoneOf(20002, "/app/chatRoom/message/1/sendMessage", said);
        // her line shows her own avatar, which the IM server adds to a member's message
        await(() -> showsStored(line(activity, "Anyone up for ranked?").findViewById(R.id.avatar), "/avatar/20002.png"));
        Finger.tap(line(activity, "Anyone up for ranked?").findViewById(R.id.avatar));
        // Tapping the avatar asks the server for that user's card, posted with uid 20002, the
        // sender of the line.
        await(() -> !server.posted("/app/chatRoom/info/1/getUserCard").isEmpty());
        assertEquals("20002", server.posted("/app/chatRoom/info/1/getUserCard").get(0).getString("uid"));
        View card = dialogView();
        await(() -> findText(card, "Mira") != null && card.findViewById(com.briladex.play.R.id.confirm_order).isShown());
        Finger.tap(card.findViewById(com.briladex.play.R.id.confirm_order));
        // The order screen must carry the sender's uid and skill id 3 as extras.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(20002L, order.getLongExtra("uid", 0));
        assertEquals(3, order.getIntExtra("skillId", 0));
    }

    // The online list shows each user in the room once
    @Test
    public void onlineListShowsEachUserOnce() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.lay_name));
        View list = dialogView();
        await(() -> findText(list, "Guest Leo") != null);
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains the name, ignoring case, so
        // an entry listed twice would make the count 2.
        list.findViewsWithText(shown, "Guest Leo", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    // 晴天小树 and Mira sit on two seats; she leaves the room on her phone and Mira is kicked out: the owner's room
    // shows both seats empty, and her online list has neither
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberLeavingOrKickedIsOffTheSeatAndTheList() throws Exception {
        JSONObject room = new JSONObject();
        room.put("roomId", ROOM_ID);
        room.put("seatIndex", 1);
        // Uid 30001 joins and takes seat 1. The same body, with seatIndex changed to 2, then seats
        // uid 20002 after she uses item 401. The owner's room therefore opens with both seated.
        onPhoneOf(30001, "/app/chatRoom/1/joinRoom", room);
        onPhoneOf(30001, "/app/chatRoom/seat/1/seatUp", room);
        room.put("seatIndex", 2);
        onPhoneOf(20002, "/app/chatRoom/1/joinRoom", room);
        onPhoneOf(20002, "/app/disguised/1/useProp", JSON.parseObject("{\"itemType\":300,\"itemId\":401}"));
        onPhoneOf(20002, "/app/chatRoom/seat/1/seatUp", room);
        // Sign-in comes after the others are seated, so entering shows them from the room's data.
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        RecyclerView seats = activity.findViewById(R.id.guest_list);
        await(() -> findText(seats, "晴天小树") != null && findText(seats, "Mira") != null);
        // Mira's seat shows the frame she wears
        await(() -> showsStored(find(seats, seat -> seat instanceof WheatHeadView && findText(seat, "Mira") != null)
                .findViewById(R.id.user_head_frame), "/frame/401.png"));
        // Uid 30001 leaves on her own phone; the owner's seat list must drop her without any tap.
        onPhoneOf(30001, "/app/chatRoom/1/leaveRoom", room);
        await(() -> findText(seats, "晴天小树") == null);
        // uid 20002 is added to the same body, which still carries roomId and seatIndex 2, and the
        // owner posts the kick from her phone.
        room.put("uid", 20002);
        onPhoneOf(2002, "/app/chatRoom/1/kickingUser", room);
        await(() -> findText(seats, "Mira") == null);
        // lay_name opens the online list. Waiting for the guest first shows the list has loaded,
        // so the two absence checks mean something.
        Finger.tap(activity.findViewById(R.id.lay_name));
        View list = dialogView();
        await(() -> findText(list, "Guest Leo") != null);
        assertNull(findText(list, "晴天小树"));
        assertNull(findText(list, "Mira"));
    }

    // Mira comes into the room on her phone: the owner's room header and its settings count the four on its online
    // list, and the online users' search finds her
    @Test
    public void onlineCountAndSearchAreTheRoomsOnlineList() throws Exception {
        JSONObject room = new JSONObject();
        room.put("roomId", ROOM_ID);
        // Uid 20002 joins before the owner enters, which brings the online count to the four that
        // the header and settings must show.
        onPhoneOf(20002, "/app/chatRoom/1/joinRoom", room);
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        assertEquals("在线：4", ((TextView) activity.findViewById(R.id.online_member)).getText().toString());
        assertEquals("880501", ((TextView) activity.findViewById(R.id.room_id)).getText().toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSettingActivity.class).putExtra("roomId", ROOM_ID);
        // The settings screen is built here with roomId, not reached from the room menu.
        RoomSettingActivity settings = Robolectric.buildActivity(RoomSettingActivity.class, intent).setup().get();
        await(() -> settings.findViewById(R.id.online) != null);
        assertEquals("当前在线（4）", ((TextView) settings.findViewById(R.id.online)).getText().toString());
        Finger.tap(settings.findViewById(R.id.lay_online));
        // peek waits without taking the intent; getNextStartedActivity then takes it to build the
        // users' screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomUsersActivity.class.getName(), opened.getComponent().getClassName());
        RoomUsersActivity users = Robolectric.buildActivity(RoomUsersActivity.class, opened).setup().get();
        EditText input = users.findViewById(com.briladex.play.R.id.et_input);
        input.setText("Mira");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> findText(users.findViewById(com.briladex.play.R.id.search_list), "Mira") != null);
    }

    // With the app's prompt strip at the bottom, the owner switches the room's fleets on; the fleet bar
    // shows, a fleet is created from it, and a user entering the room boards it from its bar
    @Test
    public void fleetCreatedFromItsBarAndBoarded() throws Exception {
        // Fleets are switched on in AppSettings before any screen opens.
        AppSettings.getInstance().setGameTeamSwitch(1);
        signIn(2002L, "Host Mia");
        // she agreed to the terms on an earlier start; the main screen's update offer (the rest of its pop-up queue waits
        // behind it) has come before she enters, so none comes over the room's
        SettingStore.putBoolean("KEY_PRIVACY", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // waitAsTimePasses lets time run until the prompt view exists and a showing dialog holds
        // 以后再说; only then is the room entered.
        waitAsTimePasses(() -> PromptHolder.getInstance().getPromptView() != null && ShadowDialog.getShownDialogs().stream()
                .anyMatch(shown -> shown.isShowing() && findText(shown.getWindow().getDecorView(), "以后再说") != null));
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        // One room session is counted, with the main screen open as well.
        assertEquals(1, BaseChatroomActivity.sessionCount);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.chatroom_more_text));
        // The more menu's 开黑车队 entry turns fleets on for the room, and the bar's create icon then
        // shows.
        Finger.tap(clickable(findText(dialogView(), "开黑车队")));
        View create = activity.findViewById(com.briladex.play.R.id.icon_fleet_create);
        await(create::isShown);
        // The prompt strip must still be shown while the fleet bar is up.
        assertTrue(PromptHolder.getInstance().getPromptView().isShown());
        Finger.tap(create);
        View form = dialogView();
        await(() -> form.findViewById(com.briladex.play.R.id.lay_game) != null);
        // Each of the four fields opens a pop-up chooser, and choose taps the named entry in it.
        choose(form, com.briladex.play.R.id.lay_game, "和平精英");
        choose(form, com.briladex.play.R.id.lay_pattern, "娱乐模式");
        choose(form, com.briladex.play.R.id.lay_service, "QQ区");
        choose(form, com.briladex.play.R.id.lay_rank, "英勇黄金以上");
        ((EditText) form.findViewById(com.briladex.play.R.id.tv_captain)).setText("Captain77");
        ((EditText) form.findViewById(com.briladex.play.R.id.name_et)).setText("Night Owls");
        // The form's own create button shares its id with the bar's, so it is looked up in the
        // form.
        Finger.tap(form.findViewById(com.briladex.play.R.id.icon_fleet_create));
        waitUntil(() -> !server.posted("/app/chatRoom/gameTeam/1/createTeam").isEmpty());
        assertEquals("Night Owls", server.posted("/app/chatRoom/gameTeam/1/createTeam").get(0).getString("teamName"));
        // The creator takes the bar's first seat, lay_user1.
        await(() -> findText(activity.findViewById(com.briladex.play.R.id.lay_user1), "Host Mia") != null);
        // 展开车队: the sheet's game line and seats read on their panel, and her fleet's row shows whole above 收起
        Finger.tap(activity.findViewById(com.briladex.play.R.id.lay_fleet_open));
        View sheet = dialogView();
        FleetList list = sheet.findViewById(R.id.list);
        await(() -> list.getRecyclerView() != null && list.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        RecyclerView fleets = list.getRecyclerView();
        View title = sheet.findViewById(com.briladex.play.R.id.lay_fleet_title);
        assertTrue(readable(title.findViewById(com.briladex.play.R.id.tv_desc)));
        assertTrue(readable((TextView) findText(title, "Host Mia")));
        assertTrue(readable((TextView) findText(title, "点击上车")));
        // The first fleet's row must end within the list's height, so it shows whole.
        assertTrue(fleets.findViewHolderForAdapterPosition(0).itemView.getBottom() <= fleets.getHeight());
        // Tapping lay_fleet_open again folds the sheet before the next user enters.
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.lay_fleet_open));

        // A second user, uid 20005, signs in and enters the same room within this test; her bar's
        // lay_user2 is the first open seat.
        signIn(20005L, "Sorrel");
        ChatRoomActivity guest = enter(ChatRoomActivity.class, 3);
        passGuides(guest);
        View seat = guest.findViewById(com.briladex.play.R.id.lay_user2);
        await(() -> seat.isShown() && findText(seat, "点击上车") != null);
        Finger.tap(seat);
        await(() -> findText(seat, "Sorrel") != null);
        assertTrue(guest.findViewById(com.briladex.play.R.id.img_get_off).isShown());
        // her seat shows her avatar, not the open seat's add icon
        assertNull(findText(seat, "点击上车"));
        ImageView face = seat.findViewById(com.briladex.play.R.id.user_head_avatar);
        // getCreatedFromResId gives the resource the avatar's drawable came from, and it must not
        // be the add icon.
        assertNotEquals(com.briladex.play.R.drawable.icon_fleet_add, shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    /** The room's fleets switched on by its owner, and a fleet Guest Leo creates on his phone: its teamId. */
    static long leosFleet() throws Exception {
        // The owner, uid 2002, turns fleets on for the room. The same body, with the team fields
        // added, is then posted by uid 2003 to create the fleet, and the teamId is read from the
        // answer's data.
        AppSettings.getInstance().setGameTeamSwitch(1);
        JSONObject room = new JSONObject();
        room.put("roomId", ROOM_ID);
        onPhoneOf(2002, "/app/chatRoom/gameTeam/1/teamOn", room);
        room.put("teamName", "Night Owls");
        room.put("gameName", "和平精英");
        room.put("gameMode", 1);
        room.put("serverName", "QQ区");
        room.put("stageName", "英勇黄金以上");
        return onPhoneOf(2003, "/app/chatRoom/gameTeam/1/createTeam", room).getJSONObject("data").getLongValue("teamId");
    }

    /** Guest Leo's request about his fleet, on his phone. */
    static void onLeosPhone(String path, long teamId, int seatIndex) throws Exception {
        // Every fleet request from uid 2003 carries roomId, the team and a seat index; the
        // dissolve, recruit and start calls pass 0.
        JSONObject team = new JSONObject();
        team.put("roomId", ROOM_ID);
        team.put("teamId", teamId);
        team.put("seatIndex", seatIndex);
        onPhoneOf(2003, path, team);
    }

    // a listener boards Guest Leo's fleet from the bar and gets off: the seat is open again; Leo dissolves the
    // fleet on his phone: the bar shows no fleet, also after the next sync
    @Test
    public void fleetLeftAndDissolvedAreGoneFromTheBar() throws Exception {
        long teamId = leosFleet();
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        View seat = activity.findViewById(com.briladex.play.R.id.lay_user2);
        await(() -> seat.isShown() && findText(seat, "点击上车") != null);
        Finger.tap(seat);
        // The listener's name shows on the seat it boarded.
        await(() -> findText(seat, "Tester") != null);
        Finger.tap(activity.findViewById(com.briladex.play.R.id.img_get_off));
        // Getting off asks for confirmation. Afterwards the seat reads 点击上车 again and the get-off
        // button is hidden.
        Finger.tap(clickable(findText(dialogView(), "确定")));
        await(() -> findText(seat, "点击上车") != null);
        assertFalse(activity.findViewById(com.briladex.play.R.id.img_get_off).isShown());

        // The fleet is dissolved on uid 2003's phone, and the bar must show its empty state as
        // time passes.
        onLeosPhone("/app/chatRoom/gameTeam/1/destroyTeam", teamId, 0);
        View fleet = activity.findViewById(com.briladex.play.R.id.lay_fleet_title);
        waitAsTimePasses(() -> fleet.findViewById(com.briladex.play.R.id.lay_not_data).isShown());
        // The sync count is taken after the push, then one more sync is awaited. lay_data must
        // therefore stay hidden also after the room's state is fetched anew.
        int syncs = server.posted("/app/chatRoom/info/1/syncInfo").size();
        waitAsTimePasses(() -> server.posted("/app/chatRoom/info/1/syncInfo").size() > syncs);
        assertFalse(fleet.findViewById(com.briladex.play.R.id.lay_data).isShown());
    }

    // Guest Leo closes his fleet's first seat on his phone: a listener's tap on it boards nothing; he recruits and
    // the card shows in the room's chat, from which the listener boards; he starts the team: it leaves the bar and
    // the card boards it no more
    @Test
    public void closedFleetSeatRecruitCardAndStartedTeam() throws Exception {
        long teamId = leosFleet();
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        View first = activity.findViewById(com.briladex.play.R.id.lay_user2);
        await(() -> first.isShown() && findText(first, "点击上车") != null);
        // seatIndex 1 is the seat shown at lay_user2, and it must read 座位关闭 before it is tapped.
        onLeosPhone("/app/chatRoom/gameTeam/1/seatClose", teamId, 1);
        await(() -> findText(first, "座位关闭") != null);
        Finger.tap(first);

        // The recruit card arrives as a chat line named after the fleet, and its tv_into boards
        // the listener.
        onLeosPhone("/app/chatRoom/gameTeam/1/publicity", teamId, 0);
        View card = line(activity, "Night Owls");
        Finger.tap(card.findViewById(R.id.tv_into));
        // Boarding lands on lay_user3, past the closed seat.
        await(() -> findText(activity.findViewById(com.briladex.play.R.id.lay_user3), "Tester") != null);
        // the closed seat's tap asked for nothing: the card's boarding names no seat
        assertTrue(server.posted("/app/chatRoom/gameTeam/1/joinTeam").stream().noneMatch(join -> join.containsKey("seatIndex")));
        assertNotNull(findText(first, "座位关闭"));

        // Once started, the team leaves the bar, and the same card then gets the 车队不存在 toast.
        onLeosPhone("/app/chatRoom/gameTeam/1/teamStart", teamId, 0);
        View fleet = activity.findViewById(com.briladex.play.R.id.lay_fleet_title);
        await(() -> fleet.findViewById(com.briladex.play.R.id.lay_not_data).isShown());
        Finger.tap(line(activity, "Night Owls").findViewById(R.id.tv_into));
        waitUntil(() -> "车队不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens a form field's chooser and taps the entry. */
    static void choose(View form, int field, String entry) throws Exception {
        Finger.tap(form.findViewById(field));
        // The chooser is a PopupWindow, so its entries are looked up in the application's latest
        // popup content.
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
    }

    // The room allows movies (its ready answer): its owner starts one from the more menu, below the room's
    // header, adds a film from the list, and the room's player is given the film
    @Test
    public void ownerStartsTheMovieAndPlaysAFilm() throws Exception {
        // isBackground is a static field of BaseChatroomActivity, so it is set before the room
        // opens.
        BaseChatroomActivity.isBackground = false;
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.chatroom_more_text));
        Finger.tap(clickable(findText(dialogView(), "开启看电影")));
        waitUntil(() -> !server.posted("/app/movie/1/theSwitch").isEmpty());
        // Posting state 1 to theSwitch turns the movie on.
        assertEquals("1", server.posted("/app/movie/1/theSwitch").get(0).getString("state"));
        ViewGroup screen = activity.findViewById(R.id.lay_content_movie);
        // The movie panel is the single child added to lay_content_movie, and it must sit below
        // room_main.
        await(() -> screen.getChildCount() == 1);
        assertTrue(screen.getTop() >= activity.findViewById(R.id.room_main).getBottom());
        // tv_empty_add opens a dialog, confirmed with tv_ok, which leads to the film list.
        Finger.tap(screen.findViewById(R.id.tv_empty_add));
        Finger.tap(dialogView().findViewById(R.id.tv_ok));
        // a film searched by name is the only one listed
        View films = dialogView();
        EditText search = films.findViewById(R.id.et_input);
        search.setText("Paper");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MovieListView found = films.findViewById(R.id.search_list);
        await(() -> found.getRecyclerView() != null && found.getRecyclerView().getChildCount() > 0);
        // Exactly one child: the search for Paper lists Paper Moon alone.
        assertEquals(1, found.getRecyclerView().getChildCount());
        tapText(found, "Paper Moon");
        waitUntil(() -> !server.posted("/app/movie/1/play").isEmpty());
        // Tapping the film posts its movieId, 31, to play.
        assertEquals("31", server.posted("/app/movie/1/play").get(0).getString("movieId"));
        // The VideoView sits two levels down: video_view's first child holds it as its own first
        // child.
        ViewGroup player = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.video_view)).getChildAt(0);
        await(() -> player.isShown() && player.getChildAt(0) instanceof VideoView);
        // The player's URI must be the one the server gives for film 31.
        assertEquals("https://video.example/movie/31.mp4", shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
        assertNotNull(findText(screen, "Paper Moon"));
    }

    // the host plays a film and her player is at 10 minutes when a listener enters: the listener's film starts
    // there; the host pauses hers and the listener's pauses too
    @Test
    public void viewersFilmFollowsTheHosts() throws Exception {
        BaseChatroomActivity.isBackground = false;
        // On the owner's phone: the movie is turned on, film 31 plays, then a sync with duration
        // 600 and pause 0 is posted, all before the listener enters.
        JSONObject movie = new JSONObject();
        movie.put("roomId", ROOM_ID);
        movie.put("state", 1);
        onPhoneOf(2002, "/app/movie/1/theSwitch", movie);
        movie.put("movieId", 31);
        onPhoneOf(2002, "/app/movie/1/play", movie);
        movie.put("duration", 600);
        movie.put("pause", 0);
        onPhoneOf(2002, "/app/movie/1/sync", movie);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        ViewGroup screen = activity.findViewById(R.id.lay_content_movie);
        await(() -> screen.getChildCount() == 1);
        ViewGroup player = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.video_view)).getChildAt(0);
        await(() -> player.isShown() && player.getChildAt(0) instanceof VideoView);
        VideoView film = (VideoView) player.getChildAt(0);
        // the phone's decoder has the film ready
        shadowOf(film).getOnPreparedListener().onPrepared(new MediaPlayer());
        // 600_000 ms is the synced 600 seconds, 10 minutes, so the listener's film starts where
        // the host's was.
        assertEquals(600_000, film.getCurrentPosition());
        assertTrue(film.isPlaying());

        // A sync with 620 and pause 1 must pause the listener's film, and the shadow's state must
        // read PAUSE.
        movie.put("duration", 620);
        movie.put("pause", 1);
        onPhoneOf(2002, "/app/movie/1/sync", movie);
        await(() -> !film.isPlaying());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(film).getCurrentVideoState());
    }

    // A listener throws the dice from the emoji panel; the room shows the throw on the thrower's line;
    // an emoticon sent from the panel shows as its picture
    @Test
    public void diceThrownIsSeen() throws Exception {
        // the IM kit started as the splash starts it, with the app's parser for custom messages
        MXApplication.get().initYXSDK();
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.icon_emoji));
        // 丢骰子 posts to rand with type 1. The throw then shows as an image on the thrower's line,
        // found by the name Tester.
        tapText(dialogView(), "丢骰子");
        waitUntil(() -> !server.posted("/app/chatRoom/message/rand").isEmpty());
        assertEquals("1", server.posted("/app/chatRoom/message/rand").get(0).getString("type"));
        assertTrue(line(activity, "Tester").findViewById(R.id.nim_message_item_text_body_image).isShown());
        // an emoticon of the panel shows its picture, and so does the line that sends it, filling its frame
        Finger.tap(activity.findViewById(R.id.icon_emoji));
        // The emoticon's label and picture share a parent, so iv_icon is found through that
        // parent.
        ImageView face = ((View) findText(dialogView(), "清醒一点").getParent()).findViewById(R.id.iv_icon);
        await(() -> showsPicture(face));
        tapText(dialogView(), "清醒一点");
        ImageView sent = line(activity, "清醒一点").findViewById(R.id.nim_message_item_text_body_image);
        // Intrinsic width times 2 must exceed the view's width, so the picture covers more than
        // half its frame.
        await(() -> sent.isShown() && showsPicture(sent) && sent.getDrawable().getIntrinsicWidth() * 2 > sent.getWidth());
        // 爆灯 from the sheet shows its picture too
        Finger.tap(activity.findViewById(R.id.icon_emoji));
        tapText(dialogView(), "爆灯");
        ImageView light = line(activity, "爆灯").findViewById(R.id.nim_message_item_text_body_image);
        await(() -> light.isShown() && showsPicture(light));
        // a picture line's bubble ground stays off its sender's avatar (none behind a hidden body)
        for (View row : new View[]{line(activity, "清醒一点"), line(activity, "爆灯")}) {
            View ground = row.findViewById(R.id.icon_content_bg);
            assertTrue(ground.getWidth() == 0 || ground.getLeft() >= row.findViewById(R.id.lay_user).getRight());
        }
    }

    // A listener opens the room's guard, opens its badge, and buys cheer cards for the host, who then leads the card ranking
    @Test
    public void guardCardBoughtForTheHost() throws Exception {
        // Badge, badge payment and the guard ranking are switched on, with 1000 gold for the
        // purchases.
        AppSettings.getInstance().setChatBadgeSwitch(1);
        AppSettings.getInstance().setChatBadgePaymentSwitch(1);
        AppSettings.getInstance().setRankProtectShow(1);
        UserSettings.getInstance().setGold(1000);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        // lay_badge opens the guard sheet, and center_title switches it to its cheer-card pane.
        Finger.tap(activity.findViewById(com.briladex.play.R.id.lay_badge));
        View sheet = dialogView();
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.center_title));
        await(() -> findText(sheet, "What a cheer card does") != null);
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.lay_buy));
        // 开通 confirms opening the guard; the renew button beside the 100-gold line then buys the
        // badge.
        Finger.tap(clickable(findText(dialogView(), "开通")));
        await(() -> findText(sheet, "100金币 立即开通") != null);
        Finger.tap(((View) findText(sheet, "100金币 立即开通").getParent()).findViewById(com.briladex.play.R.id.lay_renew));
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buy").isEmpty());
        // the ranking pane names the badge the listener now holds
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.right_title));
        await(() -> findText(sheet, "本厅Silver Guard") != null);

        // Back on the card pane, the buy dialog lists hosts: the first is picked by its avatar,
        // and lay_buy buys for her.
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.center_title));
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.lay_buy));
        View buy = dialogView();
        RecyclerView hosts = buy.findViewById(com.briladex.play.R.id.recyclerview);
        await(() -> hosts.findViewHolderForAdapterPosition(0) != null);
        Finger.tap(hosts.findViewHolderForAdapterPosition(0).itemView.findViewById(com.briladex.play.R.id.avatar));
        Finger.tap(buy.findViewById(com.briladex.play.R.id.lay_buy));
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buyProtectCard").isEmpty());
        // The success text names the host, and a dialog is still up after it.
        await(() -> findText(dialogView(), "你为Host Mia打call成功") != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        // the room's card ranking now has the host, with the ten cards
        await(() -> findText(sheet, "守护卡 ×10") != null);
    }
}
