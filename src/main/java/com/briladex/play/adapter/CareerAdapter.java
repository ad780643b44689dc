package com.briladex.play.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.model.CareerModel;
import com.briladex.play.view.CheckBoxSample;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业适配器: single-choice list of careers, the chosen one checked by id.
 */
public class CareerAdapter extends BaseAdapter {

    private List<CareerModel> items = new ArrayList<CareerModel>();
    private Context context;
    private LayoutInflater inflater;
    private OnCareerSelectedListener listener;
    /**
     * -1 means nothing is selected.
     */
    private int selectedCareerId = -1;

    public CareerAdapter(Context context, List<CareerModel> items) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setOnCareerSelectedListener(OnCareerSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedCareerId(int careerId) {
        this.selectedCareerId = careerId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCareer(position);
    }

    public CareerModel getCareer(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lay_carrer, parent, false);
        TextView tvCareer = view.findViewById(R.id.career_tv);
        CheckBoxSample checkBox = view.findViewById(R.id.check);
        final CareerModel career = getCareer(position);
        tvCareer.setText(career.getName());
        checkBox.setChecked(selectedCareerId == career.getId());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedCareerId = career.getId();
                if (listener != null) {
                    listener.onCareerSelected(career);
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public interface OnCareerSelectedListener {
        void onCareerSelected(CareerModel career);
    }
}
