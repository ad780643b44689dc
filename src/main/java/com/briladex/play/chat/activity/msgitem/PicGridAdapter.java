/*
 * Adapts a list of picture URLs to rounded thumbnails in a RecyclerView. Each row loads its URL
 * through GlideUtils. A tap passes the whole list and the tapped position to BigImageActivity.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

/**
 * Horizontal strip of the review pictures on an order card; tapping one opens all of them in the
 * image viewer, starting at the tapped one.
 */
public class PicGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> images;

    /**
     * The list is kept by reference, so changes made to it later need a notify call before the
     * strip shows them.
     */
    public PicGridAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_pic_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RoundedImageView picView = (RoundedImageView) ((BaseViewHolder2) holder).findView(R.id.img_pic);
        // A row whose entry is null gets no image load and no click handler.
        String url = ListUtils.get(images, position);
        if (url != null) {
            GlideUtils.loadImgFromUrl(context, url, picView);
            // The full list goes to the viewer together with this row's bind-time position, so the
            // viewer can page through every picture.
            picView.setOnClickListener(v -> BigImageActivity.launchWithAnimation(v, images, position));
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(images);
    }
}
