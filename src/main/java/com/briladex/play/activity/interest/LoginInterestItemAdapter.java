/*
 * Binds one tag type's interest items as selectable text chips on the login interest screen. Each
 * row looks up the activity's selected map, keyed by this adapter's InterestTagModel, to decide
 * whether its chip shows as selected. A tap passes the type and the item to the listener and then
 * rebinds every row so all chips read the map again.
 */
package com.briladex.play.activity.interest;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.interest.network.InterestTagModel;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class LoginInterestItemAdapter extends RecyclerView.Adapter {
    private LoginInterestActivity activity;
    private ArrayList<InterestItemModel> items;
    private LoginInterestList.OnTagClickListener listener;
    /**
     * Key into the activity's selected map; any InterestTagModel with the same tagType finds the
     * same entry.
     */
    private InterestTagModel tagModel;

    public LoginInterestItemAdapter(LoginInterestActivity activity, InterestTagModel model, ArrayList<InterestItemModel> items) {
        this.activity = activity;
        this.tagModel = model;
        this.items = items;
    }

    public void setOnItemClickListener(LoginInterestList.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder = createItemHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(activity, parent, R.layout.lay_interest_select_item);
    }

    public void bindItemHolder(BaseViewHolder2 holder, int position) {
        TextView nameView = (TextView) holder.findView(R.id.tv_name);

        final InterestItemModel model = getItem(position);
        if (model == null) {
            return;
        }

        nameView.setText(model.getTagName());

        // Lookup uses InterestTagModel equality by tagType, so with type 2 mapped to [A], item A
        // in this type's grid shows selected and B does not; a missing or empty list leaves every
        // chip unselected.
        ArrayList<InterestItemModel> selected = activity.getSelectedMap().get(tagModel);

        if (ListUtils.isNotEmpty(selected)) {
            if (selected.contains(model)) {
                nameView.setSelected(true);
            } else {
                nameView.setSelected(false);
            }
        } else {
            nameView.setSelected(false);
        }

        nameView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(tagModel, model);
            }

            // Runs after the listener so every chip rereads the selected map instead of toggling
            // its own state locally.
            notifyDataSetChanged();
        });
    }

    private InterestItemModel getItem(int position) {
        return ListUtils.getItem(items, position);
    }

}
