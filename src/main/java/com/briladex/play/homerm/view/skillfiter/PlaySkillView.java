/*
 * Screen section for one skillId that first loads three filter definitions and then shows them
 * above a PlaySkillList. FilterHttpCallback parses the response into two drop-down filters and one
 * filter edited in GameSelectActivity. Only when all three parse does onDataSuccess lead to
 * bindView and initView, which wire the views and start the list. The first two filters share one
 * RecyclerView panel: onClick swaps in the matching FilterAdapter and shows the panel, and
 * onResult copies the chosen value into the list, updates the header label and reloads. The third
 * filter's key-to-value map comes back from GameSelectActivity and is handed to the list before it
 * reloads.
 */
package com.briladex.play.homerm.view.skillfiter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.HomePresenter;
import com.briladex.play.corenet.network.respbean.GodFilterRespBean;
import com.briladex.play.model.GodFilterModel;
import com.briladex.play.model.GodFilterModelV2;
import com.briladex.play.play.activity.GameSelectActivity;
import com.briladex.play.play.callback.PlayActionCallback;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.PageRecyclerView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.text.StringUtils;

import java.util.HashMap;

import rx.Observable;

public class PlaySkillView extends SimpleDataView<GodFilterRespBean> implements View.OnClickListener, PlayActionCallback ,PageRecyclerView {
    private TextView tv_triangle1;
    private TextView tv_triangle2;
    private TextView tv_triangle3;
    private RelativeLayout lay_filter;
    private RecyclerView filter_list;
    private PlaySkillList skill_list;
    private BaseActivity mActivity;
    private FilterAdapter filterAdapter1;
    private GodFilterModel filterModel1;
    private GodFilterModel filterModel2;
    private GodFilterModelV2 filterModel3;
    private FilterAdapter filterAdapter2;
    private HashMap<String,Integer> filter3Map;
    /**
     * Passed both to the filter-definition request and to the list's startLoad.
     */
    private int skillId;

    public PlaySkillView(BaseActivity activity, int skillId) {
        super(activity);
        mActivity = activity;
        this.skillId = skillId;
    }

    @Override
    public void onPageInit() {
        startLoad();
    }

    @Override
    protected Observable createDataMiner(HttpCallback httpCallback) {
        HomePresenter homePresenter = new HomePresenter();
        return homePresenter.homeFilterData(skillId);
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        FilterHttpCallback httpCallback = new FilterHttpCallback();
        return httpCallback;
    }


