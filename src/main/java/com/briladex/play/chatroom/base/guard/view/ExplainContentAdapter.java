/*
 * Renders a list of strings as numbered lines, where the number comes from the row's adapter
 * position rather than from the text. setItems replaces the list and redraws everything, while
 * size and lookup go through ListUtils. CardExplainAdapter creates one of these per section row.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.ListUtils;

import java.util.List;

public class ExplainContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<String> items;

    public ExplainContentAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list reference without copying it, then redraws all rows.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public String getItem(int position) {
        return ListUtils.get(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so only ExplainContentItemHolder is ever created.
        return new ExplainContentItemHolder(inflater.inflate(R.layout.item_user_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExplainContentBaseHolder) {
            ExplainContentBaseHolder baseHolder = (ExplainContentBaseHolder) holder;
            baseHolder.bind(position);
        }
    }

    abstract class ExplainContentBaseHolder extends RecyclerView.ViewHolder {
        public ExplainContentBaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class ExplainContentItemHolder extends ExplainContentBaseHolder {
        private TextView numView;
        private TextView contentView;

        public ExplainContentItemHolder(View itemView) {
            super(itemView);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bind(int position) {
            String content = getItem(position);
            // A null entry returns early, but its position still uses up a number, so the next
            // line keeps its own position-based number.
            if (content == null) {
                return;
            }

            // The label is the position plus one and a dot: position 0 shows "1." and position 4
            // shows "5.".
            numView.setText((position + 1) + ".");
            contentView.setText(content);

        }
    }

}
