/*
 * Shows a room's guests as checkable rows with their seat label and worth value, and tracks which
 * guests are selected. The selection list may be null. Every method checks for that, and rows read
 * the list only when they are bound.
 */
package com.briladex.play.chatroom.base.view.emotionqueue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.CheckBoxSample;

import java.util.ArrayList;

public class GuestQueueAdapter extends RecyclerViewBaseAdapter {

    /**
     * Becomes null after setSelectedGuests is given an empty list. select recreates it when
     * needed.
     */
    private ArrayList<ChatRoomGuest> selectedGuests = new ArrayList<>();

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindGuestViewHolder(holder, (ChatRoomGuest) data, position);
    }

    /**
     * Returns the live list, not a copy, and it may be null.
     */
    public ArrayList<ChatRoomGuest> getSelectedGuests() {
        return selectedGuests;
    }

    public void setSelectedGuests(ArrayList<ChatRoomGuest> selectedGuests) {
        if (ListUtils.isEmpty(selectedGuests)) {
            this.selectedGuests = null;
        } else {
            // A shallow copy. Later select and deselect calls change this copy, not the caller's
            // list, while the guest objects are shared.
            this.selectedGuests = (ArrayList<ChatRoomGuest>) selectedGuests.clone();
        }
    }

    public boolean isSelected(ChatRoomGuest guest) {
        // Membership goes through indexOf, so it follows ChatRoomGuest.equals.
        return selectedGuests != null && guest != null && selectedGuests.indexOf(guest) != -1;
    }

    public void deselect(ChatRoomGuest guest) {
        if (selectedGuests != null && guest != null) {
            // remove drops only the first equal entry.
            selectedGuests.remove(guest);
        }
    }

    public void select(ChatRoomGuest guest) {
        if (guest == null)
            return;

        if (selectedGuests == null) {
            selectedGuests = new ArrayList<>();
        }
        // There is no duplicate check, so a guest selected twice stays selected after one
        // deselect.
        selectedGuests.add(guest);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emotion_worth, parent, false);
        return new GuestViewHolder(view);
    }

    protected void bindGuestViewHolder(SimpleViewHolder holder, final ChatRoomGuest guest, int position) {
        GuestViewHolder guestViewHolder = (GuestViewHolder) holder;
        // Selection is read at bind time, so changes show once the row is rebound.
        if (selectedGuests != null && selectedGuests.indexOf(guest) != -1) {
            guestViewHolder.checkBox.setChecked(true);
        } else {
            guestViewHolder.checkBox.setChecked(false);
        }

        // Index 100 gets the fixed host label. Any other index n shows n + 1, so index 0 reads
        // "1麦".
        guestViewHolder.descView.setText(guest.index == 100 ? "主持" : (guest.index + 1) + "麦");
        guestViewHolder.worthView.setText(CountFormatter.formatWanDouble(guest.worthValue));
    }

    static class GuestViewHolder extends SimpleViewHolder {

        TextView worthView;
        TextView descView;
        CheckBoxSample checkBox;

        public GuestViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.des);
            checkBox = (CheckBoxSample) itemView.findViewById(R.id.check);
            worthView = (TextView) itemView.findViewById(R.id.worth);
        }
    }
}
