/*
 * RecyclerView adapter for a horizontal row of skill icons. Each icon is loaded from its URL with
 * Glide into the lay_cp_skills_item layout. Holder creation and binding go through
 * createItemHolder and bindSkillIcon.
 */
package com.briladex.play.homerm.view.guesslike;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SkillIconAdapter extends RecyclerView.Adapter {
    private ArrayList<String> skillIcons;

    public SkillIconAdapter(ArrayList<String> skillIcons) {
        this.skillIcons = skillIcons;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(parent.getContext(), parent, R.layout.lay_cp_skills_item);
    }

    public void bindSkillIcon(BaseViewHolder2 holder, int position) {
        RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.img_pic);
        String url = getSkillIcon(position);
        GlideUtils.loadImgFromUrl(imageView.getContext(), url, imageView);
    }

    private String getSkillIcon(int position) {
        return ListUtils.get(skillIcons, position);
    }

    @Override
    public int getItemCount() {
        // The cap limits the row to positions 0 to 3, even when more URLs are supplied.
        return Math.min(ListUtils.size(skillIcons), 4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkillIcon((BaseViewHolder2) holder, position);
    }
}
