/*
 * A pull-to-refresh list of PlayItemModel items, loaded page by page from the filter endpoint.
 * Refresh and load-more both build their request in createObservable from the skill id, the page
 * number, a page size of 20 and any filters that are set. FilterListCallback posts login or access
 * events for those result codes, caches pages with result code 0 under a per-skill key, and hands
 * every response to the base class. hasMoreData allows another page only after a full page of 20,
 * and tapping an item opens skill detail behind a login check.
 */
package com.briladex.play.play.filterlist;

import android.content.Context;
import android.content.Intent;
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
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.play.adapter.PlayPageAdapter;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * 按筛选条件加载的列表页面.
 */
public class PlayPageFilterList extends PTRListDataView<PlayItemModel> implements Page {

    /**
     * Optional; when set, it receives the whole loaded list each time hasMoreData is asked.
     */
    private DataCallListener dataCallListener;

    /**
     * Two single-choice filters; each key is sent with its index only when the key is non-empty
     * and the index is not -1.
     */
    private String filterKey1;
    private int filterIndex1;
    private String filterKey2;
    private int filterIndex2;

    /**
     * One-based page number, sent as "current"; it is read when the request is built, so it must
     * be updated before createObservable runs.
     */
    private int pageNum = 1;

    /**
     * Sent with every request, used in the cache key, and reported as the click statistic's tab.
     */
    private int skillId;

    /**
     * Extra filters merged into the request; entries with value -1 are skipped, and null means
     * there are none.
     */
    private HashMap<String, Integer> filter3Map;

    public PlayPageFilterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public void setDataCallListener(DataCallListener dataCallListener) {
        this.dataCallListener = dataCallListener;
    }

    public HashMap<String, Integer> getFilter3Map() {
        return filter3Map;
    }

    public void setFilter3Map(HashMap<String, Integer> filter3Map) {
        this.filter3Map = filter3Map;
    }

