/*
 * Shows one post's several pictures as a grid of square cells. Each cell's size comes from the
 * screen width and the column count, and its image is loaded from a URL. A cell gets the
 * long-picture label when the image is more than three times taller than wide. Tapping a cell
 * opens the full-size viewer on that position. ProfileDynamicAdapter builds one of these per post
 * with two or three columns, and the grid shows at most nine cells.
 */
package com.briladex.play.activity.profile.view.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.fend.dynamic.network.ImageModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class PicGridAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Column count; the usable width is divided by it so one row of cells fills the width.
     */
    private int spanCount;

    /**
     * The post's image list is kept as passed in, not copied; cells read from it by position, and
     * the viewer gets the URLs of all of it.
     */
    private ArrayList<ImageModel> images;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent, viewType);
    }

    public PicGridAdapter(Context context, int spanCount, ArrayList<ImageModel> images) {
        this.context = context;
        this.spanCount = spanCount;
        this.images = images;
    }

    public BaseViewHolder2 createPicHolder(ViewGroup viewGroup, int viewType) {
        return BaseViewHolder2.create(context, viewGroup, R.layout.lay_dynamic_pic_item);
    }

    public void bindPicHolder(BaseViewHolder2 holder, int position) {
        RoundedImageView picView = (RoundedImageView) holder.findView(R.id.img_pic);
        TextView longPic = (TextView) holder.findView(R.id.tv_long_pic);

        // Usable width is the screen width minus (spanCount - 1) * 4dp plus 30dp, converted in one
        // step. With a 1080px screen, density 3 and three columns: 38dp is 114px, 1080 - 114 =
        // 966, so each square cell is 966 / 3 = 322px.
        int imgSise = ScreenUtils.getScreenWidth(MXApplication.get()) - ScreenUtils.dpToPx(MXApplication.get(), (spanCount - 1) * 4 + 30);
        RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        layParams.width = imgSise / spanCount;
        layParams.height = imgSise / spanCount;
        picView.setLayoutParams(layParams);

        ImageModel pic = getImage(position);
        if (pic != null) {
            GlideUtils.loadImgFromUrl(context, ImageLoadConfig.mediumSize, pic.getUrl(), picView, R.drawable.icon_profile_default);
            // The listener is set again on each bind so it carries this cell's position.
            picView.setOnClickListener(v -> openImage(v, position));
            // Unknown size (zero or negative) hides the label. A 300x1000 picture shows it,
            // because 1000 > 3 * 300 = 900.
            if (pic.getWidth() > 0 && pic.getHeight() > 0) {
                if (pic.getHeight() > pic.getWidth() * 3) {
                    longPic.setVisibility(View.VISIBLE);
                } else {
                    longPic.setVisibility(View.GONE);
                }
            } else {
                longPic.setVisibility(View.GONE);
            }
        }
    }

    private void openImage(View sharedView, int index) {
        // Passes the URLs of every non-null image, including any past the nine shown cells, so the
        // viewer can page through the whole set.
        if (ListUtils.isNotEmpty(this.images)) {
            ArrayList<String> urls = new ArrayList<>();
            for (ImageModel pic : images) {
                if (pic != null) {
                    urls.add(pic.getUrl());
                }
            }
            BigImageActivity.launchWithAnimation(sharedView, urls, index);
        }
    }

    private ImageModel getImage(int index) {
        return ListUtils.get(images, index);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells, so a post with twelve images shows nine.
        return Math.min(ListUtils.size(this.images), 9);
    }
}
