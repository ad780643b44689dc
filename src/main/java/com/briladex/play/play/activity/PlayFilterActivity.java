/*
 * Loads a PlayPageFilterList for one skill id, narrowed by three filters whose labels are fetched
 * from the server and shown in a header bar. loadFilterData requests the filter definitions.
 * handleFilterResponse parses three JSON strings into two single-choice GodFilterModel lists and
 * one grouped GodFilterModelV2, then starts the list load. Filters one and two open an inline
 * options panel whose adapters report picks through onResult, and filter three opens
 * GameSelectActivity with filter3Map. Filter-three changes arrive as NotifyGodFilterEvent and
 * ClearGodFilterEvent on the main thread; each one updates filter3Map, hands it to the list and
 * reloads.
 */
package com.briladex.play.play.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.view.GuideBottomView;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.HomePresenter;
import com.briladex.play.corenet.network.respbean.GodFilterRespBean;
import com.briladex.play.model.GodFilterModel;
import com.briladex.play.model.GodFilterModelV2;
import com.briladex.play.play.adapter.PlayFilterAdapter;
import com.briladex.play.play.callback.PlayActionCallback;
import com.briladex.play.play.event.ClearGodFilterEvent;
import com.briladex.play.play.event.NotifyGodFilterEvent;
import com.briladex.play.play.filterlist.PlayPageFilterList;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/godFilter")
public class PlayFilterActivity extends BaseActivity implements View.OnClickListener, PlayActionCallback {

    private TextView titleView;
    private StateView stateView;
    private TextView filterName1View;
    private TextView filterName2View;
    private TextView filterName3View;
    private ImageView icon1View;
    private ImageView icon2View;
    private ImageView icon3View;
    private PlayFilterAdapter filterAdapter1;
    private PlayFilterAdapter filterAdapter2;
    private RelativeLayout commonItemLayout;
    private RecyclerView commonRecycler;
    /**
     * Filter-three selections, group key to option index. They are passed to GameSelectActivity as
     * its starting selection and pushed into filterList after each event.
     */
    private HashMap<String, Integer> filter3Map;
    private GuideBottomView guideBottomView;

    /**
     * Set directly by PlayFilterActivity$$ARouter$$Autowired.inject from the matching Intent
     * extras, which is why these two fields are not private.
     */
    @Autowired(name = "skillId")
    int skillId;
    @Autowired(name = "skillName")
    String skillName;

    private final int defaultTab = 1;
    /**
     * Both stay -1 until a pick in filter one or two, and onResult then stores the picked index.
     */
    private int filterIndex1 = -1;
    private int filterIndex2 = -1;

    private PlayPageFilterList filterList;

    private GodFilterModel filterModel1;
    private GodFilterModel filterModel2;
    private GodFilterModelV2 filterModel3;

