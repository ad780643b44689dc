/*
 * Adapter for the follow grid. It binds each RecommendUserModel to an item showing the avatar,
 * nickname, a gender-styled age badge and a check mark. The check mark reflects whether the user's
 * uid is in the owning RecommendFollowList's selection. Tapping an item adds or removes that uid
 * and redraws the grid. The selection lives in the list view rather than the adapter, and the
 * dialog reads that same list.
 */
package com.briladex.play.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.recommend.network.RecommendUserModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;

public class RecommendUserAdapter extends RecyclerViewBaseAdapter {

    /**
     * Owner whose uid list holds the selection state; every bind and tap reads or changes it.
     */
    private RecommendFollowList followList;

    public RecommendUserAdapter(RecommendFollowList list) {
        this.followList = list;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list, parent, false);
        UserViewHolder userViewHolder = new UserViewHolder(view);
        return userViewHolder;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        // The adapter is raw-typed, so this cast to RecommendUserModel is the only type check on
        // items.
        bindUser(holder, (RecommendUserModel) item, position);
    }

    protected void bindUser(SimpleViewHolder viewHolder, RecommendUserModel model, int position) {
        UserViewHolder holder = (UserViewHolder) viewHolder;

        GlideUtils.loadImgFromUrl(holder.avatarView.getContext(), model.getAvatarUrl(), holder.avatarView, R.drawable.icon_avatar);
        holder.nameView.setText(model.getNickname());

        // Gender 1 gets the male icon and badge background. Every other value gets the female
        // ones.
        if (model.getGender() == 1) {
            holder.genderIcon.setImageResource(R.drawable.icon_user_male);
            holder.ageLayout.setBackgroundResource(R.drawable.user_male_bg);
        } else {
            holder.genderIcon.setImageResource(R.drawable.icon_user_female);
            holder.ageLayout.setBackgroundResource(R.drawable.user_female_bg);
        }
        holder.ageView.setText(String.valueOf(AgeUtils.getAge(model.getBirthday())));
        // Visibility is set on every bind because holders are recycled. Without the else branch, a
        // reused holder would keep a previous user's check mark.
        if (followList.getFollowUidList().contains(model.getUid())) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // toggle this user's selection for the one-key follow
        holder.mainLayout.setOnClickListener(v -> {
            if (followList.getFollowUidList().contains(model.getUid())) {
                // remove gets a Long so the object overload removes the uid by value. A primitive
                // argument would select remove(int) and delete by index instead.
                followList.getFollowUidList().remove(Long.valueOf(model.getUid()));
            } else {
                followList.getFollowUidList().add(Long.valueOf(model.getUid()));
            }
            // The whole data set is redrawn, which refreshes this item's check mark along with the
            // rest.
            notifyDataSetChanged();
        });
    }

    /**
     * Looks up the item's views once per holder, so binding only sets their values.
     */
    static class UserViewHolder extends SimpleViewHolder {

        View mainLayout;
        RoundedImageView avatarView;
        ImageView checkBox;
        TextView nameView;
        View ageLayout;
        ImageView genderIcon;
        TextView ageView;

        public UserViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.lay_main);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.icon_avator);
            checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageLayout = itemView.findViewById(R.id.lay_age);
            genderIcon = (ImageView) itemView.findViewById(R.id.icon_gender);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
        }
    }
}
