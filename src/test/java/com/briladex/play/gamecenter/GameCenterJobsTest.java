/*
 * Follows the game-centre flow from the Mine tab, with a user signed in before each test. Each tap
 * is followed to the next started screen, and that screen is rebuilt from the captured intent.
 * Routed screens can start off the main thread, so nextScreen and mineTab poll with waitUntil
 * instead of reading state right after a click. A list is found by a depth-first walk of the
 * window's view tree. The test then waits until its adapter holds the expected rows, because data
 * arrives after setup.
 */
package com.briladex.play.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.fragment.AccountFragment;
import com.briladex.play.gamecenter.ranking.GameCenterRankingActivity;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Game centre and its H5 games. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    /**
     * Pre-order, depth-first search that returns the first RecyclerView, root included, trying
     * children in index order. It returns null when the tree has none, and the callers treat that
     * as not yet ready.
     */
    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen started (ARouter starts it off the main thread; other intents are skipped). */
    private static Intent nextScreen() throws Exception {
        // A lambda cannot assign a local, so the matched intent is carried out through an
        // AtomicReference.
        AtomicReference<Intent> found = new AtomicReference<>();
        waitUntil(() -> {
            Intent next;
            // Drains the application's started-activity queue in order. Intents without a
            // component are thrown away, so each poll consumes them and later polls see only newer
            // starts.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    found.set(next);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Clicks the Mine tab button and waits until an AccountFragment is both attached with a view
     * and visible. The view returned is then the one on screen, not a fragment that is still being
     * created.
     */
    private View mineTab(MainActivity main) throws Exception {
        main.findViewById(R.id.lay_account).performClick();
        AtomicReference<View> tab = new AtomicReference<>();
        waitUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AccountFragment && fragment.getView() != null && fragment.isVisible()) {
                    tab.set(fragment.getView());
                    return true;
                }
            }
            return false;
        });
        return tab.get();
    }

    /** Mine -> game centre -> the list of games; a game opens in the web container. */
    @Test
    public void gameCentreListsGamesAndOpensOne() throws Exception {
        AppSettings.getInstance().setOpenGameCenter(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.lay_game_center).performClick();
        Intent open = nextScreen();
        assertEquals(GameCenterActivity.class.getName(), open.getComponent().getClassName());

        GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class, open).setup().get();
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        // Both the adapter count of 2 and at least one laid-out child are required, since
        // getChildAt(0) below would still be null for a moment after the data arrives.
        waitUntil(() -> {
            list.set(findList(centre.getWindow().getDecorView()));
            return list.get() != null && list.get().getAdapter() != null && list.get().getAdapter().getItemCount() == 2
                    && list.get().getChildCount() > 0;
        });
        View row = list.get().getChildAt(0);
        assertEquals("Bubble Pop", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        // The game row starts its screen directly, so shadowOf(centre) is read at once, unlike the
        // routed screens that nextScreen waits for.
        Intent game = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://games.example/bubble/", game.getStringExtra("briladex.intent.extra.WEBVIEW_URL"));

        // the title bar's right menu opens the rankings
        centre.findViewById(R.id.right).performClick();
        Intent ranking = nextScreen();
        assertEquals(GameCenterRankingActivity.class.getName(), ranking.getComponent().getClassName());
        GameCenterRankingActivity ranks = Robolectric.buildActivity(GameCenterRankingActivity.class, ranking).setup().get();
        // Only the ranking adapter's count of 2 is awaited; reaching it shows the ranking data was
        // loaded into the list.
        waitUntil(() -> {
            RecyclerView shown = findList(ranks.getWindow().getDecorView());
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2;
        });
    }
}
