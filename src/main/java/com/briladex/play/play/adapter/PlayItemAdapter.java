/*
 * Shows mixed feed items whose row view is picked by the model's type and then fills itself
 * through the Bindable interface.
 */
package com.briladex.play.play.adapter;

import android.view.ViewGroup;

import com.briladex.play.homerm.view.item.HomeRmDynamicItem;
import com.briladex.play.homerm.view.item.HomeRmUserItem;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class PlayItemAdapter extends RecyclerViewBaseAdapter {

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindItem(holder, (PlayItemModel) item, position);
    }

    @Override
    protected int getDataItemViewType(int position) {
        return ((PlayItemModel) dataGet(position)).getType();
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView;
        // Types 2 and 3 get a HomeRmDynamicItem; every other type, unknown ones included, falls to
        // the default HomeRmUserItem.
        switch (viewType) {
            default:
                itemView = new HomeRmUserItem(parent.getContext());
                break;
            case 2:
            case 3:
                itemView = new HomeRmDynamicItem(parent.getContext());
                break;
        }

        SimpleViewHolder holder = new SimpleViewHolder(itemView);
        return holder;

    }

    protected void bindItem(SimpleViewHolder holder, PlayItemModel item, int position) {
        // Every row view is cast to Bindable here, so any new row class added to the switch must
        // implement it or binding fails with a ClassCastException.
        Bindable viewBinder = (Bindable) holder.itemView;
        // 每个视图做成一个view binder, 就不用自己写各种bind啦...
        viewBinder.bind(item);
    }
}
