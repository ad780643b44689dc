/*
 * Lists the gifts won in a guess round, with each row showing the gift icon, name and quantity as
 * "x" plus the number. ResultDialog creates it and fills it with the round's result list through
 * setGifts, which redraws all rows. Rows have no click handling or selection state.
 */
package com.briladex.play.action.szcyc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.action.szcyc.network.SzcycGuessModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class GuessGiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<SzcycGuessModel> gifts;

    public void setGifts(ArrayList<SzcycGuessModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public GuessGiftAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_szcyc_result_gift_item);
    }

    public void bindGift(final BaseViewHolder2 holder, final int position) {
        ImageView iconView = holder.findView(R.id.icon_gift);
        TextView numView = holder.findView(R.id.tv_num);
        TextView nameView = holder.findView(R.id.tv_name);
        //设置数据
        final SzcycGuessModel gift = getGift(position);
        // A null item leaves the row's views as they were inflated or last bound.
        if (gift != null) {
            GlideUtils.loadImgFromUrl(context, gift.getItemIcon(), iconView);
            nameView.setText(gift.getItemName());
            // Shows the won quantity, e.g. 3 becomes "x3".
            numView.setText("x" + gift.getItemNum());
        }
    }

    private SzcycGuessModel getGift(int position) {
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
        bindGift((BaseViewHolder2) viewHolder, position);
    }
}
