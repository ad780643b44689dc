package com.briladex.play.activity.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification (job F15). */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest extends ApiTest {

    // F15: the form is checked in screen order before anything is uploaded: a missing name, an ID
    // number with a wrong check digit, then the missing card photos each stop the submission.
    @Test
    public void identityFormChecksBeforeUpload() throws Exception {
        signIn(10001, "Tester");
        UserSettings.getInstance().setIdcardState(0);
        IdentityActivity activity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_identity_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_status_progress).getVisibility());
        View next = activity.findViewById(R.id.btn_next);

        next.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_et)).setText("Lin Qiao");
        ((EditText) activity.findViewById(R.id.id_et)).setText("110105199003071238");
        next.performClick();
        assertEquals("请输入正确的证件号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.id_et)).setText("110105199003071239");
        next.performClick();
        assertEquals("请上传证件正面照哟~", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/base/config/1/upload").isEmpty());
        assertTrue(server.posted("/app/base/user/1/identity").isEmpty());
    }
}