    @Override
    protected void init() {
        setContentView(R.layout.activity_god_filter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolBarTitle = findViewById(R.id.content_tv);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        guideBottomView = findViewById(R.id.lay_bottom_tip);
        titleView = findViewById(R.id.title);
        stateView = findViewById(R.id.stateView);
        filterName1View = findViewById(R.id.tv_filter_name1);
        filterName2View = findViewById(R.id.tv_filter_name2);
        filterName3View = findViewById(R.id.tv_filter_name3);
        filter3Map = new HashMap<>();

        filterList = findViewById(R.id.play_page_filter_list);
        commonItemLayout = findViewById(R.id.lay_filter_common_item);
        commonRecycler = findViewById(R.id.recycler_filter_common);
        icon1View = findViewById(R.id.icon_filter_name1);
        icon2View = findViewById(R.id.icon_filter_name2);
        icon3View = findViewById(R.id.icon_filter_name3);

        titleView.setText(skillName);

        findViewById(R.id.lay_filter1).setOnClickListener(this);
        findViewById(R.id.lay_filter2).setOnClickListener(this);
        findViewById(R.id.lay_filter3).setOnClickListener(this);

        filterAdapter1 = new PlayFilterAdapter(this);
        filterAdapter1.setFilterListener(this);
        filterAdapter2 = new PlayFilterAdapter(this);
        filterAdapter2.setFilterListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commonRecycler.setLayoutManager(manager);
        commonItemLayout.setOnClickListener(this);

        // Checked after views and adapters are wired but before any request, so a skill id of 0 or
        // less never reaches loadFilterData.
        if (skillId <= 0) {
            finish();
            return;
        }
        filterList.setSkillId(skillId);
        // Show the bottom guide when the setting is on and the list is long enough
        filterList.setDataCallListener(dataList -> {
            // Needs the online-match setting to equal 1 and more than 20 items: 21 items show the
            // guide one second later, but 20 do not.
            if (AppSettings.getInstance().getOpenOnlineMatch() == 1 && ListUtils.size(dataList) > 20) {
                guideBottomView.postDelayed(() -> guideBottomView.show(), 1000);
            }
        });
        loadFilterData();
        // A retry reruns loadFilterData, which puts the state view back into loading before
        // sending the request again.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadFilterData();
            }
        });
    }

    private void loadFilterData() {
        stateView.showLoading();
        new HomePresenter(MXApplication.get()).homeFilterData(skillId, new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                GodFilterRespBean respBean = (GodFilterRespBean) obj;
                handleFilterResponse(respBean);
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }
        });
    }

    public void handleFilterResponse(GodFilterRespBean respBean) {
        // The response holds three JSON strings, one per filter
        if (respBean == null || respBean.getData() == null || respBean.getData().size() != 3) {
            stateView.showRetry();
            return;
        }
        stateView.hide();
        String json1 = respBean.getData().get(0);
        // An empty string leaves the model field as it was; a field that is still null after the
        // three parses sends the page to retry below.
        if (!StringUtils.isEmpty(json1)) {
            filterModel1 = JSONObject.parseObject(json1, GodFilterModel.class);
        }
        String json2 = respBean.getData().get(1);
        if (!StringUtils.isEmpty(json2)) {
            filterModel2 = JSONObject.parseObject(json2, GodFilterModel.class);
        }
        String json3 = respBean.getData().get(2);
        if (!StringUtils.isEmpty(json3)) {
            filterModel3 = JSONObject.parseObject(json3, GodFilterModelV2.class);
        }
        if (filterModel1 == null || filterModel2 == null || filterModel3 == null) {
            stateView.showRetry();
            return;
        }
        filterName1View.setText(filterModel1.getLabel());
        filterName2View.setText(filterModel2.getLabel());
        filterName3View.setText(filterModel3.getLabel());
        // The list starts loading only once all three filters have parsed and their labels are on
        // the header.
        filterList.startLoad();
    }

    @Override
    protected String pageCode() {
        return "mx102";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_filter1:
                // While the options panel is open, a tap on any header only closes it. With filter
                // one's options showing, tapping filter two closes the panel, and a second tap
                // opens filter two.
                if (commonItemLayout.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(commonItemLayout);
                    commonItemLayout.setVisibility(View.GONE);
                } else {
                    if (filterModel1 != null && filterModel1.getData() != null && filterModel1.getData().size() > 0) {
                        // Both inline filters share commonRecycler, so the adapter is swapped in;
                        // filter type 0 tells onResult that the pick belongs to filter one.
                        commonRecycler.setAdapter(filterAdapter1);
                        filterAdapter1.setFilterType(0);
                        filterAdapter1.setKey(filterModel1.getKey());
                        filterAdapter1.dataSetAndNotify(filterModel1.getData());
                        TransitionManager.beginDelayedTransition(commonItemLayout);
                        commonItemLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.lay_filter2:
                if (commonItemLayout.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(commonItemLayout);
                    commonItemLayout.setVisibility(View.GONE);
                } else {
                    if (filterModel2 != null && filterModel2.getData() != null && filterModel2.getData().size() > 0) {
                        commonRecycler.setAdapter(filterAdapter2);
                        // Type 1 routes the pick to filter two, since onResult sends any type
                        // other than 0 there.
                        filterAdapter2.setFilterType(1);
                        filterAdapter2.setKey(filterModel2.getKey());
                        filterAdapter2.dataSetAndNotify(filterModel2.getData());
                        TransitionManager.beginDelayedTransition(commonItemLayout);
                        commonItemLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.lay_filter3:
                if (commonItemLayout.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(commonItemLayout);
                    commonItemLayout.setVisibility(View.GONE);
                } else {
                    if (filterModel3 != null && filterModel3.getData() != null && filterModel3.getData().size() > 0) {
                        // Filter three opens a separate page instead of the inline panel, using
                        // request code 1.
                        Intent intent = new Intent(this, GameSelectActivity.class);
                        intent.putExtra("filter", filterModel3);
                        intent.putExtra("currFilter", filter3Map);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
                        // The header is highlighted as soon as the page opens, whether or not a
                        // choice is made there.
                        filterName3View.setTextColor(getResources().getColor(R.color.color_f4ae00));
                        icon3View.setImageResource(R.drawable.icon_yellow_triangle);
                    }
                }
                break;
            // A tap on the panel's own area outside the list closes it without changing any
            // filter.
            case R.id.lay_filter_common_item:
                TransitionManager.beginDelayedTransition(commonItemLayout);
                commonItemLayout.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResult(String key, String label, int filterType, int index) {
        if (filterType == 0) {
            filterIndex1 = index;
            filterList.setFilterIndex1(filterIndex1);
            if (filterModel1 != null)
                filterList.setFilterKey1(filterModel1.getKey());
            filterName1View.setText(label);
            filterName1View.setTextColor(getResources().getColor(R.color.color_f4ae00));
            icon1View.setImageResource(R.drawable.icon_yellow_triangle);
        } else {
            filterIndex2 = index;
            filterName2View.setText(label);
            filterList.setFilterIndex2(filterIndex2);
            if (filterModel2 != null)
                filterList.setFilterKey2(filterModel2.getKey());
            filterName2View.setTextColor(getResources().getColor(R.color.color_f4ae00));
            icon2View.setImageResource(R.drawable.icon_yellow_triangle);
        }
        TransitionManager.beginDelayedTransition(commonItemLayout);
        commonItemLayout.setVisibility(View.GONE);
        filterList.startLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotifyGodFilterEvent(NotifyGodFilterEvent event) {
        if (filter3Map == null) {
            filter3Map = new HashMap<>();
        }
        filter3Map.put(event.getKey(), event.getValue());
        filterList.setFilter3Map(filter3Map);
        filterList.startLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClearGodFilterEvent(ClearGodFilterEvent event) {
        if (filter3Map == null) {
            filter3Map = new HashMap<>();
        }
        filter3Map.clear();
        filterList.setFilter3Map(filter3Map);
        filterList.startLoad();
    }

}
