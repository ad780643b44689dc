/*
 * Screen for picking a province-level area. It shows the located address and lists the areas from
 * AddressLoader with the previously chosen one moved to the top. The user can either submit the
 * located province and city, or tap an area to go on to CityActivity through AreasAdapter. The
 * city and province fields are filled from SpUtils at start, and again by the location callback
 * once LocationPermissions has access. Submitting reports the pair through UserPresenter; on
 * success it stores them in UserSettings and finishes with RESULT_OK.
 */
package com.briladex.play.city;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.location.LocationManager;
import com.briladex.play.utils.SpUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class AreasActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView addressText;
    /**
     * Area name from the areas extra. It marks the current choice and is passed to the adapter.
     */
    private String areasName;
    private AreasAdapter areasAdapter;
    private String cityName;

    /**
     * Located city and province, shared by the header text and submitLocation. Either one may be
     * empty until a location update arrives.
     */
    private String city;
    private String province;

    /**
     * Runs when LocationManager reports an update. It rereads the stored city and province rather
     * than taking them from the callback, and shows the failure text if either is still empty.
     */
    private LocationManager.LocationCallback locationListener = new LocationManager.LocationCallback() {
        @Override
        public void onLocationUpdated() {
            city = SpUtils.getCity(AreasActivity.this);
            province = SpUtils.getProvince(AreasActivity.this);
            if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
                addressText.setText("获取定位失败");
            } else {
                addressText.setText(province + " " + city);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener lives on the singleton LocationManager, so it is removed here to stop later
        // updates from touching this activity's views.
        LocationManager.getInstance().removeListener(locationListener);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void init() {
        areasName = getIntent().getStringExtra("areas");
        cityName = getIntent().getStringExtra("city");

        setContentView(R.layout.activity_areas);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        addressText = findViewById(R.id.tv_areas_name);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        areasAdapter = new AreasAdapter(this);
        recyclerView.setAdapter(areasAdapter);

        city = SpUtils.getCity(this);
        province = SpUtils.getProvince(this);
        // Permission is requested and listening started only when no stored location exists;
        // otherwise the stored pair is shown at once.
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
            addressText.setText("获取定位中...");
            LocationPermissions.requestLocation(this);
        } else {
            addressText.setText(province + " " + city);
        }

        AddrRespBean addrRespBean = AddressLoader.loadAddrData(this);
        if (addrRespBean != null && addrRespBean.getData() != null) {
            ArrayList<AreasModel> areasList = addrRespBean.getData().getAreas();
            // Moves the matching area to index 0 so the current choice appears first. The break
            // ends the for-each right after the list is changed. When nothing matches, the order
            // stays as loaded.
            if (!StringUtils.isEmpty(areasName)) {
                for (AreasModel model : areasList) {
                    if (StringUtils.equalsNullable(areasName, model.getName())) {
                        areasList.remove(model);
                        areasList.add(0, model);
                        break;
                    }
                }
            }
            // The adapter keeps this same list object, so the reordering above is what it shows.
            areasAdapter.setData(areasList, areasName, cityName);
        }

        findViewById(R.id.lay_areas_loc).setOnClickListener(v -> {

            submitLocation();
        });
    }

    protected void submitLocation() {
        // Nothing is sent until both located values exist, so a tap before the first location
        // update does nothing.
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
            return;
        }
        showBaseLoadingDialog();
        new UserPresenter(MXApplication.get()).reportDl(null, null,
                province,
                city, null, null, new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((NoDataRespBean) o);
                    }

                    public void handleResult(NoDataRespBean baseRespBean) {
                        dismissBaseLoadingDialog();
                        // Only a result code of 0 counts as success. Any other response shows its
                        // own message, or the fixed failure text when it has none.
                        if (baseRespBean != null && baseRespBean.getResultCode() == 0) {
                            UserSettings.get().setAreas(province);
                            UserSettings.get().setCity(city);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                            ToastUtils.showToast(baseRespBean.getMessage());
                        } else {
                            ToastUtils.showToast("设置位置失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                        dismissBaseLoadingDialog();

                        // A network failure leaves the screen open and shows the error message, or
                        // the fixed failure text.
                        if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                            ToastUtils.showToast(httpError.getMessage());
                        } else {
                            ToastUtils.showToast("设置位置失败");
                        }
                    }
                });
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Registers the location callback with LocationManager. LocationPermissions calls this once
     * location permission is held.
     */
    public void stopLocationListening() {
        LocationManager.getInstance().addListener(locationListener);
    }

    /**
     * Shows the failure text and opens the chat room screen through ChatRoomNavigator; showDenied
     * below does the same.
     */
    void showNeverAskAgain() {
        addressText.setText("获取定位失败");
        ChatRoomNavigator.open(this);
    }

    void showDenied() {
        addressText.setText("获取定位失败");
        ChatRoomNavigator.open(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the outcome to LocationPermissions, which starts listening only when every
        // requested permission was granted.
        LocationPermissions.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
