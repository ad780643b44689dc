/*
 * RecyclerView adapter that shows a list of BuyItemModel entries. Each row is inflated from the
 * badge item layout and filled with an icon loaded through GlideUtils, a name and a description.
 * Items are supplied by setItems, and holder creation and binding go through the public
 * createItemHolder and bindItem, so every holder is a BaseViewHolder2.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.badge.network.BuyItemModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class BuyItemAdapter  extends RecyclerView.Adapter{

    private ArrayList<BuyItemModel> items;
    private Context context;

    public BuyItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<BuyItemModel> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns the BaseViewHolder2 built in
        // createItemHolder.
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.list_badge_item);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        ImageView imgPic = (ImageView) holder.findView(R.id.img_pic);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_desc);

        BuyItemModel model = getItem(position);
        // When getItem yields null for this position, nothing is written to the three views.
        if(model != null){
            // The icon is loaded with the application context rather than the context passed to
            // the constructor.
            GlideUtils.loadImgFromUrl(MXApplication.get(),model.getIcon(),imgPic);
            tvTitle.setText(model.getName());
            tvDesc.setText(model.getDesc());
        }
    }

    private BuyItemModel getItem(int position){
        return ListUtils.getItem(items,position);
    }

}
