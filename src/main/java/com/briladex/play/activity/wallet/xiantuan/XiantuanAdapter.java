/*
 * Binds RecordListModel rows to item views for a RecyclerViewBaseAdapter. onCreateDataViewHolder
 * inflates one row and wraps it in an ItemViewHolder that holds its three text views.
 * onBindDataViewHolder casts each item and hands it to bindItem, which fills the description,
 * formatted time and value, then colors the value.
 */
package com.briladex.play.activity.wallet.xiantuan;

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

public class XiantuanAdapter extends RecyclerViewBaseAdapter {

    private Context context;

    public XiantuanAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int arrayPos) {
        // The cast assumes every item in the adapter is a RecordListModel; any other type throws
        // ClassCastException.
        bindItem(holder, (RecordListModel) item, arrayPos);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiantuan_list,parent,false);
        return new ItemViewHolder(view);
    }

    /**
     * One formatter is shared by every bind. It shows month-day and 24-hour time without a year,
     * and getCreateTime is passed to new Date as epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    protected void bindItem(SimpleViewHolder viewHolder, RecordListModel item, int arrayPos) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.contentText.setText(item.getContent());
        holder.timeText.setText(dateFormat.format(new Date(item.getCreateTime())));
        holder.valueText.setText(item.getValue());

        // An inout of 0 colors the value green, and every other value colors it black. This is set
        // on each bind because holders are reused; without the else branch, a recycled row could
        // keep the previous row's green.
        if(item.getInout()==0) holder.valueText.setTextColor(context.getResources().getColor(R.color.color_green));
        else holder.valueText.setTextColor(context.getResources().getColor(R.color.common_black));

    }



    /**
     * Looks up the three text views once, when the row is created, so binding does not search the
     * view tree again.
     */
    static class ItemViewHolder extends SimpleViewHolder{

        TextView contentText;
        TextView timeText;
        TextView valueText;

        public ItemViewHolder(View itemView) {
            super(itemView);

            contentText = (TextView) itemView.findViewById(R.id.des);
            timeText = (TextView) itemView.findViewById(R.id.time);
            valueText = (TextView) itemView.findViewById(R.id.value);

        }
    }


}
