package com.briladex.play.activity.ordergrab;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The flash-order link of a user with no flash order open (job F10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlashOrderJobsTest extends ApiTest {

    // F10: nothing published yet: the link opens the form to publish one
    @Test
    public void noOpenOrderOpensPublishForm() throws Exception {
        signIn(30001, "晴天小树");
        OrderGrabARouter host = Robolectric.buildActivity(OrderGrabARouter.class).setup().get();
        OrderGrabARouter.requestOrderGrab(host);
        waitUntil(() -> !server.posted("/app/flash/1/myOrder").isEmpty() && ShadowDialog.getLatestDialog() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown.findViewById(R.id.lay_order_grab_create));
    }
}
