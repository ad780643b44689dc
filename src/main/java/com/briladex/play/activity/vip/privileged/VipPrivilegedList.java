/*
 * A pull-to-refresh grid that shows the VIP privileges three per row. It loads once when
 * constructed and opens a VipPrivilegedDialog for the tapped item. Refresh and load-more both
 * fetch the whole list from a new VipPrivilegedPresenter, with load-more switched off. Results are
 * handled by a ListDataCall3 callback.
 */
package com.briladex.play.activity.vip.privileged;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.vip.privileged.dialog.VipPrivilegedDialog;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class VipPrivilegedList extends PTRListDataView<VipPrivilegedModel> {

    public VipPrivilegedList(Context context) {
        this(context, null);
    }

    public VipPrivilegedList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asGrid(3);
        // The request carries only the channel id and no page, so a load-more would just fetch the
        // same list again.
        setCanLoadMore(false);
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // This is identical to refresh because the request has no paging parameter.
        return createObservable();
    }
private  Observable createObservable(){
    // A fresh presenter is built for each request, and the HttpCallback passed to the miners is
    // not used.
    return  new VipPrivilegedPresenter().fetchPrivilegeList();
}
    @Override
    protected RecyclerViewBaseAdapter<VipPrivilegedModel, ?> createAdapter() {
        VipPrivilegedAdapter adapter = new VipPrivilegedAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<VipPrivilegedModel>() {
            @Override
            public void onItemClick(View view, VipPrivilegedModel item, int position) {
                showPrivilegeDialog(view, item, position);
            }

            // Called only from onItemClick. It builds the dialog from the tapped model and shows
            // it at once; the position is ignored.
            public void showPrivilegeDialog(View view, VipPrivilegedModel model, int position) {
                VipPrivilegedDialog.create(view.getContext(),
                                           model)
                                   .show();
            }

        });
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3() ;
    }
}
