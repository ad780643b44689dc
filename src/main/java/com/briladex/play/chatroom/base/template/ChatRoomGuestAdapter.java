/*
 * Binds each ChatRoomGuest in the list to a seat head view inflated from item_guest. Room-wide
 * display flags (mic open, worth visibility, empty-seat handling and the seat icon) live in fields
 * and are applied to every row each time it is bound. updateSeatState and
 * setEmptySeatEnabledNotify store a changed flag and then rebind all rows. Subclasses replace
 * onCreateDataViewHolder and bindGuest and read the flags through the getters.
 */
package com.briladex.play.chatroom.base.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class ChatRoomGuestAdapter extends RecyclerViewBaseAdapter {

    private boolean micOpen;
    private boolean emptySeatEnabled;
    private int wheatIcon;
    private boolean worthVisible;

    /**
     * Every item in the data list must be a ChatRoomGuest, or the cast below throws
     * ClassCastException.
     */
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindGuest(holder, (ChatRoomGuest) data, position);
    }

    public boolean getEmptySeatEnabled() {
        return emptySeatEnabled;
    }

    public boolean getWorthVisible() {
        return worthVisible;
    }

    public boolean getMicOpen() {
        return micOpen;
    }

    public void setWheatIcon(int wheatIcon) {
        this.wheatIcon = wheatIcon;
    }

    /**
     * Rebinds all rows only when at least one flag really changes, so calling it again with the
     * same pair does nothing.
     */
    public void updateSeatState(boolean micOpen, boolean worthVisible) {
        if (this.micOpen != micOpen || this.worthVisible != worthVisible) {
            this.micOpen = micOpen;
            this.worthVisible = worthVisible;
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the notifying variant with notify false, so rows are still rebound when the value
     * changes.
     */
    public void setEmptySeatEnabled(boolean emptySeatEnabled) {
        setEmptySeatEnabledNotify(emptySeatEnabled, false);
    }

    /**
     * With notify true the whole list is rebound even if the flag is unchanged, which lets callers
     * push other field changes to the screen.
     */
    public void setEmptySeatEnabledNotify(boolean emptySeatEnabled, boolean notify) {
        if (this.emptySeatEnabled != emptySeatEnabled) {
            this.emptySeatEnabled = emptySeatEnabled;
            notifyDataSetChanged();
        } else if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest, parent, false);
        return new GuestViewHolder(v);
    }

    /**
     * A seat with no user gets empty strings and uid 0, so it still shows its seat number. The
     * seat number is position + 1, so position 0 shows seat 1.
     */
    protected void bindGuest(SimpleViewHolder holder, ChatRoomGuest guest, int position) {
        GuestViewHolder h = (GuestViewHolder) holder;
        ChatRoomUser user = guest.user;
        String avatarUrl = user != null ? user.avatarUrl : "";
        String nickname = user != null ? user.nickname : "";
        String headFrame = user != null ? user.headFrame : "";
        long uid = user != null ? user.uid : 0;
        // The icon is set on every bind because view holders are reused, and a row must not keep a
        // previous seat's settings.
        h.wheatHead.setWheatIcon(wheatIcon);
        h.wheatHead.updateSeatDetail(position + 1, uid, avatarUrl, headFrame, nickname, guest.titleTag, micOpen, 0,guest.seatStatus, guest.seatFrame);

        // Runs after updateSeatDetail, so the head image is reset after the detail has been
        // applied. This happens only for seats with a non-zero status, no user (uid <= 0) and
        // empty-seat handling switched on.
        if (emptySeatEnabled && guest.seatStatus != 0 && uid <= 0) {
            h.wheatHead.resetHeadImage();
        }

        // Both branches set the visibility, so a reused row never keeps the previous row's worth
        // state.
        h.wheatHead.setWorthVisible(worthVisible ? View.VISIBLE : View.GONE);
        h.wheatHead.setWorthValue(ChatRoomActivity.calcHostWorth(guest.user, guest.worthValue));
    }

    /**
     * Looks up the WheatHeadView once when the holder is created and sets the thumbnail image size
     * on it.
     */
    private static class GuestViewHolder extends SimpleViewHolder {
        public WheatHeadView wheatHead;

        public GuestViewHolder(View itemView) {
            super(itemView);
            wheatHead = (WheatHeadView) itemView.findViewById(R.id.lay_wheat_guest);
            wheatHead.setResize(ImageLoadConfig.thumbnailSize);
        }
    }
}
