/*
 * Shows a list of titled sections, where each row's body is its own vertical list of numbered
 * lines, filled from the model's content through ExplainContentAdapter. The caller hands over the
 * whole model list with setItems, which triggers a full redraw. Row count and item lookup both go
 * through ListUtils. Binding runs through the abstract base holder, so onBindViewHolder only asks
 * the holder to draw its position.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.guard.network.CardExplainModel;
import com.briladex.play.utils.ListUtils;

import java.util.List;

public class CardExplainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CardExplainModel> items;

    public CardExplainAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list reference as given, with no copy, so later edits to that list
     * appear only after another notify call.
     */
    public void setItems(List<CardExplainModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public CardExplainModel getItem(int position) {
        return ListUtils.get(items, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is inflated from the same layout as a
        // CardExplainItemHolder.
        return new CardExplainItemHolder(inflater.inflate(R.layout.item_user_explain, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not a CardExplainBaseHolder are left unbound; today onCreateViewHolder
        // never makes one.
        if (holder instanceof CardExplainBaseHolder) {
            CardExplainBaseHolder baseHolder = (CardExplainBaseHolder) holder;
            baseHolder.bind(position);
        }
    }

    abstract class CardExplainBaseHolder extends RecyclerView.ViewHolder {
        public CardExplainBaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class CardExplainItemHolder extends CardExplainBaseHolder {
        private TextView titleView;
        private RecyclerView contentList;

        public CardExplainItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }

        @Override
        public void bind(int position) {
            CardExplainModel model = getItem(position);
            // A null model returns early, which leaves whatever a recycled row showed before.
            if (model == null) {
                return;
            }

            titleView.setText(model.getTitle());
            // A new layout manager and nested adapter are made on every bind, because a recycled
            // row may still hold the previous section's lines.
            contentList.setLayoutManager(new LinearLayoutManager(context));
            ExplainContentAdapter adapter = new ExplainContentAdapter(context);
            adapter.setItems(model.getContent());
            contentList.setAdapter(adapter);

        }
    }
}
