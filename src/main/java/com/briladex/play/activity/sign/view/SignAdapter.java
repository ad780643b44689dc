/*
 * Renders the sign-in days as grid cells from a list of SignModel. setItems swaps the list and
 * redraws. Each bind sizes the cell from the screen width, loads the gift icon, and picks the
 * label, colours and background from the item's state. The widths assume a four-column grid in
 * which the cell at index 6 is double width, matching the span lookup that SignView installs.
 */
package com.briladex.play.activity.sign.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.activity.sign.network.SignModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

public class SignAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * May be null, because SignView passes the response list in as is; the count and the item
     * lookup go through ListUtils.
     */
    private ArrayList<SignModel> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every cell.
     */
    public void setItems(ArrayList<SignModel> mItems) {
        items = mItems;
        notifyDataSetChanged();
    }

    public SignAdapter(Context mContext) {
        context = mContext;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup view, int viewType) {
        return BaseViewHolder2.create(context,view, R.layout.dialog_sign_item);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        View layData = holder.findView(R.id.lay_data);
        TextView tv_sign_day = (TextView) holder.findView(R.id.tv_sign_day);
        TextView tv_state = (TextView) holder.findView(R.id.tv_state);
        SVGAImageView iv_icon = (SVGAImageView) holder.findView(R.id.icon_gift);

        // Four cells share the screen width minus 134dp of fixed margin. For example, a 1080px
        // screen at density 3 gives (1080 - 402) / 4 = 169px after integer division.
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 134.0F)) / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layData.getLayoutParams();
        // Index 6 spans two columns, so it gets two widths plus the 10dp gap between them: 169 * 2
        // + 30 = 368px in the example above.
        if(position==6){
            layoutParams.width = width*2+ScreenUtils.dpToPx(context, 10.0F) ;
        }else{
            layoutParams.width = width;
        }
        layData.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
        // The square icon is 20dp narrower than a single cell, 169 - 60 = 109px in the example,
        // and it keeps that size in the wide cell too.
        iconParams.width = width - ScreenUtils.dpToPx(context, 20.0F);
        iconParams.height = iconParams.width;
        iv_icon.setLayoutParams(iconParams);
        // When the item is missing, the cell is still sized, but its text, icon and colours stay
        // as the recycled view left them.
        SignModel item = getItem(position);
        if (item != null) {
            RequestOptions options = new RequestOptions()
                    .override(ImageConfig.smallSize.width, ImageConfig.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadStaticImage(MXApplication.get(), item.getGiftIcon(), iv_icon, options, null);
            // The day label counts from one, so position 0 shows day 1.
            tv_sign_day.setText("第" + (position + 1) + "天");
            // State 3 and state 1 each get their own text, colours and background; every other
            // value falls through to the third style.
            if (item.getState() == 3) {
                tv_state.setText("已领取");
                tv_state.setTextColor(0xFFAAACB3);
                tv_state.setTypeface(Typeface.DEFAULT);
                tv_sign_day.setTextColor(0xFFAAACB3);
                layData.setBackgroundResource(R.drawable.bg_sign_item_1);
            } else if (item.getState() == 1) {
                tv_state.setText("领取");
                tv_state.setTextColor(0xFFF4AE00);
                tv_state.setTypeface(Typeface.DEFAULT_BOLD);
                tv_sign_day.setTextColor(0xFFF4AE00);
                layData.setBackgroundResource(R.drawable.bg_sign_item);
            } else {
                tv_state.setText("未开始");
                tv_state.setTextColor(0xFFAAACB3);
                tv_state.setTypeface(Typeface.DEFAULT);
                tv_sign_day.setTextColor(0xFFAAACB3);
                layData.setBackgroundResource(R.drawable.bg_sign_item_2);
            }
        }
    }

    private SignModel getItem(int position) {
        return ListUtils.getItem(items, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }
}
