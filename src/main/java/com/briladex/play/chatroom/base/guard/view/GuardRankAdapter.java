/*
 * Draws guard-card rank rows on the same item_gift_rank layout that GiftRankAdapter uses, showing
 * each user's card count in place of a guard value. The room id is fixed when the adapter is built
 * and is passed into the card dialog that a row's count area opens. setItems replaces the data and
 * redraws everything. Rows are numbered from four, by position.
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
import com.briladex.play.chatroom.base.guard.UserGuardCardDialog;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.badge.BadgeView;

import java.util.List;

public class GuardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<GiftRankListModel> items;
    /**
     * The room id is set once in the constructor and passed unchanged to every UserGuardCardDialog
     * that a row opens.
     */
    private long roomId;

    public GuardRankAdapter(Activity activity, long roomId) {
        this.activity = activity;
        this.roomId = roomId;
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
        return new GuardItemHolder(inflater.inflate(R.layout.item_gift_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes through the base holder, and only GuardItemHolder instances are created.
        if (holder instanceof GuardBaseHolder) {
            GuardBaseHolder baseHolder = (GuardBaseHolder) holder;
            baseHolder.bind(position);
        }
    }

    abstract class GuardBaseHolder extends RecyclerView.ViewHolder {
        public GuardBaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class GuardItemHolder extends GuardBaseHolder {
        private TextView rankIndexView, nameView, cardCountView, cardTitleView;
        private RoundedImageView avatarView;
        private BadgeView badgeView;
        private View cardLayout;

        public GuardItemHolder(View itemView) {
            super(itemView);
            rankIndexView = (TextView) itemView.findViewById(R.id.rank_index);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            badgeView = (BadgeView) itemView.findViewById(R.id.lay_badge);
            // The count area is the click target, not the whole row.
            cardLayout = itemView.findViewById(R.id.lay_gift_count);
            cardCountView = (TextView) itemView.findViewById(R.id.gift_count);
            cardTitleView = (TextView) itemView.findViewById(R.id.gift_title);
        }

        @Override
        public void bind(int position) {
            // The label is position plus four, so the first row shows 4. It is set even when the
            // model turns out to be null.
            rankIndexView.setText(String.valueOf(position + 4));
            // The model is declared final so the click listener below can capture the row's own
            // entry.
            final GiftRankListModel model = getItem(position);
            if (model == null) {
                return;
            }

            GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarView);
            nameView.setText(model.getNickName());
            badgeView.setItems(model.getShowTags());
            cardTitleView.setText("守护卡");
            // The count is prefixed with "x" and formatted with formatWanPlain, and an arrow
            // drawable is placed on its right to mark it as tappable.
            cardCountView.setText("x" + CountFormatter.formatWanPlain(model.getCardCount()));
            cardCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.card_back_right, 0);
            // A new listener replaces the old one on each bind, so a recycled row opens the dialog
            // for the model it was last bound to.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuardCardDialog dialog = new UserGuardCardDialog(activity, roomId, model);
                    dialog.show();
                }
            });
        }
    }

}
