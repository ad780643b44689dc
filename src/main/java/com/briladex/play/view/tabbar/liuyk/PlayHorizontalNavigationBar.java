package com.briladex.play.view.tabbar.liuyk;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.model.HomeTabListModel;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

/**
 * Tab bar of HomeTabListModel channels (skills).
 */
public class PlayHorizontalNavigationBar extends HorizontalNavigationBar<HomeTabListModel> {

    public PlayHorizontalNavigationBar(Context context) {
        super(context);
    }

    public PlayHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChannelView(HorizontalNavigationItemView itemView, int position, int currentPosition) {
        HomeTabListModel channel = getChannel(position);
        if (channel != null) {
            itemView.setChannelTitle(channel.getSkillName());
            itemView.setChecked(position == currentPosition);
        }
    }
}
