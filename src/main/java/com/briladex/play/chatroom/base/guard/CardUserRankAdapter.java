/*
 * Adapts a list of CardUserRankModel entries to RecyclerView rows that show each user's nickname
 * and rank. setCards replaces the list and refreshes every row, and getItemCount and getCard read
 * the list through ListUtils. Each row holder fetches its entry from the adapter by position when
 * it is bound. Until setCards is called, the list field is null.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.guard.network.CardUserRankModel;
import com.briladex.play.utils.ListUtils;

import java.util.List;

public class CardUserRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CardUserRankModel> cards;
    private Context context;
    private LayoutInflater inflater;

    public CardUserRankAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference rather than copying it, and redraws all rows because no
     * finer change information is passed in.
     */
    public void setCards(List<CardUserRankModel> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(cards);
    }

    public CardUserRankModel getCard(int position) {
        return ListUtils.get(cards,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same item layout and the same holder class.
        return new CardRankItemHolder(inflater.inflate(R.layout.item_card_success,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CardRankHolder instances are bound, and every holder created above is one.
        if(holder instanceof CardRankHolder){
            CardRankHolder cardRankHolder = (CardRankHolder) holder;
            cardRankHolder.bind(position);
        }
    }

    /**
     * An inner rather than static class, so subclasses can call the adapter's getCard.
     */
    abstract class CardRankHolder extends RecyclerView.ViewHolder{

        public CardRankHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class CardRankItemHolder extends CardRankHolder{
        private TextView nameView;
        private TextView rankView;
        public CardRankItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            rankView = itemView.findViewById(R.id.tv_rank);
        }

        @Override
        public void bind(int position) {
            CardUserRankModel card = getCard(position);
            // When no entry exists at the position, the row keeps whatever text it showed before.
            if(card != null) {
                nameView.setText(card.getNickname());
                // Concatenating with an empty string turns the rank into text, so setText receives
                // a string rather than a number.
                rankView.setText(""+card.getRank());
            }
        }
    }
}
