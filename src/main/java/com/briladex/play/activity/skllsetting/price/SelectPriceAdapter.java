/*
 * Single-select grid of the price levels the user may choose in EditPriceDialog. The dialog seeds
 * the selection from the plan, supplies the unlocked levels through setItems and reads getSelected
 * on save. Binding highlights the cell whose level equals the selected one, and a tap makes that
 * item the selection and rebinds all cells.
 */
package com.briladex.play.activity.skllsetting.price;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SelectPriceAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Compared by level only, so the seeded object need not be one of the items; the first tap
     * replaces it with a list item.
     */
    private SkillOrderLevelModel selected;
    private ArrayList<SkillOrderLevelModel> items;
    public SelectPriceAdapter(Context context) {
        this.context = context;
    }

    public SkillOrderLevelModel getSelected() {
        return selected;
    }

    public void setSelected(SkillOrderLevelModel selected) {
        this.selected = selected;
    }

    public void setItems(ArrayList<SkillOrderLevelModel> items) {
        this.items = items;
        // The full rebind is needed so the seeded selection is highlighted once the server list
        // arrives.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_price_item);
    }

    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        TextView itemView = (TextView) holder.findView(R.id.item);
        final SkillOrderLevelModel item = getItem(position);
        if (item != null) {
            itemView.setText(item.getOrderPrice() + "毛球");
            // Level, not price or object identity, decides the highlight; a seeded level 2 lights
            // the list item with level 2 whatever its price.
            if (selected != null && item.getLevel() == selected.getLevel()) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = item;
                    notifyDataSetChanged();
                }
            });
        }
    }

    private SkillOrderLevelModel getItem(int position) {
        return ListUtils.get(items, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }
}
