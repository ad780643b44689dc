/*
 * Builds a user page's title bar: back, edit, more and follow controls, plus an avatar and
 * nickname that appear as the bar collapses. bindUser stores the model, fills the avatar and name,
 * and creates a share dialog for that uid. It also picks edit or more by comparing the uid with
 * the signed-in user's. setOnOffsetChanged then swaps icon sets and fades the bar. A tap on follow
 * calls the care or cancelCare endpoint through UserPresenter, changes the model's follow state in
 * place and posts a UserDetailEvent on the default EventBus. The hosting Context must be a
 * BaseActivity, since the constructor casts it.
 */
package com.briladex.play.activity.profile.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.event.skill.Event210202;
import com.briladex.play.event.skill.Event210201;
import com.briladex.play.event.skill.Event210204;
import com.briladex.play.event.skill.Event210204Alt;
import com.briladex.play.share.ProfileShareDialog;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UserTitleView extends LinearLayout implements View.OnClickListener {

    private ImageView backButton;;
    private ImageView editButton;
    private ImageView moreButton;
    private UserHeadView avatarView;
    private TextView titleView;
    private TextView followButton;
    /**
     * Host activity taken from the constructor's Context. It is used to finish, to start
     * EditProfileActivity and to build the share dialog.
     */
    private BaseActivity activity;
    /**
     * Last model passed to bindUser or updateFollowButton. It is null until then, and the follow
     * handlers return early while it is.
     */
    private UserDetailModel userDetail;
    /**
     * Rebuilt on every bindUser call. It is null before the first call, so handleActivityResult
     * and the more button do nothing until a user is bound.
     */
    private ProfileShareDialog shareDialog;

    public UserTitleView(Context context) {
        this(context, null);
    }

    public UserTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (BaseActivity) context;

        this.setOrientation(VERTICAL);
        // Every view field is assigned in initViews, so it must run before any other method
        // touches them.
        initViews();
    }

    private void initViews() {
        // Inflates into this layout, so the ids below are looked up among its new children.
        inflate(getContext(), R.layout.lay_user_title, this);

        backButton = (ImageView) findViewById(R.id.icon_back);
        editButton = (ImageView) findViewById(R.id.icon_edit);
        moreButton = (ImageView) findViewById(R.id.icon_more);
        avatarView = (UserHeadView) findViewById(R.id.avatar);
        titleView = (TextView) findViewById(R.id.tv_title);
        followButton = (TextView) findViewById(R.id.tv_follow);

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    /**
     * Forwards an activity result to the share dialog created by the latest bindUser, if there is
     * one.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null model is ignored and leaves the previous binding in place. The follow button's
     * visibility is set here from the follow state without regard to the scroll offset. A later
     * setOnOffsetChanged call below 0.2 hides it again.
     */
    public void bindUser(UserDetailModel userDetail) {
        if (userDetail == null) return;

        this.userDetail = userDetail;

        avatarView.setUserAvatar(0L, userDetail.getAvatar());
        titleView.setText(userDetail.getNickName());

        shareDialog = new ProfileShareDialog(activity, userDetail.getUid());
        shareDialog.setYxAccid(userDetail.getYxAccid());

        // Equal uids mean the signed-in user is viewing their own page, so editing is offered and
        // the more menu is hidden. Otherwise it is the reverse.
        if (userDetail.getUid() == UserSettings.getInstance().getUid()) {
            editButton.setVisibility(VISIBLE);
            moreButton.setVisibility(GONE);
        } else {
            editButton.setVisibility(GONE);
            moreButton.setVisibility(VISIBLE);
        }

        updateFollowButton(userDetail);
    }

    /**
     * Also refreshes the button after a follow change. It replaces the stored model, so later taps
     * act on the model given here. The button shows only for a different user whose follow state
     * is neither 2 nor 3; for example, state 1 shows it and state 3 hides it.
     */
    public void updateFollowButton(UserDetailModel userDetail) {
        if (userDetail == null) return;

        this.userDetail = userDetail;

        if (userDetail.getUid() == UserSettings.getInstance().getUid()) {
            followButton.setVisibility(GONE);
        } else if (userDetail.getFollowState() == 3
                || userDetail.getFollowState() == 2) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
        }
    }

    /**
     * percent is compared with 0.2. Below it, the bar uses the white icon set, hides avatar, title
     * and follow button, and stays fully opaque. From 0.2 up, it uses the dark icons, shows avatar
     * and title, and sets alpha to percent, so 0.5 gives half opacity and 1 gives full. The follow
     * button is then recomputed from the stored model and is left as it was when no model is bound
     * yet.
     */
    public void setOnOffsetChanged(float percent) {
        if (percent < 0.2f) {
            backButton.setImageResource(R.drawable.back_white);
            moreButton.setImageResource(R.drawable.icon_more_white);
            editButton.setImageResource(R.drawable.icon_edit_profile);

            avatarView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            followButton.setVisibility(GONE);

            this.setAlpha(1);
        } else {
            backButton.setImageResource(R.drawable.back);
            moreButton.setImageResource(R.drawable.icon_more_black);
            editButton.setImageResource(R.drawable.icon_edit_profile2);

            avatarView.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            updateFollowButton(userDetail);

            this.setAlpha(percent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                activity.finish();
                break;

            case R.id.icon_edit:
                // Event210201 is fired with the viewed uid before EditProfileActivity starts. The
                // uid is read from the model stored by bindUser.
                Event210201 event = new Event210201();
                event.setUid(userDetail.getUid());
                event.onEvent(this.activity);

                Intent intent = new Intent();
                intent.setClass(activity, EditProfileActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.icon_more:
                new Event210202().onEvent(activity);
                // The isShowing check keeps repeated taps from calling show on a dialog already on
                // screen.
                if (shareDialog != null && !shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;

            case R.id.tv_follow:
                if (userDetail == null) return;

                // States 0 and 1: the current user does not follow this user yet
                if (userDetail.getFollowState() == 1 || userDetail.getFollowState() == 0) {
                    follow();
                } else {
                    // Any other state, such as 2 or 3, cancels the follow.
                    unfollow();
                }
                break;
        }
    }

    /**
     * Fires Event210204Alt with the uid, then asks the server to follow that uid. A network
     * failure shows a toast with the error message when there is one.
     */
    protected void follow() {
        if (userDetail == null) return;

        Event210204Alt event210206 = new Event210204Alt();
        event210206.setUid(userDetail.getUid());
        event210206.onEvent(this.getContext());

        new UserPresenter(MXApplication.get()).care(userDetail.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleFollowResult((NoDataRespBean) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                if (error != null && error.getMessage() != null) ToastUtils.showToast(error.getMessage());
            }

            // Result code 0 counts as success: state 0 becomes 2, state 1 becomes 3, and other
            // states stay as they are. The model is changed in place and no button is refreshed
            // here; the posted UserDetailEvent carries the changed model. Any other code shows a
            // toast with the server message if present.
            public void handleFollowResult(NoDataRespBean noDataRespBean) {
                if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                    if (userDetail.getFollowState() == 0) {
                        userDetail.setFollowState(2);
                    } else if (userDetail.getFollowState() == 1) {
                        userDetail.setFollowState(3);
                    }

                    UserDetailEvent userDetailEvent = new UserDetailEvent();
                    userDetailEvent.userDetail = userDetail;
                    EventBus.getDefault().post(userDetailEvent);
                } else if (noDataRespBean != null && noDataRespBean.getMessage() != null) {
                    ToastUtils.showToast(noDataRespBean.getMessage());
                }
            }
        });
    }

    /**
     * Works like follow: it fires Event210204, calls cancelCare, and on result code 0 maps state 2
     * to 0 and state 3 to 1 before posting the same event type.
     */
    private void unfollow() {
        if (userDetail == null) return;

        Event210204 event210202 = new Event210204();
        event210202.setUid(userDetail.getUid());
        event210202.onEvent(this.getContext());

        new UserPresenter(MXApplication.get()).cancelCare(userDetail.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleUnfollowResult((NoDataRespBean) obj);

            }

            @Override
            public void onFailure(HttpError error) {
                if (error != null && error.getMessage() != null) ToastUtils.showToast(error.getMessage());
            }

            public void handleUnfollowResult(NoDataRespBean noDataRespBean) {
                if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                    if (userDetail.getFollowState() == 2) {
                        userDetail.setFollowState(0);
                    } else if (userDetail.getFollowState() == 3) {
                        userDetail.setFollowState(1);
                    }

                    UserDetailEvent userDetailEvent = new UserDetailEvent();
                    userDetailEvent.userDetail = userDetail;
                    EventBus.getDefault().post(userDetailEvent);
                } else if (noDataRespBean != null && noDataRespBean.getMessage() != null) {
                    ToastUtils.showToast(noDataRespBean.getMessage());
                }
            }
        });
    }
}
