/*
 * Renders a table of order levels with a fixed header row at position 0 followed by one row per
 * level. Positions are shifted by one when reading the level list. A closing line is shown only
 * under the last row.
 */
package com.briladex.play.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.SkillOrderLevelModel;

import java.util.ArrayList;
import java.util.List;

public class PriceLevelAdapter extends BaseAdapter {

    private List<SkillOrderLevelModel> levels = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    
    public PriceLevelAdapter(Context context, List<SkillOrderLevelModel> levels) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.levels = levels;
    }
    
    @Override
    public int getCount() {
        // One extra row is added for the header, so three levels give a count of 4.
        return levels.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    public SkillOrderLevelModel getLevel(int position) {
        // Position 0 is the header and has no level; any other position p maps to levels.get(p -
        // 1), so position 3 of 4 reads the third level.
        if(position == 0 || levels == null || position >= (levels.size() + 1)){
            return null;
        }
        return levels.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lay_price, parent, false);
        TextView tvLevel = view.findViewById(R.id.level);
        TextView tvLevelPrice = view.findViewById(R.id.level_price);
        TextView tvLevelDesc = view.findViewById(R.id.level_desc);
        TextView tvLevelCount = view.findViewById(R.id.level_count);
        View endLine = view.findViewById(R.id.end_line);
        if(position != 0){
            SkillOrderLevelModel level = getLevel(position);
            tvLevel.setText(String.valueOf(level.getLevel()));
            tvLevelPrice.setText(String.valueOf(level.getOrderPrice()));
            tvLevelDesc.setText(String.valueOf(level.getLevelName()));
            tvLevelCount.setText(String.valueOf(level.getOrderCount()));
        } else {
            // The header row fills the same four columns with their titles: level, unlock price,
            // description and required order count.
            tvLevel.setText("等级");
            tvLevelPrice.setText("等级解锁价格");
            tvLevelDesc.setText("等级描述");
            tvLevelCount.setText("所需接单量");
        }
        // With three levels the last position is 3, so only that row shows the end line; with an
        // empty list the header itself is last and shows it.
        if(position == getCount() - 1){
            endLine.setVisibility(View.VISIBLE);
        } else {
            endLine.setVisibility(View.GONE);
        }
        return view;
    }
}
