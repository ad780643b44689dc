/*
 * Binds pricing plans into a wheel picker, showing each plan's discounted price per unit on a
 * recycled row.
 */
package com.briladex.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class PlanAdapter extends BaseWheelAdapter<PlanModel> {
	
	private Context context;
	public PlanAdapter(Context context) {
		this.context = context;
	}
    

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row stores its price view in a holder set as its tag, and a recycled row reads
		// that holder back and skips the lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_plan_select, null);
			holder.priceView  = convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlanModel skill = mList.get(position);
		if (skill != null) {
			// The multiply and divide run before the string join, so price 100 with discount 8
			// gives 100 * 8 / 10 = 80, followed by the currency word, a slash and the unit.
			holder.priceView.setText(skill.getSkillPrice() * skill.getDiscount() / 10 + "毛球"+"/"+skill.getSkillUnit());
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView priceView;
	}

}
