/*
 * Feeds a list-style view with a table of order levels. Row 0 is a fixed header naming the
 * columns, and each later row shows one level's number, unlock price, description and order count.
 * Positions are shifted by one throughout, so getLevelModel maps row n to levels entry n - 1. The
 * final row also shows an end line.
 */
package com.briladex.play.activity.skllsetting;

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

public class SkillOrderLevelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SkillOrderLevelModel> levels = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getLevelModel(position);
    }

    /**
     * The given list replaces the empty default as is. The inflater is fetched once here and
     * reused by every getView call.
     */
    public SkillOrderLevelAdapter(Context context, List<SkillOrderLevelModel> levels) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.levels = levels;
    }

    // One extra row at position 0 for the header
    @Override
    public int getCount() {
        // With three levels the count is 4: row 0 is the header and rows 1 to 3 map to entries 0
        // to 2.
        return levels.size() + 1;
    }

    public SkillOrderLevelModel getLevelModel(int position) {
        // Returns null for the header row, a null list, or any position past the last level, such
        // as position 4 with three levels.
        if (position == 0 || levels == null || position >= levels.size() + 1) {
            return null;
        }
        return levels.get(position - 1);
    }

    @SuppressLint("ItemViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, so every row starts from the layout's defaults
        // before the colors and texts below are applied.
        View view = inflater.inflate(R.layout.lay_price, parent, false);

        TextView level = (TextView) view.findViewById(R.id.level);
        TextView levelPrice = (TextView) view.findViewById(R.id.level_price);
        TextView levelDesc = (TextView) view.findViewById(R.id.level_desc);
        TextView levelCount = (TextView) view.findViewById(R.id.level_count);
        View endLine = view.findViewById(R.id.end_line);

        // The header uses one text color and fixed column titles. Data rows use another color and
        // the model's values, each converted with String.valueOf.
        if (position == 0) {
            level.setTextColor(0xff333333);
            levelPrice.setTextColor(0xff333333);
            levelDesc.setTextColor(0xff333333);
            levelCount.setTextColor(0xff333333);
            level.setText("等级");
            levelPrice.setText("解锁价格");
            levelDesc.setText("等级描述");
            levelCount.setText("累积接单");
        } else {
            SkillOrderLevelModel model = getLevelModel(position);
            level.setText(String.valueOf(model.getLevel()));
            levelPrice.setText(String.valueOf(model.getOrderPrice()));
            levelDesc.setText(String.valueOf(model.getLevelName()));
            levelCount.setText(String.valueOf(model.getOrderCount()));

            level.setTextColor(0xff707375);
            levelPrice.setTextColor(0xff707375);
            levelDesc.setTextColor(0xff707375);
            levelCount.setTextColor(0xff707375);
        }

        // Only the last row shows the end line. When the list is empty that last row is the header
        // itself.
        if (position == getCount() - 1) {
            endLine.setVisibility(View.VISIBLE);
        } else {
            endLine.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
