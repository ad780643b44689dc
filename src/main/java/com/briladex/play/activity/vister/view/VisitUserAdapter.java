/*
 * Row adapter for the full visitor list in VisterList. Each row shows the nickname, tag badges,
 * relative visit time, the avatar with its frame, and an official mark for small line IDs. The
 * base adapter passes items as Object; onBindDataViewHolder casts them to VisitUserModel, and
 * onCreateDataViewHolder always returns VisitUserViewHolder, which bindViewHolder's own cast
 * relies on. Tapping a row fires a UserDetailAction for the uid and opens ProfileInfoActivity with
 * that uid.
 */
package com.briladex.play.activity.vister.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.user.UserDetailAction;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.vister.network.VisitUserModel;
import com.briladex.play.common.util.SmallNumberUtil;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.view.badge.BadgeView;

public class VisitUserAdapter extends RecyclerViewBaseAdapter{
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindViewHolder(holder, (VisitUserModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_visited, parent, false);
        return new VisitUserViewHolder(itemView);
    }

    protected void bindViewHolder(SimpleViewHolder holder, VisitUserModel item, int position){
        // This cast holds because onCreateDataViewHolder only ever creates this holder type.
        VisitUserViewHolder mStubViewHolder = (VisitUserViewHolder) holder;
        mStubViewHolder.nameText.setText(item.getNickName());
        mStubViewHolder.badge.setItems(item.getShowTags());
        mStubViewHolder.timeText.setText(DateUtils.formatRelativeTime(item.getTime()));
        // Both branches set the drawables because rows are recycled. Without the clearing branch,
        // a reused row would keep the previous user's official mark.
        if (SmallNumberUtil.isSmallNumber(item.getLineId())) {
            mStubViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_official_v_small, 0);
        } else {
            mStubViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        mStubViewHolder.avatar.setUserAvatar(item.getUid(), item.getAvatarUrl(), item.getHeadFrame());
        // The listener is replaced on every bind and captures this row's item, so a recycled row
        // opens the current user rather than the one it showed before.
        mStubViewHolder.itemLayout.setOnClickListener(v -> {
            UserDetailAction action = new UserDetailAction();
            action.setUid(item.getUid());
            action.onEvent(v.getContext());
            Intent intent = new Intent(v.getContext(), ProfileInfoActivity.class);
            // ProfileInfoActivity receives the uid under the extra key "uid".
            intent.putExtra("uid", item.getUid());
            v.getContext().startActivity(intent);
        });
    }

    /**
     * Looks up the row's child views once per inflated row, so binds skip findViewById.
     */
    static class VisitUserViewHolder extends SimpleViewHolder {
        UserHeadView avatar;
        TextView nameText;
        BadgeView badge;
        TextView timeText;
        View itemLayout;

        public VisitUserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.icon_avator);
            nameText = itemView.findViewById(R.id.name);
            badge = itemView.findViewById(R.id.lay_badge);
            timeText = itemView.findViewById(R.id.time);
            itemLayout = itemView.findViewById(R.id.lay_data);
        }
    }
}
