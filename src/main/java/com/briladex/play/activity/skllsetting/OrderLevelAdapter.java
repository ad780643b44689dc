/*
 * Renders a list of order levels as selectable price cells and keeps one selected level. Setters
 * supply the list and the initial selection but do not refresh the view, so the owning dialog
 * calls notifyDataSetChanged after each one. A click replaces selectedLevel and redraws all rows,
 * and the caller then reads getSelectedLevel. Until levels is set, the adapter shows no rows.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.model.SkillOrderLevelModel;

import java.util.ArrayList;

public class OrderLevelAdapter extends RecyclerView.Adapter {

    private ArrayList<SkillOrderLevelModel> levels;
    private Context context;
    /**
     * This is null until setSelectedLevel is called or a cell is clicked. Rows match it by level
     * number rather than object identity, so a model from another list instance still highlights
     * the right cell.
     */
    private SkillOrderLevelModel selectedLevel;

    public SkillOrderLevelModel getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(SkillOrderLevelModel selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    public void setLevels(ArrayList<SkillOrderLevelModel> levels) {
        this.levels = levels;
    }

    public OrderLevelAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder2 createItem(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_item);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {

        final TextView itemView = (TextView) holder.findView(R.id.item);

        final SkillOrderLevelModel level = getLevelAt(position);

        if (level != null) {

            // Cell text is the order price followed by a unit suffix, so a price of 20 shows
            // "20毛球".
            itemView.setText(level.getOrderPrice() + "毛球");

            // With no selection, every row renders unselected.
            if (selectedLevel != null && level.getLevel() == selectedLevel.getLevel()) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedLevel = level;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns null when no list has been set or the position is past its end, and bindItem then
     * leaves the row untouched.
     */
    private SkillOrderLevelModel getLevelAt(int position) {

        if (levels == null) {
            return null;
        }

        if (position >= levels.size()) {
            return null;
        }
        return levels.get(position);
    }

    @Override
    public int getItemCount() {
        if (levels == null) {
            return 0;
        }
        return levels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }
}
