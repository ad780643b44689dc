/*
 * Binds gift wall entries into a horizontal strip, showing the icon, the name and an "x"-prefixed
 * count. The default profile drawable is passed to the image loader along with the icon URL. Each
 * item's left margin is set by position, so the first item sits further from the edge than the
 * gaps between later items.
 */
package com.briladex.play.activity.giftwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class GiftWallHorizontalAdapter extends RecyclerViewBaseAdapter {

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder viewHolder, Object dataItem, int position) {
        bindHorizontalItem(viewHolder, (GiftWallModel) dataItem, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_wall_horizontal, parent, false);
        return new GiftWallHorizontalViewHolder(inflate);
    }

    protected void bindHorizontalItem(SimpleViewHolder viewHolder, GiftWallModel giftWallModel, int position) {
        GiftWallHorizontalViewHolder holder = (GiftWallHorizontalViewHolder) viewHolder;
        GlideUtils.loadImgFromUrl(MXApplication.get(), giftWallModel.giftIcon, holder.avatarView, R.drawable.icon_profile_default);
        holder.nameView.setText(giftWallModel.giftName);
        // The count is neither capped nor hidden here: 12000 shows "x12000".
        // GiftWallHorizontalList filters out zero counts before they reach this adapter.
        holder.numView.setText("x" + giftWallModel.giftNum);
        // The cast requires the lay_gift view's parent to be a LinearLayout; any other parent
        // makes this throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.giftLayout.getLayoutParams();
        // Position 0 gets 15dp and every later item 10dp. Both branches assign the margin because
        // holders are recycled, and a holder reused from the first slot would otherwise keep 15dp.
        if (position == 0) {
            layoutParams.leftMargin = ScreenUtil.dip2px(15);
        } else {
            layoutParams.leftMargin = ScreenUtil.dip2px(10);
        }
        // Reassigning the params makes the view request a new layout with the changed margin.
        holder.giftLayout.setLayoutParams(layoutParams);
    }

    private static class GiftWallHorizontalViewHolder extends SimpleViewHolder {

        View giftLayout;
        ImageView avatarView;
        TextView nameView;
        TextView numView;

        GiftWallHorizontalViewHolder(View itemView) {
            super(itemView);

            giftLayout = itemView.findViewById(R.id.lay_gift);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numView = (TextView) itemView.findViewById(R.id.num);
        }
    }
}
