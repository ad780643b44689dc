/*
 * Shows the purchase options (durations) for one market item as a vertical list inside
 * MarketChargeDialog and tracks which option is chosen. Each row shows a currency icon, a
 * duration, and a price, with the original price struck through when there is a discount. The
 * adapter and the dialog share the selection. setSelected seeds it, a row tap replaces it and
 * passes the same BuyModel to the dialog's updateBuy, and then every row is rebound so that only
 * the chosen row is highlighted.
 */
package com.briladex.play.activity.market;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.market.network.BuyModel;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChargeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BuyModel> buyList;
    private BuyModel selected;
    private MarketChargeDialog dialog;
    /**
     * Prints at most one fractional digit and drops a trailing zero, so 10.0 shows as "10" and 9.5
     * as "9.5".
     */
    DecimalFormat priceFormat=new DecimalFormat("0.#");

    public ChargeAdapter(Context context, MarketChargeDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void setBuyList(ArrayList<BuyModel> buyList) {
        this.buyList = buyList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so it must be called before setBuyList, whose notifyDataSetChanged
     * makes the new selection visible, as bindMarket does.
     */
    public void setSelected(BuyModel selected) {
        this.selected = selected;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int itemType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_market_charge_item);
    }

    public void bindItemHolder(BaseViewHolder2 keys, int position) {
        View view = keys.findView(R.id.lay_item);
        ImageView picImage = (ImageView) keys.findView(R.id.img_pic);
        TextView dateText = (TextView) keys.findView(R.id.tv_date);
        TextView moneyText = (TextView) keys.findView(R.id.tv_money);
        TextView disMoneyText = (TextView) keys.findView(R.id.tv_discount_money);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Rows after the first get a 12dp gap above them. The first row is reset to 0 explicitly
        // because a recycled view may still carry the 12dp margin.
        if (position != 0) {
            params.topMargin = ScreenUtils.dpToPx(context, 12.0F);

        } else {
            params.topMargin = 0;
        }
        view.setLayoutParams(params);
        final BuyModel buy = getBuy(position);
        if (buy != null) {
            GlideUtils.loadImgFromUrl(context, buy.icon, picImage);
            // A timeout of -1 is shown as the permanent label; any other value is shown as that
            // many days, e.g. 30 gives "30天".
            if (buy.timeout == -1) {
                dateText.setText("永久");
            } else {
                dateText.setText(buy.timeout + "天");
            }

            // With amount 30 and discountPrice 25, the main text shows "25" and the second text
            // shows a struck-through "30". A discountPrice of 0 hides the second text and shows
            // the amount alone.
            if (buy.discountPrice != 0) {//显示折扣
                disMoneyText.setVisibility(View.VISIBLE);
                moneyText.setText(priceFormat.format(buy.discountPrice));
                disMoneyText.setText(priceFormat.format(buy.amount));
                disMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                disMoneyText.setVisibility(View.GONE);
                moneyText.setText(priceFormat.format(buy.amount));
            }

            // Both backgrounds are set explicitly because recycled rows keep the previous one. The
            // match uses BuyModel.equals against the stored selection.
            if (buy.equals(selected)) {
                view.setBackgroundResource(R.drawable.bg_market_charge_select);
            } else {
                view.setBackgroundResource(R.drawable.bg_market_charge_unselect);
            }

            // The listener captures this row's model. Rebinding all rows after the change clears
            // the highlight on the previously chosen row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected = buy;
                    dialog.updateBuy(buy);
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(buyList);
    }

    /**
     * Used by bindItemHolder to fetch the row's model; the list is the one passed to setBuyList.
     */
    public BuyModel getBuy(int position) {
        return ListUtils.get(buyList, position);
    }
}
