/*
 * Wheel-picker adapter that renders each GameStageModel in the base adapter's mList as one text
 * row showing its skill stage. Rows are inflated once, and their holder is kept in the view tag
 * for reuse.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameStageModel;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class StageWheelAdapter extends BaseWheelAdapter<GameStageModel> {

    private Context context;

    public StageWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int index, View itemView, ViewGroup parent) {
        StageViewHolder viewHolder;

        // A null itemView means no row is available to recycle; otherwise the holder stored in the
        // tag is reused.
        if (itemView == null) {
            viewHolder = new StageViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_order_grab_select, null);
            viewHolder.priceText = (TextView) itemView.findViewById(R.id.tv_price);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (StageViewHolder) itemView.getTag();
        }

        GameStageModel data = mList.get(index);
        // A null entry leaves the recycled row showing its previous stage text.
        if (null != data) {
            viewHolder.priceText.setText(data.getSkillStage());
        }
        return itemView;
    }

    static class StageViewHolder {
        TextView priceText;
    }
}
