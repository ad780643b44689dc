/*
 * Shows the users blocked from a chat room in a RecyclerView and lets each one be unblocked. The
 * base adapter passes each item to onBindDataViewHolder, which fills a row inflated by
 * onCreateDataViewHolder. Tapping the avatar opens that user's profile. Tapping the release button
 * opens a confirmation dialog, and its confirm button calls unbanUser, which sends the request
 * through a new BlackUsersPresenter and removes the row when the result code is zero. setRoomId
 * should be called before any release tap, because the room id is read from the field only when
 * the dialog is confirmed.
 */
package com.briladex.play.chatroom.blackUsers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;

public class BlackUsersAdapter extends RecyclerViewBaseAdapter {



    @Override
    protected void onBindDataViewHolder(SimpleViewHolder dataViewHolder, Object object, int position) {
        // Every item in the base adapter's data must be a BlackUsersModel, or this cast throws
        // ClassCastException.
        bindItem(dataViewHolder, (BlackUsersModel) object, position);
    }

    /**
     * Used both to show and hide the loading dialog and as the context for each presenter built in
     * unbanUser.
     */
    private BaseActivity activity;
    /**
     * Stays 0 until setRoomId is called, and an unban sent before then carries room id 0.
     */
    private long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    BlackUsersAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blackuser, parent, false);
        return new BlackUsersViewHolder(view);
    }


    protected void bindItem(SimpleViewHolder holder, final BlackUsersModel model, final int position) {
        final BlackUsersViewHolder viewHolder = (BlackUsersViewHolder) holder;

        viewHolder.nicknameView.setText(model.nickname);
        viewHolder.vipLevelView.setLevel(model.vipLevel);
        viewHolder.avatarView.setUserAvatarSvga(model.uid, model.avatarUrl, model.headFrame);

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openProfile(model.uid);
            }
        });

        // The adapter position is stored on the button at each bind and read back in the click
        // handler. The handler therefore uses the position from the latest bind of this row, not
        // the one captured when the listener was made.
        viewHolder.releaseButton.setTag(position);
        viewHolder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();

                AlertDialog.create(v.getContext())
                        .setContent("解禁后该用户可以自由进入聊天室，" + "确定进行解禁吗？")
                        .setRightButtonClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // roomId here is the adapter field as it is when the dialog is
                                // confirmed, not when the row was bound.
                                unbanUser(roomId,model.uid, position);
                            }
                        }).show();
            }
        });
    }

    private void unbanUser(final long roomId, final long uid, final int position) {
        // The loading dialog is dismissed in both callbacks, so it stays up until the request ends
        // either way.
        activity.showBaseLoadingDialog();
        // A new presenter is built for every unban; it keeps only the application context (see its
        // constructor).
        BlackUsersPresenter presenter = new BlackUsersPresenter(activity);

        presenter.removeBlackUser(roomId, uid, new HttpCallback() {
            @Override
            public void onSuccess(Object reqObj) {
                onUnbanResult((NoDataRespBean) reqObj);
            }

            public void onUnbanResult(NoDataRespBean resp) {
                activity.dismissBaseLoadingDialog();

                // A result code of 0 is the only value treated as success. Any other code keeps
                // the row and shows the server's message as a toast.
                if (resp.getResultCode() == 0) {
                    dataRemoveAndNotify(position);
                } else {
                    ToastUtils.showToast(resp.getMessage());
                }
            }


            // A transport failure only clears the loading dialog. No toast is shown and the row
            // stays.
            @Override
            public void onFailure(HttpError err) {
                activity.dismissBaseLoadingDialog();
            }
        });
    }

    /**
     * Holds the four row views, looked up once by id from item_blackuser so that binding does not
     * search the layout again.
     */
    static class BlackUsersViewHolder extends SimpleViewHolder {
        TextView nicknameView, releaseButton;
        VipLeveView vipLevelView;
        UserHeadView avatarView;

        public BlackUsersViewHolder(View itemView) {
            super(itemView);

            nicknameView = (TextView) itemView.findViewById(R.id.title);
            vipLevelView = (VipLeveView) itemView.findViewById(R.id.vip_level);
            avatarView = (UserHeadView) itemView.findViewById(R.id.avatar);
            releaseButton = (TextView) itemView.findViewById(R.id.release);
        }
    }

}
