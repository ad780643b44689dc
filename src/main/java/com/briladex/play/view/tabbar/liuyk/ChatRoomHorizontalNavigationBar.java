package com.briladex.play.view.tabbar.liuyk;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.model.HomeRoomTabModel;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

/**
 * Tab bar of HomeRoomTabModel channels (room types).
 */
public class ChatRoomHorizontalNavigationBar extends HorizontalNavigationBar<HomeRoomTabModel> {

    public ChatRoomHorizontalNavigationBar(Context context) {
        super(context);
    }

    public ChatRoomHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChannelView(HorizontalNavigationItemView itemView, int position, int currentPosition) {
        HomeRoomTabModel channel = getChannel(position);
        if (channel != null) {
            itemView.setChannelTitle(channel.getTypeName());
            itemView.setChecked(position == currentPosition);
        }
    }
}
