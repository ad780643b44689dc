/*
 * Lists rooms as stacked cards inside a section. setRooms swaps in a list and redraws, and
 * getItemCount and getRoom read that list through ListUtils. Each ExclusiveRoomHolder fills a card
 * with cover, name, door number, a room-type label coloured by type code, a lock marker and a
 * horizontal strip of seated users. Cards after the first overlap the one above by 10dp. A tap
 * asks for login and then, if the adapter's context is a BaseActivity, joins the room by id.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.tab.view.network.ChatRoomModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class ExclusiveRoomAdapter extends RecyclerView.Adapter {
    private ArrayList<ChatRoomModel> rooms;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleHolder simpleHolder = (SimpleHolder) holder;
        bindHolder(simpleHolder, position);
    }

    public ExclusiveRoomAdapter(Context context) {
        this.context = context;
    }

    public void setRooms(ArrayList<ChatRoomModel> rooms) {
        this.rooms = rooms;
        // notifyDataSetChanged rebinds every card, since no finer-grained change is reported.
        notifyDataSetChanged();
    }

    public SimpleHolder<ChatRoomModel> createRoomHolder(ViewGroup parent, int viewType) {
        // Inflates through the constructor's context rather than the parent's, so that context's
        // theme applies to the cards.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.lay_room_exclusive_item, parent, false);
        ExclusiveRoomHolder holder = new ExclusiveRoomHolder(itemView);
        return holder;
    }

    public void bindHolder(SimpleHolder<ChatRoomModel> holder, int position) {
        holder.bind(getRoom(position), position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(rooms);
    }

    public ChatRoomModel getRoom(int position){
        return ListUtils.get(rooms, position);
    }

    /**
     * Not static, so the click handler can read the adapter's context field.
     */
    class ExclusiveRoomHolder extends SimpleHolder {
        private View mainLayout;
        private View dataLayout;
        private RoundedImageView avatarImage;
        private TextView nameText;
        private TextView roomIdText;
        private TextView roomTypeText;
        private RecyclerView userList;
        private View lockLayout;
        public ExclusiveRoomHolder(View itemView) {
            super(itemView);
            this.mainLayout = itemView.findViewById(R.id.lay_main);
            dataLayout = itemView.findViewById(R.id.lay_data);
            avatarImage = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            roomIdText = itemView.findViewById(R.id.tv_room_id);
            roomTypeText = itemView.findViewById(R.id.tv_room_type);
            userList = itemView.findViewById(R.id.user_list);
            lockLayout = itemView.findViewById(R.id.lay_lock);
        }

        @Override
        public void bind(Object item, int position) {
            bindRoom((ChatRoomModel)item, position);
        }

        public void bindRoom(ChatRoomModel model, int position) {
            ViewGroup.MarginLayoutParams mainLayoutParams = (ViewGroup.MarginLayoutParams)mainLayout.getLayoutParams();
            // The first card has no top margin and every later card gets -10dp, so it overlaps the
            // previous one. This is set before the null check so a recycled holder always gets the
            // right margin.
            if (position == 0) {
                mainLayoutParams.topMargin = 0;
            } else {
                mainLayoutParams.topMargin = -ScreenUtils.dpToPx(mainLayout.getContext(), 10);
            }
            mainLayout.setLayoutParams(mainLayoutParams);

            if (model == null) {
                return;
            }

            GlideUtils.loadImgFromUrl(avatarImage.getContext(), model.getCoverUrl(), avatarImage);
            nameText.setText(model.getRoomName());
            roomIdText.setText("门牌号: " + model.getRoomNum());
            roomTypeText.setText(model.getRoomTypeName());
            // Type code to background: 1 uses bg_room_type3, 2 bg_room_type2, 3 bg_room_type1, 4
            // bg_room_type4, and any other code falls back to bg_room_type1.
            if (model.getRoomType() == 1) {
                roomTypeText.setBackgroundResource(R.drawable.bg_room_type3);
            } else if (model.getRoomType() == 2) {
                roomTypeText.setBackgroundResource(R.drawable.bg_room_type2);
            } else if (model.getRoomType() == 3) {
                roomTypeText.setBackgroundResource(R.drawable.bg_room_type1);
            } else if (model.getRoomType() == 4) {
                roomTypeText.setBackgroundResource(R.drawable.bg_room_type4);
            } else {
                roomTypeText.setBackgroundResource(R.drawable.bg_room_type1);
            }

            if (model.isHasPassword()) {
                lockLayout.setVisibility(View.VISIBLE);
            } else {
                lockLayout.setVisibility(View.GONE);
            }

            // A fresh layout manager and ExclusiveUserAdapter are created on every bind, so a
            // recycled card shows only this model's seated users.
            LinearLayoutManager giftRankLayoutManager = new LinearLayoutManager(userList.getContext(), LinearLayoutManager.HORIZONTAL, false);
            userList.setLayoutManager(giftRankLayoutManager);
            ExclusiveUserAdapter exclusiveUserAdapter = new ExclusiveUserAdapter(userList.getContext());
            exclusiveUserAdapter.setItems(model.getSeatUsers());
            userList.setAdapter(exclusiveUserAdapter);

            // Checks the adapter's context rather than the clicked view's, and joinRoom gets only
            // the room id.
            dataLayout.setOnClickListener(v -> {
                if(context instanceof BaseActivity) {
                    LoginGuard.requireLogin(v.getContext(), () -> ((BaseActivity)context).joinRoom(model.getRoomId()));

                }
            });

        }

    }
}
