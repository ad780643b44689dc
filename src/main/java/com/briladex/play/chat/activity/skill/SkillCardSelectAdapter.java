/*
 * Grid adapter of skills to choose from. setSkills replaces the list and redraws every row, and
 * the count and item lookups go through ListUtils helpers rather than the list itself. Each row
 * shows a skill's image and name, and tapping the image starts SkillCardCreateActivity with the
 * chosen SkillModel as the "skillModel" extra.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.List;

public class SkillCardSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SkillModel> skills;
    private Context context;
    private LayoutInflater inflater;

    public SkillCardSelectAdapter(Context context) {
        this.context = context;
        // The inflater is fetched once from the context's system service and reused for every row.
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public void setSkills(List<SkillModel> skills) {
        // The list is kept by reference, and since no finer-grained change is known, every row is
        // redrawn.
        this.skills = skills;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(skills);
    }

    public SkillModel getSkill(int position) {
        return ListUtils.get(skills, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type whatever the viewType is.
        return new SkillItemViewHolder(inflater.inflate(R.layout.item_apply_god_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders derived from the abstract base get bound; every holder created in this
        // adapter qualifies.
        if (holder instanceof SkillViewHolder) {
            ((SkillViewHolder) holder).bindItem(position);
        }
    }

    abstract class SkillViewHolder extends RecyclerView.ViewHolder {

        public SkillViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(int position);
    }

    class SkillItemViewHolder extends SkillViewHolder {
        private ImageView icon;
        private TextView name;

        public SkillItemViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon_game);
            name = (TextView) view.findViewById(R.id.name);
            // The status icon in the shared row layout is hidden for every row in this grid.
            view.findViewById(R.id.icon_status).setVisibility(View.GONE);
        }

        @Override
        public void bindItem(final int position) {
            final SkillModel skillModel = getSkill(position);
            // For a null skill nothing is rebound, so a recycled row keeps its previous image,
            // name and click listener.
            if (skillModel != null) {
                // Images load with the application context instead of the adapter's context.
                GlideUtils.loadImgFromUrl(MXApplication.get(), skillModel.getSkillImg(), icon);
                name.setText(skillModel.getSkillName());
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(skillModel == null) return;
                        Intent i = new Intent(context, SkillCardCreateActivity.class);
                        // putExtra accepts the model here only because SkillModel is Parcelable or
                        // Serializable; the receiving activity reads it back under the key
                        // "skillModel".
                        i.putExtra("skillModel", skillModel);
                        // The activity is started from the adapter's context, which works as-is
                        // only when that context is an Activity.
                        context.startActivity(i);
                    }
                });
            }
        }
    }
}
