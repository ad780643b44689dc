/*
 * Shows a list of filter options in which the option whose value equals selectedValue gets a
 * visible status icon and a highlight color. Tapping an option stores its value and reports key,
 * label, filterType and value to the optional listener. The adapter does not rebind rows after a
 * tap, so the highlight changes only when rows are bound again.
 */
package com.briladex.play.play.adapter;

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

public class PlayFilterAdapter extends RecyclerViewBaseAdapter {
    private Context context;
    private String key;
    /**
     * Passed unchanged as the third argument of every listener call.
     */
    private int filterType;
    private PlayActionCallback filterListener;
    /**
     * Starts at 0, so before setSelectedValue is called an option whose value is 0 is shown as
     * chosen.
     */
    private int selectedValue;


    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindItem(holder, (BaseLabelModel) item, position);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFilterListener(PlayActionCallback filterListener) {
        this.filterListener = filterListener;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public PlayFilterAdapter(Context context) {
        this.context = context;
    }


    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_play_filter, parent, false);

        SimpleViewHolder holder = new PlayFilterViewHolder(itemView);
        return holder;

    }

    protected void bindItem(SimpleViewHolder holder, final BaseLabelModel model, int position) {
        final PlayFilterViewHolder viewHolder = (PlayFilterViewHolder) holder;

        viewHolder.nameText.setText(model.getLabel());
        // Both branches set icon visibility and text color because recycled holders keep the
        // previous row's look.
        if (getSelectedValue() == model.getValue()) {
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_f4ae00));
        } else {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.common_black2));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored value changes here; no notify call follows, so the old and new
                // rows keep their current look until they are rebound.
                setSelectedValue(model.getValue());
                if (filterListener != null) {
                    filterListener.onResult(key, model.getLabel(), filterType, model.getValue());
                }
            }
        });
    }

    static class PlayFilterViewHolder extends SimpleViewHolder {
        ImageView statusIcon;
        TextView nameText;

        public PlayFilterViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.filter_status);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
