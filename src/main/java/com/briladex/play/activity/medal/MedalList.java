/*
 * One pager page in MedalActivity, showing the medals of a single tab. It is a pull-to-refresh
 * list whose refresh and load-more requests both come from getMedalList(uid, tableId). Load-more
 * is switched off, so the list is a single page, and a load starts every time the pager shows this
 * page.
 */
package com.briladex.play.activity.medal;

import android.content.Context;

import com.briladex.play.activity.medal.network.MedalItemModel;
import com.briladex.play.activity.medal.network.MedalPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.Page;

import rx.Observable;

public class MedalList extends PTRListDataView<MedalItemModel> implements Page {
    private long tableId;
    private long uid;

    protected long getUid() {
        return uid;
    }

    public MedalList(Context context, long uid, long tableId) {
        super(context);
        this.tableId = tableId;
        this.uid = uid;
        asList();
        // With load-more off, the whole tab is fetched in one request.
        setCanLoadMore(false);
    }

    @Override
    public void onPageInit() {
    }

    @Override
    public void onPageShow() {
        // Every time the page is shown, it reloads from the server, so dress changes made in a
        // dialog are picked up on return.
        startLoad();
    }

    @Override
    public void onPageHide() {
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCall) {
        // The httpCall argument is not used; the base class receives the Observable and consumes
        // its result through the default data call.
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCall) {
        return createObservable();
    }

    private Observable createObservable() {
        return new MedalPresenter().getMedalList(uid, tableId);
    }

    @Override
    protected RecyclerViewBaseAdapter<MedalItemModel, ?> createAdapter() {
        // The list passes itself to the adapter, which builds the rows for each MedalItemModel.
        MedalGroupAdapter adapter = new MedalGroupAdapter(getContext(), this);
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }
}
