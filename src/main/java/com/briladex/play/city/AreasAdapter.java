/*
 * RecyclerView adapter for the area list. Each row shows an area name, marks the currently chosen
 * area, and opens CityActivity for that area on tap. When CityActivity returns RESULT_OK, the host
 * activity passes that result on and finishes, so a completed city choice closes both screens. The
 * list, the chosen area and the chosen city all arrive together through setData.
 */
package com.briladex.play.city;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

public class AreasAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast relies on createItem building every holder as a BaseViewHolder2.
        bindItem((BaseViewHolder2) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItem(viewGroup, i);
    }

    private ArrayList<AreasModel> areas;
    private String areasName;
    private String cityName;

    public AreasAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setData(ArrayList<AreasModel> areas, String areasName, String cityName) {
        this.areas = areas;
        this.areasName = areasName;
        this.cityName = cityName;
        notifyDataSetChanged();
    }

    private BaseActivity activity;

    public BaseViewHolder2 createItem(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(activity, parent, R.layout.lay_areas_item);
    }

    public void bindItem(@NonNull BaseViewHolder2 holder, int position) {
        final View lay_main = holder.findView(R.id.lay_main);
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_select = (TextView) holder.findView(R.id.tv_select);
        // A null area leaves the row's views as they were, including any click listener set by an
        // earlier binding.
        final AreasModel region = getArea(position);
        if (region != null) {
            tv_name.setText(region.getName());
            // The mark compares names, so it appears on every row whose name equals the chosen
            // area.
            if (StringUtils.equalsNullable(areasName, region.getName())) {
                tv_select.setVisibility(View.VISIBLE);
            } else {
                tv_select.setVisibility(View.GONE);
            }
            lay_main.setOnClickListener(v -> {
                Intent intent = new Intent(activity, CityActivity.class);
                // The whole area travels as a Serializable extra, and CityActivity reads it back
                // under the same key along with the city and areas names.
                intent.putExtra("AreasModel", region);
                intent.putExtra("city", cityName);
                intent.putExtra("areas", areasName);
                // Each tap takes a new request code from RequestCodes, and the result arrives in
                // this lambda instead of onActivityResult. A cancelled city choice leaves this
                // screen open.
                activity.startActivityForResult(intent, RequestCodes.newRequestCode(), (host, requestCode, resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        activity.setResult(resultCode, data);
                        activity.finish();
                    }
                });
            });

        }
    }

    private AreasModel getArea(int position) {
        return ListUtils.getItem(areas, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(areas);
    }


}
