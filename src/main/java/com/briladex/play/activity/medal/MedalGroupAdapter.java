/*
 * Shows medal groups as a list in which each row carries the group's icon and its own nested
 * three-column grid of medals. onCreateDataViewHolder inflates a row and caches its views in
 * GroupViewHolder. onBindDataViewHolder casts each item to MedalItemModel and passes it to
 * bindGroupHolder, which loads the icon and installs a new grid layout manager and MedalAdapter in
 * the row's nested list. The MedalList given to the constructor is shared by all rows and is used
 * only for the uid handed to every MedalAdapter.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briladex.play.R;
import com.briladex.play.activity.medal.network.MedalItemModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class MedalGroupAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    private MedalList medalList;

    public MedalGroupAdapter(Context context,MedalList medalList) {
        this.context = context;
        this.medalList = medalList;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast assumes every data item in this adapter is a MedalItemModel; any other type
        // throws ClassCastException here.
        bindGroupHolder(holder, (MedalItemModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medal_list, parent, false);
        return new GroupViewHolder(convertView);
    }

    protected void bindGroupHolder(SimpleViewHolder holder, MedalItemModel data, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;

        GlideUtils.loadImgFromUrl(context,data.getGroupIcon(),groupHolder.titleImage, ImageConfig.largeSizeConfig);

        // A new layout manager and adapter are built on every bind, so a recycled row never keeps
        // the previous group's grid. The override makes each grid child fill its cell's width and
        // wrap its height.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context,3){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        groupHolder.recyclerView.setLayoutManager(linearLayoutManager);

        // Each group's adapter gets the page's uid plus this group's id and name, and the medals
        // are handed over after it is attached.
        MedalAdapter medalAdapter = new MedalAdapter(context,medalList.getUid(),data.getGroupId(),data.getGroupName());
        groupHolder.recyclerView.setAdapter(medalAdapter);

        medalAdapter.setMedals(data.getMedalList());
    }

    /**
     * Looks up the nested list and the title image once per row and turns off the nested list's
     * scrollbars.
     */
    static class GroupViewHolder extends SimpleViewHolder {
        MRecyclerView recyclerView;
        ImageView titleImage;

        public GroupViewHolder(View itemView) {
            super(itemView);
            recyclerView = (MRecyclerView)itemView.findViewById(R.id.recyclerview);
            recyclerView.setScrollBarEnabled(false);
            recyclerView.setHorizontalScrollBarEnabled(false);
            recyclerView.setVerticalScrollBarEnabled(false);

            titleImage = (ImageView)itemView.findViewById(R.id.img_title);
        }
    }
}
