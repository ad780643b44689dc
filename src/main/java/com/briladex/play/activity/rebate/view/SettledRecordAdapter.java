/*
 * Row adapter for settled reward records: each RecordModel is shown as avatar, source text,
 * nickname, day and amount. onCreateDataViewHolder inflates lay_settled_item and caches its views
 * in a SettledViewHolder. onBindDataViewHolder casts the item to RecordModel and hands it to
 * bindRecord, which fills those cached views, so every item in the list must be a RecordModel.
 */
package com.briladex.play.activity.rebate.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.rebate.network.RecordModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;

import java.text.DecimalFormat;

/**
 * 已结算奖励记录adapter
 */

public class SettledRecordAdapter extends RecyclerViewBaseAdapter {
    /**
     * Used for the amount, not for dates. With the "0.##" pattern there are at most two decimals
     * and no trailing zeros: 3.0 gives "3", 12.5 gives "12.5" and 1.236 rounds to "1.24".
     */
    private DecimalFormat dateFormat = new DecimalFormat("0.##");

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object t, int position) {
        bindRecord(simpleViewHolder, (RecordModel) t, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_settled_item, parent, false);
        return new SettledViewHolder(view);
    }

    /**
     * The holder must be a SettledViewHolder, which only this adapter's onCreateDataViewHolder
     * creates. The time is turned into a day string by DateUtils, and the amount gets the 元
     * suffix, so 12.5 shows as "12.5元".
     */
    protected void bindRecord(SimpleViewHolder holder, RecordModel model, final int position) {
        SettledViewHolder viewHolder = (SettledViewHolder) holder;
        viewHolder.avatar.setUserAvatar(0L, model.getAvatar());
        viewHolder.stateText.setText(model.getResource());
        viewHolder.nameText.setText(model.getNickname());
        viewHolder.timeText.setText(DateUtils.formatDayFromMillis(model.getTime()));
        viewHolder.moneyText.setText(dateFormat.format(model.getMoney()) + "元");
    }

    /**
     * Looks each row view up once, when the row is created, so binding does no findViewById calls.
     */
    static class SettledViewHolder extends SimpleViewHolder {

        UserHeadView avatar;
        TextView stateText;
        TextView nameText;
        TextView timeText;
        TextView moneyText;

        public SettledViewHolder(View itemView) {
            super(itemView);
            avatar = (UserHeadView) itemView.findViewById(R.id.avatar);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
