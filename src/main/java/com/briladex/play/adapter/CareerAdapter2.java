/*
 * Lists careers as rows with a check box and keeps one chosen career by id. A row tap stores that
 * id, tells the optional listener, then redraws the list so that only rows whose id matches show
 * as checked.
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
import com.briladex.play.model.NameIdModel;
import com.briladex.play.view.CheckBoxSample;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业适配器
 *
 */
public class CareerAdapter2 extends BaseAdapter {
    
    private List<NameIdModel> items = new ArrayList<NameIdModel>();
    private Context context;
    private LayoutInflater inflater;
    private OnCareerSelectListener listener;
    /**
     * Id of the chosen career; the starting value of -1 leaves every row unchecked unless some
     * career has id -1.
     */
    private int selectedId = -1;
    
    public CareerAdapter2(Context context, List<NameIdModel> items) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    public void setOnCareerSelectListener(OnCareerSelectListener listener){
        this.listener = listener;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCareer(position);
    }


    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public NameIdModel getCareer(int position) {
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
        // A new row is inflated on every call and convertView is ignored, so no check state
        // carries over from another row.
        View view = inflater.inflate(R.layout.lay_carrer, parent, false);
        TextView tvCareer = view.findViewById(R.id.career_tv);
        CheckBoxSample checkBox = view.findViewById(R.id.check);
        final NameIdModel career = getCareer(position);
        tvCareer.setText(career.getName());
        
        // Checked state comes from comparing ids, not positions, so the check follows the career
        // rather than its place in the list.
        if(selectedId == career.getId()){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectedId = career.getId();
                if (listener != null) {
                    listener.onSelected(career);
                }
                // Redrawing rebuilds every row, so the row that was checked before is drawn
                // unchecked.
                notifyDataSetChanged();
            }
        });
        
        return view;
    }

    public interface OnCareerSelectListener{
        void onSelected(NameIdModel career);
    }
}
