/*
 * Shows one titled section of exclusive rooms. The constructor gives the inner list a vertical
 * LinearLayoutManager once. Each bind toggles the section, sets the title and installs a new
 * ExclusiveRoomAdapter holding the model's room list.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;

public class ExclusiveSectionHolder extends SimpleHolder {
    private View dataLayout;
    private TextView titleText;
    private RecyclerView exclusiveList;

    public ExclusiveSectionHolder(View itemView) {
        super(itemView);

        dataLayout = itemView.findViewById(R.id.lay_data);
        titleText = itemView.findViewById(R.id.tv_title);
        exclusiveList = itemView.findViewById(R.id.exclusive_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(exclusiveList.getContext());
        linearLayoutManager.setStackFromEnd(false);
        exclusiveList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bind(Object item, int position) {
        bindSection((RecommendModel) item, position);
    }

    public void bindSection(RecommendModel model, int position) {
        // An empty or missing room list hides the data area, but the adapter below is still
        // created with that list.
        if (ListUtils.isNotEmpty(model.getRoomList())) {
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.GONE);
        }

        // The title shows only when showName equals 1.
        if (model.getShowName() == 1) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(model.getTypeName());
        } else {
            titleText.setVisibility(View.GONE);
        }


        // A new adapter per bind means a recycled holder never keeps the previous section's rooms.
        ExclusiveRoomAdapter exclusiveRoomAdapter = new ExclusiveRoomAdapter(exclusiveList.getContext());
        exclusiveRoomAdapter.setRooms(model.getRoomList());
        exclusiveList.setAdapter(exclusiveRoomAdapter);
    }

}
