package com.briladex.play.chatroom.background;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C11: room background: pick one of the backgrounds and set it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends ApiTest {

    @Test
    public void choosingABackgroundSetsItOnTheRoom() throws Exception {
        signIn(1001, "Host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class).putExtra("roomId", 42L);
        final BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        final BackgroundList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("已上传背景（1/10）", ((TextView) activity.findViewById(R.id.tv_back_size)).getText().toString());
        assertEquals(42, server.posted("/app/chatRoom/info/1/bkImages").get(0).getLongValue("roomId"));

        itemAt(list.getRecyclerView(), 1).performClick();
        activity.findViewById(R.id.tv_select1).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("https://img.example/bg/mine1.png",
                server.posted("/app/chatRoom/info/1/updateRoomBgImg").get(0).getString("roomBgImg"));
    }

    private static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
