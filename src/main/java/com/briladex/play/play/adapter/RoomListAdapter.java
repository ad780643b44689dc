/*
 * Lists chat rooms with cover, name, online count, a type label and a lock marker, and loads its
 * own data from the home room list request. loadRooms hands a successful non-empty result to the
 * adapter and tells the owning PlayFragment to show or hide its room section. A tap goes through
 * LoginGuard.requireLogin, whose runnable logs a room event and lets RecordAudioPermissionHelper
 * continue with that room.
 */
package com.briladex.play.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.HomeRomeRespBean;
import com.briladex.play.event.ad.Event200103;
import com.briladex.play.model.HomeRomeModel;
import com.briladex.play.play.audiopermission.RecordAudioPermissionHelper;
import com.briladex.play.play.fragment.PlayFragment;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;

import java.util.ArrayList;

public class RoomListAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    /**
     * Owning fragment: loadRooms toggles its room section, and taps pass it to the audio
     * permission helper.
     */
    private PlayFragment fragment;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindItem(holder, (HomeRomeModel) item, position);
    }

    public RoomListAdapter(Context context, PlayFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Each call starts a new request with the application context. Only a result code of 0 is
     * acted on: a non-empty list replaces the adapter data and shows the section, while an empty
     * one hides the section but leaves the current rows in place. Other result codes and failures
     * change nothing.
     */
    public void loadRooms(){
        new ChatRoomPresenter(MXApplication.get().getApplicationContext()).loadHomeRoomList(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast without a check, so the request must deliver a
                // HomeRomeRespBean.
                handleRoomList((HomeRomeRespBean) response);
            }

            public void handleRoomList(HomeRomeRespBean bean) {
                if (bean.getResultCode() == 0) {
                    ArrayList<HomeRomeModel> data = bean.getData();
                    if (ListUtils.isNotEmpty(bean.getData())) {
                        fragment.setChatRoomVisibility(View.VISIBLE);
                        dataSetAndNotify(data);
                    } else {
                        fragment.setChatRoomVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_room, parent, false);

        SimpleViewHolder holder = new RoomViewHolder(itemView);
        return holder;

    }

    protected void bindItem(SimpleViewHolder holder, final HomeRomeModel room, int position) {
        final RoomViewHolder viewHolder = (RoomViewHolder) holder;
        // Cover comes from the room's cover URL, with the default profile drawable passed along
        // for the image load.
        GlideUtils.loadImgFromUrl(MXApplication.get(), room.getRoomCover(),viewHolder.coverImage,
                R.drawable.icon_profile_default);

        viewHolder.nameText.setText(room.getRoomName());
        viewHolder.memberNumText.setText(CountFormatter.formatWanPlain(room.getOnlineNum()));
        // Made visible first because a recycled holder may have been hidden by an unknown type.
        // Types 1 to 6 each get a fixed label, and any other value hides the label again.
        viewHolder.roomTypeText.setVisibility(View.VISIBLE);
        if (room.getRoomType() == 1) {
            viewHolder.roomTypeText.setText("声优");
        } else if (room.getRoomType() == 2) {
            viewHolder.roomTypeText.setText("音乐");
        } else if (room.getRoomType() ==3 ){
            viewHolder.roomTypeText.setText("FM");
        } else if (room.getRoomType() ==4) {
            viewHolder.roomTypeText.setText("情感");
        } else if (room.getRoomType() ==5) {
            viewHolder.roomTypeText.setText("观影");
        } else if (room.getRoomType() ==6) {
            viewHolder.roomTypeText.setText("派单");
        } else {
            viewHolder.roomTypeText.setVisibility(View.GONE);
        }

        // Shown only for rooms with a password; it is set in both branches because holders are
        // reused.
        if (room.isHasPassword()) {
            viewHolder.lockLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockLayout.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room event is logged before the permission helper runs, and both happen
                // inside the runnable handed to LoginGuard.
                LoginGuard.requireLogin(context, new Runnable() {
                    @Override
                    public void run() {
                        Event200103 event200103 = new Event200103();
                        event200103.setRoomId(room.getRoomId());
                        event200103.onEvent(context);
                        RecordAudioPermissionHelper.checkAndShow(fragment, room);
                    }
                });
            }
        });
    }

    static class RoomViewHolder extends SimpleViewHolder {
        RoundedImageView coverImage;
        TextView nameText;
        TextView roomTypeText;
        TextView memberNumText;
        View lockLayout;

        public RoomViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name);
            roomTypeText = (TextView) itemView.findViewById(R.id.room_type);
            memberNumText = (TextView) itemView.findViewById(R.id.member_num);
            lockLayout = itemView.findViewById(R.id.lay_lock);
        }
    }
}
