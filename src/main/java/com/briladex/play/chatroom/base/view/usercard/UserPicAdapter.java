/*
 * Shows up to four picture URLs as square thumbnails in a single row, sized so that four fit
 * across the screen. Tapping a thumbnail opens BigImageActivity with the full list and the tapped
 * position. onCreateViewHolder and onBindViewHolder only delegate to createPicHolder and
 * bindPicItem.
 */
package com.briladex.play.chatroom.base.view.usercard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class UserPicAdapter extends RecyclerView.Adapter {

    private ArrayList<String> pics;
    private Context context;

    public UserPicAdapter(Context context,ArrayList<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicItem((BaseViewHolder2) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent,viewType);
    }

    public BaseViewHolder2 createPicHolder(ViewGroup parent,int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_pic_item);
    }

    public void bindPicItem(BaseViewHolder2 vh, int position) {
        RoundedImageView imgPic = (RoundedImageView) vh.findView(R.id.img_pic);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgPic.getLayoutParams();
        // Side length is (screen width minus 45dp) divided by four. For example, on a 1080px-wide
        // screen where 45dp is 135px, the result is 945 / 4 = 236px. The height is then set equal
        // to the width.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 45.0f))/4;
        layoutParams.height = layoutParams.width;
        // Every item after the first gets a 5dp left gap; the first sits flush against the start
        // edge.
        if(position != 0){
            layoutParams.leftMargin = ScreenUtils.dpToPx(context,5.0f);
        }else{
            layoutParams.leftMargin = 0;
        }
        imgPic.setLayoutParams(layoutParams);

        String url = getPicUrl(position);

        // Nothing is loaded or made clickable when no URL comes back for the position.
        if (url != null) {
            GlideUtils.loadImgFromUrl(context, url, imgPic);
            // The whole list is passed, not just the four shown, so the viewer can page beyond the
            // visible thumbnails.
            imgPic.setOnClickListener(v -> BigImageActivity.launchWithAnimation(v, pics,position));
        }
    }

    private String getPicUrl(int position) {
        return ListUtils.getItem(pics,position);
    }

    @Override
    public int getItemCount() {
        int size = ListUtils.size(pics);
        // Caps the row at four items; for example, a list of seven URLs shows four, and an empty
        // list shows none.
        return size > 4 ? 4 : size;
    }
}
