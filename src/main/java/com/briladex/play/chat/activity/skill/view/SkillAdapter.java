/*
 * Lists skills as chips with single selection and reports each tap to an optional
 * OnSkillSelectListener. Highlighting matches rows to the selection with equals, and each tap
 * redraws all rows. The listener lets SkillCardEditView reload the stage, server and style lists
 * for the tapped skill.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GameInfoModel> skills;
    private LayoutInflater inflater;

    /**
     * Matched with equals in bind; while it is null no row is highlighted.
     */
    private GameInfoModel selected;

    public GameInfoModel getSelected() {
        return selected;
    }

    /**
     * Does not redraw; callers set it before setSkills so the following notify shows the
     * highlight.
     */
    public void setSelected(GameInfoModel selected) {
        this.selected = selected;
    }

    public void setListener(OnSkillSelectListener listener) {
        this.listener = listener;
    }

    private OnSkillSelectListener listener;

    public SkillAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSkills(ArrayList<GameInfoModel> skills) {
        this.skills = skills;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkillViewHolder(inflater.inflate(R.layout.lay_skill_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SkillViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(skills);
    }

    public GameInfoModel getSkill(int position) {
        return ListUtils.getItem(skills, position);
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SkillViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position) {
            final GameInfoModel model = getSkill(position);
            if (model == null)
                return;
            if (model.equals(selected))
                nameView.setSelected(true);
            else
                nameView.setSelected(false);
            nameView.setText(model.getSkillName());
            nameView.setOnClickListener(v -> {
                // The listener runs before selected changes, so inside it getSelected still
                // returns the previous skill. Tapping the skill that is already selected fires it
                // again, which resets the dependent lists.
                if (listener != null) {
                    listener.onSelect(model);
                }
                selected = model;
                notifyDataSetChanged();
            });
        }
    }

    /**
     * 技能变化 stage server style发生变化
     */
    interface OnSkillSelectListener {
        /**
         * Receives the tapped skill's model; the adapter skips the call when no listener is set.
         */
        public void onSelect(GameInfoModel model);
    }
}
