/*
 * Shows a record's reward gifts as square tiles with an icon, name, total price, duration label
 * and rarity badge. setGifts stores the list and refreshes the view, and getItemCount and getGift
 * read that list through ListUtils. onCreateViewHolder and onBindViewHolder hand off to createItem
 * and bindItem. The holder cast in onBindViewHolder relies on createItem returning a
 * BaseViewHolder2.
 */
package com.briladex.play.action.capsulestation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CsRecordGiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<CsGiftModel> gifts;

    /**
     * The pattern 0.## prints at most two decimals and drops trailing zeros, so 12.50 becomes
     * "12.5" and 10.0 becomes "10".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");

    public CsRecordGiftAdapter(Context context) {
        this.context = context;
    }

    // 膨胀view
    public BaseViewHolder2 createItem(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_cs_record_gift_item);
    }

    // 绑定视图数据
    public void bindItem(BaseViewHolder2 holder, int position) {
        holder.findView(R.id.lay_data);
        View layGift = holder.findView(R.id.lay_gift);
        SVGAImageView iconGift = (SVGAImageView) holder.findView(R.id.icon_gift);//礼物图标
        TextView giftPrice = (TextView) holder.findView(R.id.tv_gift_price);//礼物价格
        TextView giftName = (TextView) holder.findView(R.id.tv_gift_name);//礼物名字
        TextView dayTotal = (TextView) holder.findView(R.id.tv_dayout);//礼物时效、天数
        ImageView rightImage = (ImageView) holder.findView(R.id.img_left);
        // Tile side is the screen width minus a 140 dp margin, split over the four columns
        // CsRecordAdapter gives the grid. On a 1080 px screen where dpToPx(140) returns 420, each
        // tile is (1080 - 420) / 4 = 165 px.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int giftSize = (screenWidth - ScreenUtils.dpToPx(context, 140.0F)) / 4;
        LinearLayout.LayoutParams giftLayoutParams = (LinearLayout.LayoutParams) layGift.getLayoutParams();
        giftLayoutParams.width = giftSize;
        giftLayoutParams.height = giftSize;
        layGift.setLayoutParams(giftLayoutParams);
        // The icon gets the same side so it fills the tile. Both layout-param casts need lay_gift
        // inside a LinearLayout and icon_gift inside a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams svgaParams = (RelativeLayout.LayoutParams) iconGift.getLayoutParams();
        svgaParams.width = giftSize;
        svgaParams.height = giftSize;
        iconGift.setLayoutParams(svgaParams);

        // Sizing runs for every position, but text, images and visibility are only set when a
        // model is found.
        CsGiftModel model = getGift(position);
        if (model != null) {
            RequestOptions options = new RequestOptions()
                    .override(ImageLoadConfig.ImageSize3.width, ImageLoadConfig.ImageSize3.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadImage(MXApplication.get(), model.getItemIcon(), iconGift, options, null);
            // A count above one shows "name*count" and the price multiplied out, so price 2.5 with
            // count 3 shows "name*3" and "7.5". A count of 1 or less shows the plain name and unit
            // price.
            if (model.getCount() > 1) {
                giftName.setText(model.getItemName() + "*" + model.getCount());
                giftPrice.setText(priceFormat.format(model.getItemPrice() * model.getCount()));
            } else {
                giftName.setText(model.getItemName());
                giftPrice.setText(priceFormat.format(model.getItemPrice()));
            }

            // A dayOut of 0 hides the duration label. Any other value shows it with the 天 suffix,
            // so 7 gives "7天".
            if (model.getDayOut() == 0) {
                dayTotal.setVisibility(View.GONE);
            } else {
                dayTotal.setVisibility(View.VISIBLE);
                dayTotal.setText(model.getDayOut() + "天");
            }
            // The rarity value is loaded as an image URL into the corner badge, which is hidden
            // when that value is empty.
            if (StringUtils.isEmpty(model.getRarity())) {
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(MXApplication.get(), model.getRarity(), rightImage);
            }
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, and redraws every tile.
     */
    public void setGifts(ArrayList<CsGiftModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    private CsGiftModel getGift(int position) {
        return ListUtils.get(gifts, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(gifts);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }
}
