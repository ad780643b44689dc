/*
 * Shows up to nine pictures of one feed entry as square cells in a grid whose column count comes
 * from the caller. Each cell is sized from the screen width and loaded at the medium configured
 * size. A cell is labelled when its picture is very tall, and tapping it opens the full-screen
 * viewer over all of the entry's pictures.
 */
package com.briladex.play.fend.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.fend.dynamic.network.ImageModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Must match the span count of the grid's layout manager, because the cell size divides the
     * usable width by it.
     */
    private int columns;

    private ArrayList<ImageModel> images;

    public ImageGridAdapter(Context pContext, int columns, ArrayList<ImageModel> images) {
        this.context = pContext;
        this.columns = columns;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageItem((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 vh = BaseViewHolder2.create(context, parent, R.layout.lay_dynamic_pic_item);
        return vh;
    }

    public void bindImageItem(BaseViewHolder2 vh, int position) {
        RoundedImageView imageView = (RoundedImageView) vh.findView(R.id.img_pic);
        TextView longImg = (TextView) vh.findView(R.id.tv_long_pic);

        // Usable width is the screen minus 60dp of margins and 4dp per gap between columns. At
        // 1080px and 3px per dp with 3 columns, 60+2*4 = 68dp = 204px, leaving 876px, so each cell
        // is 292px square.
        int size = ScreenUtils.getScreenWidth(MXApplication.get())
                - ScreenUtils.dpToPx(MXApplication.get(), 60 + (this.columns - 1) * 4);//总宽度 - 左间距 - 右边距 - 图片间距

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = size / this.columns;
        params.height = size / this.columns;
        imageView.setLayoutParams(params);

        final ImageModel imageData = getImage(position);
        if (imageData != null) {
            GlideUtils.loadImgFromUrl(context, ImageConfig.ImageLoadConfig.mediumSize,
                    imageData.getUrl(), imageView, R.drawable.icon_profile_default);

            imageView.setOnClickListener(v -> openImage(v, position));

            // The long-picture label needs both sizes known and a height above three times the
            // width, the same rule as the single picture in DynamicListAdapter.
            if (imageData.getWidth() > 0 && imageData.getHeight() > 0) {
                if (imageData.getHeight() > (imageData.getWidth() * 3)) {
                    longImg.setVisibility(View.VISIBLE);
                } else {
                    longImg.setVisibility(View.GONE);
                }
            } else {
                longImg.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Null models are skipped when the URL list is built; index is the tapped cell's position.
     */
    private void openImage(View view, int index) {
        if (ListUtils.isEmpty(images)) return;
        ArrayList<String> urls = new ArrayList<>();
        for (ImageModel model : images) {
            if (model == null) continue;
            urls.add(model.getUrl());
        }
        BigImageActivity.launchWithAnimation(view, urls, index);
    }

    private ImageModel getImage(int position) {
        return ListUtils.get(this.images, position);
    }

    @Override
    public int getItemCount() {
        int count = ListUtils.size(this.images);
        // Entries past the ninth are never shown, e.g. 12 pictures give 9 cells.
        return count > 9 ? 9 : count;
    }

}
