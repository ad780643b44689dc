/*
 * Shows up to four square image thumbnails in a row; tapping one opens a full-size viewer over
 * every URL in the list, starting at the tapped index. Each bind sizes the thumbnail, sets its
 * margin, loads the image with Glide and attaches the click listener.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.chat.view.ChatDynamicModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class PicListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ChatDynamicModel> dynamicList;

    public PicListAdapter(Context context, ArrayList<ChatDynamicModel> dynamicList) {
        this.context = context;
        this.dynamicList = dynamicList;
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
        return BaseViewHolder2.create(context, parent, R.layout.lay_pic_item);
    }

    public void bindHolder(BaseViewHolder2 holder, final int position) {
        RoundedImageView picView = (RoundedImageView) holder.findView(R.id.img_pic);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) picView.getLayoutParams());
        // Width is a quarter of 285dp minus 35dp, using integer division on pixels. At density 2
        // that is (570 - 70) / 4 = 125px, and the height matches so the thumbnail stays square.
        params.width = (ScreenUtils.dpToPx(context,285) - ScreenUtils.dpToPx(context,35)) / 4;
        params.height = params.width;
        // Every item except the first gets a 5dp left gap. The else branch resets the margin
        // because recycled holders keep their earlier layout params.
        if(position != 0){
            params.leftMargin = ScreenUtils.dpToPx(context,5);
        }else{
            params.leftMargin = 0;
        }
        picView.setLayoutParams(params);
        ChatDynamicModel dynamicModel = getDynamicModel(position);
        if(dynamicModel != null){
            GlideUtils.loadImgFromUrl(context,dynamicModel.getUrl(),picView);
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets URLs from the whole list, not just the four shown, so
                    // position still indexes the tapped item correctly.
                    ArrayList<String> url = new ArrayList<>();
                    for(ChatDynamicModel model : dynamicList){
                        url.add(model.getUrl());
                    }
                    BigImageActivity.launchWithAnimation(v,
                            url, position);
                }
            });
        }
    }

    private ChatDynamicModel getDynamicModel(int position){
        return ListUtils.get(dynamicList,position);
    }

    @Override
    public int getItemCount() {
        int size = ListUtils.size(dynamicList);
        // Caps the row at four items even when the list holds more.
        if(size > 4)
            size = 4;
        return size;
    }
}
