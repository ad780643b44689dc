package com.briladex.play.view.tabbar.liuyk;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.order.OrderBarTitle;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

/**
 * Tab bar of OrderBarTitle channels, each titled with a count of its orders beside it.
 */
public class OrderHorizontalNavigationBar extends HorizontalNavigationBar<OrderBarTitle> {

    public OrderHorizontalNavigationBar(Context context) {
        super(context);
    }

    public OrderHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChannelView(HorizontalNavigationItemView itemView, int position, int currentPosition) {
        OrderBarTitle channel = getChannel(position);
        if (channel != null) {
            itemView.setChannelTitle(channel.title);
            itemView.setChannelNum(channel.num);
            itemView.setChecked(position == currentPosition);
        }
    }
}
