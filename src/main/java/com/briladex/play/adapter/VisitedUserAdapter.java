package com.briladex.play.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.common.util.SmallNumberUtil;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.model.SimpleUserModel;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users I visited, newest first, with the time of the visit. Tapping a row opens that user's
 * profile.
 */
public class VisitedUserAdapter extends BaseAdapter {

    private List<SimpleUserModel> users = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;

    public VisitedUserAdapter(Activity activity, List<SimpleUserModel> users) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.users = users;
    }

    /**
     * Swaps in the caller's list as is. A null list makes getCount throw.
     */
    public void setUsers(List<SimpleUserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * A null argument throws from addAll.
     */
    public void addUsers(List<SimpleUserModel> users) {
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }


    public SimpleUserModel getUser(int position) {
        if (users != null && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lay_search, parent, false);
        UserHeadView avatar = view.findViewById(R.id.icon_avator);
        TextView name = view.findViewById(R.id.name);
        VipLeveView vipLevelView = view.findViewById(R.id.vip_level);
        View layAge = view.findViewById(R.id.lay_age);
        TextView age = view.findViewById(R.id.age);
        TextView time = view.findViewById(R.id.time);
        ImageView gender = view.findViewById(R.id.icon_gender);
        time.setVisibility(View.VISIBLE);
        // Assumes a non-null user. getUser returns null past the end.
        final SimpleUserModel user = getUser(position);
        name.setText(user.getNickName());
        vipLevelView.setLevel(user.getVipLevel());
        // Small numbers get the official badge at the end of the name. Otherwise the badge is
        // cleared explicitly.
        if(SmallNumberUtil.isSmallNumber(user.getLineId())) {
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.mipmap.icon_official_v_small,0);
        } else {
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, 0,0);
        }
        time.setText(DateUtils.formatRelativeTime(user.getTime()));
        avatar.setUserAvatarSvga(user.getUid(), user.getAvatarUrl(),user.getHeadFrame());
        age.setText(String.valueOf(AgeUtils.getAge(user.getBirthday())));
        // Gender 1 uses the male style. Every other value, including unknown ones, uses the female
        // style.
        if(user.getGender() == 1){
            layAge.setBackgroundResource(R.drawable.profile_male_bg);
            gender.setImageResource(R.drawable.icon_male);
        } else {
            layAge.setBackgroundResource(R.drawable.profile_female_bg);
            gender.setImageResource(R.drawable.icon_female);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfileInfoActivity.class);
                // The profile screen reads the user id from the "uid" extra.
                intent.putExtra("uid", user.getUid());
                activity.startActivity(intent);
            }
        });

        return view;
    }
}
