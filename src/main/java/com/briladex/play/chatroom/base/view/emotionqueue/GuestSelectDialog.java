/*
 * Shows a bottom dialog for a room with two independent selections: one of three modes, and a set
 * of guests chosen in a three-column grid. The selectType field is the shared state: the mode
 * checkboxes and their labels set it, updateSelection shows it, and the ok button sends it with
 * roomId through SeatRequests.releaseSeat. Tapping guests or the all_clean_lay row changes the
 * adapter's selection, and updateAllCleanCheck keeps allCleanCheckBox in step with it. A loading
 * dialog covers the request, and a success result reloads room info through ChatRoomManager.
 */
package com.briladex.play.chatroom.base.view.emotionqueue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import java.util.ArrayList;

public class GuestSelectDialog extends DialogView implements View.OnClickListener {

    /**
     * Holds the full guest list. The grid displays it, the select-all branch selects it, and
     * updateAllCleanCheck uses its size as the total to compare against.
     */
    private ArrayList<ChatRoomGuest> guests;
    private long roomId;
    /**
     * Set to 0, 1 or 2 by onClick and sent unchanged with releaseSeat. The constructor argument
     * supplies the starting value, and updateSelection shows it on the three mode boxes.
     */
    private int selectType;
    private CheckBoxSample notCheckBox;
    private CheckBoxSample hostCheckBox;
    private CheckBoxSample allCheckBox;
    private CheckBoxSample allCleanCheckBox;
    private GuestQueueAdapter guestAdapter;

