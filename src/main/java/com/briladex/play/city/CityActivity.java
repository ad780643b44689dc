/*
 * Screen for choosing a city within one area, which arrives as an AreasModel extra. Its cities go
 * to CityAdapter with the previously chosen city moved to the top and preselected. The save button
 * reports the area name and the selected city through UserPresenter. On success both are stored in
 * UserSettings and the screen ends with RESULT_OK, which AreasAdapter uses to close the area
 * screen as well.
 */
package com.briladex.play.city;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class CityActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AreasModel areasModel;
    private CityAdapter cityAdapter;
    private TextView saveView;
    private String cityName;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        areasModel = (AreasModel) getIntent().getSerializableExtra("AreasModel");
        cityName = getIntent().getStringExtra("city");
        // Without an area there is nothing to list, so the screen closes before any view is set
        // up.
        if (areasModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_city);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        saveView = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new CityAdapter(this);
        recyclerView.setAdapter(cityAdapter);
        // This is the children list of the received model, already flattened by AddressLoader for
        // the seven named areas.
        ArrayList<CityModel> citiesList = areasModel.getChildren();
        // The match is moved to index 0 and preselected, and the break stops the loop right after
        // the list is changed. When cityName matches no city, nothing is preselected and the save
        // button prompts until a row is tapped.
        if (!StringUtils.isEmpty(cityName)) {
            for (CityModel model : citiesList) {
                if (StringUtils.equalsNullable(cityName, model.getName())) {
                    citiesList.remove(model);
                    citiesList.add(0, model);
                    cityAdapter.setSelectedCity(cityName);
                    break;
                }
            }
        }
        cityAdapter.setCities(citiesList);
        saveView.setOnClickListener(v -> {
            submitCity();
        });
    }

    protected void submitCity() {
        // Saving needs a selected city; with none, a prompt is shown and nothing is sent.
        if (StringUtils.isEmpty(cityAdapter.getSelectedCity())) {
            ToastUtils.showToast("请选择城市");
            return;
        } else {
            if(StringUtils.equalsNullable(cityName, areasModel.getName())){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        showBaseLoadingDialog();
        // Sends the area name and the selected city in the same argument positions that
        // AreasActivity uses for its province and city.
        new UserPresenter(MXApplication.get()).reportDl(null, null,
                areasModel.getName(),
                cityAdapter.getSelectedCity(), null, null, new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((NoDataRespBean) o);
                    }

                    public void handleResult(NoDataRespBean baseRespBean) {
                        dismissBaseLoadingDialog();
                        // Only a result code of 0 counts as success and stores the pair. Otherwise
                        // the server message, or the fixed failure text, is shown and the screen
                        // stays open.
                        if (baseRespBean != null && baseRespBean.getResultCode() == 0) {
                            UserSettings.get().setAreas(areasModel.getName());
                            UserSettings.get().setCity(cityAdapter.getSelectedCity());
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
                        // A network failure dismisses the dialog and keeps the current selection,
                        // so the user can simply retry.
                        dismissBaseLoadingDialog();

                        if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                            ToastUtils.showToast(httpError.getMessage());
                        } else {
                            ToastUtils.showToast("设置位置失败");
                        }
                    }
                });
    }
}
