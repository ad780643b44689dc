package com.briladex.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.ListUtils;

import java.util.List;

/**
 * Striped list of text options for a drop-down popup; a tap reports the option's index.
 */
public class OptionAdapter extends RecyclerView.Adapter {

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    private List<String> data;
    private Context context;
    private OnItemSelectListener listener;

    public OptionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_fleet_create_text);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView textView = (TextView) ((BaseViewHolder2) holder).findView(R.id.tv_name);
        if (position % 2 == 1) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.color_f6));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        textView.setText(ListUtils.get(data, position));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(data);
    }
}
