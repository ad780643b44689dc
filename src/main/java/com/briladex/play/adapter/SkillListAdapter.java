package com.briladex.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.applygod.ApplyGodListActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.List;

/**
 * Grid of the skills a user can apply for as a god; the status icon shows for a skill whose
 * application is under review (audit state 1). Tapping a skill starts its application.
 */
public class SkillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SkillModel> skills;
    private Context context;
    private LayoutInflater inflater;

    public SkillListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<SkillModel> skills) {
        this.skills = skills;
    }

    public SkillModel getSkill(int position) {
        return ListUtils.get(skills, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(skills);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkillViewHolder(inflater.inflate(R.layout.item_apply_god_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SkillViewHolder) holder).bindItem(getSkill(position));
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View status;

        SkillViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon_game);
            name = (TextView) view.findViewById(R.id.name);
            status = view.findViewById(R.id.icon_status);
        }

        void bindItem(final SkillModel skill) {
            if (skill == null) {
                return;
            }
            GlideUtils.loadImgFromUrl(MXApplication.get(), skill.getSkillImg(), icon);
            name.setText(skill.getSkillName());
            status.setVisibility(skill.getAuditState() == 1 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ApplyGodListActivity) {
                        ((ApplyGodListActivity) context).openSkillApply(skill);
                    }
                }
            });
        }
    }
}
