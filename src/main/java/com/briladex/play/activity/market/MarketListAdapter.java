/*
 * Binds each MarketDetailModel into a grid card in a MarketList. Each card shows the item image
 * sized for the tab's layout, its name, and its price with an optional struck-through original
 * price. It also shows optional corner badges, a currency icon, a highlight when the item is the
 * tab's current selection, and either an owned marker or a purchase button. The adapter reads the
 * tab's select_id and itemType from MarketList on every bind. Taps on the card's top area and on
 * its purchase area go to the OnMarketSelectListener set through setListener.
 */
package com.briladex.play.activity.market;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.haozhang.lib.SlantedTextView;
import com.briladex.play.R;
import com.briladex.play.activity.market.network.MarketDetailModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.text.DecimalFormat;

public class MarketListAdapter extends RecyclerViewBaseAdapter {

    DecimalFormat priceFormat = new DecimalFormat("0.#");
    private MarketList marketList;
    /**
     * onPreview is fired by a tap on a card's top area, and onPurchase by a tap on its purchase
     * area.
     */
    public interface OnMarketSelectListener {
        void onPreview(MarketDetailModel item);
        void onPurchase(MarketDetailModel item);
    }
    public MarketListAdapter(MarketList marketList) {
        this.marketList = marketList;
    }
    public  OnMarketSelectListener listener;
    public void setListener(OnMarketSelectListener listener){
        this.listener=listener;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_list, parent, false);
        return new MarketItemViewHolder(inflate);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindItem(holder,(MarketDetailModel) item,position);
    }
    protected void bindItem( SimpleViewHolder viewHolder,final MarketDetailModel model, int position) {
        // Without a tab model, the selection id is -1 and the type is -1, so every card uses the
        // three-column sizing and no card is highlighted unless an itemId is -1.
        long selectId = marketList.getMarketModel() == null ? -1 : marketList.getMarketModel().select_id;
        final int type = marketList.getMarketModel() == null ? -1 : marketList.getMarketModel().itemType;
        MarketItemViewHolder  holder = (MarketItemViewHolder) viewHolder;

        if(type==302){
            // With two columns, the image width is the screen width minus 80dp, halved, and the
            // height is three quarters of that width. On a 1080px screen where 80dp is 240px, the
            // width is (1080 - 240) / 2 = 420 and the height is 420 * 3 / 4 = 315, using integer
            // division.
            int width = (ScreenUtils.getScreenWidth(holder.picImage.getContext()) - ScreenUtils.dpToPx(holder.picImage.getContext(),80.0F)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
            params.width = width;
            params.height = width*3/4;
            holder.picImage.setLayoutParams(params);
        }else{
            // With three columns, the image is square: the screen width minus 90dp, divided by 3.
            // On a 1080px screen where 90dp is 270px, that gives (1080 - 270) / 3 = 270.
            int width = (ScreenUtils.getScreenWidth(holder.picImage.getContext()) - ScreenUtils.dpToPx(holder.picImage.getContext(),90.0F)) / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.picImage.setLayoutParams(params);
        }

        holder.nameText.setText(model.itemName);
        // Uses the same discount rule as ChargeAdapter. A non-zero discountPrice becomes the main
        // price, and amount is shown struck through beneath it.
        if (model.discountPrice != 0) {//展示折扣
            holder.discountText.setVisibility(View.VISIBLE);
            holder.priceText.setText(priceFormat.format(model.discountPrice));
            holder.discountText.setText(priceFormat.format(model.amount));
            holder.discountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.discountText.setVisibility(View.GONE);
            holder.priceText.setText(priceFormat.format(model.amount));
        }
        // The scale type is chosen from itemIcon's extension, compared case-insensitively with
        // "svga", even when the image actually loaded is iconSmall. An empty extension counts as
        // not svga.
        String ext = GlideUtils.getExtensionName(model.itemIcon);
        //是否为svga资源
        if(TextUtils.isEmpty(ext) || !ext.toLowerCase().equals("svga")){//非svga资源
            holder.picImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{//svga资源
            holder.picImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        RequestOptions options = new RequestOptions().override(ImageConfig.smallSize.width, ImageConfig.smallSize.height).placeholder(R.color.transparent);
        // The small icon is preferred, with itemIcon as the fallback, just as in
        // MarketChargeDialog.
        if(!StringUtils.isEmpty(model.iconSmall)){
            ImageLoader2.loadImage(MXApplication.get(),model.iconSmall,holder.picImage,options,null);
        }else{
            ImageLoader2.loadImage(MXApplication.get(),model.itemIcon,holder.picImage,options,null);
        }
        // The right-corner badge appears only when rightTopIcon is set. Its slanted title is set
        // only when topTitle is non-empty.
        if (StringUtils.isEmpty(model.rightTopIcon)) {//图标为空
            holder.layRightTitle.setVisibility(View.GONE);
        } else {//图标不为空
            holder.layRightTitle.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(MXApplication.get(), model.rightTopIcon, holder.rightImage);
            if (!StringUtils.isEmpty(model.topTitle)) {//文字不为空
                holder.rightTitle.setText(model.topTitle);
            }
        }

        // The left-corner image is hidden when leftTopIcon is empty and loaded otherwise.
        if(StringUtils.isEmpty(model.leftTopIcon)){
            holder.leftImage.setVisibility(View.GONE);
        }else{
            holder.leftImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(MXApplication.get(), model.leftTopIcon, holder.leftImage);
        }
        GlideUtils.loadImgFromUrl(holder.chargeIcon.getContext(), model.icon, holder.chargeIcon);

        // The card whose itemId equals the tab's select_id gets the selected top background. Every
        // other card is reset to the plain one, because views are recycled.
        if (selectId == model.itemId) {
            holder.layTop.setBackgroundResource(R.drawable.bg_market_top_select);
        } else {
            holder.layTop.setBackgroundResource(R.drawable.bg_market_top);
        }
        // A timeout of -1 shows the owned marker in place of the purchase area. Otherwise the
        // purchase area is shown, and its label is set to btnTitle, or to "购买" when btnTitle is
        // empty, but only when action is non-empty.
        if (model.timeout == -1) {//永久
            holder.layOwn.setVisibility(View.VISIBLE);
            holder.layPurchase.setVisibility(View.GONE);
        } else {//非永久
            holder.layOwn.setVisibility(View.GONE);
            holder.layPurchase.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(model.action)) {
                if (!StringUtils.isEmpty(model.btnTitle)) {
                    holder.purchaseText.setText(model.btnTitle);
                } else {
                    holder.purchaseText.setText("购买");
                }
            }
        }
        // Listeners are reattached on every bind so that each tap reports this card's current
        // model; a null listener makes the tap do nothing.
        holder.layTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(listener!=null){
                   listener.onPreview(model);
               }
            }
        });
        holder.layPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(listener!=null){
                  listener.onPurchase(model);
              }
            }
        });

    }
    /**
     * Looks up every card view once when the holder is created.
     */
    static   class MarketItemViewHolder extends SimpleViewHolder {
        View layData ;//数据布局
        View layTop ;//上部分布局
        SVGAImageView picImage ;//道具图片
        TextView nameText;
        View layBottom ;//下部分布局
        ImageView chargeIcon ;//货币图标
        TextView priceText ;//货币价格
        View layOwn;//拥有的标识
        View layPurchase ;//购买的布局
        View layRightTitle;//右上标题
        ImageView rightImage ;//右上的图片
        SlantedTextView rightTitle ;//右上的文字
        ImageView leftImage;
        TextView discountText;//折扣价格
        TextView purchaseText;//购买文字

        public MarketItemViewHolder(View itemView) {
            super(itemView);
            layData = itemView.findViewById(R.id.lay_data);
            layTop = itemView.findViewById(R.id.lay_top);
            picImage = (SVGAImageView) itemView.findViewById(R.id.img_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            layBottom = itemView.findViewById(R.id.lay_bottom);
            chargeIcon = (ImageView) itemView.findViewById(R.id.icon_charge);
            priceText = (TextView) itemView.findViewById(R.id.tv_money);
            layOwn = itemView.findViewById(R.id.lay_own);
            layPurchase = itemView.findViewById(R.id.lay_purchase);
            layRightTitle = itemView.findViewById(R.id.lay_right_title);
            rightImage = (ImageView) itemView.findViewById(R.id.img_right);
            rightTitle= (SlantedTextView) itemView.findViewById(R.id.tv_right_title);
            leftImage = (ImageView) itemView.findViewById(R.id.img_left);
            discountText= (TextView) itemView.findViewById(R.id.tv_discount_money);
            purchaseText= (TextView) itemView.findViewById(R.id.tv_purchase);
            // The bottom area is shown only when getMallBuyItemsSwitch returns 1. Because this is
            // read in the constructor, a later change to the switch affects only holders created
            // afterwards.
            if (AppSettings.getInstance().getMallBuyItemsSwitch() == 1) {
                this.layBottom.setVisibility(View.VISIBLE);
            } else {
                this.layBottom.setVisibility(View.GONE);
            }
        }
    }
}