    public PlayPageFilterList(Context context) {
        this(context, null);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback dataCall) {
        // Every refresh starts again from the first page, whatever page load-more had reached.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback dataCall) {
        // After page 1 has loaded, the first load-more sends current=2.
        pageNum++;
        // On failure the page number goes back, so a retry asks for the same page again.
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Keeps the number from dropping below the first page.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    @Override
    protected RecyclerViewBaseAdapter<PlayItemModel, ?> createAdapter() {
        PlayPageAdapter playPageAdapter = new PlayPageAdapter(getContext());
        playPageAdapter.setItemBgSelector(0);
        playPageAdapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Assumes every item in this adapter is a PlayItemModel.
                openSkillDetail(view, (PlayItemModel) o, position);
            }

            public void openSkillDetail(View view, PlayItemModel model, int position) {
                final PlayItemModel item = model;
                // Navigation runs only inside the login-guarded runnable; the click statistic
                // below is reported right after this call, whether or not that runnable proceeds.
                LoginGuard.requireLogin(view.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Event200104 event200104 = new Event200104();
                        event200104.setUid(item.getUid());
                        event200104.setSkillId(item.getSkillId());
                        event200104.onEvent(getContext());
                        Intent mIntent = new Intent(getContext(), SkillDetailActivity.class);
                        mIntent.putExtra("uid", item.getUid());
                        mIntent.putExtra("skillId", item.getSkillId());
                        getContext().startActivity(mIntent);
                    }
                });
                // org.json's put declares JSONException; any failure here skips only the
                // statistic.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", item.getUid());
                    jsonObject.put("skillId", item.getSkillId());
                    // The tab is this list's skillId, not the tapped item's skill id.
                    jsonObject.put("tab", skillId);
                    StatReporter.getInstance().onClick("", "mx102", "mx102_1", "mx102_1_1", "", 0, jsonObject);
                } catch (Exception e) { }
            }
        });
        return playPageAdapter;
    }

    @Override
    protected ArrayList<PlayItemModel> getDataFromMiner(ArrayList<PlayItemModel> data) {
        return super.getDataFromMiner(data);
    }

    @Override
    protected boolean hasMoreData(ArrayList<PlayItemModel> data) {
        if (dataCallListener != null) {
            // Passes getData(), the full adapter contents, not only the page just received.
            dataCallListener.onDataChanged(getData());
        }

        // A page shorter than the 20 requested ends paging: 20 items means another page may exist,
        // and 19 means none.
        return ListUtils.size(data) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new PlayPageListLoadingView(context);
    }

    /**
     * Redraws all rows from current data without fetching; does nothing before the adapter exists.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        // An inner instance bound to this list, so its results reach onDataSuccess and onDataError
        // here.
        return this.new FilterListCallback();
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

    private Observable createObservable() {
        PlayFilterListPresenter playFilterListPresenter = new PlayFilterListPresenter();
        com.alibaba.fastjson.JSONObject filterObject = new com.alibaba.fastjson.JSONObject();

        // For example, key "k" with index 2 adds {"k":2}, while index -1 leaves "k" out of the
        // request.
        if (!StringUtils.isEmpty(filterKey1) && filterIndex1 != -1) {
            filterObject.put(filterKey1, filterIndex1);
        }

        if (!StringUtils.isEmpty(filterKey2) && filterIndex2 != -1) {
            filterObject.put(filterKey2, filterIndex2);
        }

        // Written after the two filters, so a filter key named skillId, current or pageSize would
        // be overwritten here.
        filterObject.put("skillId", skillId);
        filterObject.put("current", pageNum);
        filterObject.put("pageSize", 20);

        // Written last, so an entry with one of the fixed field names replaces that fixed value.
        if (filter3Map != null) {
            Set<Map.Entry<String, Integer>> entries = filter3Map.entrySet();
            for (Map.Entry<String, Integer> tempEntry : entries) {
                String key = tempEntry.getKey();
                int value = tempEntry.getValue();
                if (value != -1) {
                    filterObject.put(key, value);
                }
            }
        }

        // A new presenter is created for each request.
        return playFilterListPresenter.fetchFilteredPage(filterObject);
    }

    private String getCacheKey() {
        // Depends only on skillId, not on the page or the filters; for example, skillId 7 gives
        // "filter_skill_id7".
        return "filter_skill_id" + skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    @Override
    public void onPageInit() {
        // The first load starts when the pager initializes this page; showing and hiding trigger
        // nothing.
        startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageShow() {

    }

    private class FilterListCallback extends HttpCallback {

        @Override
        public void onNext(Object t) {
            handleResult((BaseDataListEntity<PlayItemModel>) t);
        }

        @Override
        public void onSuccess(Object t) {
            // Unlike onNext, this path skips handleResult's login and access checks.
            cacheAndDeliver((BaseDataListEntity<PlayItemModel>) t);
        }

        public void handleResult(BaseDataListEntity<PlayItemModel> entity) {
            if (entity != null) {
                int resultCode = entity.getResultCode();
                // Each of these posts its event and still falls through to deliver the entity
                // below.
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            // Runs for every entity, including null or error responses, so the base class always
            // gets a result.
            cacheAndDeliver(entity);
        }

        public void cacheAndDeliver(BaseDataListEntity<PlayItemModel> entity) {
            if (entity != null) {
                // Only a result code of 0 is cached; other codes and null are still delivered but
                // not stored.
                if (entity.getResultCode() == 0) {
                    CacheFacade.getInstance().put(new CacheData(
                            getCacheKey(), entity.getData()
                    ));
                }
            }
            onDataSuccess(processDataSuccess(entity));
        }

        @Override
        public void onFailure(HttpError e) {
            // Failures go straight to the base class's error handling.
            onDataError(e);
        }
    }

    /**
     * Implemented by the owner to observe the whole list after each page load.
     */
    public interface DataCallListener {
        void onDataChanged(ArrayList<PlayItemModel> data);
    }
}
