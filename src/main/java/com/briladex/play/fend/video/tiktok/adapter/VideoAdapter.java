/*
 * Binds FendVideoModel items to full-page rows that show only a cover image. Each item's ext field
 * holds JSON that is parsed into FendVideoExtModel. GlideUtils then loads the cover URL from that
 * model into the row's ImageView. Rows are inflated from the item layout and wrapped in
 * VideoViewHolder.
 */
package com.briladex.play.fend.video.tiktok.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.fend.video.network.FendVideoExtModel;
import com.briladex.play.fend.video.network.FendVideoModel;
import com.briladex.play.fend.video.tiktok.base.BaseVideoAdapter;
import com.briladex.play.fend.video.tiktok.base.BaseViewHolder;

import java.util.List;

public class VideoAdapter extends BaseVideoAdapter {

    @Override
    protected void bindItem(BaseViewHolder holder, Object item, int position) {
        bindVideo((VideoViewHolder)holder, (FendVideoModel)item, position);
    }

    public VideoAdapter(Context context, List items) {
        super(context, items);
    }

    protected void bindVideo(VideoViewHolder holder, FendVideoModel model, int position) {

        // When ext is null, or parsing gives no model, nothing is loaded into the cover for this
        // row.
        if (model.getExt() != null) {
            FendVideoExtModel extModel = FastJson.parse(model.getExt(), FendVideoExtModel.class);
            if(extModel != null){
                GlideUtils.loadImgFromUrlOriginal(context, extModel.getCover(), holder.cover, 0);
            }
        }
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_ori, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    public class VideoViewHolder extends BaseViewHolder {
        ImageView cover;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
        }

    }
}
