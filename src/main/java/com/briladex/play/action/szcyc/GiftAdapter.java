/*
 * Shows the user's gifts as a row of equally sized tiles in a RecyclerView, with one tile
 * optionally highlighted, and reports taps back to the host. The host supplies the data with
 * setGifts, marks a gift with setSelectedId and receives taps through OnGiftClickListener.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to createItemHolder
 * and bindGift. bindGift sizes each tile from the screen width, then styles it by stock: gifts
 * with a positive count get the normal or selected background, and gifts with a count of zero or
 * less get a greyed look.
 */
package com.briladex.play.action.szcyc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.action.szcyc.network.SzcycGiftModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<SzcycGiftModel> gifts;
    private OnGiftClickListener onGiftClickListener;
    /**
     * Item id whose tile gets the selected background; setting it does not redraw rows, so the
     * host must refresh the adapter for the change to show.
     */
    private long selectedId;

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.onGiftClickListener = onGiftClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; getGifts hands
     * back that same reference.
     */
    public void setGifts(ArrayList<SzcycGiftModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public ArrayList<SzcycGiftModel> getGifts() {
        return gifts;
    }

    public GiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every row inflates the same layout, and viewType is ignored.
     */
    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_szcyc_gift_item);
    }

    public void bindGift(final BaseViewHolder2 holder, final int position) {
        View dataView = holder.findView(R.id.lay_data);
        View giftView = holder.findView(R.id.lay_gift);
        ImageView iconView = holder.findView(R.id.icon_gift);
        TextView numView = holder.findView(R.id.tv_gift_num);
        TextView nameView = holder.findView(R.id.tv_gift_name);
        //设置宽高
        int screenWdith = ScreenUtils.getScreenWidth(context);
        // Four tiles share the screen width minus 160dp, e.g. a 1080 px screen at density 3 leaves
        // 1080 - 480 = 600 px, so each tile is 150 px wide and square.
        screenWdith -= ScreenUtils.dpToPx(context, 160);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataView.getLayoutParams();
        params.width = screenWdith / 4;
        // Only tiles after the first get a 10dp left gap, so the first tile sits flush with the
        // list's start.
        if (position != 0) {
            params.leftMargin = ScreenUtils.dpToPx(context, 10);
        }
        dataView.setLayoutParams(params);
        LinearLayout.LayoutParams giftParams = (LinearLayout.LayoutParams) giftView.getLayoutParams();
        giftParams.width = screenWdith / 4;
        giftParams.height = screenWdith / 4;
        giftView.setLayoutParams(giftParams);
        //设置数据
        final SzcycGiftModel gift = getGift(position);
        if (gift != null) {
            GlideUtils.loadImgFromUrl(context, gift.getItemIcon(), iconView, ImageLoadConfig.thumbnailSize);
            nameView.setText(gift.getItemName());
            numView.setText("x" + gift.getCount());
            // The selected highlight is applied only to gifts in stock, so a selected id whose
            // gift has zero count still draws as unavailable.
            if (gift.getCount() > 0) {
                if (selectedId == gift.getItemId()) {
                    giftView.setBackgroundResource(R.drawable.bg_szcyc_back_gift_selected);
                } else {
                    giftView.setBackgroundResource(R.drawable.bg_szcyc_back_gift);
                }
                numView.setBackgroundResource(R.drawable.bg_szcyc_back_gift_num);
                numView.setTextColor(0xff242629);
                nameView.setTextColor(0xffffdb01);
            } else {
                giftView.setBackgroundResource(R.drawable.bg_szcyc_back_not_gift);
                numView.setBackgroundResource(R.drawable.bg_szcyc_back_gift_not_num);
                numView.setTextColor(0xffffffff);
                nameView.setTextColor(0xffb7b7b7);
            }
        }
        // The lambda captures the gift looked up for this row and passes it unchanged to the
        // listener, even when that lookup gave null.
        dataView.setOnClickListener(view -> {
            if (onGiftClickListener != null) {
                onGiftClickListener.onGiftClick(gift);
            }
        });
    }

    private SzcycGiftModel getGift(int position) {
        return ListUtils.get(gifts, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(gifts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemHolder is the only source of holders for this adapter.
        bindGift((BaseViewHolder2) viewHolder, position);
    }

    public interface OnGiftClickListener {
        void onGiftClick(SzcycGiftModel gift);
    }
}
