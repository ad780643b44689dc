/*
 * Shows the hosts that can be chosen as horizontal avatars and keeps the set of selected hosts,
 * which BuyGuardCardDialog reads to price and send a purchase. Tapping an avatar toggles that user
 * in selectedUsers, asks the dialog to recompute its price, and redraws every row so each
 * checkmark matches the selection.
 */
package com.briladex.play.chatroom.base.guard;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GuardUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatRoomUser> users;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The selected hosts. The owning dialog reads this list directly, and replacing the user list
     * does not clear it.
     */
    private ArrayList<ChatRoomUser> selectedUsers;
    private BuyGuardCardDialog dialog;

    /**
     * Returns the live list rather than a copy, so the caller sees later taps.
     */
    public ArrayList<ChatRoomUser> getSelectedUsers() {
        return selectedUsers;
    }

    public GuardUserAdapter(Activity activity, BuyGuardCardDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedUsers = new ArrayList<>();
    }

    /**
     * Replaces the list shown but keeps earlier selections; a selected user who is no longer
     * listed still counts toward the price.
     */
    public void setUsers(List<ChatRoomUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(users);
    }

    public ChatRoomUser getUser(int position) {
        return ListUtils.get(users, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a SelectUserHolder, so the type check in onBindViewHolder always passes.
        return new SelectUserHolder(inflater.inflate(R.layout.item_card_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).bind(position);
        }
    }

    abstract class UserHolder extends RecyclerView.ViewHolder {

        public UserHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class SelectUserHolder extends UserHolder {

        private RoundedImageView avatarView;
        private ImageView selectedView;

        public SelectUserHolder(View itemView) {
            super(itemView);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            selectedView = (ImageView) itemView.findViewById(R.id.selected);
        }

        @Override
        public void bind(int position) {
            // A null user leaves the row as it was bound before, including its old click listener.
            final ChatRoomUser user = getUser(position);
            if (user != null) {
                GlideUtils.loadImgFromUrl(activity, user.avatarUrl, avatarView);
                // contains uses ChatRoomUser's equals, so whether two instances count as the same
                // host depends on that method.
                if (selectedUsers.contains(user)) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row width the same whether or not it is
                    // selected.
                    selectedView.setVisibility(View.INVISIBLE);
                }
                // The listener is set again on each bind so that it captures the user at this
                // row's current position.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedUsers.contains(user)) {
                            selectedUsers.remove(user);
                        } else {
                            selectedUsers.add(user);
                        }
                        // The price is refreshed before the rows are redrawn; both follow from the
                        // change to selectedUsers.
                        dialog.refreshPrice();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
