/*
 * Shows one matched boss as a dialog. It displays their avatar, their nickname with a VIP badge
 * loaded by Glide, a gender-coloured age badge, a signature and an optional voice clip. It also
 * offers buttons to chat, to report and to open the profile. The constructor binds everything once
 * through bindUser. playVoice drives the shared SoundPlayer and updates the wave view and seconds
 * counter that bindUser stored in fields. Chat and report first pass through the login guard; the
 * profile tap needs only a positive uid.
 */
package com.briladex.play.activity.matchboss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.ReportActivity;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.util.VipLevelIconUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;

public class MatchBossUserDialog extends DialogView {
    private MatchBossUserModel userModel;
    private SoundWavesView soundWaves;
    private TextView durationText;

    public MatchBossUserDialog(@NonNull Context context, MatchBossUserModel model) {
        super(context, R.style.DialogThemeDefalutTran, R.layout.view_match_boss_user);
        // Kept for the Glide load and for playVoice, which returns early when it is null.
        this.context = context;
        bindUser(model);
    }

    private void bindUser(MatchBossUserModel user) {
        // With a null model nothing is bound and userModel stays null, so a later playVoice call
        // returns without playing.
        if (user == null) return;
        this.userModel = user;
        View contentView = getView();
        // Asks for a dialog window that does not take input focus.
        setWindowFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        UserHeadView head_avatar = (UserHeadView) contentView.findViewById(R.id.avatar);
        TextView tv_report = (TextView) contentView.findViewById(R.id.tv_report);
        View lay_g_sex = contentView.findViewById(R.id.gender_state);
        TextView tv_age = (TextView) contentView.findViewById(R.id.tv_age);
        View lay_voice = contentView.findViewById(R.id.lay_voice);
        soundWaves = (SoundWavesView) contentView.findViewById(R.id.sound_waves);
        durationText = (TextView) contentView.findViewById(R.id.voice_duration);
        TextView nameTxt = (TextView) contentView.findViewById(R.id.tv_name);
        TextView tvChat = (TextView) contentView.findViewById(R.id.tv_chat);
        TextView signTv = (TextView) contentView.findViewById(R.id.tv_sign);
        if (userModel == null) return;
        head_avatar.setUserAvatarSvga(userModel.getUid(), userModel.getAvatar(), userModel.getHeadFrame());
        // The badge path depends on the VIP level. An empty path clears the name's compound
        // drawables so no stale icon stays from the layout.
        String path = VipLevelIconUtils.getVipLevelIconPath(userModel.getVipLevel());
        nameTxt.setText(userModel.getNickName());
        if (TextUtils.isEmpty(path)) {
            nameTxt.setCompoundDrawables(null, null, null, null);
        } else
            Glide.with(context).load(path).into(new SimpleViewTarget(nameTxt) {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    if (resource instanceof BitmapDrawable) {
                        BitmapDrawable drawable = ((BitmapDrawable) resource);
                        // setCompoundDrawables draws nothing unless bounds are set first, so the
                        // badge is sized here to 45 by 14 dp converted to pixels. Anything loaded
                        // that is not a BitmapDrawable is dropped.
                        drawable.setBounds(0, 0, ScreenUtil.dip2px(45), ScreenUtil.dip2px(14));
                        nameTxt.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        nameTxt.setCompoundDrawables(null, null, null, null);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    nameTxt.setCompoundDrawables(null, null, null, null);
                }
            });
        // Only gender 1 gets the blue male style; every other value, 0 included, gets the female
        // icon and red background.
        if (userModel.getGender() == 1) {// 男性
            lay_g_sex.setBackgroundResource(R.drawable.common_blue);
            tv_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male, 0, 0, 0);
        } else {
            tv_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female, 0, 0, 0);
            lay_g_sex.setBackgroundResource(R.drawable.common_lite_red);
        }
        int age = AgeUtils.calculateAge(userModel.getBirthday());
        // The age is concatenated to a String because setText with a bare int would be read as a
        // resource id.
        tv_age.setText("" + age);
        if (StringUtils.isEmpty(userModel.getUserSign())) {
            signTv.setText("TA太懒了什么都没有写～");
        } else {
            signTv.setText(userModel.getUserSign());
        }
        // The voice row only appears when a voice URL exists. Tapping it replays the clip through
        // playVoice.
        if (StringUtils.isEmpty(userModel.getVoiceUrl())) {
            lay_voice.setVisibility(View.GONE);
        } else {
            lay_voice.setVisibility(View.VISIBLE);
            lay_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice();
                }
            });
        }

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LoginGuard.requireLogin(v.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        // skuId stays 0 when converting the skill id throws, for example on a null
                        // or non-numeric value, so the chat still opens, just without a skill.
                        int skuId = 0;
                        try {
                            skuId = Integer.valueOf(userModel.getSkillId());
                        } catch (Exception e) {

                        }

                        // Opens a chat with the boss's yxAccid and uid, passing the parsed skill
                        // id along.
                        MsgActivity.startWithSkill(v.getContext(), userModel.getYxAccid(), skuId, userModel.getUid(), new SessionCustomization(), null);
                    }
                });

            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LoginGuard.requireLogin(v.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(v.getContext(), ReportActivity.class);
                        // The report page receives the boss's uid under the "uid" extra.
                        intent.putExtra("uid", userModel.getUid());
                        v.getContext().startActivity(intent);
                    }
                });

            }
        });
        head_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = userModel.getUid();
                // Profiles open only for a positive uid; zero or negative ids ignore the tap.
                if (uid > 0) {
                    RouterHelper.openProfile(uid);
                }
            }
        });

    }

    //声音播放
    public void playVoice() {
        // Does nothing when the context, model, wave view or voice URL is missing. That makes the
        // activity's unconditional call right after show a no-op for bosses without a clip.
        if (context == null || userModel == null) return;
        if (soundWaves == null) return;
        String voiceUrl = userModel.getVoiceUrl();
        if (TextUtils.isEmpty(voiceUrl)) return;
        // SoundPlayer is a singleton shared with the activity. The activity stops it before a new
        // match and releases it in onDestroy, which also ends this playback.
        SoundPlayer.getInstance().play(context, voiceUrl, new SoundPlayer.PlaybackListener() {
            @Override
            public void onStartPlay() {
                if (soundWaves != null) {
                    soundWaves.beginWaves();
                }
            }

            @Override
            public void onCompletion() {
                // On completion the counter shows the clip's full length, not where playback
                // stopped. The value is divided by 1000 with integer division and capped at 999:
                // 12500 gives "12s", and 1,500,000 gives "999s".
                long duration = userModel.getVoiceDuration();
                duration = duration / 1000;
                if (duration > 999) duration = 999;
                if (durationText != null) durationText.setText(duration + "s");
                if (soundWaves != null) {
                    soundWaves.stopWaves();
                }
            }

            @Override
            public void onTimePosition(int time) {
                // Playback progress is converted the same way, so 3400 shows "3s". The cap keeps
                // the label at three digits.
                int duration = time / 1000;
                if (duration > 999) duration = 999;

                if (durationText != null)
                    durationText.setText(duration + "s");
            }
        });

    }
}
