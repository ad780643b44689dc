/*
 * Renders each MoreModel as a grid cell with its name, an icon above the text and a count badge,
 * and passes taps on a cell to one MoreItemListener. The item list is held by reference and
 * setItems does not refresh the view, so the caller must call notifyDataSetChanged after it.
 */
package com.briladex.play.chatroom.base.dialog.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;

import java.util.ArrayList;

public class ChatRoomMoreAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MoreModel> items;
    private MoreItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The cast holds because every holder comes from createItemHolder, which returns a
       // BaseViewHolder2.
       bindItemHolder((BaseViewHolder2) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createItemHolder(parent, viewType);
    }

    interface MoreItemListener {
        void onItemClick(MoreModel model);
    }

    public void setItems(ArrayList<MoreModel> items) {
        this.items = items;
    }

    public void setListener(MoreItemListener listener) {
        this.listener = listener;
    }

    public ChatRoomMoreAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every cell uses the same layout.
        BaseViewHolder2 viewHolder = BaseViewHolder2.create(context, parent, R.layout.lay_chat_room_item);
        return viewHolder;
    }

    public void bindItemHolder(BaseViewHolder2 holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.chatroom_more);
        final TextView tvDot = (TextView) holder.findView(R.id.dot_new);
        final View view = holder.findView(R.id.lay_main);

        final MoreModel item = getItem(position);
        if (item != null) {
            textView.setText(item.getName());
            // The icon goes in the top slot, so it sits above the name; a resource id of 0 in the
            // other slots means no drawable there.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);

            // Holders are recycled, so the else branch hides a badge left visible by an earlier
            // item. For example, num 3 shows "3", and num 0 hides the badge.
            if (item.getNum() != 0) {
                tvDot.setVisibility(View.VISIBLE);
                tvDot.setText(String.valueOf(item.getNum()));
            } else {
                tvDot.setVisibility(View.GONE);
            }
        }

        // The listener is checked at click time, so setting it after binding still works. The
        // click carries the item captured for this position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }

    /**
     * Returns null when no list is set or when the position is past the end. Negative positions
     * are not checked.
     */
    private MoreModel getItem(int position) {
        if (items == null) return null;
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }
}
