/*
 * Offers a fixed list of six report reasons as single-choice rows. Selection is tracked by the
 * reason text. A tap records it, notifies the optional listener and redraws the list so only the
 * matching row is checked.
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
import com.briladex.play.view.CheckBoxSample;

/**
 * 举报原因适配器
 *
 */
public class ReasonAdapter extends BaseAdapter {
    
    /**
     * The order here is both the display order and the indexing used by getReason.
     */
    private String[] reasons = new String[]{"色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "造谣传谣，涉嫌欺诈", "辱骂谩骂"};
    private Context context;
    private LayoutInflater inflater;
    private OnReasonSelectedListener listener;
    private String selectedReason;
    
    
    public ReasonAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getCount() {
        return reasons.length;
    }

    @Override
    public Object getItem(int position) {
        return getReason(position);
    }


    public String getReason(int position) {
        // There is no bounds check, so a position outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return reasons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the career row layout, so the reason text goes into the view with the career_tv
        // id.
        View view = inflater.inflate(R.layout.lay_carrer, parent, false);
        TextView tvReason = view.findViewById(R.id.career_tv);
        CheckBoxSample checkBox = view.findViewById(R.id.check);
        final String reason = getReason(position);
        tvReason.setText(reason);
        // Before any tap selectedReason is null, so every row starts unchecked.
        if(selectedReason != null && selectedReason.equals(reason)){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectedReason = reason;
                if (listener != null) {
                    listener.onSelected(reason);
                }
                // Redrawing rebuilds every row, so the reason chosen before loses its check mark.
                notifyDataSetChanged();
            }
        });
        
        return view;
    }

    public interface OnReasonSelectedListener{
        void onSelected(String Reason);
    }
}
