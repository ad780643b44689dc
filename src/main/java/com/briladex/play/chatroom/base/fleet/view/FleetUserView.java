/*
 * Draws one fleet seat as an avatar image, a name line and a leader marker. bind picks one of
 * three looks in priority order: a closed seat, an empty seat with a join prompt when the icon URL
 * is empty, or else the user's avatar and name. The marker is shown or hidden from the leader flag
 * alone.
 */
package com.briladex.play.chatroom.base.fleet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.view.UserHeadView;

public class FleetUserView extends RelativeLayout {

    private UserHeadView headView;
    private TextView pegView;
    private TextView nameView;

    public FleetUserView(Context context) {
        this(context, null);
    }

    public FleetUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lay_fleet_user,this);
        initViews();
    }

    private void initViews(){
        headView = (UserHeadView) findViewById(R.id.avatar);
        pegView = (TextView) findViewById(R.id.tv_peg);
        nameView = (TextView) findViewById(R.id.tv_name);
        // Until bind is first called, the slot shows the add placeholder.
        headView.setImageResource(R.drawable.icon_fleet_add);
    }

    public void bind(long uid, String icon, String name, boolean leader, boolean close){
        if (close){
            headView.setImageResource(R.drawable.icon_fleet_seat);
            nameView.setText("座位关闭");
        }else if (TextUtils.isEmpty(icon)){
            headView.setImageResource(R.drawable.icon_fleet_add);
            nameView.setText("点击上车");
        }else{
            headView.setUserAvatar(uid,icon);
            nameView.setText(name);
        }
        if (leader) {
            pegView.setVisibility(VISIBLE);
        }else{
            pegView.setVisibility(GONE);
        }
    }

    /**
     * Changes only the marker, leaving avatar and name as the last bind set them.
     */
    public void setLeader(boolean leader){
        if (leader) {
            pegView.setVisibility(VISIBLE);
        }else{
            pegView.setVisibility(GONE);
        }
    }
}
