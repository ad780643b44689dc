/*
 * Binds gift wall entries into grid cells, each showing the gift icon and name. Received gifts are
 * fully opaque and show their count, while gifts with a count of 0 are dimmed to half opacity and
 * show no count. The view holder caches the four views that binding touches, so lookups happen
 * once per cell.
 */
package com.briladex.play.activity.giftwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class GiftWallAdapter extends RecyclerViewBaseAdapter {

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder viewHolder, Object dataItem, int position) {
        // The cast assumes every data item in this adapter is a GiftWallModel.
        bindGiftItem(viewHolder, (GiftWallModel) dataItem, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_wall, parent, false);
        return new GiftWallViewHolder(inflate);
    }

    protected void bindGiftItem(SimpleViewHolder viewHolder, GiftWallModel giftWallModel, int position) {
        GiftWallViewHolder holder = (GiftWallViewHolder) viewHolder;
        GlideUtils.loadImgFromUrl(MXApplication.get(), giftWallModel.giftIcon, holder.avatarView);
        holder.nameView.setText(giftWallModel.giftName);
        // A count of 0 marks a gift not yet received, so the whole cell is dimmed; both branches
        // set alpha because recycled holders keep the last value.
        holder.giftLayout.setAlpha(giftWallModel.giftNum == 0 ? 0.5f : 1);
        // Counts are capped as text: 12000 shows "9999+", 9999 shows "9999", and 0 shows an empty
        // string.
        holder.numView.setText(giftWallModel.giftNum == 0 ? "" : giftWallModel.giftNum > 9999 ? "9999+" : String.valueOf(giftWallModel.giftNum));
    }

    private static class GiftWallViewHolder extends SimpleViewHolder {

        View giftLayout;
        ImageView avatarView;
        TextView nameView;
        TextView numView;

        GiftWallViewHolder(View itemView) {
            super(itemView);

            giftLayout = itemView.findViewById(R.id.lay_gift);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            numView = itemView.findViewById(R.id.num);
        }
    }
}
