/*
 * Lists interest tags as plain tappable labels and reports the tapped tag to a listener. Items
 * come in through setItems and each row shows the tag name. Unlike the selection list, this
 * adapter keeps no selected state and does not refresh itself after a tap.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class AutoHiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to inflate the row layout.
     */
    private Context context;
    private ArrayList<InterestItemModel> items;
    private OnItemSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Stores the list without notifying, so a notify call must follow for the change to show.
     */
    public void setItems(ArrayList<InterestItemModel> items) {
        this.items = items;
    }


    public AutoHiSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public InterestItemModel getItem(int position) {
        return ListUtils.get(items, position);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_auto_hi_select);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        InterestItemModel data = getItem(position);
        // When getItem returns no model for this position, the row is left with no text and no
        // click handler.
        if (data == null) {
            return;
        }

        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        tvName.setText(data.getTagName());
        // The click does nothing until a listener is registered through setOnItemSelectListener.
        tvName.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(data);
            }
        });
    }

    interface OnItemSelectListener {

        void onItemSelected(InterestItemModel item);

    }
}
