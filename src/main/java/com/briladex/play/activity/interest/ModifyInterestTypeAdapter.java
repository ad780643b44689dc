/*
 * Shows each interest tag type on the modify interest screen as a card with its icon, its name and
 * a three-column grid of its items. Every bind builds a new ModifyInterestItemAdapter over the
 * type's tag list and relays that grid's item taps to this adapter's listener. The single listener
 * set here therefore hears taps from all cards.
 */
package com.briladex.play.activity.interest;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.interest.network.InterestTagModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

/**
 * 个性选择adapter
 */

public class ModifyInterestTypeAdapter extends RecyclerViewBaseAdapter<InterestTagModel, SimpleViewHolder> {
    private ModifyInterestActivity activity;
    private ModifyInterestList.OnItemClickListener listener;

    public ModifyInterestTypeAdapter(ModifyInterestActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(ModifyInterestList.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_interest_list, parent, false);
        RecyclerView.ViewHolder holder = new ModifyInterestTypeViewHolder(view);
        // ModifyInterestTypeViewHolder extends SimpleViewHolder, so this cast succeeds;
        // bindTypeViewHolder casts back on the assumption that every holder came from here.
        return (SimpleViewHolder) holder;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, InterestTagModel model, int realPosition) {
        bindTypeViewHolder(holder, model, realPosition);
    }

    protected void bindTypeViewHolder(SimpleViewHolder holder, final InterestTagModel model, int position) {
        final ModifyInterestTypeViewHolder typeHolder = (ModifyInterestTypeViewHolder) holder;
        GlideUtils.loadImgFromUrl(typeHolder.iconView.getContext(), model.getIcon(), typeHolder.iconView);
        typeHolder.typeNameView.setText(model.getTypeName());

        // Replaced on each bind because a recycled card may still hold the grid of a different
        // type.
        GridLayoutManager layoutManager = new GridLayoutManager(typeHolder.itemRecyclerView.getContext(), 3);
        typeHolder.itemRecyclerView.setLayoutManager(layoutManager);

        ModifyInterestItemAdapter adapter = new ModifyInterestItemAdapter(activity, model, model.getTagList());
        typeHolder.itemRecyclerView.setAdapter(adapter);

        // Looks up the listener field when the tap happens, so a listener assigned later still
        // gets it.
        adapter.setOnItemClickListener((type, item) -> {
            if (listener != null) {
                listener.onItemClick(type, item);
            }
        });
    }

    /**
     * Keeps the icon, name and grid views found once when the card is created, for reuse by later
     * binds.
     */
    static class ModifyInterestTypeViewHolder extends SimpleViewHolder {
        ImageView iconView;
        TextView typeNameView;
        RecyclerView itemRecyclerView;

        public ModifyInterestTypeViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.icon_type);
            typeNameView = (TextView) itemView.findViewById(R.id.tv_type_name);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }
    }
}
