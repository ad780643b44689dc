/*
 * Loads the room with id roomid through SimpleDataView and MyRoomPresenter, then binds a form
 * whose state depends on roomStatus. An offline room shows an editable name with a length counter,
 * public and private choices, an optional password and a room-type list to choose from; its shelf
 * button opens the room. An online room is read-only: it shows only the access mode and type in
 * use and a join button, and its shelf button closes the room. After a successful open or close it
 * reloads the same roomid and posts RefreshChatroomEvent.
 */
package com.briladex.play.chatroom.myroom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.event.RefreshChatroomEvent;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class MyRoomView extends SimpleDataView<MyRoomModel> implements TextWatcher {

    /**
     * Kept between loads so that the reload after opening or closing fetches the same room.
     */
    private long roomid;
    /**
     * The last bound model; updatePassWordView treats null as offline.
     */
    private MyRoomModel myRoomModel;
    private TextView room_name_count;
    private EditText room_name, room_password;
    private RelativeLayout lay_public, lay_private;
    private View lay_room_password;
    private CheckBoxSample check_public, check_private;

    /**
     * Index into the adapter's list. It is 0 on the first bind and keeps its old value when no
     * item matches model.roomType.
     */
    private int currentIndex;//上一次选中的index
    private RoomTypeAdapter adapter;

    public MyRoomView(Context context) {
        this(context, null);
    }

    public MyRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the id before calling the no-argument startLoad, because createDataMiner reads this
     * field.
     */
    public void startLoad(long roomid) {
        this.roomid = roomid;
        startLoad();
    }

    @Override
    protected View createView(Context context) {
        // Inflated without a parent, so the returned view is the layout's own root.
        return inflate(getContext(), R.layout.view_myroom, null);
    }

    @Override
    protected Observable createDataMiner(final HttpCallback httpCallback) {
        // Returns the room-info Observable without subscribing to it and builds the presenter from
        // the application context.
        return new MyRoomPresenter(MXApplication.get().getApplicationContext()).fetchMyRoomInfo(this.roomid);
    }

    /**
     * Runs on every load, so each reload looks up the views again, resets their state and replaces
     * the click listeners with ones that capture the new model.
     */
    @Override
    protected void bindView(View view, final MyRoomModel model) {
        myRoomModel = model;
        lay_room_password = view.findViewById(R.id.lay_room_password);
        MRecyclerView listView = (MRecyclerView) view.findViewById(R.id.room_type);
        room_name_count = (TextView) view.findViewById(R.id.room_name_count);
        room_name = (EditText) view.findViewById(R.id.room_name);
        room_password = (EditText) view.findViewById(R.id.room_password);
        TextView room_shelf = (TextView) view.findViewById(R.id.room_shelf);
        TextView join_room = (TextView) view.findViewById(R.id.join_room);
        lay_public = (RelativeLayout) view.findViewById(R.id.lay_public);
        lay_private = (RelativeLayout) view.findViewById(R.id.lay_private);
        check_public = (CheckBoxSample) view.findViewById(R.id.check_public);
        check_private = (CheckBoxSample) view.findViewById(R.id.check_private);
        // Clears any password typed before a reload.
        room_password.setText("");
        join_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The permission helper needs a MyRoomActivity; in any other host the click does
                // nothing.
                if(context instanceof MyRoomActivity){
                    MyRoomPermissionHelper.requestRecordAudioPermission((MyRoomActivity) context);
                }
            }
        });
        room_name.setText(model.roomName);
        room_name_count.setVisibility(model.roomStatus == MyRoomModel.ROOMSTATUS_OFFLINE ? VISIBLE : GONE);
        if (model.roomStatus == MyRoomModel.ROOMSTATUS_OFFLINE) {
            // For example, a name that StringUtils.length counts as 3 shows "3/15" and puts the
            // cursor at 3.
            room_name_count.setText(StringUtils.length(model.roomName) + "/15");
            room_name.setSelection(StringUtils.length(model.roomName));
            room_name.setEnabled(true);
            join_room.setVisibility(View.GONE);
            room_shelf.setText("\u804a\u5929\u5ba4\u4e0a\u67b6\u8fd0\u8425");
            lay_public.setVisibility(View.VISIBLE);
            lay_private.setVisibility(View.VISIBLE);
            // A fresh offline form always starts on public with private unchecked, whatever
            // hasPassword says.
            check_public.setChecked(true);
            check_private.setChecked(false);
            lay_public.setEnabled(true);
            lay_private.setEnabled(true);
        } else {
            // When online, only the mode the room uses stays visible and checked, and the other
            // one is hidden.
            if(model.hasPassword){
                lay_public.setVisibility(View.GONE);
                lay_private.setVisibility(View.VISIBLE);
                check_private.setChecked(true);
                lay_private.setEnabled(true);
            }else{
                lay_public.setVisibility(View.VISIBLE);
                lay_private.setVisibility(View.GONE);
                check_public.setChecked(true);
                lay_public.setEnabled(true);
            }
            // The net result while online is that both layouts are disabled, so the mode cannot be
            // changed.
            lay_public.setEnabled(false);
            lay_private.setEnabled(false);
            room_shelf.setText("\u804a\u5929\u5ba4\u4e0b\u67b6\u6b47\u4e1a");
            join_room.setVisibility(View.VISIBLE);
            room_name.setEnabled(false);
        }
        // Called after the check states above are set, because it reads check_public.
        updatePassWordView();

        // afterTextChanged keeps the counter in step with the name.
        room_name.addTextChangedListener(this);
        lay_public.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                lay_private.setSelected(false);
                check_public.setChecked(true);
                check_private.setChecked(false);
                // Switching to public drops any typed password, so openRoom passes an empty one
                // and createRoom leaves the password unset.
                room_password.setText("");
                updatePassWordView();
            }
        });
        lay_private.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to private keeps any typed text, and updatePassWordView shows the
                // field unless the room is online.
                view.setSelected(true);
                lay_public.setSelected(false);
                check_private.setChecked(true);
                check_public.setChecked(false);
                updatePassWordView();
            }
        });
        room_shelf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the model captured at this bind; each reload sets a new listener that
                // captures the new model.
                if (model.roomStatus == MyRoomModel.ROOMSTATUS_OFFLINE) {
                    openRoom();
                } else {
                    closeRoom();
                }
            }
        });
        // Walks backwards so that removing an item does not shift the indexes still to be visited.
        // An offline room keeps every entry and marks the match selected: types [1,2,3] with
        // roomType 2 keep all three, select index 1 and set currentIndex to 1. An online room
        // keeps only matching entries, so the same case leaves [2].
        for (int index = ListUtils.getSize(model.roomTypeList) - 1; index >= 0; index--) {
            if (model.roomTypeList.get(index).roomType != model.roomType) {
                if (model.roomStatus == MyRoomModel.ROOMSTATUS_ONLINE)
                    model.roomTypeList.remove(index);
            } else {
                currentIndex = index;
                model.roomTypeList.get(index).isSelect = true;
            }
        }
        RecyclerViewUtil.asHorizontalList(listView, 0);
        adapter = new RoomTypeAdapter(getContext());
        listView.setAdapter(adapter);
        // Selection state lives on the RoomType items held by the adapter; the click handler and
        // getRoomType both reach those items through the adapter.
        adapter.dataSetAndNotify(model.roomTypeList);
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<RoomType>() {
            @Override
            public void onItemClick(View view, RoomType roomType, int position) {
                onItemSelected(view, roomType, position);
            }
            public void onItemSelected(View view, RoomType item, int pos) {
                // Tapping the item that is already selected changes nothing.
                if (item.isSelect)
                    return;
                ((RoomType)adapter.dataGet(pos)).isSelect = true;
                adapter.notifyItemChanged(pos);

                // Marks the new item first, then clears the one at currentIndex and remembers pos.
                // For example, with 1 selected, tapping 3 sets item 3, clears item 1 and sets
                // currentIndex to 3.
                if (currentIndex >= 0) {
                    ((RoomType)adapter.dataGet(currentIndex)).isSelect = false;
                    adapter.notifyItemChanged(currentIndex);
                }
                currentIndex = pos;
            }
        });

    }

    /**
     * Shows the password row only when public is unchecked and the room is not online. For
     * example, an offline room with private checked shows it, and an online room with private
     * checked hides it.
     */
    private void updatePassWordView(){
        int status = myRoomModel==null ? MyRoomModel.ROOMSTATUS_OFFLINE :  myRoomModel.roomStatus;
        lay_room_password.setVisibility(check_public.isChecked()==false && status!=MyRoomModel.ROOMSTATUS_ONLINE ? VISIBLE : GONE);
    }

    /**
     * Nothing is sent until the right button of the confirmation dialog is pressed; the view's
     * context is cast to BaseActivity for the loading dialog.
     */
    private void closeRoom(){
        AlertDialog.create(getContext())
                .setContent("\u64cd\u4f5c\u540e\u5c06\u6e05\u7a7a\u804a\u5929\u5ba4\u6240\u6709\u7528\u6237\uff0c\u786e\u8ba4\u4e0b\u67b6\u6b47\u4e1a\u5417\uff1f")
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final BaseActivity activity = (BaseActivity)getContext();
                        activity.showBaseLoadingDialog();
                        new MyRoomPresenter(getContext()).closeRoom(new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean respBean) {
                                activity.dismissBaseLoadingDialog();
                                // Result code 0 counts as success: reload this roomid so the form
                                // switches state and post the event for other screens; any other
                                // code shows the server's message.
                                if(respBean.getResultCode()==0){
                                    startLoad(roomid);
                                    EventBus.getDefault().post(new RefreshChatroomEvent());
                                }else{
                                    ToastUtils.showToast(respBean.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                // The loading dialog is dismissed on both paths before the toast.
                                activity.dismissBaseLoadingDialog();
                                ToastUtils.showToast(error.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Validates before asking for confirmation: the name must be non-empty; with private checked
     * the password must be non-empty and at least 6 characters long; and a room type must be
     * selected. Each failed check shows a toast and stops.
     */
    private void openRoom(){
        final String roomName = room_name.getText().toString();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u623f\u95f4\u540d\u79f0");
            return;
        }
       // Passed to createRoom in both modes; in public mode the field has been cleared, so no
       // password is set.
       final String password = room_password.getText().toString();
        if (check_private.isChecked()) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u623f\u95f4\u5bc6\u7801");
                return;
            } else if (password.length() < 6) {
                ToastUtils.showToast("\u8bf7\u8f93\u51656\u4f4d\u957f\u5ea6\u7684\u5bc6\u7801\u54e6~");
                return;
            }
        }
        // getRoomType returns -1 when nothing is selected.
        final int roomTypeId = getRoomType();
        if (roomTypeId < 0) {
            ToastUtils.showToast("\u8bf7\u9009\u62e9\u60a8\u7684\u623f\u95f4\u7c7b\u578b");
            return;
        }
        AlertDialog.create(getContext())
                .setContent("\u64cd\u4f5c\u540e\u804a\u5929\u5ba4\u5c06\u5141\u8bb8\u7528\u6237\u8fdb\u5165\u804a\u5929\u5ba4\uff0c\u786e\u8ba4\u4e0a\u67b6\u8fd0\u8425\u5417\uff1f")
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final BaseActivity activity = (BaseActivity)getContext();
                        activity.showBaseLoadingDialog();
                        new MyRoomPresenter(getContext()).createRoom(roomName,roomTypeId,password, new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean respBean) {
                                activity.dismissBaseLoadingDialog();
                                if(respBean.getResultCode()==0){
                                    startLoad(roomid);
                                    EventBus.getDefault().post(new RefreshChatroomEvent());
                                }else{
                                    ToastUtils.showToast(respBean.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                activity.dismissBaseLoadingDialog();
                                ToastUtils.showToast(error.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Returns the roomType of the first item in the adapter's list marked isSelect, or -1 when
     * none is marked or the list is empty.
     */
    private int getRoomType() {
        ArrayList<RoomType> list = adapter.dataGetAll();
        int count = ListUtils.getSize(list);
        for (int i = 0; i < count; i++) {
            RoomType item = list.get(i);
            if (item.isSelect)
                return item.roomType;
        }
        return -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so typing a fifth character shows "5/15".
        room_name_count.setText(StringUtils.length(s.toString()) + "/15");
    }

}
