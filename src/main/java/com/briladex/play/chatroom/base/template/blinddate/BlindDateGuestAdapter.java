/*
 * Extends the guest adapter with a blind-date layout and a selection overlay on each seat.
 * bindGuest uses pickedSeats to place each position on one of two sides. The side chooses the seat
 * icon, the title icon and whether the local user may select the seat, and chooseList marks seats
 * already chosen. The setters only store values, so the caller must rebind the list afterwards,
 * for example through setEmptySeatEnabledNotify(value, true).
 */
package com.briladex.play.chatroom.base.template.blinddate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.model.BlindDateChoose;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.template.ChatRoomGuestAdapter;
import com.briladex.play.chatroom.base.view.wheat.WheatHeadView;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ResourceUtils;

import java.util.ArrayList;

public class BlindDateGuestAdapter extends ChatRoomGuestAdapter {

    public boolean canPublish;
    public int selectionPhase;
    public ArrayList<BlindDateChoose> chooseList;
    /**
     * -1 removes both the title icon and the seat icon. The value is also passed as the first
     * argument of updateSelectState.
     */
    private int wheatIconId;

    public ArrayList<Integer> seatOrder;
    public ArrayList<Integer> pickedSeats;
    private int maleWheatIcon;
    private int femaleWheatIcon;

    /**
     * Every item must be a ChatRoomGuest, just as in the parent class.
     */
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindGuest(holder, (ChatRoomGuest) data, position);
    }

    public void setCanPublish(boolean canPublish) {
        this.canPublish = canPublish;
    }

    public void setSelectionPhase(int selectionPhase) {
        this.selectionPhase = selectionPhase;
    }

    public void setChooseList(ArrayList<BlindDateChoose> chooseList) {
        this.chooseList = chooseList;
    }

    public void setWheatIconId(int wheatIconId) {
        this.wheatIconId = wheatIconId;
    }

    public void setSeatOrder(ArrayList<Integer> seatOrder) {
        this.seatOrder = seatOrder;
    }

    public void setPickedSeats(ArrayList<Integer> pickedSeats) {
        this.pickedSeats = pickedSeats;
    }

    public void setMaleWheatIcon(int maleWheatIcon) {
        this.maleWheatIcon = maleWheatIcon;
    }

    public void setFemaleWheatIcon(int femaleWheatIcon) {
        this.femaleWheatIcon = femaleWheatIcon;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest_blinddate, parent, false);
        return new BlindDateGuestViewHolder(v);
    }

    @Override
    protected void bindGuest(SimpleViewHolder holder, ChatRoomGuest guest, int position) {
        BlindDateGuestViewHolder h = (BlindDateGuestViewHolder) holder;
        ChatRoomUser user = guest.user;
        String avatarUrl = user != null ? user.avatarUrl : "";
        String nickname = user != null ? user.nickname : "";
        String headFrame = user != null ? user.headFrame : "";
        // While pickedSeats is null or empty, seat stays 0, so every position is treated as the
        // side-1 group.
        int seat = 0;
        if (ListUtils.isNotEmpty(pickedSeats)) {
            // The int is boxed, so indexOf(Object) searches for the value. For pickedSeats [0, 2,
            // 4], position 2 gives seat 1, and position 3 gives -1, which is the other side.
            seat = pickedSeats.indexOf(position);
        }
        // A position missing from a non-empty seatOrder gives -1. Java's % keeps the sign, so -1 %
        // 5 yields the suffix -1, not 4.
        int order = 0;
        if (ListUtils.isNotEmpty(seatOrder)) {
            order = seatOrder.indexOf(Integer.valueOf(position));
        }
        boolean userIsMale = seat != -1;
        long uid = user != null ? user.uid : 0;
        int wheatIcon = userIsMale ? maleWheatIcon : femaleWheatIcon;
        // Suffixes cycle through five icons. For example, seat 6 uses ic_wheat_title_icon_m1 and
        // order 7 uses ic_wheat_title_icon_fm2.
        String titleIconName = userIsMale ? ("ic_wheat_title_icon_m" + seat % 5) : ("ic_wheat_title_icon_fm" + order % 5);
        int resId = ResourceUtils.getResourceId(MXApplication.get(), "mipmap", titleIconName);
        // A seat is selectable only when all of these hold: publishing is allowed, the seat has a
        // user, the seat's side differs from whether the local user's gender is 1, and the user is
        // not the local user.
        h.wheatHead.updateSelectState(wheatIconId, isUidChosen(uid), canPublish && uid > 0 && (userIsMale != (UserSettings.getInstance().getGender() == 1)) && uid != UserSettings.getInstance().getUid(), userIsMale);
        // Side 1 maps to phase 1 and side 2 to phase 2. This is compared with selectionPhase
        // below.
        int selectPhase = userIsMale ? 1 : 2;
        // Seat details go to the inner WheatHeadView; the outer view only carries the selection
        // decorations.
        WheatHeadView wheatHeadView = h.wheatHead.getLay_wheat_host();
        wheatHeadView.setWheatTitleIcon(wheatIconId == -1 ? 0 : resId);
        wheatHeadView.setWheatIcon(wheatIconId == -1 ? 0 : wheatIcon);
        wheatHeadView.updateSeatDetail(position + 1, uid, avatarUrl, headFrame, nickname, guest.titleTag, getMicOpen(), 0, guest.seatStatus, guest.seatFrame);

        // With selectionPhase <= 0, every qualifying empty seat is reset. With phase 1, only
        // side-1 empty seats are reset, and with phase 2 only side-2 seats.
        if (getEmptySeatEnabled() && guest.seatStatus != 0 && uid <= 0) {
            if (selectionPhase <= 0) {
                wheatHeadView.resetHeadImage();
            } else if (selectionPhase == selectPhase) {
                wheatHeadView.resetHeadImage();
            }
        }

        wheatHeadView.setWorthVisible(getWorthVisible() ? View.VISIBLE : View.GONE);
        wheatHeadView.setWorthValue(ChatRoomActivity.calcHostWorth(guest.user, guest.worthValue));
    }

    /**
     * Scans chooseList from the start and skips null entries. An empty seat has uid 0, so it
     * counts as chosen if any entry has selectUid 0.
     */
    private boolean isUidChosen(long uid) {
        int n = ListUtils.size(chooseList);
        if (n <= 0) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            BlindDateChoose choose = chooseList.get(i);
            if (choose != null) {
                if (choose.selectUid == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Casts the lay_wheat_guest view from item_guest_blinddate to the composite blind-date head
     * view.
     */
    private static class BlindDateGuestViewHolder extends SimpleViewHolder {
        public BlindDateWheatHeadView wheatHead;

        public BlindDateGuestViewHolder(View itemView) {
            super(itemView);
            wheatHead = (BlindDateWheatHeadView) itemView.findViewById(R.id.lay_wheat_guest);
            wheatHead.setResize(ImageLoadConfig.thumbnailSize);
        }
    }
}
