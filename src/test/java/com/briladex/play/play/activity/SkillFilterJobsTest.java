/*
 * Covers the skill category grid and the companion filter screen, with a user signed in before
 * each test. The first test taps a category in SkillMoreActivity and waits for the routed
 * PlayFilterActivity intent. It rebuilds that screen from the intent to check that the filters
 * belong to the chosen skill. The second starts PlayFilterActivity with a skillId and picks a
 * gender from the dropdown, then reads the second filter request. It then taps a listed companion
 * to check that the detail screen receives the same uid and skillId.
 */
package com.briladex.play.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.play.activity.skillmore.SkillMoreActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.data.AdapterDataView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Skill categories and the companion filter. */
@RunWith(RobolectricTestRunner.class)
public class SkillFilterJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    /**
     * Removes and returns the oldest started intent, or null once the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void categoryOpensTheFilteredListOfThatSkill() throws Exception {
        SkillMoreActivity activity = Robolectric.buildActivity(SkillMoreActivity.class).setup().get();
        AdapterDataView<?> view = (AdapterDataView<?>) activity.findViewById(R.id.skill_more_list);
        // the grid is made when the categories arrive
        waitUntil(() -> view.getRecyclerView() != null && view.getRecyclerView().getChildCount() >= 2);
        RecyclerView grid = view.getRecyclerView();
        assertEquals("和平精英", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Draining the queue first means the intent taken after the click is the one that click
        // started.
        while (nextStarted() != null) {
        }
        grid.getChildAt(1).performClick();
        // routes are resolved off the main thread
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent filter = nextStarted();
        assertEquals(PlayFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The tapped category's id travels as the skillId extra; child 1 carries id 6.
        assertEquals(6, filter.getIntExtra("skillId", 0));

        // its filters are that game's own: the ranks of 和平精英
        PlayFilterActivity page = Robolectric.buildActivity(PlayFilterActivity.class, filter).setup().get();
        waitUntil(() -> "筛选".contentEquals(((TextView) page.findViewById(R.id.tv_filter_name3)).getText()));
        // A tap opens the filter picker, whose intent carries the filter model as a Serializable
        // extra. Its nested data holds that game's rank labels.
        com.briladex.play.testing.Finger.tap(page.findViewById(R.id.lay_filter3));
        com.briladex.play.model.GodFilterModelV2 ranks = (com.briladex.play.model.GodFilterModelV2)
                shadowOf(page).getNextStartedActivity().getSerializableExtra("filter");
        assertEquals("王牌", ranks.getData().get(0).getData().get(1).getLabel());
    }

    @Test
    public void filterChoiceReloadsTheListAndAGodOpensTheSkill() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayFilterActivity.class);
        intent.putExtra("skillId", 5);
        intent.putExtra("skillName", "王者荣耀");
        PlayFilterActivity activity = Robolectric.buildActivity(PlayFilterActivity.class, intent).setup().get();
        waitUntil(() -> !server.posted("/app/business/home/1/filter").isEmpty());
        // Only the list request was awaited; the filterData body is read at once, so it is
        // expected to have been posted by then.
        assertEquals(5, server.posted("/app/business/home/1/filterData").get(0).getIntValue("skillId"));
        assertEquals("性别", ((TextView) activity.findViewById(R.id.tv_filter_name1)).getText().toString());
        assertEquals("筛选", ((TextView) activity.findViewById(R.id.tv_filter_name3)).getText().toString());

        // gender: the dropdown lists the choices; "女" (value 2) reloads the list with it
        activity.findViewById(R.id.lay_filter1).performClick();
        View dropdown = activity.findViewById(R.id.lay_filter_common_item);
        assertEquals(View.VISIBLE, dropdown.getVisibility());
        RecyclerView choices = (RecyclerView) activity.findViewById(R.id.recycler_filter_common);
        // Three choices are expected, and index 2 is the one for value 2; picking it closes the
        // dropdown and shows its label in the filter bar.
        waitUntil(() -> choices.getChildCount() == 3);
        choices.getChildAt(2).performClick();
        assertEquals(View.GONE, dropdown.getVisibility());
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_filter_name1)).getText().toString());
        waitUntil(() -> server.posted("/app/business/home/1/filter").size() == 2);
        List<JSONObject> sent = server.posted("/app/business/home/1/filter");
        // The first request has no gender key at all, while the reload sends gender 2 with the
        // same skillId and restarts at page 1.
        assertFalse(sent.get(0).containsKey("gender"));
        assertEquals(2, sent.get(1).getIntValue("gender"));
        assertEquals(5, sent.get(1).getIntValue("skillId"));
        assertEquals(1, sent.get(1).getIntValue("current"));

        AdapterDataView<?> list = (AdapterDataView<?>) activity.findViewById(R.id.play_page_filter_list);
        waitUntil(() -> list.getRecyclerView() != null && list.getRecyclerView().getChildCount() > 0);
        RecyclerView gods = list.getRecyclerView();
        assertEquals("Juniper", ((TextView) gods.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        while (nextStarted() != null) {
        }
        gods.getChildAt(0).performClick();
        // The companion row starts its screen at once, so no wait is needed here; the class is
        // matched by its name suffix only.
        Intent detail = nextStarted();
        assertTrue(detail.getComponent().getClassName().endsWith(".SkillDetailActivity"));
        assertEquals(2001L, detail.getLongExtra("uid", 0));
        assertEquals(5, detail.getIntExtra("skillId", 0));
    }
}
