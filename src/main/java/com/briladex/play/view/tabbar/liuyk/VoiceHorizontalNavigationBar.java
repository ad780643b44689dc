package com.briladex.play.view.tabbar.liuyk;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

/**
 * Tab bar of String channels titled by the strings themselves.
 */
public class VoiceHorizontalNavigationBar extends HorizontalNavigationBar<String> {

    public VoiceHorizontalNavigationBar(Context context) {
        super(context);
    }

    public VoiceHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindChannelView(HorizontalNavigationItemView itemView, int position, int currentPosition) {
        String channel = getChannel(position);
        if (channel != null) {
            itemView.setChannelTitle(channel);
            itemView.setChecked(position == currentPosition);
        }
    }
}
