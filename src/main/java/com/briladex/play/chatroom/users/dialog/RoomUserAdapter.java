/*
 * Binds each ChatRoomUser row in the room users dialog (nickname, badge tags, and avatar with its
 * frame) and opens the user's profile when the avatar is tapped. onCreateDataViewHolder always
 * builds a UserViewHolder from item_dialog_room_user, which is what lets the bind path cast the
 * holder back.
 */
package com.briladex.play.chatroom.users.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.view.badge.BadgeView;

public class RoomUserAdapter extends RecyclerViewBaseAdapter {

    private BaseActivity activity;

    public RoomUserAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // Items are untyped here, so the list must hold only ChatRoomUser objects.
        ChatRoomUser user = (ChatRoomUser) data;
        bindUserView(holder, user, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_room_user, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    protected void bindUserView(SimpleViewHolder holder, final ChatRoomUser user, int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        viewHolder.nicknameView.setText(user.nickname);
        viewHolder.badgeView.setItems(user.showTags);
        viewHolder.headView.setUserAvatarSvga(user.uid, user.avatarUrl, user.headFrame);

        // A new listener is set on every bind, so a recycled row opens the profile of the user it
        // now shows and not the one it held before.
        viewHolder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openProfile(user.uid);
            }
        });
    }

    static class UserViewHolder extends SimpleViewHolder {
        UserHeadView headView;      //头像
        BadgeView badgeView;    //徽章
        TextView nicknameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree for each row.
            nicknameView = itemView.findViewById(R.id.title);
            badgeView = itemView.findViewById(R.id.lay_badge);
            headView = itemView.findViewById(R.id.avatar);
        }
    }
}
