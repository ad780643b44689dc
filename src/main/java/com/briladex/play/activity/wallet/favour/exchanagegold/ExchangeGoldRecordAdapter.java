/*
 * Binds each exchange record to a row of item_favour_list. onCreateDataViewHolder inflates the row
 * and wraps it in ExchangeGoldRecordViewHolder, which looks up its three text views once.
 * onBindDataViewHolder casts the untyped data to ExchageModel and hands it to bindRecord. The
 * Context given at construction is used only to resolve colours while binding.
 */
package com.briladex.play.activity.wallet.favour.exchanagegold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.wallet.favour.exchanagegold.network.ExchageModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExchangeGoldRecordAdapter extends RecyclerViewBaseAdapter {

    /**
     * One formatter per adapter, reused for every row; it renders createTime in month-day
     * hour:minute form using the device's default time zone and locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Context context;

    public ExchangeGoldRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindRecord(holder, (ExchageModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favour_list, parent, false);
        return new ExchangeGoldRecordViewHolder(itemView);
    }

    protected void bindRecord(SimpleViewHolder holder, ExchageModel record, int position) {
        ExchangeGoldRecordViewHolder viewHolder = (ExchangeGoldRecordViewHolder) holder;
        viewHolder.desView.setText(record.getContent());
        // createTime is handed to Date(long), so it is read as milliseconds since the epoch.
        viewHolder.timeView.setText(dateFormat.format(new Date(record.getCreateTime())));
        viewHolder.valueView.setText(record.getValue());
        // An inout of 0 colours the amount green; every other value falls back to black.
        if (record.getInout() == 0) {
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.color_green));
        } else {
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.common_black));
        }
    }

    /**
     * Holds the row's text views so that rebinding a recycled row only sets text and does not
     * search the layout again.
     */
    static class ExchangeGoldRecordViewHolder extends SimpleViewHolder {

        TextView desView;
        TextView timeView;
        TextView valueView;

        public ExchangeGoldRecordViewHolder(View itemView) {
            super(itemView);
            desView = itemView.findViewById(R.id.des);
            timeView = itemView.findViewById(R.id.time);
            valueView = itemView.findViewById(R.id.value);
        }
    }
}
