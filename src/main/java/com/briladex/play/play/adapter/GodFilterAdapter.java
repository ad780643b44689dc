/*
 * Shows filter labels as a single-choice list in which tapping the chosen label again clears the
 * choice. selectedValue holds the chosen model value, and -1 means nothing is chosen. Each bind
 * marks the matching label as selected. Each tap updates selectedValue, redraws all rows, posts a
 * NotifyGodFilterEvent on the default EventBus and then calls the optional listener.
 */
package com.briladex.play.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.BaseLabelModel;
import com.briladex.play.play.callback.PlayActionCallback;
import com.briladex.play.play.event.NotifyGodFilterEvent;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

import org.greenrobot.eventbus.EventBus;

public class GodFilterAdapter extends RecyclerViewBaseAdapter {
    private Context context;
    /**
     * -1 means no label is chosen; setSelectedValue can preset a choice before the rows are bound.
     */
    private int selectedValue = -1;

    /**
     * Copied into every posted event and every listener call, so receivers can tell which filter
     * list changed.
     */
    private String key;
    private PlayActionCallback filterListener;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindItem(holder, (BaseLabelModel) item, position);
    }


    public void setFilterListener(PlayActionCallback filterListener) {
        this.filterListener = filterListener;
    }

    public GodFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }


    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_god_filter_item, parent, false);

        SimpleViewHolder holder = new GodFilterViewHolder(itemView);
        return holder;

    }

    protected void bindItem(SimpleViewHolder holder, final BaseLabelModel model, int position) {
        final GodFilterViewHolder viewHolder = (GodFilterViewHolder) holder;
        viewHolder.labelText.setText(model.getLabel());
        // The selected state is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (selectedValue == model.getValue()) {
            viewHolder.labelText.setSelected(true);
        } else {
            viewHolder.labelText.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the chosen label clears the choice: with value 2 selected, tapping it
                // sets -1 and posts value -1 with that label, while tapping label 5 instead
                // selects 5 and posts 5. Either way, notifyDataSetChanged redraws every row so the
                // old highlight goes away.
                if (selectedValue == model.getValue()) {
                    selectedValue = -1;
                    notifyDataSetChanged();
                    NotifyGodFilterEvent event = new NotifyGodFilterEvent();
                    event.setKey(key);
                    event.setLabel(model.getLabel());
                    event.setValue(-1);
                    EventBus.getDefault().post(event);
                } else {
                    selectedValue = model.getValue();
                    notifyDataSetChanged();
                    NotifyGodFilterEvent event = new NotifyGodFilterEvent();
                    event.setKey(key);
                    event.setLabel(model.getLabel());
                    event.setValue(model.getValue());
                    EventBus.getDefault().post(event);
                }
                // Runs after the event is posted and receives the updated selectedValue, so it
                // gets -1 on a deselect; the third argument is always 0 here.
                if (filterListener != null) {
                    filterListener.onResult(key, model.getLabel(), 0, selectedValue);
                }
            }
        });
    }

    static class GodFilterViewHolder extends SimpleViewHolder {
        TextView labelText;

        public GodFilterViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.item);
        }
    }
}
