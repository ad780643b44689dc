/*
 * Lists one user's skills as a horizontal row of images and shows at most four. Each image is
 * loaded from its skill's URL. A tap that gets past the login guard opens SkillDetailActivity with
 * the owner's uid and that skill's id.
 */
package com.briladex.play.fend.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;

import java.util.ArrayList;

public class SkillListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The owner of these skills, which DynamicListAdapter sets to the feed entry's author; sent as
     * the "uid" extra.
     */
    private long uid;

    private ArrayList<SkillModel> skills;

    public SkillListAdapter(Context pContext, long uid, ArrayList<SkillModel> skills) {
        this.context = pContext;
        this.uid = uid;
        this.skills = skills;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkillItem((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 vh = BaseViewHolder2.create(context, parent, R.layout.lay_cp_skills_item);
        return vh;
    }

    /**
     * The click handler captures this position's skill, so the extras are fixed at bind time.
     */
    public void bindSkillItem(BaseViewHolder2 vh, final int position) {
        RoundedImageView imageView = (RoundedImageView) vh.findView(R.id.img_pic);
        final SkillModel skill = getSkill(position);
        if (skill != null) {
            GlideUtils.loadImgFromUrl(context,
                    skill.getSkillImg(),
                    imageView);

            imageView.setOnClickListener(v -> {

                LoginGuard.requireLogin(context, new Runnable() {
                    @Override
                    public void run() {
                        // Extras go under the keys "uid" and "skillId".
                        Intent intent = new Intent(context, SkillDetailActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("skillId", skill.getSkillId());
                        context.startActivity(intent);
                    }
                });
            });
        }
    }

    private SkillModel getSkill(int position) {
        return ListUtils.get(this.skills, position);
    }

    @Override
    public int getItemCount() {
        int count = ListUtils.size(this.skills);
        // Only the first four skills appear, e.g. six skills give four images.
        return count > 4 ? 4 : count;
    }
}
