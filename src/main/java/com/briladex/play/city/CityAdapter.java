/*
 * RecyclerView adapter for the cities of one area, with a single selection. selectedCity holds the
 * chosen name, and each row shows a mark when its name equals it. Tapping a row replaces the
 * selection and redraws every row. CityActivity seeds the selection with setSelectedCity and reads
 * it back with getSelectedCity when saving.
 */
package com.briladex.play.city;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseViewHolder2) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItem(viewGroup, i);
    }

    private ArrayList<CityModel> cities;

    public String getSelectedCity() {
        return selectedCity;
    }

    /**
     * Name of the chosen city. It stays null until the activity or a tap sets it. Because
     * selection is by name, cities sharing a name would all show the mark.
     */
    private String selectedCity;

    public CityAdapter(CityActivity activity) {
        this.activity = activity;
    }

    public void setSelectedCity(String selected) {
        selectedCity = selected;
        // A full refresh is used because the old and new selections may sit anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference, which CityActivity has already reordered.
     */
    public void setCities(ArrayList<CityModel> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    private CityActivity activity;

    public BaseViewHolder2 createItem(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(activity, parent, R.layout.lay_city_item);
    }

    public void bindItem(@NonNull BaseViewHolder2 holder, int position) {
        final View lay_main = holder.findView(R.id.lay_main);
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        ImageView icon_city_select = (ImageView) holder.findView(R.id.icon_city_select);
        final CityModel region = getCity(position);
        if (region != null) {
            tv_name.setText(region.getName());
            if (StringUtils.equalsNullable(selectedCity, region.getName())) {
                icon_city_select.setVisibility(View.VISIBLE);
            } else {
                icon_city_select.setVisibility(View.GONE);
            }
            lay_main.setOnClickListener(v -> {
                // The tap only changes the selection here; nothing is sent until CityActivity's
                // save.
                selectedCity = region.getName();
                notifyDataSetChanged();
            });

        }
    }

    private CityModel getCity(int position) {
        return ListUtils.getItem(cities, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(cities);
    }


}
