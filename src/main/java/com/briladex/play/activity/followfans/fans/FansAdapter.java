/*
 * Binds a list of fan users to rows showing the name, badges, avatar, online state and a follow
 * button. A tap on the button follows or unfollows through UserPresenter, depending on the user's
 * current follow state. On success the model's state is changed in place and the whole list is
 * redrawn. A tap on a row logs an event and opens that user's profile.
 */
package com.briladex.play.activity.followfans.fans;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.base.analytics.BaseEvent2;
import com.briladex.play.event.profile.Request210301;
import com.briladex.play.event.profile.Request210302;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.badge.BadgeView;

public class FansAdapter extends RecyclerViewBaseAdapter {
    /**
     * Used to read colours, log analytics events and start the profile activity, so it must be an
     * activity context.
     */
    private Context context;
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object object, int position) {
        // Every item is cast to SimpleFansUserModel, so the list may hold only that type.
        bindItem(holder, (SimpleFansUserModel) object, position);
    }


    public FansAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lay_cared, viewGroup, false);
        return new FansViewHolder(view);
    }
    protected void bindItem(SimpleViewHolder holder, final SimpleFansUserModel userModel, int position) {
        FansViewHolder viewHolder = (FansViewHolder) holder;
        // A null item leaves the recycled row exactly as it was last bound.
        if(userModel == null){
            return;
        }
        viewHolder.nameView.setText(userModel.getNickName());
        viewHolder.badgeView.setItems(userModel.getShowTags());
        viewHolder.avatarView.setUserAvatarSvga(userModel.getUid(), userModel.getAvatarUrl(), userModel.getHeadFrame());
        //在线
        if(userModel.getOnlineState() == 1){
            viewHolder.stateView.setText("在线");
        }else{
            // An offline user shows the time since their last state change, formatted by
            // DateUtils.
            viewHolder.stateView.setText(DateUtils.formatTimeAgo(userModel.getStateTime()));
        }
        if(userModel.getFollowState() == 3){  //互相关注
            viewHolder.followStateView.setVisibility(View.VISIBLE);
            viewHolder.followStateView.setText("互相关注");
            viewHolder.followStateView.setTextColor(context.getResources().getColor(R.color.color_707375));
            viewHolder.followStateView.setBackgroundResource(R.drawable.cared_state_bg);
        }else if(userModel.getFollowState() == 1){ //关注
            viewHolder.followStateView.setVisibility(View.VISIBLE);
            viewHolder.followStateView.setText("关注");
            viewHolder.followStateView.setTextColor(context.getResources().getColor(R.color.common_black));
            viewHolder.followStateView.setBackgroundResource(R.drawable.top_state_bg);
        }else if(userModel.getFollowState() == 2){ //已关注
            viewHolder.followStateView.setVisibility(View.VISIBLE);
            viewHolder.followStateView.setText("已关注");
            viewHolder.followStateView.setTextColor(context.getResources().getColor(R.color.color_707375));
            viewHolder.followStateView.setBackgroundResource(R.drawable.cared_state_bg);
        }else{
            // Any other state hides the button but keeps its space, so the row layout does not
            // shift.
            viewHolder.followStateView.setVisibility(View.INVISIBLE);
        }
        // The state is read when the button is tapped, not when the row is bound, so a change made
        // by a finished request is respected. State 1 follows, states 2 and 3 unfollow, and any
        // other state does nothing.
        viewHolder.followStateView.setOnClickListener((v) -> {
            if(userModel.getFollowState() == 1){
                follow(userModel);
            }else if(userModel.getFollowState() == 3 || userModel.getFollowState() == 2){
                unfollow(userModel);
            }
        });
        // Logs an analytics event for the user before opening ProfileInfoActivity with the same
        // uid.
        viewHolder.mainLayout.setOnClickListener(v -> {
            BaseEvent2 event = new BaseEvent2();
            event.setUid(userModel.getUid());
            event.onEvent(context);
            Intent intent = new Intent(context, ProfileInfoActivity.class);
            intent.putExtra("uid", userModel.getUid());
            context.startActivity(intent);
        });
    }

    /**
     * Logs the follow event, then asks the server to follow the user. A result code of 0 moves the
     * state to 3, mutual, because everyone in this list already follows the viewer.
     */
    private void follow(final SimpleFansUserModel model){
        Request210301 request210301 = new Request210301();
        request210301.setUid(model.getUid());
        request210301.onEvent(context);
        UserPresenter presenter = new UserPresenter(MXApplication.get());
        presenter.care(model.getUid(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean bean) {
                handleResult(bean);
            }

            public void handleResult(NoDataRespBean bean){
                if(bean != null && bean.getResultCode() == 0){
                    model.setFollowState(3);
                    notifyDataSetChanged();
                }else{
                    // A failed result shows the server's message only when one is present, and a
                    // null bean is ignored silently.
                    if(bean != null && bean.getMessage() != null)
                        ToastUtils.showToast(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if(error != null && error.getMessage() != null)
                    ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Unfollowing mutual state 3 falls back to 1, since the other user still follows the viewer.
     * State 2 falls to 0, which hides the button on the next bind.
     */
    private void unfollow(final SimpleFansUserModel model){
        Request210302 request210302 = new Request210302();
        request210302.setUid(model.getUid());
        request210302.onEvent(context);
        UserPresenter presenter = new UserPresenter(MXApplication.get());
        presenter.cancelCare(model.getUid(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean bean) {
                handleResult(bean);
            }

            public void handleResult(NoDataRespBean bean){
                if(bean != null && bean.getResultCode() == 0){
                    if(model.getFollowState() == 3){
                        model.setFollowState(1);
                    }else{
                        model.setFollowState(0);
                    }
                    notifyDataSetChanged();
                }else{
                    if(bean != null && bean.getMessage() != null)
                        ToastUtils.showToast(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if(error != null && error.getMessage() != null)
                    ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Holds references to the row's views so that binding does not search the view tree again. The
     * online_state view is used as the follow button.
     */
    static class FansViewHolder extends SimpleViewHolder{
        public View mainLayout;
        public UserHeadView avatarView;
        public TextView nameView;
        public BadgeView badgeView;
        public TextView stateView;
        public TextView followStateView;
        public FansViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.lay_main);
            avatarView = (UserHeadView) itemView.findViewById(R.id.icon_avator);
            nameView = (TextView)itemView.findViewById(R.id.name);
            badgeView = (BadgeView)itemView.findViewById(R.id.lay_badge);
            stateView = (TextView)itemView.findViewById(R.id.tv_state);
            followStateView = (TextView)itemView.findViewById(R.id.online_state);
        }
    }
}
