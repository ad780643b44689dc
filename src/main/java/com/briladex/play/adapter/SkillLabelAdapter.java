/*
 * Binds a user's skill labels into a wheel picker, each row showing the skill's icon and name.
 * Rows are recycled through a view holder kept in the row's tag.
 */
package com.briladex.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.text.StringUtil;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class SkillLabelAdapter extends BaseWheelAdapter<UserSkillLabelsModel> {
	
	private Context context;
	public SkillLabelAdapter(Context context) {
		this.context = context;
	}
    

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row performs the view lookups; recycled rows read the holder back
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_game_select, null);
			holder.nameView  = convertView.findViewById(R.id.game_name);
			holder.iconView = convertView.findViewById(R.id.game_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserSkillLabelsModel skill = mList.get(position);
		if (skill != null) {
			// An empty image URL sets the default drawable explicitly, so a recycled row does not
			// keep the previous skill's icon.
			if(!StringUtil.isEmpty(skill.getSkillImg())){
				GlideUtils.loadImgFromUrl(context, skill.getSkillImg(), holder.iconView);
			} else {
				holder.iconView.setImageResource(R.drawable.icon_profile_default);
			}
			holder.nameView.setText(skill.getSkillName());
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}

}
