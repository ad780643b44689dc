/*
 * Read-only grid of the price levels above the user's max level in EditPriceDialog. Each cell
 * shows the level's order price with the 毛球 suffix and, below it, the order count needed before
 * the level opens. Cells have no click handling, so nothing here can be selected.
 */
package com.briladex.play.activity.skllsetting.price;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class LockedPriceAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<SkillOrderLevelModel> items;

    public LockedPriceAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the list reference and rebinds all cells; EditPriceDialog passes a new list on
     * every load.
     */
    public void setItems(ArrayList<SkillOrderLevelModel> items) {
        this.items = items;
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
        return BaseViewHolder2.create(context, parent, R.layout.lay_un_price_item);
    }

    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        TextView itemView = (TextView) holder.findView(R.id.item);
        TextView itemNextView = (TextView) holder.findView(R.id.item_next);
        final SkillOrderLevelModel item = getItem(position);
        if (item != null) {
            itemView.setText(item.getOrderPrice() + "毛球");
            // Example: an item with orderCount 50 shows "（接满50单开启）", which reads as "opens after
            // 50 orders are completed".
            itemNextView.setText("（接满"+ item.getOrderCount() + "单开启）");
        }
    }

    private SkillOrderLevelModel getItem(int position) {
        return ListUtils.get(items, position);
    }

    @Override
    public int getItemCount() {
        // Before setItems is called, items is null and the count comes from ListUtils.size on that
        // null.
        return ListUtils.size(items);
    }
}
