/*
 * Shows skill units in a grid of toggle-like cells. Only units whose ids appear in selectedUnitIds
 * are enabled, and at most one unit is marked selected. Tapping a cell stores that unit as
 * selectedUnit and rebinds every cell, which moves the selected state. The owner reads the choice
 * through getSelectedUnit or presets one through setSelectedUnit.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.activity.skllsetting.network.UnitModel;

import java.util.ArrayList;

public class UnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<UnitModel> units;
    /**
     * Ids of the units that may be chosen. A unit missing from this list is drawn disabled.
     */
    private ArrayList<Integer> selectedUnitIds;
    /**
     * The single chosen unit, or null before any choice. It is matched to cells by unit id, not by
     * object.
     */
    private UnitModel selectedUnit;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUnitHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public UnitModel getSelectedUnit() {
        return selectedUnit;
    }

    /**
     * Does not refresh the grid, so the caller must notify afterwards.
     */
    public void setSelectedUnit(UnitModel selectedUnit) {
        this.selectedUnit = selectedUnit;
    }

    public UnitAdapter(Context context, ArrayList<UnitModel> units, ArrayList<Integer> selectedUnitIds) {
        this.context = context;
        this.units = units;
        this.selectedUnitIds = selectedUnitIds;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_item);
    }

    public void bindUnitHolder(BaseViewHolder2 holder, int position) {
        TextView tvItem = (TextView) holder.findView(R.id.item);

        UnitModel unit = getUnit(position);
        if (unit == null) {
            return;
        }

        tvItem.setText(unit.getSkillUnit());
        // Enabled cells get the selector background and a color state list, so their look tracks
        // the selected state. Disabled cells get a flat background and a fixed color.
        if (selectedUnitIds.contains(unit.getSkillUnitId())) {
            tvItem.setEnabled(true);
            tvItem.setBackgroundResource(R.drawable.price_item_selector);
            tvItem.setTextColor(context.getResources().getColorStateList(R.color.price_color_selecter));
        } else {
            tvItem.setEnabled(false);
            tvItem.setBackgroundResource(R.drawable.next_price_btn_unable);
            tvItem.setTextColor(context.getResources().getColor(R.color.color_707375));
        }

        // Selection compares ids, so a preset model that is a different object with the same id
        // still highlights its cell.
        if (selectedUnit != null && unit.getSkillUnitId() == selectedUnit.getSkillUnitId()) {
            tvItem.setSelected(true);
        } else {
            tvItem.setSelected(false);
        }

        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view does not fire clicks on tap, so only allowed units become
                // selected this way. Rebinding everything clears the highlight from the previous
                // choice.
                selectedUnit = unit;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null for a null list or an index past the end, so such a position binds nothing.
     */
    private UnitModel getUnit(int position) {
        if (units == null) {
            return null;
        }

        if (position >= units.size()) {
            return null;
        }

        return units.get(position);
    }

    @Override
    public int getItemCount() {
        if (units == null) {
            return 0;
        }
        return units.size();
    }
}
