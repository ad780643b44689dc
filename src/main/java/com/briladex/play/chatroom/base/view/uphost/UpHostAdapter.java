/*
 * Binds each ChatRoomUser of the up-host list into an item_room_up_host row: a 1-based index, the
 * nickname, an age from the birthday, a gender icon and age background, the avatar with its head
 * frame, and an up_wheat action. The holder looks up the row's views once, and binding casts the
 * untyped item and holder back to ChatRoomUser and UpHostViewHolder. Avatar taps open a user card
 * for the stored roomId, and up_wheat taps hand the row's user to the listener. Both fields are
 * read when the tap happens, so setters called after binding still reach rows already on screen.
 */
package com.briladex.play.chatroom.base.view.uphost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.view.usercard.UserCardDialog;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;

import java.text.SimpleDateFormat;

public class UpHostAdapter extends RecyclerViewBaseAdapter {
    private BaseActivity activity;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private OnUpWheatListener upWheatListener;
    /**
     * Passed to every user card opened from a row; it stays 0 until setRoomId runs.
     */
    private long roomId;
    public void setRoomId(long roomId){
        this.roomId = roomId;
    }
    public UpHostAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setUpWheatListener(OnUpWheatListener upWheatListener){
        this.upWheatListener = upWheatListener;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so the layout params apply, but not attached, because the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_up_host, parent, false);
        return new UpHostViewHolder(v);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holders, Object t, int position) {
        // The base adapter is raw, so the item arrives as Object; anything but a ChatRoomUser
        // makes this cast throw.
        bindViewHolder(holders, (ChatRoomUser)t, position);
    }

    protected void bindViewHolder(SimpleViewHolder holder, final ChatRoomUser user, int position) {
        final UpHostViewHolder holders = (UpHostViewHolder)holder;
        // Evaluated left to right, so position is summed before the empty string turns it into
        // text: position 0 shows "1", position 4 shows "5".
        holders.indexText.setText(position +1 +"");
        holders.nameText.setText(user.nickname);
        holders.ageText.setText(String.valueOf(AgeUtils.getAge(user.birthday)));

        // Only gender 1 gets the male icon and background; every other value, 0 included, gets the
        // female style.
        if(user.gender == 1){
            holders.genderIcon.setImageResource(R.drawable.icon_male);
            holders.ageLayout.setBackgroundResource(R.drawable.profile_male_bg);
        }else {
            holders.genderIcon.setImageResource(R.drawable.icon_female);
            holders.ageLayout.setBackgroundResource(R.drawable.profile_female_bg);
        }
        holders.avatarView.setUserAvatarSvga(user.uid, user.avatarUrl, user.headFrame);
        holders.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of zero or below opens no card.
                if (user.uid<=0) {
                    return;
                }
                UserCardDialog dialog = new UserCardDialog(activity, user.uid, roomId, BaseChatroomActivity.isAudioRoomType(BaseChatroomActivity.sessionCount));
                dialog.show();
            }
        });

        // Forced visible on each bind, whatever state the reused view held.
        holders.upWheatText.setVisibility(View.VISIBLE);

        holders.upWheatText.setTag(position);
        holders.upWheatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if(upWheatListener != null){
                    upWheatListener.onUpWheat(user);
                }
            }
        });

    }


    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    static class UpHostViewHolder extends SimpleViewHolder {
        ImageView genderIcon;
        View ageLayout;
        TextView ageText;
        UserHeadView avatarView;
        TextView nameText;
        TextView upWheatText;
        TextView indexText;

        public UpHostViewHolder(View itemView) {
            super(itemView);
            genderIcon = itemView.findViewById(R.id.icon_gender);
            ageLayout = itemView.findViewById(R.id.lay_age);
            ageText = itemView.findViewById(R.id.age);
            avatarView = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            upWheatText = itemView.findViewById(R.id.up_wheat);
            indexText = itemView.findViewById(R.id.index);
        }
    }
}
