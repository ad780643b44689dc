/*
 * Paged, pull-to-refresh list of skill items for one skillId, filtered by up to two single-value
 * filters plus a map of extra filters. Refresh and load-more both build one request body in
 * createObservable from the current filter fields, skillId and pageNum. The response comes back
 * through ListHttpCallback, which caches successful pages and hands the result to the base view.
 * pageNum is shared state: refresh resets it to 1, load-more advances it and a failed request
 * rolls it back. Tapping an item opens a skill detail screen behind a login check and reports a
 * click statistic.
 */
package com.briladex.play.homerm.view.skillfiter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.event.ad.Event200104;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.play.filterlist.PlayFilterListPresenter;
import com.briladex.play.play.filterlist.PlayPageListLoadingView;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RecyclerViewUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;

public class PlaySkillList extends PTRListDataView<PlayItemModel> implements Page{
    /**
     * Key and chosen value for the first filter. The pair is sent only when the key is non-empty
     * and the value is not -1, and the second filter's pair follows the same rule.
     */
    private String filterKey1;
    private int filterIndex1;
    private String filterKey2;
    private int filterIndex2;
    private int skillId;
    /**
     * Extra filter keys and their chosen values. Entries whose value is -1 are left out of the
     * request, and a null map adds nothing.
     */
    private HashMap<String , Integer> filter3Map;
    private DataCallListener dataCallListener;


    /**
     * Page number sent as "current". It starts at 1 and is moved by refresh, load-more and the
     * failure handling below.
     */
    private int pageNum =1;


    public void setDataCallListener(DataCallListener dataCallListener) {
        this.dataCallListener = dataCallListener;
    }

    public HashMap<String, Integer> getFilter3Map() {
        return filter3Map;
    }

    public void setFilter3Map(HashMap<String, Integer> filter3Map) {
        this.filter3Map = filter3Map;
    }

    public PlaySkillList(Context context) {
        this(context,null);
    }

