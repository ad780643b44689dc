/*
 * Shows up to four skill images for one user in the horizontal strip of a CpAdapter card. Every
 * item shares the uid given to the constructor. A tap on an image, once LoginGuard lets it
 * through, opens SkillDetailActivity for that uid and the tapped skill's id. Images load through
 * GlideUtils from each skill's image URL.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class SkillAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<SkillModel> skills;
    /**
     * Owner of every skill in this list; it is sent with each detail request.
     */
    private long uid;

    public SkillAdapter(Context context, long uid, ArrayList<SkillModel> skills) {
        this.context = context;
        this.uid = uid;
        this.skills = skills;
    }

    @Override
    public int getItemCount() {
        int size = ListUtils.getSize(skills);
        // Caps the strip at four items: six skills show four and two show two. A null list gives
        // zero through ListUtils.getSize.
        return size > 4 ? 4 : size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkill((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkillViewHolder(parent, viewType);
    }

    private SkillModel getSkill(int position) {
        return ListUtils.getItem(skills, position);
    }

    public BaseViewHolder2 createSkillViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 skillViewHolder = BaseViewHolder2.create(context, parent, R.layout.lay_cp_skills_item);
        return skillViewHolder;
    }

    public void bindSkill(BaseViewHolder2 skillViewHolder, int position) {
        RoundedImageView imgPic = skillViewHolder.findView(R.id.img_pic);

        final SkillModel skill = getSkill(position);
        // The image and its click listener are set only when a skill exists at this position.
        if (skill != null) {

            GlideUtils.loadImgFromUrl(context, skill.getSkillImg(), imgPic);

            imgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginGuard.requireLogin(context, new Runnable() {
                        @Override
                        public void run() {
                            // Starts from the adapter's context, which CpAdapter passes in, with
                            // uid and skillId extras.
                            Intent intent = new Intent(context, SkillDetailActivity.class);
                            intent.putExtra("uid", uid);
                            intent.putExtra("skillId", skill.getSkillId());
                            context.startActivity(intent);
                        }
                    });
                }
            });
        }
    }
}
