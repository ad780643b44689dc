/*
 * Drives a ranking list whose first row is a header with a countdown, the entry held in selfRank
 * and three podium slots, followed by one row per rankList entry. Callers fill the podium slots,
 * end time, rules and self entry through setters, then call setRankList, the only setter that
 * redraws. getItemViewType marks position 0 as type 1, so onCreateViewHolder builds a
 * TopRankHolder there and a RankItemHolder elsewhere, and onBindViewHolder hands each holder its
 * position. While the end time is in the future, the header reposts itself every second and
 * re-runs its whole bind to update the countdown. The type field decides which value and labels
 * both holders show.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.NumberFormatUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.DisplayUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.badge.BadgeView;

import java.text.DecimalFormat;
import java.util.List;

public class GiftRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Type 5 shows badge values and privilege icons and any other value shows order prices;
	 * TopRankHolder reads it in its constructor, so it must be set before holders are created.
	 */
	private int type;
	/**
	 * Passed to RankRulesDialog when the header's rules view is tapped; it is read at tap time, so
	 * a later setRules call takes effect without a rebind.
	 */
	private String[] rules;
	private GiftRankListModel selfRank;
	private GiftRankListModel firstRank;
	private GiftRankListModel secondRank;
	private GiftRankListModel thirdRank;
	/**
	 * Rows below the header; adapter position p shows list index p - 1.
	 */
	private List<GiftRankListModel> rankList;
	/**
	 * Compared with MXApplication's clock; the difference is divided by 1000 and treated as
	 * seconds.
	 */
	private long endTime;
	/**
	 * Pads hours, minutes and seconds to two digits, so 5 shows as "05".
	 */
	DecimalFormat twoDigitFormat = new DecimalFormat("00");

	public GiftRankAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRules(String[] rules) {
		this.rules=rules;
	}
	
	public void setSelfRank(GiftRankListModel selfRank) {
		this.selfRank = selfRank;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setFirstRank(GiftRankListModel firstRank) {
		this.firstRank = firstRank;
	}

	public void setSecondRank(GiftRankListModel secondRank) {
		this.secondRank = secondRank;
	}

	public void setThirdRank(GiftRankListModel thirdRank) {
		this.thirdRank = thirdRank;
	}

	/**
	 * Unlike the other setters this redraws every row, so podium, self entry and end time should
	 * be set first to be covered by the same redraw.
	 */
	public void setRankList(List<GiftRankListModel> rankList) {
		this.rankList = rankList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// One more than the list size, for the header at position 0; an empty list still yields
		// the header row.
		return ListUtils.getSize(rankList) + 1;
	}
	
	public GiftRankListModel getRankItem(int position) {
		// Steps past the header: position 1 maps to rankList index 0. RankItemHolder treats a null
		// result as no entry.
		return ListUtils.getItem(rankList, position - 1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
		// Any type other than 1 gets a plain row, so the header decision rests only on
		// getItemViewType.
		if (itemType != 1) {
			return new RankItemHolder(inflater.inflate(R.layout.item_gift_rank, parent, false));
		} else {
			return new TopRankHolder(inflater.inflate(R.layout.lay_gift_rank_top, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof BaseRankHolder){
			((BaseRankHolder)holder).bind(position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header; other positions fall back to RecyclerView.Adapter's default
		// type 0.
		if (position == 0) {
			return 1;
		}else{
			return super.getItemViewType(position);
		}
	}

	/**
	 * Common base so onBindViewHolder can bind either holder kind through one call.
	 */
	abstract class BaseRankHolder extends RecyclerView.ViewHolder{

		public BaseRankHolder(View itemView) {
			super(itemView);
		}
		
		public abstract void bind(int position);
	}
	
	class TopRankHolder extends BaseRankHolder {
		private View rulesView;
		private View lastLayout;
		private RoundedImageView lastAvatar;
		private View timeLayout;
		private View dayLayout;
		private TextView dayText;
		private View hourLayout;
		private TextView hourText;
		private View minuteLayout;
		private TextView minuteText;
		private View secondLayout;
		private TextView secondText;
		private View topHeader;
		private View top1Layout;
		private RoundedImageView avatarTop1;
		private TextView countTop1;
		private TextView nameTop1;
		private View top2Layout;
		private RoundedImageView avatarTop2;
		private TextView countTop2;
		private TextView nameTop2;
		private View top3Layout;
		private RoundedImageView avatarTop3;
		private TextView countTop3;
		private TextView nameTop3;
		private ImageView picTop1;
		private ImageView picTop2;
		private ImageView picTop3;
		/**
		 * Position remembered for the self-posted refresh, which calls bind again with it.
		 */
		private int tickPosition;
		private final Runnable tickRunnable = new Runnable() {

			@Override
			public void run() {
				bind(tickPosition);
			}
		};

		public TopRankHolder(View itemView) {
			super(itemView);
			rulesView = itemView.findViewById(R.id.tv_rules);
			lastLayout = itemView.findViewById(R.id.lay_last);
			lastAvatar = (RoundedImageView) itemView.findViewById(R.id.avatar_last);
			timeLayout = itemView.findViewById(R.id.lay_time);
			dayLayout = itemView.findViewById(R.id.lay_day);
			dayText = (TextView) itemView.findViewById(R.id.tv_day);
			hourLayout = itemView.findViewById(R.id.lay_hour);
			hourText = (TextView) itemView.findViewById(R.id.tv_hour);
			minuteLayout = itemView.findViewById(R.id.lay_minute);
			minuteText = (TextView) itemView.findViewById(R.id.tv_minute);
			secondLayout = itemView.findViewById(R.id.lay_second);
			secondText = (TextView) itemView.findViewById(R.id.tv_second);
			topHeader = itemView.findViewById(R.id.lay_top_header);
			top1Layout = itemView.findViewById(R.id.lay_top1);
			top2Layout = itemView.findViewById(R.id.lay_top2);
			top3Layout = itemView.findViewById(R.id.lay_top3);
			avatarTop1 = (RoundedImageView) itemView.findViewById(R.id.avatar_top1);
			avatarTop2 = (RoundedImageView) itemView.findViewById(R.id.avatar_top2);
			avatarTop3 = (RoundedImageView) itemView.findViewById(R.id.avatar_top3);
			countTop1 = (TextView) itemView.findViewById(R.id.count_top1);
			countTop2 = (TextView) itemView.findViewById(R.id.count_top2);
			countTop3 = (TextView) itemView.findViewById(R.id.count_top3);
			picTop1 = (ImageView) itemView.findViewById(R.id.img_pic1);
			picTop2 = (ImageView) itemView.findViewById(R.id.img_pic2);
			picTop3 = (ImageView) itemView.findViewById(R.id.img_pic3);
			nameTop1 = (TextView) itemView.findViewById(R.id.name_top1);
			nameTop2 = (TextView) itemView.findViewById(R.id.name_top2);
			nameTop3 = (TextView) itemView.findViewById(R.id.name_top3);
			// A type 5 header gets a 200 dp top section; this is checked only once, when the
			// holder is created.
			if(type == 5){
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topHeader.getLayoutParams();
				layoutParams.height = DisplayUtils.dpToPx(activity,200.0F);
				topHeader.setLayoutParams(layoutParams);
			}
		}

		public void bind(final int position) {
			// With no self entry its block is hidden entirely.
			if(selfRank==null){
				lastLayout.setVisibility(View.GONE);
			}else{
				lastLayout.setVisibility(View.VISIBLE);
				GlideUtils.loadImgFromUrl(activity, selfRank.getAvatarUrl(), lastAvatar);
				// The click reads selfRank when tapped, so it opens the profile of whichever entry
				// is current then, passing its uid as "uid".
				lastAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ProfileInfoActivity.class);
						intent.putExtra("uid", selfRank.getUid());
						activity.startActivity(intent);
					}
				});
			}
			long timemis = MXApplication.get().getTimeMillis();
			// Worked example: 90061 seconds gives day 1, hour 1, minute 1, second 1, shown as "1",
			// "01", "01", "01".
			long time = (endTime - timemis) / 1000;
			if (time > 0) {
				timeLayout.setVisibility(View.VISIBLE);
				long day = time / (24 * 3600);
				long hour = time % (24*3600) / 3600;
				long minute = time % 3600 / 60;
				long second = time % 60;
				// Each unit's block is hidden when that unit is zero, but seconds always stay
				// shown; 3605 seconds shows hour "01" and second "05" with days and minutes
				// hidden.
				if (day > 0){
					dayLayout.setVisibility(View.VISIBLE);
					dayText.setText(String.valueOf(day));
				}else{
					dayLayout.setVisibility(View.GONE);
				}
				
				if(hour > 0){
					hourLayout.setVisibility(View.VISIBLE);
					hourText.setText(twoDigitFormat.format(hour));
				}else{
					hourLayout.setVisibility(View.GONE);
				}
				
				if (minute > 0){
					minuteLayout.setVisibility(View.VISIBLE);
					minuteText.setText(twoDigitFormat.format(minute));
				}else{
					minuteLayout.setVisibility(View.GONE);
				}
				
				secondLayout.setVisibility(View.VISIBLE);
				secondText.setText(twoDigitFormat.format(second));
				// refresh the countdown every second
				timeLayout.removeCallbacks(tickRunnable);
				// Because the pending tick is removed first, each holder keeps at most one
				// scheduled refresh, even when both RecyclerView and the tick call bind.
				tickPosition = position;
				timeLayout.postDelayed(tickRunnable, 1000);
			} else {
				// Once time runs out no new tick is posted, so refreshing stops; INVISIBLE keeps
				// the block's space in the layout.
				timeLayout.setVisibility(View.INVISIBLE);
			}
			// A podium slot is filled only when its entry was set, and empty slots go INVISIBLE so
			// the others keep their places. Type 5 shows badge value plus privilege icon, and
			// other types show the order price.
			if(firstRank!=null){
				top1Layout.setVisibility(View.VISIBLE);
				GlideUtils.loadImgFromUrl(activity, firstRank.getAvatarUrl(), avatarTop1);
				nameTop1.setText(firstRank.getNickName());
				if(type == 5){
					picTop1.setVisibility(View.VISIBLE);
					countTop1.setText(NumberFormatUtils.formatWanLong(firstRank.getBadgeVal()));
					GlideUtils.loadImgFromUrl(activity, firstRank.getPrivilegeIcon(), picTop1);
				}else{
					countTop1.setText(NumberFormatUtils.formatWanLong(firstRank.getOrderPrice()));
				}
			}else{
				top1Layout.setVisibility(View.INVISIBLE);
			}
			if(secondRank!=null){
				top2Layout.setVisibility(View.VISIBLE);
				GlideUtils.loadImgFromUrl(activity, secondRank.getAvatarUrl(), avatarTop2);
				nameTop2.setText(secondRank.getNickName());
				if(type == 5){
					picTop2.setVisibility(View.VISIBLE);
					countTop2.setText(NumberFormatUtils.formatWanLong(secondRank.getBadgeVal()));
					GlideUtils.loadImgFromUrl(activity, secondRank.getPrivilegeIcon(), picTop2);
				}else{
					countTop2.setText(NumberFormatUtils.formatWanLong(secondRank.getOrderPrice()));
				}
			}else{
				top2Layout.setVisibility(View.INVISIBLE);
			}
			if(thirdRank!=null){
				top3Layout.setVisibility(View.VISIBLE);
				GlideUtils.loadImgFromUrl(activity, thirdRank.getAvatarUrl(), avatarTop3);
				nameTop3.setText(thirdRank.getNickName());
				if(type == 5){
					picTop3.setVisibility(View.VISIBLE);
					countTop3.setText(NumberFormatUtils.formatWanLong(thirdRank.getBadgeVal()));
					GlideUtils.loadImgFromUrl(activity, thirdRank.getPrivilegeIcon(), picTop3);
				}else{
					countTop3.setText(NumberFormatUtils.formatWanLong(thirdRank.getOrderPrice()));
				}
			}else{
				top3Layout.setVisibility(View.INVISIBLE);
			}
			// Each tap builds a new dialog from the rules array held at that moment.
			rulesView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new RankRulesDialog(activity,rules).show();
				}
			});
		}
	}

	class RankItemHolder extends BaseRankHolder {
		private TextView rankIndex;
		private RoundedImageView avatar;
		private TextView name;
		private BadgeView badge;
		private TextView giftCount;
		private TextView giftTitle;

		public RankItemHolder(View itemView) {
			super(itemView);
			rankIndex = (TextView) itemView.findViewById(R.id.rank_index);
			avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
			name = (TextView) itemView.findViewById(R.id.name);
			badge = (BadgeView) itemView.findViewById(R.id.lay_badge);
			giftCount = (TextView) itemView.findViewById(R.id.gift_count);
			giftTitle = (TextView) itemView.findViewById(R.id.gift_title);
		}
		
		@Override
		public void bind(int position) {
			// Types 4 and 2 get one label and all others another; for type 5 this is replaced
			// further down, but only when the row has a model.
			if (getType() == 4 || getType() == 2) {
				giftTitle.setText("贡献值");
			} else {
				giftTitle.setText("暖心值");
			}
			// The rank number is the adapter position plus 3: position 1, the first rankList
			// entry, shows 4, matching lists that start after the top three.
			rankIndex.setText(String.valueOf(position + 3));
			final GiftRankListModel rankModel = getRankItem(position);
			// Without a model, only the title and rank number are set for this row.
			if (rankModel == null) {
				return;
			}
			GlideUtils.loadImgFromUrl(activity, rankModel.getAvatarUrl(), avatar);
			name.setText(rankModel.getNickName());
			badge.setItems(rankModel.getShowTags());
			if(getType() == 5){
				giftTitle.setText("守护值");
				giftCount.setText(NumberFormatUtils.formatWanLong(rankModel.getBadgeVal()));
			}else{
				giftCount.setText(NumberFormatUtils.formatWanLong(rankModel.getOrderPrice()));
			}
		}
	}
}
