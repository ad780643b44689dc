/*
 * Binds a recommendation section that shows an optional title above a horizontal list of rooms.
 * Each bind builds a fresh room adapter for the section's rooms, while the horizontal layout
 * manager is set once when the holder is made.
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

public class HotRecommendHolder extends SimpleHolder {

    private View dataLayout;
    private TextView titleText;
    private RecyclerView hotList;


    public HotRecommendHolder(View itemView) {
        super(itemView);
        dataLayout = itemView.findViewById(R.id.lay_data);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        hotList = (RecyclerView) itemView.findViewById(R.id.hot_list);
        hotList.setLayoutManager(new LinearLayoutManager(hotList.getContext(),LinearLayoutManager.HORIZONTAL,false));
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

        // Creating a new adapter on each bind means a reused holder never shows the previous
        // section's rooms.
        HotRoomAdapter adapter=new HotRoomAdapter(hotList.getContext());
        adapter.setRooms(item.getRoomList());
        hotList.setAdapter(adapter);


    }
}
