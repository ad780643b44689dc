/*
 * Shows interest tags as tappable rows whose selected state follows the host activity's current
 * interest tags. The item list comes in through setItems. Each bind asks the activity for its tag
 * list and marks a row selected when that list contains the row's model. A tap goes to the
 * registered listener, which is expected to change those tags, and the adapter then rebinds every
 * row so the highlight follows.
 */
package com.briladex.play.activity.skllsetting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class AutoHiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host screen. It supplies the inflation context and the tag list that is read again on every
     * bind.
     */
    private ModifyAutoHiActivity activity;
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
     * Replaces the list without refreshing, so the caller must notify the adapter afterwards.
     */
    public void setItems(ArrayList<InterestItemModel> items) {
        this.items = items;
    }


    public AutoHiAdapter(ModifyAutoHiActivity activity) {
        this.activity = activity;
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
        return BaseViewHolder2.create(activity, parent, R.layout.lay_auto_hi);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        // A position with no model leaves the row as inflated, with no text and no click handler.
        InterestItemModel data = getItem(position);
        if (data == null) {
            return;
        }

        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        View layData = holder.findView(R.id.lay_data);

        tvName.setText(data.getTagName());
        // An empty or absent tag list leaves every row unselected. Otherwise membership is decided
        // by the list's contains check on the model.
        if (!ListUtils.isEmpty(activity.getInterestTags())) {
            if (activity.getInterestTags().contains(data)) {
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
        } else {
            tvName.setSelected(false);
        }

        layData.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(data);
                // Rebinds all rows so the selection reflects whatever the listener changed.
                // Nothing refreshes when no listener is set.
                notifyDataSetChanged();
            }
        });
    }

    interface OnItemSelectListener {

        void onItemSelected(InterestItemModel item);

    }
}
