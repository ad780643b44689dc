/*
 * Renders gifts in a strip that never runs out: getItemCount reports Integer.MAX_VALUE, and
 * bindItem maps each position back onto the real list by remainder. Each cell shows the gift's
 * icon, name, price and an evaluation-based background and badge. The layout follows
 * BoxGiftAdapter2 but reserves 130dp of screen width, puts a 10dp left margin between cells and
 * uses a smaller 3dp inset. setGifts replaces the list and triggers a full rebind.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.action.newbox.network.BoxGiftModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LuckyGiftAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<BoxGiftModel> gifts;
    DecimalFormat priceFormat = new DecimalFormat("0.##");
    public LuckyGiftAdapter(Context context){
        this.context = context;
    }

    public void setGifts(ArrayList<BoxGiftModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_box_luck_gift_item);
    }

    public void bindItem(BaseViewHolder2 holder, final int position) {
        View layData = holder.findView(R.id.lay_data);
        View layGift = holder.findView(R.id.lay_gift);
        ImageView iconGift = (ImageView) holder.findView(R.id.icon_gift);
        ImageView iconBoxGift = (ImageView) holder.findView(R.id.icon_box_gift);
        TextView tvGiftPrice = (TextView) holder.findView(R.id.tv_gift_price);
        TextView tvGiftName = (TextView) holder.findView(R.id.tv_gift_name);

        // With 130dp reserved, a 1080px screen at 3x density gives 1080 - 390 = 690, so each cell
        // is 690 / 4 = 172px wide after integer division.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context,130.0F);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layData.getLayoutParams();
        lp.width = width / 4;
        // Position 0 gets no left margin, so spacing appears only between cells and the first cell
        // sits flush.
        if (position != 0){
            lp.leftMargin = ScreenUtils.dpToPx(context,10.0F);
        }
        layData.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)layGift.getLayoutParams();
        // The gift square is 3dp less than the cell width in both dimensions: 172 - 9 = 163px in
        // the example above.
        lp1.width = width / 4  - ScreenUtils.dpToPx(context,3.0F);
        lp1.height = width / 4 - ScreenUtils.dpToPx(context,3.0F);
        layGift.setLayoutParams(lp1);
        // When count is zero, the guard below skips binding, which also keeps the remainder from
        // dividing by zero.
        int count = ListUtils.size(gifts);

        // the list repeats endlessly, so positions wrap around the gift count
        if (count > 0) {
            // With 5 gifts, position 12 maps to index 2, so the strip shows the list in order over
            // and over.
            BoxGiftModel bean = getGift(position % count);
            if (bean != null) {
                GlideUtils.loadImgFromUrl(context, bean.getItemIcon(),iconGift);
                tvGiftName.setText(bean.getItemName());
                tvGiftPrice.setText(priceFormat.format(bean.getItemPrice())+"金币");

                // Same rule as BoxGiftAdapter2: 0 hides the badge, 1 to 4 pick a matching
                // background and badge, and other values change neither.
                if (bean.getItemEvaluation() == 0){
                    layGift.setBackgroundResource(R.drawable.bg_box_gift_0);
                    iconBoxGift.setVisibility(View.GONE);
                }else if (bean.getItemEvaluation() == 1){
                    layGift.setBackgroundResource(R.drawable.bg_box_gift_1);
                    iconBoxGift.setVisibility(View.VISIBLE);
                    iconBoxGift.setImageResource(R.drawable.icon_box_gift_1);
                }else if (bean.getItemEvaluation() == 2){
                    layGift.setBackgroundResource(R.drawable.bg_box_gift_2);
                    iconBoxGift.setVisibility(View.VISIBLE);
                    iconBoxGift.setImageResource(R.drawable.icon_box_gift_2);
                }else if (bean.getItemEvaluation() == 3){
                    layGift.setBackgroundResource(R.drawable.bg_box_gift_3);
                    iconBoxGift.setVisibility(View.VISIBLE);
                    iconBoxGift.setImageResource(R.drawable.icon_box_gift_3);
                }else if (bean.getItemEvaluation() == 4){
                    layGift.setBackgroundResource(R.drawable.bg_box_gift_4);
                    iconBoxGift.setVisibility(View.VISIBLE);
                    iconBoxGift.setImageResource(R.drawable.icon_box_gift_4);
                }
            }
        }
    }

    private BoxGiftModel getGift(int position) {
        return ListUtils.get(gifts, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((BaseViewHolder2) holder, position);
    }


    @Override
    public int getItemCount() {
        // Reporting the largest int lets the strip scroll as if unbounded. The count does not
        // depend on the list being set; bindItem's remainder turns each position into a real
        // index.
        return Integer.MAX_VALUE;
    }
}
