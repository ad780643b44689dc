/*
 * Robolectric tests of location handling in AreasActivity. A fix is handed straight to
 * LocationManager's listener method, and the test then checks the area text, the province and city
 * stored through SpUtils, and the reportDl posts. The first reportDl carries the located area and
 * its coordinates. Tapping the location row posts a second one with the shown area, sets RESULT_OK
 * and finishes the screen. The second test checks that the area taken comes back from the server
 * into UserSettings when MainActivity starts again, and that the edit profile screen shows it.
 */
package com.briladex.play.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.location.LocationManager;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Location: the fix the location service hands over is stored, shown and reported. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest extends ApiTest {

    /**
     * The area screen asks for a fix; a fix in a municipality keeps the city as province and
     * the district as city, is saved and reported with its coordinates; taking it as the shown
     * area reports it again and closes the screen.
     */
    @Test
    public void fixIsStoredShownAndReported() throws Exception {
        signIn(1001, "Tom");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AreasActivity activity = Robolectric.buildActivity(AreasActivity.class).setup().get();
        TextView address = (TextView) activity.findViewById(R.id.tv_areas_name);
        // Before any fix arrives, the row shows its waiting text.
        assertEquals("获取定位中...", address.getText().toString());

        // the device's location service: a fix delivered to the listener the app registered
        AMapLocation fix = new AMapLocation("");
        // Error code 0 marks a successful fix. Province and city are both 上海市, as they are for a
        // municipality.
        fix.setErrorCode(0);
        fix.setProvince("上海市");
        fix.setCity("上海市");
        fix.setDistrict("浦东新区");
        fix.setLatitude(31.22);
        fix.setLongitude(121.54);
        // The fix is delivered on the test thread, so the text and storage checks below need no
        // wait. Only the report post is waited for.
        LocationManager.getInstance().onLocationChanged(fix);

        // Worked example: 上海市 / 上海市 / 浦东新区 is shown as 上海 浦东新区, with the suffix dropped from the
        // province and the district standing as the city.
        assertEquals("上海 浦东新区", address.getText().toString());
        assertEquals("上海", SpUtils.getProvince(activity));
        assertEquals("浦东新区", SpUtils.getCity(activity));
        waitUntil(() -> !server.posted("/app/base/user/1/reportDl").isEmpty());
        JSONObject report = server.posted("/app/base/user/1/reportDl").get(0);
        assertEquals("上海", report.getString("sfBa"));
        assertEquals("浦东新区", report.getString("sqBa"));
        // The coordinates are posted in a form that reads back as the same decimal strings, 31.22
        // and 121.54.
        assertEquals("31.22", report.getString("lac"));
        assertEquals("121.54", report.getString("loc"));

        activity.findViewById(R.id.lay_areas_loc).performClick();
        waitUntil(activity::isFinishing);
        // Post index 1 is the second reportDl, made by the tap. It carries the area as
        // sfShow/sqShow rather than sfBa/sqBa.
        JSONObject shown = server.posted("/app/base/user/1/reportDl").get(1);
        assertEquals("上海", shown.getString("sfShow"));
        assertEquals("浦东新区", shown.getString("sqShow"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("浦东新区", UserSettings.get().getCity());
    }

    /** 编辑资料 → 地区: the area taken is the user's province and city, which the next load of the user brings back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void areaTakenIsTheUsersArea() throws Exception {
        signIn(1001, "Tester");
        // The province and city are stored before the screen opens, so the location row has this
        // area to take without any fix.
        SpUtils.setProvince(RuntimeEnvironment.getApplication(), "江苏");
        SpUtils.setCity(RuntimeEnvironment.getApplication(), "南京");
        AreasActivity areas = Robolectric.buildActivity(AreasActivity.class).setup().get();
        Finger.tap(areas.findViewById(R.id.lay_areas_loc));
        waitUntil(areas::isFinishing);

        // a phone that starts the app afresh reads the user's area from the server
        UserSettings.getInstance().setAreas("");
        UserSettings.getInstance().setCity("");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> "南京".equals(UserSettings.getInstance().getCity()));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The edit profile screen shows province and city joined by a space.
        assertEquals("江苏 南京", ((TextView) edit.findViewById(R.id.tv_areas)).getText().toString());
        // Takes MainActivity through the rest of its lifecycle so it does not outlive the test.
        main.pause().stop().destroy();
    }
}
