/*
 * Shows a horizontal strip of room photo cells with at most five cells, where any cell past the
 * photo list becomes an "add photo" tile. getItemCount sets how many cells exist from the size of
 * the list passed to setPhotos. bindPhotoViewHolder makes each cell a square sized from the screen
 * width, then loads the photo at that position or shows the add icon when there is none. Taps go
 * to the PicClickListener set through setPicClickListener, which is read at tap time and not at
 * bind time.
 */
package com.briladex.play.chatroom.roomsetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class RoomSettingAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<RoomPhotoModel> photoModels;
    private RoomSettingView.PicClickListener picClickListener;

    public RoomSettingAdapter(Context context){
        this.context = context;
    }

    public void setPicClickListener(RoomSettingView.PicClickListener listener){
        this.picClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((BaseViewHolder2) holder,position);
    }

    @Override
    public int getItemCount() {
        int length = ListUtils.size(photoModels);
        // Under five photos there is one extra cell for the add tile, so 3 photos give 4 cells. At
        // 5 or more photos the count is fixed at 5 and no add tile appears.
        return length < 5 ? length + 1 : 5;//不超过5张
    }

    public void setPhotos( ArrayList<RoomPhotoModel> photos){
        this.photoModels = photos;
        notifyDataSetChanged();
    }

    public BaseViewHolder2 createPhotoViewHolder(ViewGroup parent, int viewType){
        return BaseViewHolder2.create(context,parent,R.layout.lay_room_pic_item);
    }

    public void bindPhotoViewHolder(BaseViewHolder2 holder, int position){
        RoundedImageView img = (RoundedImageView) holder.findView(R.id.img_pic);

        //重新设置宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
        // Five cells share the screen width minus 50dp. For example, on a 1080px screen at density
        // 3, 50dp is 150px, so each cell is (1080 - 150) / 5 = 186px wide and as tall.
        params.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context,50.0F)) / 5;
        params.height = params.width;
        // Only the first cell has no left margin, so the 5dp gaps fall between cells and not
        // before the first.
        if(position != 0){
            params.leftMargin = ScreenUtils.dpToPx(context,5.0F);
        }else{
            params.leftMargin = 0;
        }
        img.setLayoutParams(params);

        // When no model exists at this position, as with the cell after the last photo, the else
        // branch turns the cell into the add tile.
        final RoomPhotoModel model = getPhotoModel(position);
        if(model != null){
            GlideUtils.loadImgFromUrl(context,model.getUrl(),img);
            // The click listener is replaced on every bind because holders are recycled. A reused
            // cell must not keep the action of the position it showed before.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(picClickListener != null){
                        picClickListener.onPicClick(model);
                    }
                }
            });

        }else{
            img.setImageResource(R.drawable.icon_picture_add);
            // The add tile reports no model, only that adding was requested.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(picClickListener != null){
                        picClickListener.onPicAddClick();
                    }
                }
            });
        }
    }

    public RoomPhotoModel getPhotoModel(int position){
        return ListUtils.getItem(photoModels,position);
    }
}
