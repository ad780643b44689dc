/*
 * Renders the grid of gift cells that CsPrizeView shows. Each cell shows the gift's icon, its name
 * with a count, the total price, an optional day label and an optional rarity badge. The owner
 * gives the list with setGifts and the current prize with setPrize, and the prize's select_id
 * decides which cell gets the highlighted background and name colour. Each cell is sized from the
 * screen width so that three fit across. A tap on a cell goes to the registered
 * OnGiftClickListener with that cell's gift.
 */
package com.briladex.play.action.capsulestation.view;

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
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.action.capsulestation.network.PrizeModel;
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

public class CsGiftAdapter extends RecyclerView.Adapter {
    private ArrayList<CsGiftModel> gifts;
    private PrizeModel prize;
    /**
     * The pattern "0.##" drops trailing zeros and keeps at most two decimals: 12.0 prints as "12"
     * and 3.456 as "3.46".
     */
    DecimalFormat priceFormat;
    private OnGiftClickListener listener;
    private Context context;

    public CsGiftAdapter(Context context) {
        super();
        this.priceFormat = new DecimalFormat("0.##");
        this.context = context;
    }

    /**
     * Stores the reference as given and redraws every cell; later changes to that same list show
     * up only after the next notify.
     */
    public void setGifts(ArrayList<CsGiftModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    /**
     * Redraws everything as well, because the prize's select_id decides the highlight of every
     * cell.
     */
    public void setPrize(PrizeModel prize) {
        this.prize = prize;
        notifyDataSetChanged();
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder makes every holder this adapter receives.
        bindHolder((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item layout, so viewType is never used.
        return BaseViewHolder2.create(context, parent, R.layout.lay_designation_gift_item);
    }

    public void bindHolder(BaseViewHolder2 holder, int position) {
        View layData = holder.findView(R.id.lay_data);
        View layGift = holder.findView(R.id.lay_gift);
        SVGAImageView iconGift = holder.findView(R.id.icon_gift);
        TextView tvGiftPrice = holder.findView(R.id.tv_gift_price);
        TextView tvGiftName = holder.findView(R.id.tv_gift_name);
        TextView tvDayout = holder.findView(R.id.tv_dayout);
        ImageView imgLeft = holder.findView(R.id.img_left);

        // 130dp of the screen width is held back and the rest is split into thirds to match the
        // 3-column grid. For example, if the 130dp come to 390px on a 1080px-wide screen, 690px
        // remain and each cell becomes 230px square.
        int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 130.0F);
        // The casts assume that the gift box's parent is a LinearLayout and the icon's parent is a
        // RelativeLayout in lay_designation_gift_item; any other parent type would throw
        // ClassCastException here.
        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) layGift.getLayoutParams();
        layParams.width = screenWidth / 3;
        layParams.height = screenWidth / 3;
        layGift.setLayoutParams(layParams);
        RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) iconGift.getLayoutParams();
        giftParams.width = screenWidth / 3;
        giftParams.height = screenWidth / 3;
        iconGift.setLayoutParams(giftParams);
        final CsGiftModel gift = getGift(position);

        // -1 stands for "no prize", so when no prize is set no cell is highlighted unless a gift's
        // item id is itself -1.
        long selectId = prize == null ? -1 : prize.getSelect_id();
        if (gift.getItemId() == selectId) {
            layGift.setBackgroundResource(R.drawable.bg_cs_dialog_gift_select);
            tvGiftName.setTextColor(0xFFE2FF04);
        } else {
            layGift.setBackgroundResource(R.drawable.bg_cs_dialog_gift);
            tvGiftName.setTextColor(0xFFF1F1F1);
        }

        if (gift != null) {
            RequestOptions options = new RequestOptions()
                    .override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadImage(MXApplication.get(), gift.getItemIcon(), iconGift, options, null);
            // A count above 1 adds "*count" to the name and shows the total price. For example,
            // price 2.5 with count 3 shows "name*3" and "7.5"; a count of 1 or less shows the
            // plain name and unit price.
            if (gift.getCount() > 1) {
                tvGiftName.setText(gift.getItemName() + "*" + gift.getCount());
                tvGiftPrice.setText(priceFormat.format(gift.getItemPrice() * gift.getCount()));
            } else {
                tvGiftName.setText(gift.getItemName());
                tvGiftPrice.setText(priceFormat.format(gift.getItemPrice()));
            }
            // A day value of 0 hides the label; any other value, negatives included, is shown
            // followed by the character for days.
            if (gift.getDayOut() == 0) {
                tvDayout.setVisibility(View.GONE);
            } else {
                tvDayout.setVisibility(View.VISIBLE);
                tvDayout.setText(gift.getDayOut() + "天");
            }
            // The rarity string is used as the image URL for the badge, and an empty one hides the
            // badge.
            if (StringUtils.isEmpty(gift.getRarity())) {
                imgLeft.setVisibility(View.GONE);
            } else {
                imgLeft.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(MXApplication.get(), gift.getRarity(), imgLeft);
            }

            // The listener is read when the click happens, so a listener set after binding still
            // gets the click.
            layData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onGiftClick(gift);
                }
            });
        }
    }

    private CsGiftModel getGift(int position) {
        // The lookup goes through ListUtils, and getItemCount reads the size the same way.
        return ListUtils.getItem(gifts, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(gifts);
    }

    /**
     * CsPrizeView implements this to pass the tapped gift to the dialog and refresh the selection.
     */
    public interface OnGiftClickListener {
        void onGiftClick(CsGiftModel gift);
    }
}
