/*
 * Backs the vertical list of game skill labels on a profile page, with one UserSkillHolder per
 * label. setLabels swaps the whole list and triggers a full redraw, and getItemCount follows the
 * list size. Every view type gets the same layout and holder, and each holder receives the owner
 * userId for its click handling.
 */
package com.briladex.play.activity.profile.view.game;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.activity.profile.view.game.holder.UserSkillHolder;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class UserSkillAdapter extends RecyclerView.Adapter{

    /**
     * Profile owner's id, handed to every UserSkillHolder.
     */
    private long userId;
    private ArrayList<UserSkillLabelsModel> labels;

    public UserSkillAdapter(long userId) {
        this.userId = userId;
    }

    /**
     * 设置标签
     */
    public void setLabels(ArrayList<UserSkillLabelsModel> lists) {
        this.labels = lists;
        notifyDataSetChanged();
    }

    /** ITEM类型 */
    private final int TYPE_ITEM = 0;
    /** 空view类型 */
    private final int TYPE_EMPTY = 1;

    @Override
    public int getItemViewType(int position) {
        // TYPE_EMPTY is returned only where getLabel finds no label; createHolder ignores the type
        // and inflates the same item layout either way.
        if(getLabel(position) != null) {
            return TYPE_ITEM;
        }else{
            return TYPE_EMPTY;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SimpleHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_user_skill_item, parent, false);
        UserSkillHolder holder = new UserSkillHolder(view, userId);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SimpleHolder) holder, position);
    }

    public void bindHolder(SimpleHolder<UserSkillLabelsModel> holder, int position) {
        // When given no label the holder returns early and leaves the view as it was.
        holder.bind(getLabel(position), position);
    }

    /**
     * 获取标签
     */
    private UserSkillLabelsModel getLabel(int position) {
        return ListUtils.get(labels, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(labels);
    }
}
