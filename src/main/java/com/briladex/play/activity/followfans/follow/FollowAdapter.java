/*
 * Binds each followed user's row in a RecyclerView: name, badges, avatar, online or last-seen
 * text, and a follow button whose label and action depend on the model's follow state. Tapping the
 * button sends a follow or unfollow request through UserPresenter. On a zero result code it
 * changes that same model's state and calls notifyDataSetChanged so the rows rebind with the new
 * label. Tapping the row fires a Request210303 with the uid and opens ProfileInfoActivity. Errors
 * only show a toast and leave the state unchanged.
 */
package com.briladex.play.activity.followfans.follow;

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
import com.briladex.play.event.profile.Request210301;
import com.briladex.play.event.profile.Request210302;
import com.briladex.play.event.profile.Request210303;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.badge.BadgeView;

public class FollowAdapter extends RecyclerViewBaseAdapter {

    /**
     * Used for resource colours, the Request2103xx events and starting ProfileInfoActivity.
     */
    private Context context;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder viewHolder, Object item, int position) {
        // The cast assumes every data item is a SimpleFansUserModel, which matches the adapter
        // type FollowList creates.
        bindItem(viewHolder, (SimpleFansUserModel)item, position);
    }

    public FollowAdapter(Context context){
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates lay_cared with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_cared, parent, false);
        return new FollowViewHolder(view);
    }

    protected void bindItem(SimpleViewHolder viewHolder, SimpleFansUserModel model, int position) {
        FollowViewHolder holder = (FollowViewHolder) viewHolder;
        // A null item returns before any view or listener is set, so a recycled row keeps what it
        // last showed.
        if (model == null) {
            return;
        }

        holder.nameView.setText(model.getNickName());
        holder.badgeView.setItems(model.getShowTags());
        holder.avatarView.setUserAvatarSvga(model.getUid(), model.getAvatarUrl(), model.getHeadFrame());

        // Online state 1 shows the fixed online label; any other value shows the time since
        // getStateTime, formatted by DateUtils.formatTimeAgo.
        if (model.getOnlineState() == 1) {
            holder.stateView.setText("在线");
        }else {
            holder.stateView.setText(DateUtils.formatTimeAgo(model.getStateTime()));
        }

        // The follow state picks the button. 3 shows the mutual-follow label and 1 shows the
        // follow label with black text. 2 shows the already-followed label. Any other value, such
        // as 0 after an unfollow, hides the button with INVISIBLE, so the row keeps its layout
        // space.
        if (model.getFollowState() == 3) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText("互相关注");
            holder.followButton.setTextColor(context.getResources().getColor(R.color.color_707375));
            holder.followButton.setBackgroundResource(R.drawable.cared_state_bg);
        }else if (model.getFollowState() == 1){
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText("关注");
            holder.followButton.setTextColor(context.getResources().getColor(R.color.common_black));
            holder.followButton.setBackgroundResource(R.drawable.top_state_bg);
        }else if (model.getFollowState() == 2){
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText("已关注");
            holder.followButton.setTextColor(context.getResources().getColor(R.color.color_707375));
            holder.followButton.setBackgroundResource(R.drawable.cared_state_bg);
        }else{
            holder.followButton.setVisibility(View.INVISIBLE);
        }

        // The state is read at click time, not bind time, so a model changed by an earlier request
        // routes the next tap correctly: 1 follows, 2 or 3 unfollows, and anything else does
        // nothing.
        holder.followButton.setOnClickListener(v -> {
            if (model.getFollowState() == 1) {
                followUser(model);
            }else if (model.getFollowState() == 3 || model.getFollowState() == 2) {
                cancelFollowUser(model);
            }
        });

        // The event is fired first, then the profile screen is opened with the uid under the extra
        // key "uid".
        holder.mainLayout.setOnClickListener(v -> {
            Request210303 request210303 = new Request210303();
            request210303.setUid(model.getUid());
            request210303.onEvent(context);

            Intent intent = new Intent(context, ProfileInfoActivity.class);
            intent.putExtra("uid", model.getUid());
            context.startActivity(intent);
        });

    }

    /**
     * Fires Request210301 for the uid, then calls UserPresenter.care. The call is asynchronous,
     * and the row changes only once the callback reports success.
     */
    private void followUser(SimpleFansUserModel model) {

        Request210301 request210301 = new Request210301();
        request210301.setUid(model.getUid());
        request210301.onEvent(context);

        new UserPresenter(MXApplication.get()).care(model.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                // The cast assumes care delivers a NoDataRespBean.
                handleFollowResult((NoDataRespBean)bean);
            }

            public void handleFollowResult(NoDataRespBean bean) {
                // Result code 0 counts as success and sets state 3, so the rebound button shows
                // the mutual label. A non-zero code toasts the server message, if there is one,
                // and keeps the old state.
                if (bean != null && bean.getResultCode() == 0)
                {
                    model.setFollowState(3);
                    notifyDataSetChanged();
                }
                else{
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                // A failed request only toasts. The model is untouched, so the user can tap again.
                if (httpError != null && httpError.getMessage() != null) {
                    ToastUtils.showToast(httpError.getMessage());
                }
            }
        });
    }

    /**
     * Works like followUser but uses Request210302 and UserPresenter.cancelCare.
     */
    private void cancelFollowUser(SimpleFansUserModel model) {
        Request210302 request210302 = new Request210302();
        request210302.setUid(model.getUid());
        request210302.onEvent(context);

        new UserPresenter(MXApplication.get()).cancelCare(model.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                handleCancelResult((NoDataRespBean)bean);
            }

            public void handleCancelResult(NoDataRespBean bean) {
                if (bean != null && bean.getResultCode() == 0)
                {
                    // A successful unfollow steps state 3 down to 1, so the follow button
                    // reappears. Any other state becomes 0, which hides the button on rebind.
                    if (model.getFollowState() == 3) {
                        model.setFollowState(1);
                    }else {
                        model.setFollowState(0);
                    }
                    // Rebinds every row rather than one, since the callback holds only the model
                    // and no position.
                    notifyDataSetChanged();
                }
                else{
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                if (httpError != null && httpError.getMessage() != null) {
                    ToastUtils.showToast(httpError.getMessage());
                }
            }
        });
    }

    /**
     * Caches a row's views once per inflated layout. followButton is the TextView with id
     * online_state, while the last-seen text uses tv_state.
     */
    static class FollowViewHolder extends SimpleViewHolder {
        public View mainLayout;
        public UserHeadView avatarView;
        public TextView nameView;
        public BadgeView badgeView;
        public TextView stateView;
        public TextView followButton;

        public FollowViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.lay_main);
            avatarView = view.findViewById(R.id.icon_avator);
            nameView = view.findViewById(R.id.name);
            badgeView = view.findViewById(R.id.lay_badge);
            stateView = view.findViewById(R.id.tv_state);
            followButton = view.findViewById(R.id.online_state);
        }
    }

}
