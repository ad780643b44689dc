/*
 * Shows RoomType items as a row of text labels. Each item inflates item_room_type, and binding
 * sets its name, a left gap from the previous label and its selected state from isSelect.
 * MyRoomView changes isSelect and calls notifyItemChanged, which runs binding again.
 */
package com.briladex.play.chatroom.myroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DensityUtils;

public class RoomTypeAdapter extends RecyclerViewBaseAdapter {
    /**
     * 20dp converted to pixels once, using the constructor's context.
     */
    private int itemSpacing;

    RoomTypeAdapter(Context context) {
        itemSpacing = DensityUtils.dp2px(context, 20.0F);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_type, parent, false);
        return new RoomTypeViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindRoomType(holder, (RoomType) item, position);
    }

    protected void bindRoomType(SimpleViewHolder simpleViewHolder, RoomType item, int position) {
        final RoomTypeViewHolder holder = (RoomTypeViewHolder) simpleViewHolder;

        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.typeNameView.getLayoutParams();
        // Adjusted only when the label already has layout params; the cast assumes its parent in
        // item_room_type is a LinearLayout.
        if (layoutParams != null) {
            // Every item except the first gets a left margin of itemSpacing; the first is reset to
            // 0 because a recycled holder may still carry a margin from another position.
            if (position != 0) {
                layoutParams.setMargins(itemSpacing, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            holder.typeNameView.setLayoutParams(layoutParams);
        }
        holder.typeNameView.setText(item.typeName);
        // Set on every bind so that a recycled view does not keep another item's selected state.
        holder.typeNameView.setSelected(item.isSelect);
    }

    static class RoomTypeViewHolder extends SimpleViewHolder {
        TextView typeNameView;

        public RoomTypeViewHolder(View itemView) {
            super(itemView);
            typeNameView = (TextView) itemView.findViewById(R.id.room);
        }
    }
}
