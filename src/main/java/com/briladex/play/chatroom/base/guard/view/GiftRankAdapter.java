/*
 * Draws rank rows for GiftRankListModel entries, each with a rank number, avatar, nickname, badges
 * and a formatted guard value. The caller supplies the list through setItems, which redraws
 * everything. Each row's rank number is its position plus four. The Activity passed in is used
 * both for inflating rows and for image loading through GlideUtils.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.badge.BadgeView;

import java.util.List;

public class GiftRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The Activity is kept because GlideUtils loads avatars against it while rows are bound.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<GiftRankListModel> items;
    public GiftRankAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<GiftRankListModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public GiftRankListModel getItem(int position) {
        return ListUtils.get(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the shared item_gift_rank layout, and every row becomes a RankItemHolder.
        return new RankItemHolder(inflater.inflate(R.layout.item_gift_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding runs through the abstract base holder, and other holder types are skipped.
        if (holder instanceof RankBaseHolder) {
            RankBaseHolder baseHolder = (RankBaseHolder) holder;
            baseHolder.bind(position);
        }
    }

    abstract class RankBaseHolder extends RecyclerView.ViewHolder {
        public RankBaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class RankItemHolder extends RankBaseHolder {
        private TextView rankIndexView, nameView, giftCountView, giftTitleView;
        private RoundedImageView avatarView;
        private BadgeView badgeView;

        public RankItemHolder(View itemView) {
            super(itemView);
            rankIndexView = (TextView) itemView.findViewById(R.id.rank_index);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            badgeView = (BadgeView) itemView.findViewById(R.id.lay_badge);
            giftCountView = (TextView) itemView.findViewById(R.id.gift_count);
            giftTitleView = (TextView) itemView.findViewById(R.id.gift_title);
        }

        @Override
        public void bind(int position) {
            // The rank label is position plus four, so the first row reads 4 and position 6 reads
            // 10. It is set before the null check, so a row with no model still gets its number.
            rankIndexView.setText(String.valueOf(position + 4));
            GiftRankListModel model = getItem(position);
            if (model == null) {
                // A null model stops here, which leaves the avatar, name, badges and count from
                // any earlier binding of this recycled row.
                return;
            }

            GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarView);
            nameView.setText(model.getNickName());
            badgeView.setItems(model.getShowTags());
            // The title is a fixed label, and it is the same for every row.
            giftTitleView.setText("守护值");
            // The guard value comes from getBadgeVal and is shortened by CountFormatter.formatWan
            // before display.
            giftCountView.setText(CountFormatter.formatWan(model.getBadgeVal()));
        }
    }
}
