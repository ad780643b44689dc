/*
 * ListView adapter for gift ranking rows: setItems swaps the list and refreshes, and getView
 * inflates a row showing rank number, avatar, nickname, badges and a formatted value. rankType
 * picks the label and value: types 4 and 2 use the first title, type 5 shows the badge value with
 * its own title, and all others show the order price.
 */
package com.briladex.play.chatroom.giftrank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.badge.BadgeView;

import java.util.List;

public class GiftRankAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<GiftRankListModel> items;
    /**
     * Read on every getView call, so changing it affects only rows drawn afterwards unless the
     * list is refreshed.
     */
    private int rankType;

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public GiftRankAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<GiftRankListModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public GiftRankListModel getModel(int position) {
        return ListUtils.get(items, position);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so nothing carries
        // over between rows.
        convertView = inflater.inflate(R.layout.item_gift_rank, parent, false);
        TextView rankIndex = (TextView) convertView.findViewById(R.id.rank_index);
        RoundedImageView avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        BadgeView badgeView = (BadgeView) convertView.findViewById(R.id.lay_badge);
        TextView count = (TextView) convertView.findViewById(R.id.gift_count);
        TextView titleTV = (TextView) convertView.findViewById(R.id.gift_title);
        if (getRankType() == 4 || getRankType() == 2) {
            titleTV.setText("贡献值");
        } else {
            titleTV.setText("暖心值");
        }
        // Numbering starts at 4: position 0 shows "4", position 6 shows "10".
        rankIndex.setText(String.valueOf(position + 4));
        GiftRankListModel model = getModel(position);
        // With no model at this position the row keeps only its index and title; avatar, name,
        // badges and count stay as inflated.
        if (model != null) {
            GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatar);
            name.setText(model.getNickName());
            badgeView.setItems(model.getShowTags());
            // Type 5 replaces the title set above and shows getBadgeVal instead of getOrderPrice,
            // both passed through CountFormatter.formatWan.
            if (getRankType() == 5) {
                titleTV.setText("守护值");
                count.setText(CountFormatter.formatWan(model.getBadgeVal()));
            } else {
                count.setText(CountFormatter.formatWan(model.getOrderPrice()));
            }

        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
