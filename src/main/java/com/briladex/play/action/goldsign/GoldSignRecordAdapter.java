/*
 * Binds sign-in records into list rows. onCreateDataViewHolder inflates each row as a
 * GoldSignRecordViewHolder, and onBindDataViewHolder casts back to that type before delegating to
 * bindRecord. bindRecord shows the activity id as a date and maps the record status to a label, a
 * colour and an optional gold amount.
 */
package com.briladex.play.action.goldsign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.goldsign.network.GoldSignRecordModel;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;

public class GoldSignRecordAdapter extends RecyclerViewBaseAdapter<GoldSignRecordModel, SimpleViewHolder> {

	@Override
	protected void onBindDataViewHolder(SimpleViewHolder holder, GoldSignRecordModel item, int position) {
		// The cast holds because onCreateDataViewHolder builds every holder as a
		// GoldSignRecordViewHolder.
		bindRecord((GoldSignRecordViewHolder)holder, item, position);
	}

	@Override
	protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gold_sign_record_list, parent, false);
		return new GoldSignRecordViewHolder(v);
	}

	protected void bindRecord(final GoldSignRecordViewHolder holder, final GoldSignRecordModel item, int position) {
		// A null item is skipped and the row's views are left untouched.
		if (null == item) return;

		// The activity id is turned into a string and handed to the date formatter, so the id
		// doubles as the record's date.
		holder.timeText.setText(DateUtils.formatCompactDate("" + item.getActivityId()));

		// Each branch sets stateText visibility explicitly because holders are reused across rows.
		// Statuses 0 and 1 hide the gold amount, while 2 and 3 show it. A status outside 0 to 3
		// matches no branch, so the reused row keeps its previous values.
		if (item.getStatus() == 0) {
			holder.stateText.setVisibility(View.GONE);
			holder.statusText.setText("待打卡");
			holder.statusText.setTextColor(0xFF999999);
		} else if (item.getStatus() == 1) {
			holder.stateText.setVisibility(View.GONE);
			holder.statusText.setText("待瓜分");
			holder.statusText.setTextColor(0xFF17DD73);
		} else if (item.getStatus() == 2) {
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setText("+" + NumberUtils.formatOptionalDecimals(item.getSetGold()) + "金币");
			holder.statusText.setText("瓜分成功");
			holder.statusText.setTextColor(0xFF17DD73);
		} else if (item.getStatus() == 3) {
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setText("+" + NumberUtils.formatOptionalDecimals(item.getSetGold()) + "金币");
			holder.statusText.setText("手速最快奖励");
			holder.statusText.setTextColor(0xFF17DD73);
		}
	}

	static class GoldSignRecordViewHolder extends SimpleViewHolder {

		TextView timeText;
		TextView statusText;
		TextView stateText;

		public GoldSignRecordViewHolder(View itemView) {
			super(itemView);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			stateText = (TextView) itemView.findViewById(R.id.tv_state);
		}
	}
}
