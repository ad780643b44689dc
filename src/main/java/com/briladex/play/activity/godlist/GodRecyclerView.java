/*
 * Pull-to-refresh list of gods for one target user and skill, fetched page by page through
 * HomePresenter.activeGods. The owner sets toUid and skillId and then starts the load. A refresh
 * rewinds pageNum to 1, a load-more reuses it, and each arrival of data advances it, so each
 * request asks for the next page. Tapping a row opens ConfirmOrderActivity for that god's uid and
 * skill.
 */
package com.briladex.play.activity.godlist;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.network.presenter.HomePresenter;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.play.adapter.PlayPageAdapter;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class GodRecyclerView extends PTRListDataView<PlayItemModel> {


    /**
     * Passed unchanged into every page request, so it must be set before startLoad.
     */
    private long toUid;
    private int skillId;

    private int pageNum = 1;


    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public GodRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        asList(0);

    }


    public GodRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // A refresh starts over from the first page, whatever was loaded before.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // Uses pageNum as advanced by the last arrival, e.g. 2 right after a refresh has loaded
        // page 1.
        return createObservable();
    }

    private Observable createObservable() {
        // Builds a new presenter for each request, on the application context rather than the
        // view's context.
        return new HomePresenter(MXApplication.get().getApplicationContext()).activeGods(pageNum, toUid, skillId);
    }

    @Override
    protected RecyclerViewBaseAdapter<PlayItemModel, ?> createAdapter() {

        PlayPageAdapter adapter = new PlayPageAdapter(getContext());

        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<PlayItemModel>() {

            @Override
            public void onItemClick(View view, PlayItemModel playItemModel, int position) {
                openConfirmOrder(view, playItemModel, position);
            }

            // Only the tapped item's uid and skillId travel to the order screen.
            public void openConfirmOrder(View v, PlayItemModel item, int position) {
                Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                intent.putExtra("uid", item.getUid());
                intent.putExtra("skillId", item.getSkillId());
                getContext().startActivity(intent);
            }
        });

        return adapter;
    }

    /**
     * pageNum advances only once data arrives, so a failed request retries the same page. Example:
     * pages 1 and 2 loaded gives pageNum 3.
     */
    // The service answers a GodListEntity (data.list), which the list's default call does not read.
    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    @Override
    protected ArrayList<PlayItemModel> getDataFromMiner(ArrayList<PlayItemModel> level) {
        ///取到数据后请求页码+1
        pageNum += 1;
        return super.getDataFromMiner(level);
    }

    @Override
    protected boolean hasMoreData(ArrayList<PlayItemModel> newDatas) {
        // A full page of 20 or more means another page may exist; e.g. 20 items keep load-more on,
        // while 13 end it.
        return ListUtils.size(newDatas) >= 20;
    }
}