    public GuestSelectDialog(Context context, long roomId, int selectType, ArrayList<ChatRoomGuest> guests) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_worth_set);
        setAnimation(R.style.BottomToTopAnim);
        // All three fields must be assigned before initViews, because it reads guests for the grid
        // and selectType for the checkboxes.
        this.roomId = roomId;
        this.selectType = selectType;
        this.guests = guests;
        initViews();
    }

    private void initViews() {
        View contentView = getView();
        View layMain = contentView.findViewById(com.briladex.play.R.id.lay_main);
        View layContent = contentView.findViewById(com.briladex.play.R.id.lay_content);
        // A tap on lay_main, outside the panel, dismisses the dialog.
        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes lay_content clickable. Taps inside the panel are handled here
        // and never reach lay_main's dismiss.
        layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        notCheckBox = (CheckBoxSample) contentView.findViewById(com.briladex.play.R.id.not_check);
        hostCheckBox = (CheckBoxSample) contentView.findViewById(com.briladex.play.R.id.host_check);
        allCheckBox = (CheckBoxSample) contentView.findViewById(com.briladex.play.R.id.all_check);
        // Each mode checkbox and its tv_ label share this listener, so a tap on either one runs
        // the same onClick branch.
        notCheckBox.setOnClickListener(this);
        hostCheckBox.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        contentView.findViewById(com.briladex.play.R.id.all_clean_lay).setOnClickListener(this);
        contentView.findViewById(com.briladex.play.R.id.tv_not_check).setOnClickListener(this);
        contentView.findViewById(com.briladex.play.R.id.tv_host_check).setOnClickListener(this);
        contentView.findViewById(com.briladex.play.R.id.tv_all_check).setOnClickListener(this);
        allCleanCheckBox = (CheckBoxSample) contentView.findViewById(com.briladex.play.R.id.all_clean_check);
        allCleanCheckBox.setOnClickListener(this);
        ((TextView) contentView.findViewById(com.briladex.play.R.id.ok)).setOnClickListener(this);
        MRecyclerView list = (MRecyclerView) contentView.findViewById(R.id.list);
        guestAdapter = new GuestQueueAdapter();
        guestAdapter.setItemBgSelector(0);
        // Lays the guests out in three columns. The divider uses the same column count.
        RecyclerViewUtil.asGrid(list, null, 3,
                new GridDivider(3, 0, false));
        list.setAdapter(guestAdapter);
        guestAdapter.dataSetAndNotify(guests);
        guestAdapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                onGuestClick(view, (ChatRoomGuest) item, position);
            }

            private void onGuestClick(View view, ChatRoomGuest guest, int position) {
                // Toggles one guest in or out of the adapter's selection. The whole grid is then
                // redrawn, and the select-all box is re-evaluated.
                if (guestAdapter.isSelected(guest)) {
                    guestAdapter.deselect(guest);
                } else {
                    guestAdapter.select(guest);
                }
                guestAdapter.notifyDataSetChanged();
                updateAllCleanCheck();
            }
        });
        // Has to run after the three mode checkbox fields are assigned above, because
        // updateSelection calls setChecked on each of them.
        updateSelection(selectType);
    }

    /**
     * Checks the select-all box only when the selection is non-empty and its count equals the
     * guest count. With 3 guests and 3 selected it is checked; with 3 guests and 2 selected it is
     * not. With no guests and nothing selected, size1 > 0 keeps it unchecked. Only counts are
     * compared, not which guests they are.
     */
    private void updateAllCleanCheck() {
        int size1 = ListUtils.size(guestAdapter.getSelectedGuests());
        int size2 = ListUtils.size(guests);
        if (size1 > 0 && size1 == size2) {
            allCleanCheckBox.setChecked(true);
        } else {
            allCleanCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {

        // Branches on the view id. The checkboxes and their labels share the mode branches, and
        // ids that match no branch do nothing.
        int id = v.getId();
        if (id == com.briladex.play.R.id.not_check || id == com.briladex.play.R.id.tv_not_check) {
            selectType = 0;
            updateSelection(selectType);
        } else if (id == com.briladex.play.R.id.host_check || id == com.briladex.play.R.id.tv_host_check) {
            selectType = 1;
            updateSelection(selectType);
        } else if (id == com.briladex.play.R.id.all_check || id == com.briladex.play.R.id.tv_all_check) {
            selectType = 2;
            updateSelection(selectType);
        } else if (id == com.briladex.play.R.id.all_clean_lay) {
            // Toggles between no guests selected (null) and every guest selected. The box is
            // flipped by hand here, not by updateAllCleanCheck.
            if (allCleanCheckBox.isChecked()) {
                allCleanCheckBox.setChecked(false);
                guestAdapter.setSelectedGuests((ArrayList<ChatRoomGuest>) null);
            } else {
                allCleanCheckBox.setChecked(true);
                guestAdapter.setSelectedGuests(guests);
            }
            guestAdapter.notifyDataSetChanged();
        } else if (id == com.briladex.play.R.id.ok) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showBaseLoadingDialog();
            }
            // The request carries roomId and the current selectType. The dialog stays open until
            // the success branch sees result code 0.
            SeatRequests.releaseSeat(context, roomId, selectType, new ResultCallbackAdapter<NoDataRespBean>() {
                @Override
                public void onSuccess(NoDataRespBean result) {
                    // On success with resultCode 0 the room info is reloaded and the dialog
                    // closed; any other code leaves the dialog open. The loading dialog is
                    // always dismissed.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissBaseLoadingDialog();
                    }
                    // A null result is handled the same way as a non-zero result code: the dialog
                    // stays open.
                    if (result != null && result.getResultCode() == 0) {
                        ChatRoomManager.getInstance().loadRoomInfo(roomId);
                        dismiss();
                    }
                }

                @Override
                public void onError(String message) {
                    // On an error the loading dialog is closed and the message is shown as a
                    // toast. The dialog stays open, so ok can be pressed again.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissBaseLoadingDialog();
                    }
                    ToastUtils.showToast(message);
                }
            });
        }
    }

    /**
     * Checks exactly one box for 0, 1 or 2. Any other value leaves all three unchecked.
     */
    private void updateSelection(int selectType) {
        notCheckBox.setChecked(selectType == 0);
        hostCheckBox.setChecked(selectType == 1);
        allCheckBox.setChecked(selectType == 2);
    }

}
