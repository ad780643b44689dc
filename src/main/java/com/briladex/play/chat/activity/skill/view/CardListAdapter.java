/*
 * Shows the user's skill cards and, while there are fewer than five, one extra tile at the end
 * that opens the create dialog. getItemCount decides whether that tile exists, getItemViewType
 * marks every position past the last card as the tile, and onCreateViewHolder and onBindViewHolder
 * send each kind to its own holder. Both holders are inner classes, so they share the adapter's
 * context and read cards through getCard. setCards replaces the list and redraws everything.
 * Tapping a card's edit icon opens the edit dialog, and tapping the tile opens the create dialog.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.SkillCardCreateDialog;
import com.briladex.play.chat.activity.skill.SkillCardEditDialog;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; the two
     * values only need to differ.
     */
    final private int TYPE_CARD = 0;
    final private int TYPE_CREATE = 1;

    /**
     * Held by reference exactly as passed to setCards; the adapter never edits it.
     */
    private ArrayList<SkillCardModel> cards;
    private Context context;
    private LayoutInflater inflater;

    public CardListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCards(ArrayList<SkillCardModel> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or beyond the card count is the create tile; with 3 cards, positions 0
        // to 2 are cards and position 3 is the tile.
        if (ListUtils.size(cards) > position)
            return TYPE_CARD;
        else
            return TYPE_CREATE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CARD)
            return new CardViewHolder(inflater.inflate(R.layout.lay_skill_card_item, parent, false));
        else
            return new CreateViewHolder(inflater.inflate(R.layout.lay_skill_card_create, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CardViewHolder)
            ((CardViewHolder) holder).bind(position);
        else if (holder instanceof CreateViewHolder)
            ((CreateViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // A slot for the create tile is added only under five cards: 4 cards give 5 items, while 5
        // cards give exactly 5 and no tile, so a sixth card cannot be started from this list.
        int size = ListUtils.size(cards);
        if (size < 5)
            return size + 1;
        else
            return size;
    }

    public SkillCardModel getCard(int position) {
        return ListUtils.getItem(cards, position);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        private View layData;
        private RoundedImageView imgPic;
        private View imgEdit;
        private TextView tvRoleName;
        private TextView tvStage;
        private TextView tvServer;
        private TextView tvStyle;

        public CardViewHolder(View itemView) {
            super(itemView);
            layData = itemView.findViewById(R.id.lay_data);
            imgPic = (RoundedImageView) itemView.findViewById(R.id.img_pic);
            imgEdit = itemView.findViewById(R.id.img_edit);
            tvRoleName = (TextView) itemView.findViewById(R.id.tv_role_name);
            tvStage = (TextView) itemView.findViewById(R.id.tv_stage);
            tvServer = (TextView) itemView.findViewById(R.id.tv_server);
            tvStyle = (TextView) itemView.findViewById(R.id.tv_style);

            // Width is set once per holder rather than on every bind, because every card has the
            // same size: screen width minus 60dp, placed after a 15dp left margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layData.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 60.0F);
            params.leftMargin = ScreenUtils.dpToPx(context, 15.0F);
            layData.setLayoutParams(params);
        }

        public void bind(int position) {
            final SkillCardModel model = getCard(position);
            // Skips binding when getCard yields no model for this position, leaving the views as
            // they were.
            if (model == null) return;

            GlideUtils.loadImgFromUrl(context, model.getSkillIcon(), imgPic);
            tvStage.setText(model.getSkillStage());
            tvRoleName.setText(model.getRoleName());
            tvServer.setText(model.getGameServer());
            StringBuffer stringBuffer = new StringBuffer();
            // Shows at most the first three style names, joined by a full-width bar; styles A, B,
            // C, D produce "A｜B｜C".
            if (ListUtils.isNotEmpty(model.getGameStyles())) {
                int size = ListUtils.size(model.getGameStyles());
                if (size > 3) size = 3;
                for (int i = 0; i < size; i++) {
                    // The separator goes before every name except the first, judged by whether
                    // anything has been written yet.
                    if (stringBuffer.toString().length() != 0) {
                        stringBuffer.append("｜");
                    }
                    stringBuffer.append(ListUtils.getItem(model.getGameStyles(), i).getStyleName());
                }
            }
            tvStyle.setText(stringBuffer.toString());
            // The listener captures this bind's model, so re-binding the holder to another
            // position replaces it with that position's card.
            imgEdit.setOnClickListener(v -> {
                // edit skill card
                new SkillCardEditDialog(context, model).show();
            });
        }
    }

    class CreateViewHolder extends RecyclerView.ViewHolder {
        private View layData;

        public CreateViewHolder(View itemView) {
            super(itemView);
            layData = itemView.findViewById(R.id.lay_data);
        }

        public void bind(int position) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layData.getLayoutParams();
            // With no cards the tile is the only item and gets the wider width of screen minus
            // 30dp, which leaves 15dp on each side with the 15dp left margin; after cards it
            // matches the card width of screen minus 60dp. Unlike the card width, this one is set
            // on every bind because it depends on position.
            if (position == 0)
                params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 30.0F);
            else
                params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 60.0F);

            params.leftMargin = ScreenUtils.dpToPx(context, 15.0F);
            layData.setLayoutParams(params);

            layData.setOnClickListener(v -> {
                // create skill card
                new SkillCardCreateDialog(context).show();
            });
        }
    }
}
