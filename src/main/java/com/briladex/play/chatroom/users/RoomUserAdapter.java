/*
 * Renders each chat room user as a row with nickname, VIP level, avatar and a role icon, and shows
 * kick and blacklist buttons on every row except the signed-in user's. The owning list view
 * supplies the room id through setRoomId, and the click handlers read that field when a button is
 * tapped. Each action shows the activity's loading dialog and runs a request. Every callback path
 * dismisses the dialog, and on success the row is removed at the position saved in the button's
 * tag.
 */
package com.briladex.play.chatroom.users;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.TextEventAdapter;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;

public class RoomUserAdapter extends RecyclerViewBaseAdapter<ChatRoomUser, RoomUserAdapter.UserViewHolder> {

    /**
     * The activity hosts the loading dialog and is passed as the context to the presenter and to
     * ChatRoomManager.
     */
    private BaseActivity activity;
    /**
     * Stays 0 until setRoomId runs, so any action fired before then sends room id 0.
     */
    private long roomId;

    RoomUserAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    protected UserViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roomuser, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(UserViewHolder holder, ChatRoomUser entityBean, int position) {
        bindViewHolder(holder, entityBean, position);
    }

    protected void bindViewHolder(UserViewHolder viewHolder, final ChatRoomUser user, final int position) {
        viewHolder.titleView.setText(user.nickname);
        viewHolder.vipLevelView.setLevel(user.vipLevel);
        viewHolder.avatarView.setUserAvatarSvga(user.uid, user.avatarUrl, user.headFrame);
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openProfile(user.uid);
            }
        });
        // Rows are recycled, so the icon is hidden first and shown again only for the three known
        // identities; any other identity value leaves it hidden.
        viewHolder.statusIcon.setVisibility(View.GONE);
        if(user.identity == ChatRoomUser.IDENTITY_MANAGEMENT){
            viewHolder.statusIcon.setImageResource(R.mipmap.icon_chatroom_management);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
        }else if(user.identity == ChatRoomUser.IDENTITY_HOST){
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(R.mipmap.icon_chatroom_host);
        }else if(user.identity == ChatRoomUser.IDENTITY_HOMEOWNER){
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(R.mipmap.icon_chatroom_homeowner);
        }
        // Compares against the signed-in uid so the kick and blacklist buttons are hidden on the
        // user's own row.
        boolean isSelf = UserSettings.getInstance().getUid() == user.uid;

        viewHolder.kickButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        viewHolder.blackButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        // A flag equal to 1 shows the button in its selected state; any other value clears it.
        viewHolder.kickButton.setSelected(user.kicktate == 1);
        // The position is stored on the view and read back from the tag when the button is
        // clicked.
        viewHolder.kickButton.setTag(Integer.valueOf(position));
        viewHolder.kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickUser(roomId, user.uid, (Integer) v.getTag());
            }
        });

        viewHolder.blackButton.setTag(Integer.valueOf(position));
        viewHolder.blackButton.setSelected(user.blackstate == 1);
        viewHolder.blackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBlacklist(roomId, user.uid, (Integer) v.getTag());
            }
        });
    }

    private void addToBlacklist(long roomId, long uid, final int position) {
        activity.showBaseLoadingDialog();
        // A new presenter is built for each call, and the result arrives through the callback
        // below.
        new RoomUsersPresenter(activity).addToBlacklist(roomId, uid, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                handleBlackResult(noDataRespBean);
            }

            public void handleBlackResult(NoDataRespBean noDataRespBean) {
                activity.dismissBaseLoadingDialog();
                // Only result code 0 counts as success, which shows a confirmation toast and
                // removes the row; any other code shows the server's message and keeps the row.
                if(noDataRespBean.getResultCode() == 0){
                    ToastUtils.showToast("用户已加入房间黑名单");
                    dataRemoveAndNotify(position);
                }else{
                    ToastUtils.showToast(noDataRespBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                // A network failure only closes the dialog: no toast is shown and the row stays.
                activity.dismissBaseLoadingDialog();
            }
        });
    }

    private void kickUser(long roomId, long uid, final int position) {
        activity.showBaseLoadingDialog();
        // The kick action goes through ChatRoomManager.setUserMuted; onNotice is treated as
        // success and removes the row, while onWarning shows the returned message and keeps it.
        ChatRoomManager.setUserMuted(activity, roomId, uid, new TextEventAdapter() {
            @Override
            public void onNotice(String message) {
                activity.dismissBaseLoadingDialog();
                dataRemoveAndNotify(position);
            }

            @Override
            public void onWarning(String errorMessage) {
                activity.dismissBaseLoadingDialog();
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Each child view is looked up once when the holder is created, so binding only has to set
     * values.
     */
    static class UserViewHolder extends SimpleViewHolder {
        TextView titleView;
        TextView kickButton;
        TextView blackButton;
        VipLeveView vipLevelView;
        UserHeadView avatarView;
        ImageView statusIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            vipLevelView = itemView.findViewById(R.id.vip_level);
            avatarView = itemView.findViewById(R.id.avatar);
            statusIcon = itemView.findViewById(R.id.status_icon);
            kickButton = itemView.findViewById(R.id.kicking_people);
            blackButton = itemView.findViewById(R.id.black_users);
        }
    }
}