    public PlaySkillList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        // A refresh always asks for the first page again, dropping any load-more progress.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // Incremented before the request is built so the new page number is sent; onFailure undoes
        // it.
        pageNum++;
        return createObservable();
    }

    /**
     * Sets the skill before loading so both the request body and the cache key use it.
     */
    public void startLoad(int skillId){
        this.skillId = skillId;
        startLoad();

    }

    @Override
    protected RecyclerViewBaseAdapter<PlayItemModel, ?> createAdapter() {
        SkillItemAdapter homeSkillAdapter = new SkillItemAdapter(getContext());
        homeSkillAdapter.setItemBgSelector(0);
        homeSkillAdapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int i) {
                handleItemClick(view, (PlayItemModel) o, i);
            }

            // The detail screen and its analytics event are started only from the login guard's
            // Runnable, while the click statistic below is sent right after requireLogin is
            // called.
            public void handleItemClick(View view, final PlayItemModel item, int position) {
                LoginGuard.requireLogin(view.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Event200104 event200104 = new Event200104();
                        event200104.setUid(item.getUid());
                        event200104.setSkillId(item.getSkillId());
                        event200104.onEvent(getContext());
                        Intent intent = new Intent(getContext(), SkillDetailActivity.class);
                        intent.putExtra("uid", item.getUid());
                        intent.putExtra("skillId", item.getSkillId());
                        getContext().startActivity(intent);
                    }
                });

                // org.json's put declares a checked JSONException, so building the statistic
                // payload needs a try. The tab field carries this list's skillId.
                try{
                    JSONObject object = new JSONObject();
                    object.put("uid",item.getUid());
                    object.put("skillId",item.getSkillId());
                    object.put("tab",skillId);
                    StatReporter.getInstance().onClick("", "mx102", "mx102_1", "mx102_1_1", "", 0L, object);
                }catch (Exception e){

                }
            }

        });

        return homeSkillAdapter;
    }

    @Override
    protected ArrayList<PlayItemModel> getDataFromMiner(ArrayList<PlayItemModel> dataFromBean) {
        return super.getDataFromMiner(dataFromBean);
    }



    @Override
    protected boolean hasMoreData(ArrayList<PlayItemModel> data) {
        // Runs on every page result, so the listener receives getData() after each load, not only
        // the first.
        if(dataCallListener != null){
            dataCallListener.onDataLoaded(getData());
        }
        // A full page of 20 matches the pageSize sent in createObservable. For example, 20 items
        // allow another load-more, while 19 or none ends paging.
        return ListUtils.size(data) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new PlayPageListLoadingView(context);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }




    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListHttpCallback();
    }


    public String getFilterKey1() {
        return filterKey1;
    }

    public void setFilterKey1(String filterKey1) {
        this.filterKey1 = filterKey1;
    }

    public int getFilterIndex1() {
        return filterIndex1;
    }

    public void setFilterIndex1(int filterIndex1) {
        this.filterIndex1 = filterIndex1;
    }

    public String getFilterKey2() {
        return filterKey2;
    }

    public void setFilterKey2(String filterKey2) {
        this.filterKey2 = filterKey2;
    }

    public int getFilterIndex2() {
        return filterIndex2;
    }

    public void setFilterIndex2(int filterIndex2) {
        this.filterIndex2 = filterIndex2;
    }

    /**
     * onNext checks the result code for token and access failures and posts an event before
     * saving. onSuccess saves and delivers directly without those checks.
     */
    private class ListHttpCallback extends HttpCallback<BaseDataListEntity<PlayItemModel>>{

        public void handleResult(BaseDataListEntity<PlayItemModel> itemModelBaseDataListEntity) {
            if (itemModelBaseDataListEntity != null) {
                int result = itemModelBaseDataListEntity.getResultCode();
                if (result == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (result == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            // Delivery happens even for a null or failed result, so the base view always gets a
            // call.
            saveAndDeliver(itemModelBaseDataListEntity);
        }

        public void saveAndDeliver(BaseDataListEntity<PlayItemModel> itemModelBaseDataListEntity) {
            // Only result code 0 is cached. The key depends on skillId alone, not on the filters
            // or the page number.
            if (itemModelBaseDataListEntity != null && itemModelBaseDataListEntity.getResultCode() == 0) {
                CacheFacade.getInstance().put(new CacheData(getCacheKey(), itemModelBaseDataListEntity.getData()));
            }
            onDataSuccess(PlaySkillList.this.processDataSuccess(itemModelBaseDataListEntity));
        }


        @Override
        public void onSuccess(BaseDataListEntity<PlayItemModel> itemModelBaseDataListEntity) {
            saveAndDeliver(itemModelBaseDataListEntity);
        }

        @Override
        public void onNext(BaseDataListEntity<PlayItemModel> itemModelBaseDataListEntity) {
            handleResult(itemModelBaseDataListEntity);
        }

        @Override
        public void onFailure(HttpError error) {
            // Rolls back the load-more increment so a retry asks for the same page; page 1 is
            // never lowered to 0.
            if (pageNum > 1) {
                pageNum--;
            }
            onDataError(error);
        }
    }

    /**
     * Example: filterKey1 "a" with index 2, filterIndex2 -1, skillId 7, page 3 and a map {b:-1,
     * c:4} give {a:2, skillId:7, current:3, pageSize:20, c:4}.
     */
    private Observable createObservable(){
        PlayFilterListPresenter playHomePresenter = new PlayFilterListPresenter();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // an index of -1 means no selection for that filter
        if (!StringUtils.isEmpty(filterKey1) && filterIndex1 != -1) {
            object.put(filterKey1, filterIndex1);
        }

        if (!StringUtils.isEmpty(filterKey2) && filterIndex2 != -1) {
            object.put(filterKey2, filterIndex2);
        }
        object.put("skillId", skillId);
        object.put("current", pageNum);
        object.put("pageSize", 20);
        if(filter3Map != null){
            for (Map.Entry<String, Integer> entry : filter3Map.entrySet()) {
                String key = entry.getKey();
                int index = entry.getValue();
                if (index != -1) {
                    object.put(key, index);
                }
            }
        }

        return playHomePresenter.fetchFilteredPage(object);
    }

    private String getCacheKey() {
        return "filter_skill_id" + skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public interface DataCallListener{
        void onDataLoaded(ArrayList<PlayItemModel> data);
    }

    @Override
    public void onPageInit() {
        startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public View createAdapterView(RecyclerViewBaseAdapter<PlayItemModel, ?> adapter) {
        View view = super.createAdapterView(adapter);
        RecyclerView recyclerView = getRecyclerView(view);
        // Posts a BooleanHolder on the default EventBus whenever the scroll callback reports the
        // threshold state, so other components can react without a reference to this list.
        RecyclerViewUtils.addScrollCallback(recyclerView, new RecyclerViewUtils.ScrollCallbackAdapter() {
            @Override
            public void onThresholdChanged(boolean reached) {
                EventBus.getDefault().post(new BooleanHolder(reached));
            }
        });
        return view;
    }

}
