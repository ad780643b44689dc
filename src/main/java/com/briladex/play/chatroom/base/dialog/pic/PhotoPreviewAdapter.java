/*
 * Adapter for a horizontal thumbnail strip of room photos, with one position marked as selected.
 * The dialog supplies the photo list and a click listener. Each bound row loads its thumbnail and
 * shows the selection mark only when its position equals selectedPosition. Tapping a row reports
 * the position to the listener and then moves the selection there, which rebinds every row.
 */
package com.briladex.play.chatroom.base.dialog.pic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class PhotoPreviewAdapter extends RecyclerView.Adapter {
    private Context context;
    private ItemClickListener listener;
    private ArrayList<RoomPhotoModel> photos;
    /**
     * Index of the row that shows the selection mark; it starts at 0, the first photo.
     */
    private int selectedPosition;

    public PhotoPreviewAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding all rows clears the mark on the old row and draws it on the new one; moving
        // from 2 to 5, for example, has to update both rows.
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setPhotos(ArrayList<RoomPhotoModel> photos) {
        // This does not notify the RecyclerView. In the dialog it is followed by
        // setSelectedPosition(0), whose notifyDataSetChanged makes the new list appear.
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast always succeeds.
        bindHolder((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_chat_room_pic_preview_item);
    }

    public void bindHolder(BaseViewHolder2 holder, final int position) {
        RoundedImageView img = (RoundedImageView) holder.findView(R.id.img_pic);
        ImageView imgSelected = (ImageView) holder.findView(R.id.img_select);
        View layMain = holder.findView(R.id.lay_main);

        RoomPhotoModel p = getPhoto(position);
        // When getPhoto returns null, the image and the mark keep whatever the recycled row showed
        // before.
        if (p != null) {
            GlideUtils.loadImgFromUrl(context, p.getUrl(), img);
            if (selectedPosition == position) {
                imgSelected.setVisibility(View.VISIBLE);
            } else {
                imgSelected.setVisibility(View.GONE);
            }
        }

        // The position is captured at bind time. With no listener set, a tap neither reports nor
        // changes the selection.
        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                    setSelectedPosition(position);
                }
            }
        });
    }

    private RoomPhotoModel getPhoto(int position) {
        return ListUtils.getItem(photos, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(photos);
    }

    /**
     * Callback that the dialog uses to move the pager to the tapped thumbnail.
     */
    interface ItemClickListener {
        public void onItemClick(int position);
    }
}
