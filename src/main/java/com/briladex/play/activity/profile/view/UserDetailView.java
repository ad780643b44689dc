/*
 * Profile header showing a user's avatar, nickname, badges, follow button and an optional voice
 * clip with text. bindUser stores the model that the click handlers read. loadCpInfo fetches the
 * clip data separately, and playCpVoice drives the duration label and wave animation from player
 * callbacks. Following and unfollowing send a request, update the model's follow state on success
 * and post a UserDetailEvent. The button is restyled only when bindFollowState is called again.
 */
package com.briladex.play.activity.profile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.event.skill.Event210204;
import com.briladex.play.event.skill.Event210204Alt;
import com.briladex.play.fend.cp.network.CpPresenter;
import com.briladex.play.fend.cp.network.CpRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.badge.BadgeView;

import java.util.ArrayList;

public class UserDetailView extends RelativeLayout {

    private UserHeadView avatarView;

    private View cpVoiceLayout;
    private ImageView soundStateIcon;
    private SoundWavesView soundWavesView;
    private TextView voiceDurationView;

    private TextView nameView;

    private TextView followButton;
    private TextView cpContentView;

    /**
     * Last successfully fetched clip data. It is kept across failed or non-zero-result fetches and
     * read by playCpVoice.
     */
    private CpRespBean.DataBean cpData;

    private BadgeView badgeView;

    /**
     * Model from the latest bindUser or bindFollowState call. Click handlers do nothing while it
     * is null.
     */
    private UserDetailModel userDetail;

    public UserDetailView(Context context) {
        this(context, null);
    }

