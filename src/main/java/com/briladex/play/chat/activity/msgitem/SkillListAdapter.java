/*
 * Shows up to four skill images in a row for one user. Tapping an image asks LoginGuard to run a
 * task that opens SkillDetailActivity for that user and skill.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.chat.view.ChatSkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;

import java.util.ArrayList;

public class SkillListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owner of the listed skills; it is sent to the detail screen together with the tapped skill's
     * id.
     */
    private long uid;
    private ArrayList<ChatSkillModel> skills;

    public SkillListAdapter(Context context, long uid, ArrayList<ChatSkillModel> skills) {
        this.context = context;
        this.uid = uid;
        this.skills = skills;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_seek_skills_item);
    }

    public void bindHolder(BaseViewHolder2 holder, final int position) {
        RoundedImageView picView = (RoundedImageView) holder.findView(R.id.img_pic);
        ChatSkillModel skill = getSkill(position);
        // Positions with no model get no image load and no new click listener.
        if(skill != null){
            GlideUtils.loadImgFromUrl(context,skill.getSkillImg(),picView);
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity launch is wrapped in a Runnable and handed to
                    // LoginGuard.requireLogin, so whether and when it starts is decided there.
                    LoginGuard.requireLogin(context,new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, SkillDetailActivity.class);
                            // Extras are keyed uid and skillId, and the receiving activity must
                            // read the same keys.
                            intent.putExtra("uid", uid);
                            intent.putExtra("skillId", skill.getId());
                            context.startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    private ChatSkillModel getSkill(int position){
        return ListUtils.get(skills,position);
    }

    @Override
    public int getItemCount() {
        int size = ListUtils.size(skills);
        // Limits the row to four items even when more skills are given.
        if(size > 4)
            size = 4;
        return size;
    }
}
