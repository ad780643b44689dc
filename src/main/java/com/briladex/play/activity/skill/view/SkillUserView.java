/*
 * User strip on a skill page with the avatar and head frame, the nickname, badges that lead into
 * the user's room, and a follow button. setData stores the user and renders the follow state.
 * Clicking the button calls the follow or unfollow endpoint depending on that stored state, and a
 * successful reply updates both the model's followState and the button. Follow states 0 and 1 show
 * the follow prompt and any other value shows the followed look. Following moves 0 to 2 and 1 to
 * 3, and unfollowing moves 2 to 0 and 3 to 1.
 */
package com.briladex.play.activity.skill.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.SmallNumberUtil;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.event.SkillInfoRequest;
import com.briladex.play.event.SkillListRequest;
import com.briladex.play.event.SkillQueryRequest;
import com.briladex.play.model.SimpleUserModelForService;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.view.badge.BadgeView;

public class SkillUserView extends LinearLayout implements View.OnClickListener {
    private UserHeadView avatar;
    private TextView nickName;
    private BadgeView badge;
    private TextView careState;
    /**
     * Set by setData and read by the click handler and both network callbacks, which update its
     * followState in place.
     */
    private SimpleUserModelForService user;


    public SkillUserView(Context context) {
        this(context, null);
    }

    public SkillUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_skill_user, this);
        badge = (BadgeView) findViewById(R.id.lay_badge);
        avatar = (UserHeadView) findViewById(R.id.avatar);
        nickName = (TextView) findViewById(R.id.tv_user_name);
        careState = (TextView) findViewById(R.id.care_state);
        // Within this view, only the follow button gets this listener.
        careState.setOnClickListener(this);
    }

    public void setData(final SimpleUserModelForService user) {
        this.user = user;

        // The follow button is hidden when the shown user's uid equals the uid stored in
        // UserSettings.
        if (user.getUid() == UserSettings.getInstance().getUid()) {
            careState.setVisibility(View.GONE);
        }


        if (user.getFollowState() == 0 || user.getFollowState() == 1) {
            careState.setText("+关注");
            careState.setBackgroundResource(R.drawable.top_state_bg);
        } else {
            careState.setText("已关注");
            careState.setBackgroundResource(R.drawable.cared_state_bg);
        }
        this.avatar.setUserAvatarSvga(user.getUid(), user.getAvatar(), user.getHeadFrame());
        nickName.setText(user.getNickName());
        // Users whose line id SmallNumberUtil reports as a small number get an icon drawn at the
        // end of the nickname.
        if (SmallNumberUtil.isSmallNumber(user.getLineId())) {
            nickName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_official_v, 0);
        }
        // The badge click handler joins the user's room only when the view's context is a
        // BaseActivity. It passes an OriginModel with the room id, uid, nickname and a fixed
        // attach text.
        this.badge.setItemsAndRoom(user.getShowTags(), user.getRoomId(), new BadgeView.OnBadgeClickListener() {

            @Override
            public void onBadgeClick(TableModel table) {
                //去房间
                if (getContext() instanceof BaseActivity) {
                    OriginModel originModel = new OriginModel();
                    originModel.roomId = user.getRoomId();
                    originModel.uid = user.getUid();
                    originModel.nickName = user.getNickName();
                    originModel.attach = "的技能主页进入";
                    ((BaseActivity) getContext()).joinRoom(user.getRoomId(),  originModel);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.care_state:
                // Clicks before setData are ignored because user is still null.
                if(user==null){
                    return;
                }
                // The same 0-or-1 test as in setData picks the action, so the request matches the
                // label being shown.
                if (user.getFollowState() == 0 || user.getFollowState() == 1) {
                    care2();
                } else {
                    cancelCare2();
                }
                break;
            case R.id.lay_user:
                if(user==null){
                    return;
                }
                // Sends a SkillInfoRequest event with the uid, then opens ProfileInfoActivity with
                // the uid as the uid extra.
                SkillInfoRequest request = new SkillInfoRequest();
                request.setUid(user.getUid());
                request.onEvent(MXApplication.get());
                Intent intent = new Intent(getContext(), ProfileInfoActivity.class);
                intent.putExtra("uid", user.getUid());
                getContext().startActivity(intent);
                break;
        }
    }

    private void care2() {
        // The SkillListRequest event is sent before the follow request, so it fires whether or not
        // the call succeeds.
        SkillListRequest request = new SkillListRequest();
        request.setUid(user.getUid());
        request.onEvent(MXApplication.get());
        new UserPresenter(MXApplication.get()).care(this.user.getUid(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                handleResponse(noDataRespBean);
            }

            public void handleResponse(NoDataRespBean noDataRespBean) {
                // Result code 0 counts as success. Any other code shows the server's message as a
                // toast if it has one and leaves the state unchanged.
                if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                    // A follow on state 1 becomes the mutual state 3 and shows the mutual label,
                    // while state 0 becomes 2; the followed background is set in either case.
                    if (user.getFollowState() == 0) {
                        user.setFollowState(2);
                        careState.setText("已关注");
                    } else if (user.getFollowState() == 1) {
                        user.setFollowState(3);
                        careState.setText("互相关注");
                    }
                    careState.setBackgroundResource(R.drawable.cared_state_bg);
                } else if (noDataRespBean != null && noDataRespBean.getMessage() != null)
                    ToastUtils.showToast(noDataRespBean.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                // Transport errors only show their message; followState and the button stay
                // unchanged.
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    private void cancelCare2() {
        // Unfollowing mirrors care2: the SkillQueryRequest event goes first, then the cancel call.
        SkillQueryRequest request = new SkillQueryRequest();
        request.setUid(user.getUid());
        request.onEvent(MXApplication.get());

        new UserPresenter(MXApplication.get()).cancelCare(this.user.getUid(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                handleResponse(noDataRespBean);
            }

            public void handleResponse(NoDataRespBean noDataRespBean) {
                if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                    // States 2 and 3 drop back to 0 and 1, and the button returns to the follow
                    // prompt and background for any successful reply.
                    if (user.getFollowState() == 2) {
                        user.setFollowState(0);
                    } else if (user.getFollowState() == 3) {
                        user.setFollowState(1);
                    }
                    careState.setText("+关注");
                    careState.setBackgroundResource(R.drawable.top_state_bg);

                } else if (noDataRespBean != null && noDataRespBean.getMessage() != null)
                    ToastUtils.showToast(noDataRespBean.getMessage());
            }

            @Override
            public void onFailure(HttpError error) {
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }
}
