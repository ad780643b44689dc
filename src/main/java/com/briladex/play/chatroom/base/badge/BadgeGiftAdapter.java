/*
 * Binds a list of BadgeGiftModel entries to grid cells built from lay_badge_gift_item. setGifts
 * does not notify, so the caller must call notifyDataSetChanged afterwards; getItemCount and
 * getGift both treat a null list as empty. bindHolder sizes each cell to a third of the screen
 * width less 100dp and sets side margins by column. It then fills the icon, count, name, validity
 * days and a price line whose number is coloured.
 */
package com.briladex.play.chatroom.base.badge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.model.BadgeGiftModel;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class BadgeGiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BadgeGiftModel> gifts;
    private int spanCount = 1;

    public BadgeGiftAdapter(Context context) {
        this.context = context;
    }

    public void setGifts(ArrayList<BadgeGiftModel> giftlist) {
        // Stores the list by reference without notifying; BadgeGiftDialog calls
        // notifyDataSetChanged right after.
        this.gifts = giftlist;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int type) {
        // The type argument is ignored; every cell uses the same layout.
        return BaseViewHolder2.create(context, parent, R.layout.lay_badge_gift_item);
    }

    public void bindHolder(BaseViewHolder2 holder, int position) {
        View layTop = holder.findView(R.id.lay_top);
        ImageView iconGift = (ImageView) holder.findView(R.id.icon_gift);
        TextView numView = (TextView) holder.findView(R.id.tv_num);
        TextView nameView = (TextView) holder.findView(R.id.tv_gift_name);
        TextView coinsView = (TextView) holder.findView(R.id.tv_gift_coins);
        TextView timeView = (TextView) holder.findView(R.id.tv_gift_time);
        BadgeGiftModel giftModel = getGift(position);

        // Example: on a 1080-pixel screen where 100dp converts to 300, each cell is (1080 - 300) /
        // 3 = 260 pixels wide.
        int itemWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 100.0F)) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layTop.getLayoutParams();
        layoutParams.width = itemWidth;
        // Margins follow position % 3, not the grid's span count. Column 0 gets 10dp on the right,
        // column 1 gets 5dp on both sides, and column 2 gets 10dp on the left.
        int span = position % 3;
        if (span == 1) {
            layoutParams.rightMargin = ScreenUtils.dpToPx(context, 5.0F);
            layoutParams.leftMargin = ScreenUtils.dpToPx(context, 5.0F);
        } else if (span == 0) {
            layoutParams.rightMargin = ScreenUtils.dpToPx(context, 10.0F);
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = ScreenUtils.dpToPx(context, 10.0F);
            layoutParams.rightMargin = 0;
        }
        layTop.setLayoutParams(layoutParams);

        // A position past the end gives null, so the cell keeps its new size but its content views
        // are left unchanged.
        if(giftModel != null){
            GlideUtils.loadImgFromUrl(MXApplication.get(), giftModel.getIcon(), iconGift);
            numView.setText(giftModel.getCount() + "个");
            nameView.setText(giftModel.getName());
            timeView.setText("有效期"+giftModel.getDuringTime()+"天");

            //setGiftPrice
            String livePriceContent = "价值" + String.valueOf(giftModel.getCoins()) + "金币";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(livePriceContent);
            // Colours only the digits: for 1500 coins the two-character prefix puts the span at
            // indices 2 to 6, and the trailing unit stays uncoloured.
            int redStart = "价值".length();
            int redEnd = "价值".length()
                    + String.valueOf(giftModel.getCoins()).length();
            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(
                    0xfff4ae00);
            spannableString.setSpan(redForegroundColorSpan, redStart, redEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            coinsView.setText(builder);
        }
    }

    private BadgeGiftModel getGift(int position) {
        if (gifts == null) {
            return null;
        }
        if (position >= gifts.size()) {
            return null;
        }
        return gifts.get(position);
    }

    @Override
    public int getItemCount() {
        if (gifts == null) {
            return 0;
        }
        return gifts.size();
    }
}
