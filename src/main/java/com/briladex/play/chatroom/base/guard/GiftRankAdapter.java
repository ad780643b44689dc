/*
 * Binds ranking rows that show position, avatar, nickname, badges and a guard-card count. Items
 * arrive as plain Objects from RecyclerViewBaseAdapter and are cast to GiftRankListModel in
 * onBindDataViewHolder. Every row is built from item_gift_rank and held in RankViewHolder.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.view.badge.BadgeView;

public class GiftRankAdapter extends RecyclerViewBaseAdapter {

    private Context context;

    public GiftRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object d, int position) {
        // Every data item must be a GiftRankListModel, or this cast throws.
        bindRank(holder, (GiftRankListModel) d, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_rank, parent, false);
        return new RankViewHolder(view);
    }

    /**
     * The rank number comes from the adapter position, so position 0 shows "1". It is set even
     * when rank is null, in which case the other views keep whatever they last showed.
     */
    protected void bindRank(SimpleViewHolder viewHolder, GiftRankListModel rank, int position) {
        RankViewHolder holder = (RankViewHolder) viewHolder;
        holder.rankIndexView.setText(String.valueOf(position + 1));
        if (rank != null) {
            GlideUtils.loadImgFromUrl(context, rank.getAvatarUrl(), holder.avatarView);
            holder.nameView.setText(rank.getNickName());
            holder.badgeView.setItems(rank.getShowTags());
            holder.giftTitleView.setText("守护卡");
            // Example: a card count of 3 shows as "x3"; the title is always the fixed guard-card
            // label.
            holder.giftCountView.setText("x" + rank.getCardCount());
        }
    }


    /**
     * Looks up the six row views once per inflated item, so rebinding does not search the layout
     * again.
     */
    static class RankViewHolder extends SimpleViewHolder {
        private TextView rankIndexView;
        private RoundedImageView avatarView;
        private TextView nameView;
        private BadgeView badgeView;
        private TextView giftTitleView;
        private TextView giftCountView;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankIndexView = (TextView) itemView.findViewById(R.id.rank_index);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            badgeView = (BadgeView) itemView.findViewById(R.id.lay_badge);
            giftCountView = (TextView) itemView.findViewById(R.id.gift_count);
            giftTitleView = (TextView) itemView.findViewById(R.id.gift_title);
        }
    }
}
