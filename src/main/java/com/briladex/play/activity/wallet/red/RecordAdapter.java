/*
 * Turns wallet record items into list rows. onCreateDataViewHolder inflates one row layout and
 * wraps it in RecordViewHolder, which looks up its three text views once per row.
 * onBindDataViewHolder casts each data object to RecordListModel and passes it to bindItem, which
 * fills in the content, a timestamp and a value whose colour depends on the in/out flag.
 */
package com.briladex.play.activity.wallet.red;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.RecordListModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    /**
     * One formatter is shared by every bind. It renders createTime as month-day and 24-hour time
     * with no year; new Date reads the number as milliseconds since the epoch.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public RecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favour_list, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast assumes the adapter only holds RecordListModel items; any other object throws
        // ClassCastException here.
        bindItem(holder, (RecordListModel) data, position);
    }

    protected void bindItem(SimpleViewHolder holder, RecordListModel item, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        viewHolder.descText.setText(item.getContent());
        viewHolder.timeText.setText(dateFormat.format(new Date(item.getCreateTime())));
        viewHolder.valueText.setText(item.getValue());
        // The colour is set on both branches because a recycled holder keeps the colour of the row
        // it showed before. An in/out value of 0 gives green and any other value gives black.
        if(item.getInout() == 0){
            viewHolder.valueText.setTextColor(context.getResources().getColor(R.color.color_green));
        }else{
            viewHolder.valueText.setTextColor(context.getResources().getColor(R.color.common_black));
        }
    }

    static class RecordViewHolder extends SimpleViewHolder {
        TextView descText;
        TextView timeText;
        TextView valueText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            // These lookups run once per created holder, so binding a row never searches the view
            // tree.
            descText = itemView.findViewById(R.id.des);
            timeText = itemView.findViewById(R.id.time);
            valueText = itemView.findViewById(R.id.value);
        }
    }
}
