/*
 * Binds chat room seat users into a horizontal list of gift recipients, where each row shows a
 * label chosen from the user's seat role, an avatar, and a check icon driven by the user's
 * isSelect flag. onCreateDataViewHolder builds GiftUserViewHolder rows, and onBindDataViewHolder
 * casts each item to ChatRoomUser before bindUser fills the row, so the list data must hold only
 * ChatRoomUser objects.
 */
package com.briladex.play.chatroom.base.view.giftmenu.userselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

/**
 * Description:礼物选择用户adapter
 */

public class GiftUserAdapter extends RecyclerViewBaseAdapter {

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gift_user, parent, false);
        return new GiftUserViewHolder(itemView);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder,
                                        Object data, int position) {

        // The cast throws ClassCastException if any data item is not a ChatRoomUser.
        bindUser(holder, (ChatRoomUser) data, position);
    }

    protected void bindUser(SimpleViewHolder holder,
                            ChatRoomUser data, int position) {

        GiftUserViewHolder viewHolder = (GiftUserViewHolder) holder;
        // Role wins over seat number: a host or a boss gets a fixed label, and any other user
        // shows seatIndex, so seat 3 shows "3".
        if (data.identity_wheat == ChatRoomUser.WHEAT_HOST) {
            viewHolder.titleText.setText("主持");
        }else if(data.identity_wheat==ChatRoomUser.WHEAT_BOSS){
            viewHolder.titleText.setText("老板");
        }else {
            viewHolder.titleText.setText(String.valueOf(data.seatIndex));
        }
        // Both the label and the check icon are set from the model on every bind, so a recycled
        // row cannot keep the previous user's highlight.
        viewHolder.titleText.setSelected(data.isSelect);
        viewHolder.avatar.setUserAvatar(0,data.avatarUrl);
        viewHolder.selectedIcon.setVisibility(data.isSelect ? View.VISIBLE : View.GONE);
    }

    static class GiftUserViewHolder extends SimpleViewHolder {
        UserHeadView avatar;
        ImageView selectedIcon;
        TextView titleText;

        public GiftUserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.head);
            // The thumbnail size is set once per holder, because holders are reused across rows.
            avatar.setResize(ImageLoadConfig.thumbnailSize);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            titleText = itemView.findViewById(R.id.title);
        }

    }
}
