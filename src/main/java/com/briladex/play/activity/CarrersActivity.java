/*
 * Lets the user pick a career from a server-provided list and returns the choice to the caller as
 * a result. init loads the list through UserPresenter and builds a CareerAdapter preselected with
 * the career id stored in UserSettings; the adapter's callback records the tapped career in
 * selectedCareer. On save, a new selection is sent to the server; on success it is written to
 * UserSettings and returned under the "briladex.intent.extra.CARRER" extra. With no new selection,
 * the stored career is returned if one exists.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.adapter.CareerAdapter;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.CareerModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetCarrersRespBean;
import com.briladex.play.corenet.network.respbean.ModifyCarrerRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class CarrersActivity extends BaseActivity implements  View.OnClickListener{
    private ListView listView;
    private CareerAdapter adapter;
    private ArrayList<CareerModel> careers;
    /**
     * Null until the user taps a list item; onClick reads null as "keep the stored career".
     */
    private CareerModel selectedCareer;
    @Override
    protected void init() {
        setContentView(R.layout.activity_carrers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        listView = (ListView) findViewById(R.id.carrer_list);
        findViewById(R.id.save).setOnClickListener(this);
        showBaseLoadingDialog();
        UserPresenter presenter = new UserPresenter(this);
        presenter.getCareers(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleCareers((GetCarrersRespBean) obj);
            }

            public void handleCareers(GetCarrersRespBean bean) {
                dismissBaseLoadingDialog();
                // A null bean or missing list leaves the list view without an adapter. The failure
                // callback below also only dismisses the dialog, so in both cases the list stays
                // empty and no message is shown.
                if (bean != null && bean.getData() != null) {
                    careers = bean.getData();
                    adapter = new CareerAdapter(CarrersActivity.this, careers);
                    // Only highlights the stored career in the list; selectedCareer changes solely
                    // through the listener set below.
                    adapter.setSelectedCareerId(UserSettings.getInstance().getCareerId());
                    listView.setAdapter(adapter);
                    adapter.setOnCareerSelectedListener(new CareerAdapter.OnCareerSelectedListener() {
                        @Override
                        public void onCareerSelected(CareerModel bean) {
                            selectedCareer = bean;
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpError e) {
                dismissBaseLoadingDialog();
            }
        });
    }
    @Override
    protected boolean registerEventBus() {
        return true;
    }
    @Override
    protected String pageCode() {
        return "mx39";
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            if (selectedCareer == null) {
                // An id of -1 is treated as no stored career. The stored career is returned only
                // when the id is set and the name is non-empty; otherwise the user is asked to
                // pick one.
                if (UserSettings.getInstance().getCareerId() != -1 && !StringUtils.isEmpty(UserSettings.getInstance().getCareer())) {
                    Intent intent = new Intent();
                    intent.putExtra("briladex.intent.extra.CARRER", UserSettings.getInstance().getCareer());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.showToast("请选择职业");
                }
                // Stops here, so no request is sent when nothing new was chosen.
                return;
            }
            showBaseLoadingDialog();
            UserPresenter presenter = new UserPresenter(this);
            presenter.modifyCareer(selectedCareer.getId(), new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleModifyResult((ModifyCarrerRespBean) obj);
                }

                public void handleModifyResult(ModifyCarrerRespBean bean) {
                    dismissBaseLoadingDialog();
                    // Result code 0 means the server accepted the change. Local settings are
                    // updated only in this branch, so they change only after the server accepts.
                    if (bean != null && bean.getResultCode() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("briladex.intent.extra.CARRER", selectedCareer.getName());
                        UserSettings.getInstance().setCareer(selectedCareer.getName());
                        UserSettings.getInstance().setCareerId(selectedCareer.getId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(bean != null) {
                        ToastUtils.showToast(bean.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    dismissBaseLoadingDialog();
                    // Shows the error's message if it is non-empty, else the fixed fallback text.
                    if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                        ToastUtils.showToast(e.getMessage());
                    }else {
                        ToastUtils.showToast("修改职业失败");
                    }
                }
            });
        }
    }
}
