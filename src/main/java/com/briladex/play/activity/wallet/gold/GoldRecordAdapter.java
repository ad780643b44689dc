/*
 * Same row binding as the exchange-record adapter, but for RecordListModel on item_xiantuan_list.
 * Creation inflates the row into GoldRecordViewHolder, and binding casts each item and fills in
 * the description, time and amount. The Context from the constructor is used to resolve the amount
 * colour.
 */
package com.briladex.play.activity.wallet.gold;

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

public class GoldRecordAdapter extends RecyclerViewBaseAdapter {

    /**
     * Shared by all rows of this adapter; formats times as month-day hour:minute in the default
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Context context;

    public GoldRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindRecord(holder, (RecordListModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiantuan_list, parent, false);
        return new GoldRecordViewHolder(itemView);
    }

    protected void bindRecord(SimpleViewHolder holder, RecordListModel record, int position) {
        GoldRecordViewHolder viewHolder = (GoldRecordViewHolder) holder;
        viewHolder.desView.setText(record.getContent());
        // createTime goes to Date(long), so it is read as epoch milliseconds.
        viewHolder.timeView.setText(dateFormat.format(new Date(record.getCreateTime())));
        viewHolder.valueView.setText(record.getValue());
        // An inout of 0 gives a green amount; any other value gives black.
        if (record.getInout() == 0) {
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.color_green));
        } else {
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.common_black));
        }
    }

    /**
     * Looks up the three text views once when the row is inflated, so each rebind only sets text.
     */
    static class GoldRecordViewHolder extends SimpleViewHolder {

        TextView desView;
        TextView timeView;
        TextView valueView;

        public GoldRecordViewHolder(View itemView) {
            super(itemView);
            desView = itemView.findViewById(R.id.des);
            timeView = itemView.findViewById(R.id.time);
            valueView = itemView.findViewById(R.id.value);
        }
    }
}
