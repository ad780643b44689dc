/*
 * Binds queue entries to rows that show a one-based position, the nickname, badges and an avatar.
 * Tapping the avatar opens a UserCardDialog, but only for a user whose uid is positive. The "抱上麦"
 * button appears only when showUpWheat is on and the user is neither the room owner nor one of the
 * guests given to setOwnerAndGuests; tapping it hands the user to upWheatListener. The setters
 * only store state that bindItem reads while binding, so a change shows up in rows bound after it.
 */
package com.briladex.play.chatroom.base.view.queue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.listener.UserListener;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.view.usercard.UserCardDialog;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.badge.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QueueUserAdapter extends RecyclerViewBaseAdapter {

    private long ownerUid;
    /**
     * Seated guests: any user found here is not offered the up-seat button.
     */
    private ArrayList<ChatRoomGuest> guests;
    private boolean showBadge, tagsOnly, showUpWheat;
    private UserListener upWheatListener;
    private long roomId;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private BaseActivity activity;
    private int seatType;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setOwnerAndGuests(long ownerUid, ArrayList<ChatRoomGuest> guests) {
        this.ownerUid = ownerUid;
        this.guests = guests;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setTagsOnly(boolean tagsOnly) {
        this.tagsOnly = tagsOnly;
    }

    public void setUpWheatListener(UserListener listener) {
        this.upWheatListener = listener;
    }

    public void setShowUpWheat(boolean showUpWheat) {
        this.showUpWheat = showUpWheat;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public QueueUserAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        // The cast assumes every item is a ChatRoomUser, which is the item type QueueUserList
        // declares for this adapter.
        bindItem(holder, (ChatRoomUser) item, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so the RecyclerView attaches it
        // itself while the parent's layout params still apply.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue_user, parent, false);
        final QueueUserViewHolder holder = new QueueUserViewHolder(view);
        return holder;
    }

    protected void bindItem(SimpleViewHolder holder, final ChatRoomUser user, final int position) {

        final QueueUserViewHolder viewHolder = (QueueUserViewHolder) holder;
        // Positions are shown one-based: position 0 shows "1".
        viewHolder.indexView.setText((position + 1) + "");
        viewHolder.nameView.setText(user.nickname);
        // Seat type 20 and tagsOnly both show tags together with skills; every other case shows
        // tags alone.
        if (seatType == 20) {
            viewHolder.badgeView.setItemsAndSkills(user.showTags, user.skills);
        } else if (tagsOnly) {
            viewHolder.badgeView.setItemsAndSkills(user.showTags, user.skills);
        } else {
            viewHolder.badgeView.setItems(user.showTags);
        }
        viewHolder.avatarView.setUserAvatarSvga(user.uid, user.avatarUrl, user.headFrame);
        // Holders are reused, so the listener is set again on every bind and captures this row's
        // user.
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with uid 0 or below gets no user card.
                if (user.uid <= 0) {
                    return;
                }
                UserCardDialog userCardDialog = new UserCardDialog(activity, user.uid, roomId,
                        BaseChatroomActivity.isAudioRoomType(BaseChatroomActivity.sessionCount));
                userCardDialog.show();
            }
        });

        // The label is reset on every bind.
        viewHolder.upWheatView.setText("抱上麦");
        // For example, the owner's own row always hides the button, because canUpWheat returns
        // false for ownerUid.
        if (!showUpWheat || !canUpWheat(user.uid)) {
            viewHolder.upWheatView.setVisibility(View.GONE);
        } else {
            viewHolder.upWheatView.setVisibility(View.VISIBLE);
            // The tag holds the adapter position as it was at bind time.
            viewHolder.upWheatView.setTag(position);
            viewHolder.upWheatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (upWheatListener != null) {
                        upWheatListener.onUserUpdated(user);
                    }
                }
            });
        }
    }

    /**
     * Returns false for the owner and for any guest with a matching uid. A guest whose user is
     * null is treated as uid -1, so it only matches a uid of -1.
     */
    private boolean canUpWheat(long uid) {
        if (ownerUid == uid) {
            return false;
        }
        final int len = ListUtils.size(guests);
        for (int index = 0; index < len; index++) {
            final ChatRoomGuest guest = guests.get(index);
            final long userUid = guest.user == null ? -1 : guest.user.uid;
            if (uid == userUid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Caches the row's child views, looked up once each time a row is inflated.
     */
    static class QueueUserViewHolder extends SimpleViewHolder {

        UserHeadView avatarView;
        TextView nameView;
        TextView upWheatView;
        TextView indexView;
        BadgeView badgeView;

        public QueueUserViewHolder(View view) {
            super(view);
            avatarView = (UserHeadView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.name);
            upWheatView = (TextView) view.findViewById(R.id.up_wheat);
            indexView = (TextView) view.findViewById(R.id.index);
            badgeView = (BadgeView) view.findViewById(R.id.lay_badge);
        }
    }
}
