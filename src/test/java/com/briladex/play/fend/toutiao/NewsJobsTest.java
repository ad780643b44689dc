/*
 * Loads Discover's news feed over the main activity for a signed-in user. It checks that a text
 * item and a picture item get different row types and that the first row shows its title and
 * source. It also checks that tapping that row starts the text article screen, carrying the item's
 * model with its article URL.
 */
package com.briladex.play.fend.toutiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.fend.toutiao.base.text.TouTiaoTextActivity;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Discover news: the feed and opening an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void newsFeedOpensArticle() throws Exception {
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        ToutiaoView page = new ToutiaoView(activity);
        activity.setContentView(page);
        page.onPageInit();
        TouTiaoList newsList = (TouTiaoList) page.findViewById(R.id.list);
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            RecyclerView shown = newsList.getRecyclerView();
            // getChildCount() > 1 waits until both rows are laid out, not only the first.
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2 && shown.getChildCount() > 1;
        });
        // Type 0 is the text row and type 1 the picture row, so the order of the items from the
        // server decides which position gets which type.
        RecyclerView list = newsList.getRecyclerView();
        // a text item and an item with pictures get their own row layouts
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));
        View row = list.getChildAt(0);
        assertEquals("City park reopens after renovation", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Local Daily", ((TextView) row.findViewById(R.id.tv_extra)).getText().toString());

        row.findViewById(R.id.lay_data).performClick();
        // The article screen is started from the activity, so the activity's shadow holds the
        // intent.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouTiaoTextActivity.class.getName(), article.getComponent().getClassName());
        // The whole model travels as a Serializable extra under "NewsModel", and the URL is read
        // back from it.
        assertEquals("https://news.example/a/9301", ((NewsModel) article.getSerializableExtra("NewsModel")).getArticle_url());
    }
}
