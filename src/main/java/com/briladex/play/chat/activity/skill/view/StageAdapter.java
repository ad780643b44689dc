/*
 * Lists skill stages as single-selection chips. The chosen stage is kept in the adapter, and each
 * bind highlights the row whose model equals it. A tap stores the new choice and redraws every row
 * so only one stays highlighted. SkillCardEditView preselects the card's stage and reads the
 * choice back when saving.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameStageModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class StageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GameStageModel> stages;
    private LayoutInflater inflater;

    private GameStageModel selected;

    public GameStageModel getSelected() {
        return selected;
    }

    /**
     * Does not redraw; SkillCardEditView sets the selection before setStages, whose
     * notifyDataSetChanged makes it visible, and sets null on a skill change so no stage stays
     * chosen.
     */
    public void setSelected(GameStageModel selected) {
        this.selected = selected;
    }

    public StageAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setStages(ArrayList<GameStageModel> stages) {
        this.stages = stages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StageViewHolder(inflater.inflate(R.layout.lay_skill_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StageViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(stages);
    }

    public GameStageModel getStage(int position) {
        return ListUtils.getItem(stages, position);
    }

    class StageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public StageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position) {
            final GameStageModel model = getStage(position);
            if (model == null)
                return;
            // Uses equals, so a stage built from the card's fields matches a list entry only if
            // GameStageModel.equals treats them as equal.
            if (model.equals(selected))
                nameView.setSelected(true);
            else
                nameView.setSelected(false);
            nameView.setText(model.getSkillStage());
            nameView.setOnClickListener(v -> {
                selected = model;
                notifyDataSetChanged();
            });
        }

    }
}
