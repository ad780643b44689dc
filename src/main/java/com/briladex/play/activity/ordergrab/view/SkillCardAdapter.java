/*
 * Lists the user's skill cards for one game, followed by one trailing create tile. getItemViewType
 * gives the card layout to positions below the card count and the create layout to the extra last
 * position. Tapping a card's select view records a stat and an event, then opens a
 * PubOrderEditDialog, and confirming it opens a PubOrderDialog. Tapping the create tile records
 * its own stat and event and opens a CreateCardDialog with the gameInfo from setData, which leads
 * into the same edit-then-publish pair.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.event.playmate.Request200602;
import com.briladex.play.event.playmate.Request200603;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SkillCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SkillCardModel> cards;
    /**
     * Used only by the create tile, which passes it to CreateCardDialog.
     */
    private GameInfoModel gameInfo;

    private final int VIEW_TYPE_CARD = 0;
    private final int VIEW_TYPE_CREATE = 1;

    public SkillCardAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Cards and game info are replaced together, and then every row is redrawn.
     */
    public void setData(ArrayList<SkillCardModel> cards, GameInfoModel gameInfo) {
        this.cards = cards;
        this.gameInfo = gameInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With two cards, positions 0 and 1 are cards and position 2 is the create tile; with an
        // empty list, position 0 is the create tile.
        if(ListUtils.size(cards)>position) {
            return VIEW_TYPE_CARD;
        } else {
            return VIEW_TYPE_CREATE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==VIEW_TYPE_CARD) {
            return new SkillCardViewHolder(inflater.inflate(R.layout.lay_order_grab_game_item, parent, false));
        } else {
            return new CreateCardViewHolder(inflater.inflate(R.layout.lay_order_grab_card_create, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Dispatch is by holder class, which matches the view type chosen for the position.
        if(holder instanceof SkillCardViewHolder) {
            SkillCardViewHolder skillViewHolder = (SkillCardViewHolder) holder;
            skillViewHolder.bind(pos);
        } else if(holder instanceof CreateCardViewHolder) {
            CreateCardViewHolder createCardViewHolder = (CreateCardViewHolder) holder;
            createCardViewHolder.bind(pos);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item is always counted for the create tile, so the list never shows fewer than
        // one item.
        return ListUtils.size(cards)+1;
    }

    public SkillCardModel getCard(int pos) {
        return ListUtils.get(cards, pos);
    }

    class SkillCardViewHolder extends RecyclerView.ViewHolder {

        private View layData;
        private RoundedImageView skillIcon;
        private View selectView;
        private TextView roleNameText;
        private TextView serverText;
        private TextView stageText;

        public SkillCardViewHolder(View itemView) {
            super(itemView);
            layData = itemView.findViewById(R.id.lay_data);
            skillIcon = (RoundedImageView) itemView.findViewById(R.id.icon_skill);
            selectView = itemView.findViewById(R.id.tv_select);
            roleNameText = (TextView) itemView.findViewById(R.id.tv_role_name);
            serverText = (TextView) itemView.findViewById(R.id.tv_server);
            stageText = (TextView) itemView.findViewById(R.id.tv_stage);
        }

        public void bind(final int pos) {
            final SkillCardModel card = getCard(pos);
            // A null card leaves the recycled row as it was last bound, including its old click
            // listener.
            if(card==null) {
                return;
            }
            // The icon is loaded from the card's own skill icon URL, which CreateCardDialog fills
            // in for new cards.
            GlideUtils.loadImgFromUrl(context, card.getSkillIcon(), skillIcon);
            stageText.setText(card.getSkillStage());
            roleNameText.setText(card.getRoleName());
            serverText.setText(card.getGameServer());

            // The listener is set on every bind so that it captures the card at the current
            // position.
            selectView.setOnClickListener(v -> {
                onCardClick(card);
            });
        }
    }

    /**
     * Card clicks are handled here so that the adapter's context is used for both dialogs.
     */
    private void onCardClick(SkillCardModel card) {
        if(card==null) {
            return;
        }
        try {
            // Stat reporting is wrapped so that any exception it throws cannot block the edit
            // dialog.
            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_2", "", 0L, null);
        } catch (Exception e) {}
        Request200602 request200602 = new Request200602();
        request200602.onEvent(context);
        PubOrderEditDialog editDialog = new PubOrderEditDialog(context, card);
        // When the edit dialog returns, its card, gender, play type and description go straight
        // into a new PubOrderDialog.
        editDialog.setListener((card1, gender, playType, desc) -> new PubOrderDialog(context, card1, gender, playType, desc).show());
        editDialog.show();
    }

    class CreateCardViewHolder extends RecyclerView.ViewHolder {

        private View createLayout;

        public CreateCardViewHolder(View itemView) {
            super(itemView);
            createLayout = itemView.findViewById(R.id.lay_data);
        }

        /**
         * The position is not used, because every create tile does the same thing.
         */
        public void bind(final int pos) {
            createLayout.setOnClickListener(v -> {
                try {
                    // A failing stat call is ignored so that the create dialog still opens.
                    StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_3", "", 0L, null);
                } catch (Exception e) {}
                Request200603 request200603 = new Request200603();
                request200603.onEvent(context);
                // gameInfo is read when the tile is clicked, so it uses the value from the latest
                // setData call.
                new CreateCardDialog(context, gameInfo).show();
            });
        }
    }
}
