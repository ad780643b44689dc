/*
 * Wheel-picker adapter that renders each GameServerModel in the base adapter's mList as a single
 * text row holding its server name. Rows are inflated once, and their holder is kept in the view
 * tag so recycled rows skip the lookups.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameServerModel;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class GameServerWheelAdapter extends BaseWheelAdapter<GameServerModel> {

    private Context context;

    public GameServerWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int index, View itemView, ViewGroup parent) {
        ServerViewHolder viewHolder;

        // A null itemView means the wheel has no row to recycle; otherwise the holder saved in the
        // tag is reused.
        if (itemView == null) {
            viewHolder = new ServerViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_order_grab_select, null);
            viewHolder.priceText = (TextView) itemView.findViewById(R.id.tv_price);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ServerViewHolder) itemView.getTag();
        }

        GameServerModel data = mList.get(index);
        // A null entry leaves whatever text the recycled row showed before.
        if (null != data) {
            viewHolder.priceText.setText(data.getGameServer());
        }
        return itemView;
    }

    static class ServerViewHolder {
        TextView priceText;
    }
}