    @Override
    public RecyclerView getPageRecyclerView() {
        // skill_list is assigned in initView, so this returns null until the filter data has
        // loaded and been bound.
        if (skill_list != null) {
            return skill_list.getRecyclerView();
        }
        return null;
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.lay_play_skill, null);
    }

    @Override
    protected void bindView(View view, GodFilterRespBean homeFilterModel) {
        // A null bean means nothing to bind, and the views and the list stay unset.
        if (homeFilterModel == null){
            return;
        }


        initView(view,homeFilterModel);





    }

    private void initView(View view, GodFilterRespBean godFilterRespBean) {

        tv_triangle1 = (TextView) view.findViewById(R.id.tv_triangle1);
        tv_triangle2 = (TextView) view.findViewById(R.id.tv_triangle2);
        tv_triangle3 = (TextView) view.findViewById(R.id.tv_triangle3);
        lay_filter = (RelativeLayout) view.findViewById(R.id.lay_filter);
        filter_list = (RecyclerView) view.findViewById(R.id.filter_list);
        skill_list = (PlaySkillList) view.findViewById(R.id.skill_list);

        findViewById(R.id.lay_triangle1).setOnClickListener(this);
        findViewById(R.id.lay_triangle2).setOnClickListener(this);
        findViewById(R.id.lay_triangle3).setOnClickListener(this);

        lay_filter.setOnClickListener(this);
        filter_list.setLayoutManager(new LinearLayoutManager(getContext()));
        filterAdapter1 = new FilterAdapter(getContext());
        filterAdapter2 = new FilterAdapter(getContext());
        filterAdapter1.setSelectListener(this);
        filterAdapter2.setSelectListener(this);
        // These labels dereference all three models, which parseFilters checks for null before it
        // calls onDataSuccess.
        tv_triangle1.setText(filterModel1.getLabel());
        tv_triangle2.setText(filterModel2.getLabel());
        tv_triangle3.setText(filterModel3.getLabel());
        // Starts empty, so the first list load sends no extra filters. The result from
        // GameSelectActivity replaces it.
        filter3Map = new HashMap<>();
        skill_list.startLoad(skillId);
    }

    private void onGotGameSelect() {
        Intent intent = new Intent(mActivity,GameSelectActivity.class);
        intent.putExtra("filter",filterModel3);
        intent.putExtra("currFilter",filter3Map);
        // The current map is sent out so the selection screen can show it. A result other than
        // RESULT_OK keeps the old filters and skips the reload.
        mActivity.startActivityForResult(intent, RequestCodes.nextCode(), (context, requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                filter3Map = (HashMap<String, Integer>) data.getSerializableExtra("currFilter");
                skill_list.setFilter3Map(filter3Map);
                skill_list.startLoad();
            }
        });
        // Called right after the start so that this enter and exit animation pair applies to the
        // switch into the selection screen.
        mActivity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_right);
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_triangle1:
                // Index 0 and 1 come back as onResult's requestCode and decide which filter the
                // chosen value updates. Options and key are set again on each open before this
                // adapter is swapped into the shared panel.
                filterAdapter1.setFilterIndex(0);
                filterAdapter1.setKey(filterModel1.getKey());
                filterAdapter1.dataSetAndNotify(filterModel1.getData());
                filter_list.setAdapter(filterAdapter1);
                TransitionManager.beginDelayedTransition(lay_filter);
                lay_filter.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_triangle2:
                filterAdapter2.setFilterIndex(1);
                filterAdapter2.setKey(filterModel2.getKey());
                filterAdapter2.dataSetAndNotify(filterModel2.getData());
                filter_list.setAdapter(filterAdapter2);
                TransitionManager.beginDelayedTransition(lay_filter);
                lay_filter.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_triangle3:
                onGotGameSelect();
                break;
            // Tapping the panel background closes it without changing any filter.
            case R.id.lay_filter:
                TransitionManager.beginDelayedTransition(lay_filter);
                lay_filter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResult(String key, String label, int requestCode, int index) {
        // Any code other than 0 is treated as the second filter.
        if (requestCode == 0) {
            skill_list.setFilterIndex1(index);
            skill_list.setFilterKey1(filterModel1.getKey());
            tv_triangle1.setText(label);

        } else {
            tv_triangle2.setText(label);
            skill_list.setFilterIndex2(index);
            skill_list.setFilterKey2(filterModel2.getKey());
        }


        TransitionManager.beginDelayedTransition(lay_filter);
        lay_filter.setVisibility(View.GONE);
        // Reloads with the new selection; the filter3Map handed to the list earlier is kept.
        skill_list.startLoad();

    }



    public class FilterHttpCallback extends HttpCallback<GodFilterRespBean> {


        @Override
        public void onSuccess(GodFilterRespBean homeFilterModel) {
            parseFilters(homeFilterModel);
        }

        public void parseFilters(GodFilterRespBean homeFilterModel) {
            // Exactly three entries are required, in order: first filter, second filter, then the
            // filter edited in GameSelectActivity.
            if (homeFilterModel == null || ListUtils.size(homeFilterModel.getData()) != 3) {
                onDataError(new HttpError());
                return;
            }
            {
                String filter = ListUtils.get(homeFilterModel.getData(), 0);
                // An empty entry is not parsed and leaves the field as it was, so on a first load
                // it stays null and fails the check below.
                if (!StringUtils.isEmpty(filter)) {
                    filterModel1 = JSONObject.parseObject(filter, GodFilterModel.class);
                }

                filter = ListUtils.get(homeFilterModel.getData(), 1);
                if (!StringUtils.isEmpty(filter)) {
                    filterModel2 = JSONObject.parseObject(filter, GodFilterModel.class);
                }

                filter = ListUtils.get(homeFilterModel.getData(), 2);
                if (!StringUtils.isEmpty(filter)) {
                    filterModel3 = JSONObject.parseObject(filter, GodFilterModelV2.class);
                }

                // onDataSuccess is reached only when all three models are set; any missing one
                // ends in onDataError instead.
                if (filterModel1 == null || filterModel2 == null || filterModel3 == null) {
                    onDataError(new HttpError());
                    return;
                }

                onDataSuccess(homeFilterModel);
            }

        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }



}
