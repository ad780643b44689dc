/*
 * Row adapter for pending reward records, laid out like the settled list but using the
 * lay_un_settled_item layout. onCreateDataViewHolder builds an UnsettledViewHolder that caches the
 * row's views. onBindDataViewHolder casts each item to RecordModel and passes it to bindRecord,
 * which fills in avatar, source, nickname, day and amount. Any item that is not a RecordModel
 * fails at the cast.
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
 * 待结算奖励记录adapter
 */

public class UnsettledRecordAdapter extends RecyclerViewBaseAdapter {

    /**
     * Formats the amount, not a date, with at most two decimals and no trailing zeros: 7.0 shows
     * as "7" and 0.456 as "0.46".
     */
    private DecimalFormat dateFormat = new DecimalFormat("0.##");

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object t, int position) {
        bindRecord(simpleViewHolder, (RecordModel) t, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_un_settled_item, null, false);
        return new UnsettledViewHolder(view);
    }

    /**
     * Returns whatever view type the base adapter picks, so this list has no view types of its
     * own.
     */
    @Override
    protected int getDataItemViewType(int index) {
        return super.getDataItemViewType(index);
    }

    /**
     * Works only with holders from this adapter's onCreateDataViewHolder. The amount is always
     * shown without a sign, with the 元 suffix, so 20.25 shows as "20.25元".
     */
    protected void bindRecord(SimpleViewHolder holder, RecordModel model, int position) {
        UnsettledViewHolder viewHolder = (UnsettledViewHolder) holder;
        viewHolder.avatar.setUserAvatar(0L, model.getAvatar());
        viewHolder.stateText.setText(model.getResource());
        viewHolder.nameText.setText(model.getNickname());
        viewHolder.timeText.setText(DateUtils.formatDayFromMillis(model.getTime()));
        viewHolder.moneyText.setText(dateFormat.format(model.getMoney()) + "元");
    }

    /**
     * Caches the row's avatar and four text views when the row is created.
     */
    static class UnsettledViewHolder extends SimpleViewHolder {

        UserHeadView avatar;
        TextView stateText;
        TextView nameText;
        TextView timeText;
        TextView moneyText;

        public UnsettledViewHolder(View itemView) {
            super(itemView);
            avatar = (UserHeadView) itemView.findViewById(R.id.avatar);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
