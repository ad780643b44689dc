/*
 * Row adapter for withdrawal records: each row shows the day, the balance left, a state label and
 * a coloured amount. bindRecord picks the label, the amount's colour and its sign from the
 * record's type code. The holder caches the four text views of lay_withdrawal_item, and bindRecord
 * relies on holders coming from this adapter's onCreateDataViewHolder.
 */
package com.briladex.play.activity.rebate.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.rebate.network.RecordModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;

import java.text.DecimalFormat;

public class WithdrawalRecordAdapter extends RecyclerViewBaseAdapter {
    /**
     * Formats money, not dates, with at most two decimals and no trailing zeros.
     */
    private DecimalFormat dateFormat = new DecimalFormat("0.##");

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object t, int position) {
        bindRecord(simpleViewHolder, (RecordModel) t, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_withdrawal_item, parent, false);
        return new WithdrawalViewHolder(view);
    }

    /**
     * The day and the remaining balance are set for every row, so a balance of 80 shows as "剩余:
     * 80元". After that, the type decides the rest: 1 shows the amount unsigned, while 2 and 3 put
     * a minus sign in front, so type 2 with money 50 shows "-50元". Each type sets its own text
     * colour. Any other type sets neither the state text nor the money text.
     */
    protected void bindRecord(SimpleViewHolder holder, RecordModel model, final int position) {
        WithdrawalViewHolder viewHolder = (WithdrawalViewHolder) holder;
        viewHolder.timeText.setText(DateUtils.formatDayFromMillis(model.getTime()));
        viewHolder.surplusText.setText("剩余: " + dateFormat.format(model.getBalance()) + "元");

        if (model.getType() == 1) {
            viewHolder.stateText.setText("提现中");
            viewHolder.moneyText.setTextColor(0xff17dd73);
            viewHolder.moneyText.setText(dateFormat.format(model.getMoney()) + "元");
        } else if (model.getType() == 2) {
            viewHolder.stateText.setText("已提现");
            viewHolder.moneyText.setTextColor(0xffff6667);
            viewHolder.moneyText.setText("-" + dateFormat.format(model.getMoney()) + "元");
        } else if (model.getType() == 3) {
            viewHolder.stateText.setText("提现异常");
            viewHolder.moneyText.setTextColor(0xffff8300);
            viewHolder.moneyText.setText("-" + dateFormat.format(model.getMoney()) + "元");
        }
    }

    /**
     * Looks up the state, balance, amount and time views once for each row.
     */
    static class WithdrawalViewHolder extends SimpleViewHolder {
        TextView stateText;
        TextView timeText;
        TextView moneyText;
        TextView surplusText;

        public WithdrawalViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            surplusText = (TextView) itemView.findViewById(R.id.tv_surplus);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
