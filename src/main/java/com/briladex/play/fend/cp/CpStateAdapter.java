/*
 * Shows two fixed labels as tappable items in a RecyclerView and keeps one selected index that a
 * tap updates. onCreateViewHolder and onBindViewHolder hand off to createItemHolder and
 * bindItemView, which inflate lay_select_item and mark the item at selectedPosition as selected.
 * The selection lives only in this adapter, and callers read it back with getSelectedPosition.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;

public class CpStateAdapter extends RecyclerView.Adapter {

    private Context context;
    private String [] labels = {"已有CP","暂无CP"};
    /**
     * Index into labels, starting at 0 so the first label is selected by default.
     * setSelectedPosition does not redraw the list, so set it before the items bind.
     */
    private int selectedPosition = 0;

    public CpStateAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_item);
    }

    public void bindItemView(BaseViewHolder2 vh, final int position) {
        TextView textView = (TextView) vh.findView(R.id.item);
        String label = getLabel(position);
        if (label != null){
            textView.setText(label);
            // Both branches are needed because holders are recycled, and a holder that once showed
            // the selected item would otherwise keep that state.
            if (position == selectedPosition) {
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the position captured when this item was bound, then rebinds every
                    // item so the previously selected one clears.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns null for positions past the array, for example 2 with two labels, and bindItemView
     * then leaves that view untouched.
     */
    private String getLabel(int postion){
        if (postion >= labels.length)
            return null;
        return labels[postion];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseViewHolder2) holder,position);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }
}
