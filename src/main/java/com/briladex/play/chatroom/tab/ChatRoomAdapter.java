/*
 * Binds chat room list items into a two-column grid of cards. Each card gets a name, a room
 * number, either an online count or a leave notice, a lock marker for rooms with a password and a
 * cover image. Card and cover sizes are derived from the screen width on every bind, and the side
 * margins alternate by position so even positions form the left column. Each bind also sends a
 * show statistic with the room id, under the same page id that the list view uses for click
 * statistics.
 */
package com.briladex.play.chatroom.tab;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

import org.json.JSONObject;

public class ChatRoomAdapter extends RecyclerViewBaseAdapter {

    private BaseActivity activity;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder hldr, Object data, int pos) {
        // The base adapter's data is cast unchecked, so every item in it must be a
        // ChatRoomListModel.
        bindRoomItem(hldr, (ChatRoomListModel)data, pos);
    }

    public ChatRoomAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_page, parent, false);
        return new ChatRoomViewHolder(v);
    }

    static class ChatRoomViewHolder extends SimpleViewHolder {
        RoundedImageView cover;
        TextView nameView;
        TextView closeTimeView;
        TextView memberNumView;
        TextView roomIdView;
        View lockView;
        View contentView;

        public ChatRoomViewHolder(View itemView) {
            super(itemView);
            cover = (RoundedImageView) itemView.findViewById(R.id.cover);
            lockView = itemView.findViewById(R.id.lay_lock);
            nameView = (TextView) itemView.findViewById(R.id.name);
            closeTimeView = (TextView) itemView.findViewById(R.id.close_time);
            memberNumView = (TextView) itemView.findViewById(R.id.member_num);
            roomIdView = (TextView) itemView.findViewById(R.id.room_id);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }

    protected void bindRoomItem(SimpleViewHolder hldr, final ChatRoomListModel data, int position) {
        ChatRoomViewHolder holder = (ChatRoomViewHolder) hldr;
        holder.nameView.setText(data.getRoomName());
        holder.roomIdView.setText("门牌号：" + data.getRoomNum());
        // A close time of 0 shows the online count. A nonzero close time shows the leave notice
        // instead, but only when that notice is not empty; otherwise the count is still shown.
        if(data.getCloseTime() == 0){
            holder.memberNumView.setVisibility(View.VISIBLE);
            holder.closeTimeView.setVisibility(View.GONE);
            holder.memberNumView.setText(CountFormatter.formatWanPlain(data.getOnlineNum()));
        }else {
            String leaveNotice = data.getLeaveNotice();
            if(TextUtils.isEmpty(leaveNotice)){
                holder.memberNumView.setVisibility(View.VISIBLE);
                holder.closeTimeView.setVisibility(View.GONE);
                holder.memberNumView.setText(CountFormatter.formatWanPlain(data.getOnlineNum()));
            }else {
                holder.memberNumView.setVisibility(View.GONE);
                holder.closeTimeView.setVisibility(View.VISIBLE);
                holder.closeTimeView.setText(leaveNotice);;
            }
        }
        LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
        // Each card is half the screen width minus 20 dp. With 15 dp on the outer side and 5 dp on
        // the inner side, two cards use W - 40 dp plus 40 dp of margins, exactly filling the
        // screen width.
        int coverWH = ScreenUtil.getDisplayWidth() / 2 - ScreenUtil.dip2px(5f + 15f);
        if (cardLp != null) {
            cardLp.width = coverWH;
            // Even positions are treated as the left column, so this relies on the list being laid
            // out as a two-column grid.
            if (position % 2 == 0) {
                cardLp.leftMargin = ScreenUtil.dip2px(15f);
                cardLp.rightMargin = ScreenUtil.dip2px(5f);
            } else {
                cardLp.leftMargin = ScreenUtil.dip2px(5f);
                cardLp.rightMargin = ScreenUtil.dip2px(15f);
            }
            holder.contentView.setLayoutParams(cardLp);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        if (lp != null) {
            lp.width = coverWH;
            // The cover is kept square at the card width.
            lp.height = coverWH;
            holder.cover.setLayoutParams(lp);
        }
        // A show statistic is sent on every bind, including rebinds while scrolling. Any JSON or
        // reporting exception is swallowed so binding continues.
        try {
            JSONObject room = new JSONObject();
            room.put("roomid", data.getRoomId());
            StatReporter.getInstance().reportShow(
                    "",
                    "mx3",
                    "mx3_1",
                    "mx3_1_1",
                    "",
                    0L, room);
        } catch (Exception e) {
        }

        if(data.isHasPassword()) {
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }
        GlideUtils.loadImgFromUrl(activity, data.getCoverUrl(), holder.cover);
    }

}
