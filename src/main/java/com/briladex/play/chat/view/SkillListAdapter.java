/*
 * Lists a user's UserSkillLabelsModel skills, one fixed layout per skill, each showing a price, a
 * description that opens and closes on tap, and a button that opens an order dialog. Open state is
 * kept as skill ids in expandedIds, so it survives holder recycling and is reapplied on each bind.
 * setTarget supplies the user id and name passed to the order dialog, so it should be called
 * before any commit tap.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.order.commit.OrderCommitDialog;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class SkillListAdapter extends RecyclerView.Adapter<BaseViewHolder2> {
	
	private Context context;
	private ArrayList<UserSkillLabelsModel> skills;
	/**
	 * Ids of skills whose description is open, boxed as Integer.
	 */
	private ArrayList<Integer> expandedIds;
	
	private long targetUserId;
	private String targetName;
	
	public SkillListAdapter(Context context) {
		this.context = context;
		expandedIds = new ArrayList<>();
	}
	
	public void setSkills(ArrayList<UserSkillLabelsModel> skills){
		this.skills = skills;
		notifyDataSetChanged();
	}
	
	public void clearExpanded() {
		expandedIds.clear();
	}
	
	public void setTarget(long userId, String userName) {
		targetUserId = userId;
		this.targetName = userName;
	}
	
	@Override
	public BaseViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createHolder(viewGroup, i);
	}
	
	public BaseViewHolder2 createHolder(ViewGroup viewGroup, int type) {
		return BaseViewHolder2.create(context, viewGroup, R.layout.lay_msg_skill_item);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder2 holder, int position) {
		bindHolder(holder, position);
	}
	
	public void bindHolder(BaseViewHolder2 holder, int position) {
		View layData = holder.findView(R.id.lay_data);
		holder.findView(R.id.lay_main);
		TextView tvCommit = (TextView) holder.findView(R.id.tv_commit);
		RoundedImageView ivPic = (RoundedImageView) holder.findView(R.id.img_pic);
		TextView tvName = (TextView) holder.findView(R.id.tv_name);
		TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
		TextView tvDesc = (TextView) holder.findView(R.id.tv_desc);
		View layOpen = holder.findView(R.id.lay_open);
		TextView tvOpen = (TextView) holder.findView(R.id.tv_open);
		ImageView ivOpen = (ImageView) holder.findView(R.id.icon_open);
		// The first item gets a 15dp left margin and the rest 0, with a 10dp right margin for all;
		// both branches must set it because holders are recycled.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layData.getLayoutParams();
		if(position == 0){
			lp.leftMargin = ScreenUtils.dpToPx(context, 15);
		}else{
			lp.leftMargin = 0;
		}
		lp.rightMargin = ScreenUtils.dpToPx(context, 10);
		layData.setLayoutParams(lp);
		
		final UserSkillLabelsModel skill = getSkill(position);
		if(skill != null) {
			GlideUtils.loadImgFromUrl(context, skill.getSkillImg(), ivPic);
			tvName.setText(skill.getSkillName());
			// The first price is shown only when isNumed is false and that price is positive; for
			// example a first price of 5 gives "5毛球/" plus the unit, while a first price of 0
			// falls back to the discount price.
			if(!skill.isNumed() && skill.getFirstPrice() > 0) {
				tvPrice.setText(skill.getFirstPrice() + "毛球/" + skill.getPriceUnit());
			} else {
				tvPrice.setText(skill.getDiscountPrice() + "毛球/" + skill.getPriceUnit());
			}
			tvDesc.setText(skill.getSkillDesc());
			
			// The open or closed look is reapplied from the id list, because the holder may have
			// shown another skill before.
			if(expandedIds.contains(skill.getSkillId())) {
				tvOpen.setText("收起");
				ivOpen.setRotation(180);
				tvDesc.setVisibility(View.VISIBLE);
			} else {
				tvOpen.setText("展开");
				ivOpen.setRotation(0);
				tvDesc.setVisibility(View.GONE);
			}
			
			layOpen.setOnClickListener(v -> {
				if(expandedIds.contains(skill.getSkillId())) {
					tvDesc.setVisibility(View.GONE);
					tvOpen.setText("展开");
					ivOpen.setRotation(0);
					// The cast makes this call remove(Object), deleting the id by value rather
					// than treating it as a list index.
					expandedIds.remove((Integer) skill.getSkillId());
				} else {
					tvDesc.setVisibility(View.VISIBLE);
					tvOpen.setText("收起");
					ivOpen.setRotation(180);
					expandedIds.add(skill.getSkillId());
				}
			});
			
			// The context is cast to BaseActivity, so this adapter must be created with an
			// activity of that type; until setTarget is called, the dialog gets 0 and null.
			tvCommit.setOnClickListener(v -> {
				new OrderCommitDialog((BaseActivity) context, targetUserId, targetName, skill).show();
			});
			
		}
	}

	@Override
	public int getItemCount(){
		return ListUtils.size(skills);
	}
	
	private UserSkillLabelsModel getSkill(int position){
		return ListUtils.getItem(skills, position);
	}
}
