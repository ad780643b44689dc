/*
 * Lists SkillCardModel cards from a caller-supplied list, one fixed layout per card, each with a
 * detail section that opens and closes on tap and a button that copies the role name. Open state
 * is kept as card ids in expandedCardIds rather than on the views, so it survives holder recycling
 * and is reapplied on every bind. setCards replaces the list and redraws all rows, and a null list
 * gives zero items.
 */
package com.briladex.play.chat.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class GameCardAdapter extends RecyclerView.Adapter<BaseViewHolder2> {
	
	private Context context;
	private ArrayList<SkillCardModel> cards;
	/**
	 * Ids of cards whose detail section is open; only the toggle click adds or removes ids, and
	 * clearExpanded empties the list.
	 */
	private ArrayList<Long> expandedCardIds;
	
	private long targetUserId;
	private String targetName;
	
	public GameCardAdapter(Context context) { 
		this.context = context;
		expandedCardIds = new ArrayList<>();
	}
	
	/**
	 * The list is held by reference, so later changes made to it show only after another notify
	 * call.
	 */
	public void setCards(ArrayList<SkillCardModel> cards){
		this.cards = cards;
		notifyDataSetChanged();
	}
	
	/**
	 * No notify is issued, so rows already on screen stay open until they are next bound.
	 */
	public void clearExpanded() {
		expandedCardIds.clear();
	}
	
	public void setTarget(long userId, String userName) {
		targetUserId = userId;
		this.targetName = userName;
	}
	
	@Override
	public BaseViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createHolder(viewGroup, i);
	}
	
	/**
	 * The view type is ignored, because every card uses the same layout.
	 */
	public BaseViewHolder2 createHolder(ViewGroup viewGroup, int type) {
		return BaseViewHolder2.create(context, viewGroup, R.layout.lay_msg_game_item);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder2 holder, int position) {
		bindHolder(holder, position);
	}
	
	public void bindHolder(BaseViewHolder2 holder, int position) {
		View layData = holder.findView(R.id.lay_data);
		holder.findView(R.id.lay_main);
		RoundedImageView ivPic = (RoundedImageView) holder.findView(R.id.img_pic);
		TextView tvName = (TextView) holder.findView(R.id.tv_name);
		TextView tvRoleName = (TextView) holder.findView(R.id.tv_role_name);
		View tvCopy = holder.findView(R.id.icon_game_copy);
		View layDesc = holder.findView(R.id.lay_desc);
		TextView tvStage = (TextView) holder.findView(R.id.tv_stage);
		TextView tvServer = (TextView) holder.findView(R.id.tv_server);
		View layStyle = holder.findView(R.id.lay_style);
		TextView tvStyle = (TextView) holder.findView(R.id.tv_style);
		View layOpen = holder.findView(R.id.lay_open);
		TextView tvOpen = (TextView) holder.findView(R.id.tv_open);
		ImageView ivOpen = (ImageView) holder.findView(R.id.icon_open);
		// The first item gets a 15dp left margin and all others 0, with a 10dp right margin for
		// every item; both branches must set the margin because a recycled holder may carry the
		// first item's value.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layData.getLayoutParams();
		if(position == 0){
			lp.leftMargin = ScreenUtils.dpToPx(context, 15);
		}else{
			lp.leftMargin = 0;
		}
		lp.rightMargin = ScreenUtils.dpToPx(context, 10);
		layData.setLayoutParams(lp);
		
		final SkillCardModel card = getCard(position);
		if(card != null) {
			GlideUtils.loadImgFromUrl(context, card.getSkillIcon(), ivPic);
			tvName.setText(card.getSkillName());
			tvRoleName.setText(card.getRoleName());
			tvStage.setText(card.getSkillStage());
			tvServer.setText(card.getGameServer());
			// At most three style names are joined with a full-width bar; for example styles A, B,
			// C, D give "A｜B｜C".
			if(ListUtils.isNotEmpty(card.getGameStyles())) {
				layStyle.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				int count = ListUtils.size(card.getGameStyles());
				if(count > 3) {
					count = 3;
				}
				for(int i = 0; i < count; i ++) {
					// The separator goes only before the second and later names.
					if(sb.toString().length() != 0) {
						sb.append("｜");
					}
					sb.append(ListUtils.getItem(card.getGameStyles(), i).getStyleName());
				}
				tvStyle.setText(sb.toString());
			} else {
				layStyle.setVisibility(View.GONE);
			}
			
			// The open or closed look is reapplied from the id list, since this holder may last
			// have shown a different card.
			if(expandedCardIds.contains(card.getCardId())) {
				tvOpen.setText("收起");
				ivOpen.setRotation(180);
				layDesc.setVisibility(View.VISIBLE);
			} else {
				tvOpen.setText("展开");
				ivOpen.setRotation(0);
				layDesc.setVisibility(View.GONE);
			}
			
			// The listener captures this card and updates both the views and the id list, so a
			// later rebind shows the same state.
			layOpen.setOnClickListener(v -> {
				if(expandedCardIds.contains(card.getCardId())) {
					layDesc.setVisibility(View.GONE);
					tvOpen.setText("展开");
					ivOpen.setRotation(0);
					// The cast boxes the id so remove(Object) deletes by value instead of
					// remove(int) deleting by index.
					expandedCardIds.remove((Long) card.getCardId());
				} else {
					layDesc.setVisibility(View.VISIBLE);
					tvOpen.setText("收起");
					ivOpen.setRotation(180);
					expandedCardIds.add(card.getCardId());
				}
			});
			
			// Copies the role name and shows a toast; any exception is swallowed, in which case no
			// toast appears.
			tvCopy.setOnClickListener(v -> {
				try {
					ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboardManager.setText(card.getRoleName());
					ToastUtils.showToast("复制成功");
				} catch(Exception e) {
					
				}
			});
			
		}
	}

	@Override
	public int getItemCount(){
		return ListUtils.size(cards);
	}
	
	private SkillCardModel getCard(int position){
		return ListUtils.getItem(cards, position);
	}
}
