/*
 * Backs the blacklist ListView with NIM user info. Each row shows avatar, name, age and gender,
 * and tapping a row asks for confirmation before removing that account from the blacklist. After a
 * successful removal the user is dropped from the held list, the activity re-checks its empty view
 * and the rows redraw; failures only show a toast. The activity replaces the whole list through
 * setUsers after each load.
 */
package com.briladex.play.activity.blacklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
    /**
     * The constructor and setUsers both replace this reference, so the starting ArrayList is never
     * used for rows.
     */
    private List<NimUserInfo> users = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LayoutInflater inflater;
    /**
     * Kept as the concrete activity type so removeUser can call updateEmptyView on it.
     */
    private BlacklistActivity activity;

    public BlacklistAdapter(BlacklistActivity activity, List<NimUserInfo> list) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        users = list;
    }

    public void setUsers(List<NimUserInfo> users) {
        // Holds the caller's list itself, which removeUser later changes in place.
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public NimUserInfo getUser(int position){
        // Returns null for a null list or for a position at or past the end; with 3 users,
        // position 3 gives null.
        if(users == null)
            return null;
        if(position < users.size()){
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift after a removal.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused; the annotation
        // silences the ViewHolder lint check for this.
        View view = inflater.inflate(R.layout.lay_blacklist, parent, false);

        CircleImageView head = (CircleImageView) view.findViewById(R.id.icon_avator);
        TextView name = (TextView) view.findViewById(R.id.name);
        View viewAge = view.findViewById(R.id.lay_age);
        TextView age = (TextView) view.findViewById(R.id.age);
        ImageView icon_gender = (ImageView) view.findViewById(R.id.icon_gender);

        // Declared final so the click listeners below can capture this row's user.
        final NimUserInfo userInfo = getUser(position);

        name.setText(userInfo.getName());
        GlideUtils.loadImgFromUrl(activity, userInfo.getAvatar(), head, R.drawable.icon_avatar);

        // The age is recomputed from the profile birthday each time the row is drawn.
        age.setText(String.valueOf(AgeUtils.getAge(userInfo.getBirthday())));
        // Only MALE gets the male styling; female, unknown or any other gender gets the female
        // background and icon.
        if (userInfo.getGenderEnum() == GenderEnum.MALE) {
            viewAge.setBackgroundResource(R.drawable.profile_male_bg);
            icon_gender.setImageResource(R.drawable.icon_male);
        } else {
            viewAge.setBackgroundResource(R.drawable.profile_female_bg);
            icon_gender.setImageResource(R.drawable.icon_female);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.create(activity)
                        .setContent("移除黑名单")
                        .setRightButtonTitle("确定")
                        .setLeftButtonTitle("取消")
                        .setRightButtonClicklistener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Removal starts only from the dialog's right button; no listener
                                // is set here for the left one.
                                removeUser(userInfo);
                            }
                        })
                        .show();
            }
        });
        return view;
    }

    private void removeUser(final NimUserInfo user) {
        NIMClient.getService(FriendService.class)
                .removeFromBlackList(user.getAccount())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        handleSuccess((Void) param);
                    }

                    public void handleSuccess(Void param) {
                        // Removes the user object from the held list, then refreshes the
                        // activity's empty view before redrawing the rows.
                        users.remove(user);
                        activity.updateEmptyView();
                        notifyDataSetChanged();
                        ToastUtils.showToast("移除黑名单成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure the row stays in place and only a toast is shown.
                        ToastUtils.showToast("移除黑名单失败：i");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToast("移除黑名单失败：i");
                    }
                });
    }
}
