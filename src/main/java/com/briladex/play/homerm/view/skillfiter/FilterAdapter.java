/*
 * Renders a single-choice list of filter options for a drop-down panel and reports the tapped
 * option to a PlayActionCallback. Each row shows a BaseLabelModel's label. The row whose value
 * equals selectedValue gets the status icon and the highlight color, and every other row gets the
 * icon hidden and the plain color. A tap stores the item's value as the new selection and passes
 * key, label, filterIndex and value to the listener, so the owner sets key, filterIndex and the
 * listener before rows can be tapped.
 */
package com.briladex.play.homerm.view.skillfiter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.BaseLabelModel;
import com.briladex.play.play.callback.PlayActionCallback;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class FilterAdapter extends RecyclerViewBaseAdapter{
    private Context context;
    private String key;
    private PlayActionCallback listener;
    /**
     * Compared with each item's value, not its position. It defaults to 0, so an item whose value
     * is 0 is drawn as selected until another value is set.
     */
    private int selectedValue;
    /**
     * Forwarded unchanged as the third onResult argument, so one listener can tell which adapter
     * fired.
     */
    private int filterIndex ;

    public int getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setSelectListener(PlayActionCallback listener){
        this.listener = listener;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object o, int i) {
        // Items must be BaseLabelModel; any other type fails the cast.
        bindItem(simpleViewHolder,(BaseLabelModel)o,i);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_common_play_filter, viewGroup, false);
        return new FilterViewHolder(view);
    }


    protected void bindItem(SimpleViewHolder holder, final BaseLabelModel item, int position) {
        FilterViewHolder h = (FilterViewHolder) holder;
        h.labelView.setText(item.getLabel());


        // Both branches set visibility and color because a recycled view keeps the state of the
        // row it showed before.
        if (getSelectedValue() == item.getValue()) {
            h.statusIcon.setVisibility(View.VISIBLE);
            h.labelView.setTextColor(context.getResources().getColor(R.color.color_f4ae00));
        } else {
            h.statusIcon.setVisibility(View.GONE);
            h.labelView.setTextColor(context.getResources().getColor(R.color.common_black2));
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field changes here; row colors are set in bindItem, so the new
                // highlight appears when rows are next bound.
                setSelectedValue(item.getValue());
                if(listener != null){
                    listener.onResult(key,item.getLabel(),filterIndex,item.getValue());
                }
            }
        });
    }

    static class FilterViewHolder extends SimpleViewHolder {
        TextView labelView;
        ImageView statusIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);

            statusIcon = (ImageView) itemView.findViewById(R.id.filter_status);
            labelView = (TextView) itemView.findViewById(R.id.name);

        }
    }
}
