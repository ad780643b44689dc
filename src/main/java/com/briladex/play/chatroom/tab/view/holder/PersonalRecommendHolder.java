/*
 * Binds a recommendation section that shows an optional title above a three-column grid of rooms.
 * The grid layout manager is set once in the constructor, and each bind hands the section's rooms
 * to a newly created room adapter.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;

public class PersonalRecommendHolder extends SimpleHolder {

    private View dataLayout;
    private TextView titleText;
    private RecyclerView personalList;


    public PersonalRecommendHolder(View itemView) {
        super(itemView);
        dataLayout = itemView.findViewById(R.id.lay_data);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        personalList= (RecyclerView) itemView.findViewById(R.id.personal_list);
        personalList.setLayoutManager(new GridLayoutManager(personalList.getContext(),3));
    }

    @Override
    public void bind(Object item, int position) {
        bindRecommend((RecommendModel) item,position);
    }

    public void bindRecommend(RecommendModel item, int position) {
        //是否是空数据
        if(ListUtils.isNotEmpty(item.getRoomList())){
            dataLayout.setVisibility(View.VISIBLE);
        }else{
            dataLayout.setVisibility(View.GONE);
        }
        //设置标题
        if(item.getShowName()==1){
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(item.getTypeName());
        }else{
            titleText.setVisibility(View.GONE);
        }

        // A fresh adapter is created on each bind so that a reused holder drops the previous
        // section's rooms.
        PersonalRoomAdapter adapter=new PersonalRoomAdapter(personalList.getContext());
        adapter.setRooms(item.getRoomList());
        personalList.setAdapter(adapter);

    }
}
