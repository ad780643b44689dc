/*
 * Exercises the skill-card list opened from a chat: creating, editing, removing and sending cards.
 * cardList builds SkillCardListActivity with the same peer extras the chat uses and records each
 * controller in lists, so closeLists can destroy every list after the test. The form dialogs are
 * filled by tapping chips through pick and fill. Each change is then checked twice: in the request
 * bodies posted to the server, and in a newly opened list, which shows what the server kept. IM
 * state is reset inside each test before sign-in.
 */
package com.briladex.play.chat.activity.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.data.AdapterDataView;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Skill (game) cards: create one from chat and send it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SkillCardJobsTest extends ApiTest {

    /**
     * One entry per cardList call. A test that opens the list several times leaves several
     * activities, and all of them must be destroyed.
     */
    private final List<ActivityController<SkillCardListActivity>> lists = new ArrayList<>();

    /** A list left open would reload on the next test's card events (its icons with the ended test's Glide). */
    @After
    public void closeLists() {
        for (ActivityController<SkillCardListActivity> list : lists) {
            // Driven through pause, stop and destroy in lifecycle order.
            list.pause().stop().destroy();
        }
    }

    private static void pick(RecyclerView chips, int position) throws Exception {
        // RecyclerView binds its rows after layout, so the chip at that adapter position may not
        // exist yet; wait for its view holder before tapping.
        waitUntil(() -> chips.findViewHolderForAdapterPosition(position) != null);
        Finger.tap(chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name));
    }

    /** Fills the new card's form by taps: the first game, role Moonlight, the second rank, the first server, the second style. */
    private static void fill(Dialog form) throws Exception {
        // Each pick waits for its own list, so the rank, server and style chips may bind after the
        // game is chosen without a race.
        pick((RecyclerView) form.findViewById(R.id.skill_list), 0);
        ((EditText) form.findViewById(R.id.input_tv)).setText("Moonlight");
        pick((RecyclerView) form.findViewById(R.id.stage_list), 1);
        pick((RecyclerView) form.findViewById(R.id.server_list), 0);
        pick((RecyclerView) form.findViewById(R.id.style_list), 1);
    }

    private static String rowName(RecyclerView list, int position) {
        // getChildAt takes an on-screen child index, which matches the adapter position only while
        // the list is not scrolled.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_skill_name)).getText().toString();
    }

    /** The card list of the chat with Host Mia, as the chat opens it. */
    private AdapterDataView<?> cardList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkillCardListActivity.class)
                .putExtra("uid", 2002L).putExtra("account", "yx2002");
        ActivityController<SkillCardListActivity> list = Robolectric.buildActivity(SkillCardListActivity.class, intent).setup();
        // Recorded before any wait, so closeLists destroys it even if a wait below fails.
        lists.add(list);
        AdapterDataView<?> cards = (AdapterDataView<?>) list.get().findViewById(R.id.list);
        // The recycler view exists only once the data view has set itself up, so poll for it
        // before a caller reads rows.
        waitUntil(() -> cards.getRecyclerView() != null);
        return cards;
    }

    /** A card edited (role, rank, server, style) and a card removed stay so when the list is opened again. */
    @Test
    public void editedAndRemovedCardKept() throws Exception {
        // Cleared before sign-in so no contacts or messages from an earlier test remain.
        NimCore.get().reset();
        signIn(20002, "Mira");
        AdapterDataView<?> cards = cardList();
        // This user starts with one card, whose role is NightOwl.
        waitUntil(() -> cards.getRecyclerView().getChildCount() == 1);
        Finger.tap(cards.getRecyclerView().getChildAt(0).findViewById(R.id.lay_skill_card_edit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog fills its fields asynchronously. Waiting until the role reads NightOwl makes
        // sure the card has loaded, so a late load cannot overwrite the text typed next.
        waitUntil(() -> dialog.findViewById(R.id.tv_save) != null
                && "NightOwl".contentEquals(((EditText) dialog.findViewById(R.id.input_tv)).getText()));
        ((EditText) dialog.findViewById(R.id.input_tv)).setText("Moonrise");
        // Rank position 0, server position 1 and style position 0; the reopened list below shows
        // server Europe 2 and rank Gold for these picks.
        pick((RecyclerView) dialog.findViewById(R.id.stage_list), 0);
        pick((RecyclerView) dialog.findViewById(R.id.server_list), 1);
        pick((RecyclerView) dialog.findViewById(R.id.style_list), 0);
        Finger.tap(dialog.findViewById(R.id.tv_save));
        // Both conditions are needed: the modify request was posted and the dialog was dismissed,
        // so the save has completed.
        waitUntil(() -> !server.posted("/app/skillCard/1/modify").isEmpty() && !dialog.isShowing());

        // A fresh activity loads from the server, so the checks below show what was stored, not
        // only what the first list drew.
        AdapterDataView<?> again = cardList();
        waitUntil(() -> again.getRecyclerView().getChildCount() == 1);
        View card = again.getRecyclerView().getChildAt(0);
        assertEquals("Moonrise", rowName(again.getRecyclerView(), 0));
        assertEquals("Europe 2", ((TextView) card.findViewById(R.id.tv_zone)).getText().toString());
        assertEquals("Gold", ((TextView) card.findViewById(R.id.tv_strength)).getText().toString());

        // the card's own edit screen removes it (nothing in the app opens that screen: it gets the card as the list has it)
        com.briladex.play.common.model.SkillCardModel model = new com.briladex.play.common.model.SkillCardModel();
        model.setCardId(801);
        model.setSkillId(3);
        model.setRoleName("Moonrise");
        // Only cardId 801, skillId 3 and the role are set on the model passed in the
        // skillCardModel extra.
        ModifySkillCardActivity edit = Robolectric.buildActivity(ModifySkillCardActivity.class,
                new Intent().putExtra("skillCardModel", model)).setup().get();
        Finger.tap(edit.findViewById(R.id.tv_remove));
        // The remove tap opens a confirmation dialog; tv_ok confirms it.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The edit screen finishes once the removal is done.
        waitUntil(edit::isFinishing);
        AdapterDataView<?> third = cardList();
        // The adapter can be null before the first load. Waiting for both the list request and the
        // adapter means the zero count reflects loaded data.
        waitUntil(() -> !server.posted("/app/skillCard/1/list").isEmpty() && third.getRecyclerView().getAdapter() != null);
        assertEquals(0, third.getRecyclerView().getAdapter().getItemCount());
    }

    /** A new card is kept with its own id, server and rank: its first edit stays when the list is opened again. */
    @Test
    public void newCardIsEditedLikeTheSeededOne() throws Exception {
        NimCore.get().reset();
        signIn(20002, "Mira");
        AdapterDataView<?> cards = cardList();
        waitUntil(() -> cards.getRecyclerView().getChildCount() == 1);
        // The create button is on the activity, reached through the data view's context, which is
        // the SkillCardListActivity.
        Finger.tap(((Activity) cards.getContext()).findViewById(R.id.tv_create));
        Dialog create = ShadowDialog.getLatestDialog();
        waitUntil(() -> create.findViewById(R.id.tv_save) != null);
        fill(create);
        Finger.tap(create.findViewById(R.id.tv_save));
        // Two rows: the new card and the seeded NightOwl.
        waitUntil(() -> cards.getRecyclerView().getChildCount() == 2 && !create.isShowing());

        // Row 0 is the new card, which the reloaded list puts first; the wait below confirms it by
        // its role, Moonlight.
        Finger.tap(cards.getRecyclerView().getChildAt(0).findViewById(R.id.lay_skill_card_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        waitUntil(() -> edit.findViewById(R.id.tv_save) != null
                && "Moonlight".contentEquals(((EditText) edit.findViewById(R.id.input_tv)).getText()));
        ((EditText) edit.findViewById(R.id.input_tv)).setText("Sunrise");
        pick((RecyclerView) edit.findViewById(R.id.stage_list), 0);
        pick((RecyclerView) edit.findViewById(R.id.server_list), 1);
        Finger.tap(edit.findViewById(R.id.tv_save));
        waitUntil(() -> !server.posted("/app/skillCard/1/modify").isEmpty() && !edit.isShowing());
        // The modify body must carry the new card's own id, not the seeded card's 801.
        assertNotEquals(801, server.posted("/app/skillCard/1/modify").get(0).getLongValue("cardId"));

        AdapterDataView<?> again = cardList();
        waitUntil(() -> again.getRecyclerView().getChildCount() == 2);
        View card = again.getRecyclerView().getChildAt(0);
        assertEquals("Sunrise", rowName(again.getRecyclerView(), 0));
        assertEquals("Europe 2", ((TextView) card.findViewById(R.id.tv_zone)).getText().toString());
        assertEquals("Gold", ((TextView) card.findViewById(R.id.tv_strength)).getText().toString());
        // The seeded card stays second and is unchanged.
        assertEquals("NightOwl", rowName(again.getRecyclerView(), 1));
    }

    /** Game, role, rank, server and style, chosen by taps, make a new card; it joins the list and is sent into the chat. */
    @Test
    public void createCardAndSendIt() throws Exception {
        NimCore.get().reset();
        signIn(1001, "Tom");
        // The chat is built before the list so it exists when the list hands back a card to send.
        UserSettings.getInstance().setIdcardState(2);
        // the card list is opened from a chat, which sends what the list hands back
        ActivityController<MsgActivity> chat = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("uid", 2002L).putExtra("account", "yx2002")).setup();
        AdapterDataView<?> cards = cardList();
        SkillCardListActivity activity = (SkillCardListActivity) cards.getContext();
        waitUntil(() -> cards.getRecyclerView().getChildCount() == 1);
        assertEquals("NightOwl", rowName(cards.getRecyclerView(), 0));

        Finger.tap(activity.findViewById(R.id.tv_create));
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.tv_save) != null);
        // an incomplete form is refused before anything is sent
        Finger.tap(dialog.findViewById(R.id.tv_save));
        assertEquals("请填写完整的游戏资料", ShadowToast.getTextOfLatestToast());

        fill(dialog);
        // 9 is the length of "Moonlight", shown against the field's limit of 16.
        assertEquals("9/16", ((TextView) dialog.findViewById(R.id.input_index)).getText().toString());
        Finger.tap(dialog.findViewById(R.id.tv_save));
        waitUntil(() -> !server.posted("/app/skillCard/1/new").isEmpty());
        JSONObject created = server.posted("/app/skillCard/1/new").get(0);
        // The taps in fill map to these server ids: the first game is skill 3, the second rank 32,
        // the first server 41, the second style 52.
        assertEquals(3, created.getIntValue("skillId"));
        assertEquals("Moonlight", created.getString("roleName"));
        assertEquals(32, created.getIntValue("skillStageId"));
        assertEquals(41, created.getIntValue("gameServerId"));
        assertEquals(52, created.getJSONArray("gameStyles").getJSONObject(0).getIntValue("id"));
        waitUntil(() -> !dialog.isShowing());

        // the list is loaded again with the new card first
        waitUntil(() -> cards.getRecyclerView().getChildCount() == 2);
        assertEquals("Moonlight", rowName(cards.getRecyclerView(), 0));
        View send = cards.getRecyclerView().getChildAt(0).findViewById(R.id.lay_skill_card_send);
        Finger.tap(send);
        // Send finishes the list at once; the card goes back to the chat, which sends it.
        assertTrue(activity.isFinishing());
        // The chat sends over IM asynchronously, so poll until a recent contact appears.
        waitUntil(() -> !NIMClient.getService(MsgService.class).queryRecentContactsBlock().isEmpty());
        RecentContact sent = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        assertEquals("yx2002", sent.getContactId());
        // The attachment's JSON carries a type code and a data string; the data's playerName is
        // the card's role.
        JSONObject attach = JSON.parseObject(sent.getAttachment().toJson(false));
        assertEquals(30012109, attach.getIntValue("type"));
        assertEquals("Moonlight", JSON.parseObject(attach.getString("data")).getString("playerName"));
        // Destroyed here and not in closeLists, since only this test opens the chat.
        chat.pause().stop().destroy();
    }
}
