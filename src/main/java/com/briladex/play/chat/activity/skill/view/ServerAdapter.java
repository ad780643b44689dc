/*
 * Lists game servers as tappable chips with single selection. The selected server is held in the
 * adapter, and each bind highlights the row whose model equals it. A tap replaces the selection
 * and redraws all rows so the previous highlight clears. SkillCardEditView reads the choice back
 * through getSelected.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameServerModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GameServerModel> servers;
    private LayoutInflater inflater;

    /**
     * Compared with equals rather than identity, so a separately built model can preselect a row
     * when equals treats it as matching a list entry.
     */
    private GameServerModel selected;

    public GameServerModel getSelected() {
        return selected;
    }

    /**
     * Does not redraw; callers set the selection before setServers, whose notifyDataSetChanged
     * then shows it.
     */
    public void setSelected(GameServerModel selected) {
        this.selected = selected;
    }

    public ServerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setServers(ArrayList<GameServerModel> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerViewHolder(inflater.inflate(R.layout.lay_skill_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServerViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(servers);
    }

    public GameServerModel getServer(int position) {
        return ListUtils.getItem(servers, position);
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ServerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position) {
            final GameServerModel model = getServer(position);
            if (model == null)
                return;
            if (model.equals(selected))
                nameView.setSelected(true);
            else
                nameView.setSelected(false);
            nameView.setText(model.getGameServer());
            // A full notifyDataSetChanged is used because both the newly tapped row and the
            // previously selected row must change state.
            nameView.setOnClickListener(v -> {
                selected = model;
                notifyDataSetChanged();
            });
        }

    }
}