    public UserDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_user_detail, this);
        avatarView = findViewById(R.id.avatar);
        cpVoiceLayout = findViewById(R.id.lay_user_cp_voice);
        soundStateIcon = findViewById(R.id.icon_sound_state);
        soundWavesView = findViewById(R.id.sound_waves);
        voiceDurationView = findViewById(R.id.voice_duration);

        nameView = findViewById(R.id.tv_detail_name);

        followButton = findViewById(R.id.tv_detail_follow);
        cpContentView = findViewById(R.id.tv_cp_content);

        badgeView = findViewById(R.id.lay_badge);

        cpVoiceLayout.setOnClickListener((view) -> playCpVoice());

        followButton.setOnClickListener((view) -> {
            if (userDetail == null) {
                return;
            }
            // States 0 and 1 start a follow request. Every other state starts an unfollow request.
            if (userDetail.getFollowState() == 0 || userDetail.getFollowState() == 1) {
                follow();
            } else {
                unfollow();
            }
        });

        avatarView.setOnClickListener((view) -> {
            if (userDetail == null) {
                return;
            }

            // The viewer gets a one-item list holding the avatar URL, opened at index 0.
            ArrayList<String> urls = new ArrayList<>();
            urls.add(userDetail.getAvatar());
            BigImageActivity.launchWithAnimation(view, urls, 0);
        });
    }

    /**
     * Fetches the clip data for uid asynchronously. Both outcomes rebind from cpData, so a failure
     * re-shows the previous clip, or hides the row if no clip was ever loaded.
     */
    public void loadCpInfo(long uid) {
        new CpPresenter().fetchCpUser(uid, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                CpRespBean resp = (CpRespBean) object;
                if (resp != null && resp.getResultCode() == 0) {
                    cpData = resp.getData();
                }
                bindCpVoice(cpData);
            }

            @Override
            public void onFailure(HttpError error) {
                bindCpVoice(cpData);
            }
        });
    }

    /**
     * The clip row is hidden when there is no data, when state is 2, or when the voice URL is
     * empty.
     */
    private void bindCpVoice(CpRespBean.DataBean data) {
        if (data == null) {
            cpVoiceLayout.setVisibility(GONE);
            return;
        }

        if (data.getState() == 2) {
            cpVoiceLayout.setVisibility(GONE);
            return;
        }

        // The content text is set before the URL check, so it changes even when the row ends up
        // hidden.
        cpContentView.setText(data.getContent());

        if (StringUtils.isEmpty(data.getVoiceUrl())) {
            cpVoiceLayout.setVisibility(GONE);
        } else {
            cpVoiceLayout.setVisibility(VISIBLE);
            // The duration is divided by 1000 and capped at 999. For example, 125400 gives "125s"
            // and 1200000 gives "999s".
            long seconds = data.getVoiceDuration() / 1000;
            if (seconds > 999) {
                seconds = 999;
            }
            voiceDurationView.setText(seconds + "s");
            soundStateIcon.setImageResource(R.drawable.icon_user_sound_start);
        }
    }

    private void playCpVoice() {
        if (cpData == null) {
            return;
        }
        // Start switches to the pause icon and starts the waves. Position updates show elapsed
        // seconds. Completion restores the full duration, stops the waves and resets the icon.
        SoundPlayer.getInstance().play(getContext(), cpData.getVoiceUrl(), new SoundPlayer.PlaybackListener() {
            @Override
            public void onTimePosition(int position) {
                if (voiceDurationView != null) {
                    // Elapsed position uses the same divide-by-1000 and 999 cap as the total
                    // duration.
                    int seconds = position / 1000;
                    if (seconds > 999) {
                        seconds = 999;
                    }
                    voiceDurationView.setText(seconds + "s");
                }
            }

            @Override
            public void onCompletion() {
                long seconds = cpData.getVoiceDuration() / 1000;
                if (seconds > 999) {
                    seconds = 999;
                }
                voiceDurationView.setText(seconds + "s");
                soundWavesView.stopWaves();
                soundStateIcon.setImageResource(R.drawable.icon_user_sound_start);
            }

            @Override
            public void onStartPlay() {
                soundWavesView.beginWaves();
                soundStateIcon.setImageResource(R.drawable.icon_user_sound_pause);
            }
        });
    }

    public void bindUser(UserDetailModel user) {
        if (user == null) {
            return;
        }

        userDetail = user;

        avatarView.setUserAvatarSvga(0, user.getAvatar(), user.getHeadFrame());
        nameView.setText(user.getNickName());

        badgeView.setItems(user.getShowTags());

        // Also stores the model and sets up the follow button, so bindUser alone configures the
        // whole view.
        bindFollowState(user);
    }

    /**
     * Can be called on its own with an updated model to restyle the follow button. It also
     * replaces the stored model.
     */
    public void bindFollowState(UserDetailModel user) {
        if (user == null) {
            return;
        }

        userDetail = user;

        // The button is hidden on the signed-in user's own profile, but its text and style are
        // still set below.
        if (user.getUid() == UserSettings.getSettings().getUid()) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);
        }

        // States 2 and 3 get the followed text on the followed background. All other states get
        // the follow text in a dark colour on the common background.
        if (user.getFollowState() == 3 || user.getFollowState() == 2) {
            followButton.setText("已关注");
            followButton.setTextColor(Color.WHITE);
            followButton.setBackgroundResource(R.drawable.bg_has_follow);
        } else {
            followButton.setText("关注");
            followButton.setTextColor(0xFF242629);
            followButton.setBackgroundResource(R.drawable.common_white_radius100_bg);
        }
    }

    protected void follow() {
        if (userDetail == null) {
            return;
        }
        // Logs Event210204Alt with the target uid before the request is sent, so it is recorded
        // whatever the outcome.
        Event210204Alt event = new Event210204Alt();
        event.setUid(userDetail.getUid());
        event.onEvent(getContext());
        new UserPresenter(MXApplication.get()).care(userDetail.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                NoDataRespBean bean = (NoDataRespBean) object;
                if (null != bean && bean.getResultCode() == 0) {
                    // On success, 0 becomes 2 and 1 becomes 3. Unfollow reverses this mapping.
                    if (userDetail.getFollowState() == 0) {
                        userDetail.setFollowState(2);
                    } else if (userDetail.getFollowState() == 1) {
                        userDetail.setFollowState(3);
                    }
                    // Posts the changed model on the default EventBus. This view is not restyled
                    // here.
                    UserDetailEvent event = new UserDetailEvent();
                    event.userDetail = userDetail;
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                } else if (bean != null && bean.getMessage() != null) {
                    ToastUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Network failures only show a toast. The stored state and the button stay as they
                // were.
                if (null != error && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    private void unfollow() {

        if (userDetail == null) {
            return;
        }

        // Logs Event210204 with the target uid before the cancel request is sent.
        Event210204 event = new Event210204();
        event.setUid(userDetail.getUid());
        event.onEvent(getContext());

        new UserPresenter(MXApplication.get()).cancelCare(userDetail.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                NoDataRespBean bean = (NoDataRespBean) object;
                if (null != bean && bean.getResultCode() == 0) {
                    // Success maps 2 to 0 and 3 to 1, the reverse of follow, then posts the same
                    // event type.
                    if (userDetail.getFollowState() == 2) {
                        userDetail.setFollowState(0);
                    } else if (userDetail.getFollowState() == 3) {
                        userDetail.setFollowState(1);
                    }
                    UserDetailEvent event = new UserDetailEvent();
                    event.userDetail = userDetail;
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                } else if (bean != null && bean.getMessage() != null) {
                    ToastUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (null != error && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

}
