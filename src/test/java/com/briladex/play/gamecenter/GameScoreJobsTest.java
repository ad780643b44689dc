/*
 * Follows an H5 game's score from a JS-bridge call to the server and onward, with a user signed in
 * before each test. reportScore opens WebViewActivity on a game URL and hands its WebViewClient a
 * briladex showGameCenter URL whose params are a Base64-encoded JSON envelope. Each test waits for
 * the recorded POST to the report endpoint. It then checks either the score dialog or a ranking
 * screen built afterwards, which reads the same fake server.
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
import com.briladex.play.gamecenter.ranking.GameCenterRankingList;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** Game centre and its H5 games. */
/** An H5 game of the game centre reports its score through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class GameScoreJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    /** The game's H5 page reports a score through the JS bridge. */
    private static void reportScore(String id, String value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("briladex.intent.extra.WEBVIEW_URL", "https://games.example/bubble/");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewX webView = (WebViewX) ((ViewGroup) page.findViewById(R.id.lay_main)).getChildAt(0);
        // The envelope nests: requestData holds the score object already serialised to a JSON
        // string, and the whole envelope is then Base64-encoded into the params query value.
        JSONObject score = new JSONObject();
        score.put("id", id);
        score.put("name", "消消看");
        score.put("score", value);
        JSONObject param = new JSONObject();
        param.put("jsCallback", "cb");
        param.put("errorCallback", "cbError");
        param.put("requestData", score.toJSONString());
        // A true return shows the client took the briladex URL as a bridge call instead of letting
        // the web view load it.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "briladex://showGameCenter?params=" + JsBridgeParam.encodeBase64(param.toJSONString())));
    }

    /** The game page reports the score through the JS bridge; the app posts it and shows it. */
    @Test
    public void gamePageReportsScore() throws Exception {
        reportScore("71", "3200");
        // The POST is recorded asynchronously, so the first body is awaited before index 0 is
        // read. Its gameId and score are the id and score strings placed in requestData.
        waitUntil(() -> !server.posted("/app/game/1/report").isEmpty());
        JSONObject sent = server.posted("/app/game/1/report").get(0);
        assertEquals("71", sent.getString("gameId"));
        assertEquals("3200", sent.getString("score"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The dialog shows the same 3200 that was sent in the report.
        assertEquals("游戏得分:3200", ((TextView) dialog.findViewById(R.id.game_des)).getText().toString());
    }

    /**
     * A reported score enters its game's ranking: the row lists its best scorers' avatars, highest first, and its rank
     * line is the caller's place there (blank in a game they have no score in).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void reportedScoreEntersTheRanking() throws Exception {
        reportScore("71", "3200");
        waitUntil(() -> !server.posted("/app/game/1/report").isEmpty());
        // Built with no intent, and only after the report has reached the server.
        GameCenterRankingActivity ranks = Robolectric.buildActivity(GameCenterRankingActivity.class).setup().get();
        // The list is reached by position: the content frame's first child, then that view's first
        // child. A layout change there breaks this cast.
        GameCenterRankingList list = (GameCenterRankingList) ((ViewGroup) ((ViewGroup) ranks.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Both two adapter entries and two bound row views are awaited, because rows 0 and 1 of
        // the RecyclerView itself are read below.
        waitUntil(() -> list.getAdapter().getDataCount() == 2 && list.getRecyclerView().getChildCount() == 2);
        // Row 0 lists user 1001 before user 2001, highest score first. Its user_list then holds
        // one child view per avatar, two here.
        assertEquals(Arrays.asList(server.storeAddress() + "/u/1001.png", server.storeAddress() + "/a/2001.png"),
                list.getAdapter().dataGet(0).getUsers());
        assertEquals(2, ((ViewGroup) list.getRecyclerView().getChildAt(0).findViewById(R.id.user_list)).getChildCount());
        assertEquals("我的排名 1", ((TextView) list.getRecyclerView().getChildAt(0).findViewById(R.id.ranking)).getText().toString());
        assertEquals("我的排名 - - ", ((TextView) list.getRecyclerView().getChildAt(1).findViewById(R.id.ranking)).getText().toString());
    }
}
