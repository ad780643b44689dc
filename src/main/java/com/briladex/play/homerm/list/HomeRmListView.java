/*
 * Pull-to-refresh two-column list of home recommendations for an optional skill, fetched page by
 * page. Refresh resets pageNum to 1 and load-more advances it before createObservable builds the
 * request, so each request uses whatever pageNum holds at that moment. Responses reach
 * HomeRmListCallback, which puts the page's tags in front as section rows on the first page only
 * and passes the combined list to onDataSuccess. Scroll threshold changes are broadcast on the
 * default EventBus.
 */
package com.briladex.play.homerm.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.homerm.service.HomePage;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.homerm.service.HomeRmPresenter;
import com.briladex.play.homerm.service.HomeRmService;
import com.briladex.play.homerm.service.HomeRmTag;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.play.playlist.PlayPageListLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.PageRecyclerView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RecyclerViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class HomeRmListView extends PTRListDataView<HomeRmListModel> implements PageRecyclerView{
    /**
     * Page to request next, starting at 1. dispatchPage reads it again to decide whether tags
     * belong in the response, so it must still hold the requested page when the callback runs.
     */
    private int pageNum =1;
    /**
     * Sent with every request; it stays null until setSkillId is called, and a new value only
     * affects requests built afterwards.
     */
    private String skillId;
    private final int PADDING_BOTTOM;
    private final int PADDING_LEFT;

    public HomeRmListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PADDING_BOTTOM = DensityUtils.dp2px(context,10.0F);
        PADDING_LEFT = DensityUtils.dp2px(context,5.0F);

        // The adapter's full-span handling only acts on items that carry staggered grid layout
        // params.
        asStaggered(2);

        setPadding(DensityUtils.dp2px(context, 11.0F),0, DensityUtils.dp2px(context, 11.0F),0);
    }
    public HomeRmListView(Context context){
        this(context,null);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
        return createObservable();
    }

    /**
     * Load-more asks for the page after the last one loaded; a failure rolls it back.
     */
    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        pageNum++;
        return createObservable();
    }

    private Observable createObservable(){
        // Each call builds a new presenter and asks for 20 items, the same 20 that hasMoreData
        // uses as its full-page test.
        return (new HomeRmPresenter()).fetchRecommendPage(skillId,pageNum,20);
    }

    @Override
    protected RecyclerViewBaseAdapter<HomeRmListModel, ?> createAdapter() {
        return new HomeRmListAdapter();
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new PlayPageListLoadingView(context);
    }

    @Override
    protected boolean hasMoreData(ArrayList<HomeRmListModel> homeRmListModels) {
        // A batch of 20 or more counts as a full page, so another load-more is allowed; 19 or
        // fewer stops paging.
        return ListUtils.size(homeRmListModels) >= 20;
    }

    @Override
    public HttpCallback<HomeRmService.HomeRecommendPage> createDefaultDataCall() {
        return new HomeRmListCallback();
    }

    public void setSkillId(String skillId){
        this.skillId = skillId;
    }

    private class HomeRmListCallback extends HttpCallback<HomeRmService.HomeRecommendPage>{

        @Override
        public void onSuccess(HomeRmService.HomeRecommendPage value) {
            dispatchPage(value);
        }

        public void dispatchPage(HomeRmService.HomeRecommendPage value){
            // A null response or null data gives an empty list, which is still reported through
            // onDataSuccess rather than as an error.
            HomePage page = value == null? null: value.getData();
            ArrayList<HomeRmListModel> items = new ArrayList<>();
            if(page != null){
                // Tags become section rows only on page 1, ahead of the feed items. For example, 3
                // tags and 20 list items give 23 rows with the tags first; null tags are skipped.
                if(pageNum == 1 && ListUtils.isNotEmpty(page.tag)){
                    for(HomeRmTag homeRmTag: page.tag){
                        if(homeRmTag == null){
                            continue;
                        }
                        homeRmTag.isStartLoad = false;

                        HomeRmListModel homeRmListModel = new HomeRmListModel();
                        homeRmListModel.home_rm_tag = homeRmTag;
                        items.add(homeRmListModel);
                    }
                }

                if(ListUtils.isNotEmpty(page.list)){
                    items.addAll(page.list);
                }
            }
            onDataSuccess(items);
        }

        @Override
        public void onFailure(HttpError httpError) {
            // Page 1 is never decremented, so after a failed refresh pageNum stays at 1.
            if(pageNum > 1){
                pageNum--;
            }
            onDataError(httpError);
        }
    }

    @Override
    public RecyclerView getPageRecyclerView() {
        return getRecyclerView();
    }

    @Override
    public void onPageInit() {

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public View createAdapterView(RecyclerViewBaseAdapter<HomeRmListModel, ?> adapter) {
        View view = super.createAdapterView(adapter);
        // Each change of the scroll threshold is posted on the default EventBus as a BooleanHolder
        // wrapping the new state.
        RecyclerViewUtils.addScrollCallback(getRecyclerView(view), new RecyclerViewUtils.ScrollCallbackAdapter(){

            @Override
            public void onThresholdChanged(boolean changed) {
                EventBus.getDefault().post(new BooleanHolder(changed));
            }
        });
        return view;
    }
}
