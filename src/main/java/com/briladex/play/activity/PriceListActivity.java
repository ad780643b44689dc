/*
 * Shows the price levels for one skill. init takes a serialized SkillModel from the launching
 * intent and closes at once if it is absent. Otherwise it asynchronously requests the level list
 * from UserPresenter by skill id and binds the result to the ListView through PriceLevelAdapter.
 * Every failure ends in a toast, using the server's message when one exists and a fixed fallback
 * text otherwise.
 */
package com.briladex.play.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.adapter.PriceLevelAdapter;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.PriceListRespBean;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class PriceListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ArrayList<SkillOrderLevelModel> levelList;
    private PriceLevelAdapter adapter;
    private SkillModel skillModel;

    @Override
    protected void init() {
        setContentView(R.layout.activity_price_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        listView = (ListView) findViewById(R.id.listview);

        // skillModel stays null both when there is no intent and when the extra is missing or
        // absent, and the next check covers both cases.
        if (getIntent() != null) {
            skillModel = (SkillModel) getIntent().getSerializableExtra("skillModel");
        }
        if (skillModel == null) {
            finish();
            return;
        }

        showBaseLoadingDialog();
        // The presenter takes the skill id as a String, so the numeric id from SkillModel is
        // converted before the call.
        new UserPresenter(this).getGamePriceList(String.valueOf(skillModel.getSkillId()), new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                onPriceListLoaded((PriceListRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                // Both a null error and a null message fall through to the fixed fallback toast.
                if(error!=null&&error.getMessage()!=null){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    ToastUtils.showToast( "获取价价格设置说明失败");
                }
            }

            public void onPriceListLoaded(PriceListRespBean data) {
                dismissBaseLoadingDialog();
                // The outcome is chosen in this order: the list is shown if present; else the
                // server message is shown; else the fallback. For example, a body with no list and
                // the message "x" shows the toast "x".
                if (data != null && data.getData() != null) {
                    levelList = data.getData();
                    adapter = new PriceLevelAdapter(PriceListActivity.this, levelList);
                    listView.setAdapter(adapter);
                } else if (data != null && data.getMessage() != null) {
                    ToastUtils.showToast(data.getMessage());
                } else {
                    ToastUtils.showToast("获取价价格设置说明失败");
                }
            }
        });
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
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String pageCode() {
        return "mx19";
    }
}
