package com.briladex.play.view.tabbar.liuyk;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.medal.network.MedalTabModel;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

/**
 * Tab bar of MedalTabModel channels (medal tables).
 */
public class MedalHorizontalNavigationBar extends HorizontalNavigationBar<MedalTabModel> {

    public MedalHorizontalNavigationBar(Context context) {
        super(context);
    }

    public MedalHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MedalHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChannelView(HorizontalNavigationItemView itemView, int position, int currentPosition) {
        MedalTabModel channel = getChannel(position);
        if (channel != null) {
            itemView.setChannelTitle(channel.getTabName());
            itemView.setChecked(position == currentPosition);
        }
    }
}
