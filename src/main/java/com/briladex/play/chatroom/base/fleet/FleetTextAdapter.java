/*
 * Feeds a RecyclerView with a list of strings. Rows alternate between two background colours.
 * Tapping a row records its text as the selected item, redraws the whole list, and reports the row
 * position to an optional listener.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

/**
 * 聊天室舰队窗口的适配器
 */
public class FleetTextAdapter extends RecyclerView.Adapter {

    interface OnTextSelectListener {
        void onSelected(int position);
    }

    /**
     * Held by reference. setItems does not notify the view, so the caller must trigger a refresh
     * after replacing the list.
     */
    private ArrayList<String> items;
    private Context context;
    /**
     * Written on each tap. It is not read anywhere in the code shown here.
     */
    private String selectedItem;

    private OnTextSelectListener itemSelectListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((BaseViewHolder2) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setOnItemSelectListener(OnTextSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public FleetTextAdapter(Context context) {
        super();
        this.context = context;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int position) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_fleet_create_text);
    }

    /**
     * Odd positions get the color_f6 background and even positions get white. For example,
     * positions 0, 1, 2 give white, color_f6, white.
     */
    public void bindItem(BaseViewHolder2 h, int position) {
        final String text = getItem(position);
        final TextView textView = (TextView) h.findView(R.id.tv_name);
        if (position % 2 == 1) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.color_f6));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // A null entry gets neither text nor a click listener, so the row keeps whatever the
        // recycled holder last showed.
        if (text != null) {
            textView.setText(text);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tapped text is recorded and every row is redrawn before the listener
                    // hears about the position captured when this row was bound.
                    selectedItem = text;
                    notifyDataSetChanged();
                    if (itemSelectListener != null) {
                        itemSelectListener.onSelected(position);
                    }
                }
            });
        }
    }

    private String getItem(int i) {
        return ListUtils.get(items, i);
    }

    @Override
    public int getItemCount() {
        // The item count comes from ListUtils.size, which is also what getItem relies on for its
        // bounds.
        return ListUtils.size(items);
    }
}
