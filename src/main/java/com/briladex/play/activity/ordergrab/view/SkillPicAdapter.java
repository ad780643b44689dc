/*
 * Displays the cover image of each GameInfoModel in the list given at construction, one rounded
 * image per item. The adapter has no setter or refresh of its own, so the item count and images
 * follow that same list reference through ListUtils.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SkillPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GameInfoModel> skills;

    /**
     * The list reference is kept as given, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    public SkillPicAdapter(Context context, ArrayList<GameInfoModel> skills) {
        this.context = context;
        this.skills = skills;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return new SkillPicViewHolder(inflater.inflate(R.layout.lay_skill_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        SkillPicViewHolder skillViewHolder = (SkillPicViewHolder) holder;
        GameInfoModel skill = getSkill(pos);
        // A null entry skips the load, so a recycled view keeps its previous image.
        if(skill!=null) {
            // Covers are requested at 420 by 540 through ImageConfig.ImageSize whatever the item's
            // size on screen.
            GlideUtils.loadImgFromUrl(context, skill.getCoverUrl(),
                    skillViewHolder.iconView,
                    new ImageConfig.ImageSize(420, 540));
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(skills);
    }

    public GameInfoModel getSkill(int pos) {
        return ListUtils.get(skills, pos);
    }

    class SkillPicViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView iconView;

        public SkillPicViewHolder(View itemView) {
            super(itemView);
            iconView = (RoundedImageView)itemView.findViewById(R.id.icon_avator);
        }
    }
}
