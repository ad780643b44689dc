/*
 * Renders a list of BoxGiftModel items as fixed-size cells, each showing the gift's icon, name,
 * formatted price and an evaluation-based background and badge. setGifts swaps in a new list and
 * triggers a full rebind. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which
 * hand off to createItemHolder and bindItem. Cell sizes are recomputed from the screen width on
 * every bind, so that four cells share the usable width.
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

public class BoxGiftAdapter2 extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<BoxGiftModel> gifts;
    /**
     * Formats prices with at most two decimals and drops trailing zeros: 12.5 gives 12.5, 10.0
     * gives 10, and 3.456 gives 3.46.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");
    public BoxGiftAdapter2(Context context){
        this.context = context;
    }

    /**
     * Stores the given list reference as is and redraws every row, so later edits to that same
     * list show only after another notify call.
     */
    public void setGifts(ArrayList<BoxGiftModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_box_gift_item);
    }

    public void bindItem(BaseViewHolder2 holder, final int position) {
        View layData = holder.findView(R.id.lay_data);
        View layGift = holder.findView(R.id.lay_gift);
        ImageView iconGift = (ImageView) holder.findView(R.id.icon_gift);
        ImageView iconBoxGift = (ImageView) holder.findView(R.id.icon_box_gift);
        TextView tvGiftPrice = (TextView) holder.findView(R.id.tv_gift_price);
        TextView tvGiftName = (TextView) holder.findView(R.id.tv_gift_name);

        // Usable width is the screen minus 80dp, split into four cells by integer division. On a
        // 1080px screen at 3x density this is 1080 - 240 = 840, so each cell is 210px wide.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context,80.0F);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layData.getLayoutParams();
        lp.width = width / 4;
        lp.bottomMargin = ScreenUtils.dpToPx(context,5.0F);
        layData.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)layGift.getLayoutParams();
        // The gift square is 5dp smaller than its cell in both width and height. In the example
        // above it is 210 - 15 = 195px on each side, with the 5dp bottom margin giving matching
        // vertical spacing.
        lp1.width = width / 4 - ScreenUtils.dpToPx(context,5.0F);
        lp1.height = width / 4 - ScreenUtils.dpToPx(context,5.0F);
        layGift.setLayoutParams(lp1);

        // Icon, name, price and background are filled only when getGift yields a non-null model
        // for this position.
        BoxGiftModel bean = getGift(position);
        if (bean != null) {
            GlideUtils.loadImgFromUrl(context, bean.getItemIcon(),iconGift);
            tvGiftName.setText(bean.getItemName());
            tvGiftPrice.setText(priceFormat.format(bean.getItemPrice())+"金币");

            // Evaluation 0 gets the plain background and hides the badge. Values 1 to 4 each pick
            // a matching background and badge image. Any other value changes neither, so the view
            // keeps what it last showed.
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
        return ListUtils.size(gifts);
    }
}
