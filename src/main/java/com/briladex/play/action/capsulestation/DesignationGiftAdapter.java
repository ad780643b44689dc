/*
 * Shows gifts as square tiles with an icon, name, total price, duration label and rarity badge,
 * and passes taps on a tile to an OnGiftClickListener. Data is bound the same way as in
 * CsRecordGiftAdapter, but tiles are sized for three columns and a click handler is attached on
 * each bind. setGifts stores the list and refreshes the view, and getItemCount and getGift read it
 * through ListUtils. The RecyclerView callbacks hand off to createItem and bindItem.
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

public class DesignationGiftAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<CsGiftModel> gifts;

    private OnGiftClickListener listener;
    /**
     * The pattern 0.## prints at most two decimals and drops trailing zeros, so 3.10 shows as
     * "3.1".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");
    private int spanCount = 1;

    public DesignationGiftAdapter(Context context) {
        this.context = context;
    }

    // 膨胀view
    public BaseViewHolder2 createItem(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_designation_gift_item);
    }

    // 绑定视图数据
    public void bindItem(BaseViewHolder2 holder, int position) {
        View root = holder.findView(R.id.lay_data);
        View layGift = holder.findView(R.id.lay_gift);
        SVGAImageView iconGift = (SVGAImageView) holder.findView(R.id.icon_gift);//礼物图标
        TextView giftPrice = (TextView) holder.findView(R.id.tv_gift_price);//礼物价格
        TextView giftName = (TextView) holder.findView(R.id.tv_gift_name);//礼物名字
        TextView dayTotal = (TextView) holder.findView(R.id.tv_dayout);//礼物时效、天数
        ImageView rightImage = (ImageView) holder.findView(R.id.img_left);
        // Tile side is the screen width minus 130 dp, split three ways. On a 1080 px screen where
        // dpToPx(130) returns 390, each tile is (1080 - 390) / 3 = 230 px, whatever span count the
        // hosting grid uses.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int giftSize = (screenWidth - ScreenUtils.dpToPx(context, 130.0F)) / 3;
        LinearLayout.LayoutParams giftLayoutParams = (LinearLayout.LayoutParams) layGift.getLayoutParams();
        giftLayoutParams.width = giftSize;
        giftLayoutParams.height = giftSize;
        layGift.setLayoutParams(giftLayoutParams);
        // The icon takes the same side. Both casts need lay_gift inside a LinearLayout and
        // icon_gift inside a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams svgaParams = (RelativeLayout.LayoutParams) iconGift.getLayoutParams();
        svgaParams.width = giftSize;
        svgaParams.height = giftSize;
        iconGift.setLayoutParams(svgaParams);
        CsGiftModel model = getGift(position);
        if (model != null) {
            RequestOptions options = new RequestOptions()
                    .override(ImageLoadConfig.ImageSize3.width, ImageLoadConfig.ImageSize3.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadImage(MXApplication.get(), model.getItemIcon(), iconGift, options, null);
            // A count above one shows "name*count" and the price times the count, so price 5 with
            // count 2 gives "name*2" and "10".
            if (model.getCount() > 1) {
                giftName.setText(model.getItemName() + "*" + model.getCount());
                giftPrice.setText(priceFormat.format(model.getItemPrice() * model.getCount()));
            } else {
                giftName.setText(model.getItemName());
                giftPrice.setText(priceFormat.format(model.getItemPrice()));
            }
            // A dayOut of 0 hides the duration label, and any other value shows it with the 天
            // suffix.
            if (model.getDayOut() == 0) {
                dayTotal.setVisibility(View.GONE);
            } else {
                dayTotal.setVisibility(View.VISIBLE);
                dayTotal.setText(model.getDayOut() + "天");
            }
            // The badge is hidden for an empty rarity and otherwise loads that value as an image
            // URL.
            if (StringUtils.isEmpty(model.getRarity())) {
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(MXApplication.get(), model.getRarity(), rightImage);
            }
            // 点击事件
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is only attached when a model exists, and it is replaced on each
                    // bind, so a recycled row reports its current model. With no listener a tap
                    // does nothing. Otherwise the listener runs and notifyDataSetChanged then
                    // rebinds every row.
                    if (listener != null) {
                        listener.onGiftClick(model);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list reference and redraws every tile.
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

    public interface OnGiftClickListener {
        void onGiftClick(CsGiftModel model);
    }
}
