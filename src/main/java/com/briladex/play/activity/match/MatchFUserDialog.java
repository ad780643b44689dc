/*
 * Dialog card that shows one matched user from a MatchFUserModel and offers voice playback, chat,
 * report and profile navigation. The constructor binds every view once through bindModel. A null
 * model leaves the layout unbound and turns playVoice into a no-op. Voice plays through the shared
 * SoundPlayer singleton, whose callbacks drive the wave animation and a seconds label, so the host
 * activity's stop and release calls also cut this dialog's audio. Chat and report both go through
 * LoginGuard.requireLogin first, while opening the profile does not.
 */
package com.briladex.play.activity.match;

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
import com.briladex.play.utils.text.TextHelper;

public class MatchFUserDialog extends DialogView {


    private MatchFUserModel model;

    private SoundWavesView voiceWaves;
    private TextView voiceDurationView;

    public MatchFUserDialog(Context context, MatchFUserModel model) {
        super(context, R.style.DialogThemeDefalutTran, R.layout.view_match_fuser);

        // The context is stored on the inherited field because the Glide load and playVoice both
        // read it.
        this.context = context;

        bindModel(model);
    }

    private void bindModel(MatchFUserModel model){

        // A null model returns before any text or listener is set and leaves this.model null,
        // which playVoice then checks.
        if (model == null)
            return;

        this.model = model;

        View view = getView();

        // A window with FLAG_NOT_FOCUSABLE takes no key focus. Android also treats it as not
        // touch-modal, so touches outside the card reach the window beneath.
        setWindowFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        UserHeadView avatar = view.findViewById(R.id.avatar);

        TextView reportView = view.findViewById(R.id.tv_report);

        View genderView = view.findViewById(R.id.gender_state);
        TextView ageView = view.findViewById(R.id.tv_age);

        View lay_voice = view.findViewById(R.id.lay_voice);
        voiceWaves = view.findViewById(R.id.sound_waves);
        voiceDurationView = view.findViewById(R.id.voice_duration);

        TextView name = view.findViewById(R.id.tv_name);
        TextView game = view.findViewById(R.id.game);
        TextView stage = view.findViewById(R.id.stage);
        TextView order_number = view.findViewById(R.id.order_number);
        TextView score = view.findViewById(R.id.score);
        TextView price = view.findViewById(R.id.price);
        TextView price_desc = view.findViewById(R.id.price_desc);
        TextView tv_chat = view.findViewById(R.id.tv_chat);

        if(model == null){
            return;
        }

        avatar.setUserAvatarSvga(model.getUid(),model.getAvatar(),model.getHeadFrame());

        // An empty icon path means no badge. Otherwise the icon is loaded asynchronously into the
        // name's right-hand compound drawable.
        String vipLevelIconPath = VipLevelIconUtils.getVipLevelIconPath(model.getVipLevel());

        name.setText(model.getNickName());

        if (TextUtils.isEmpty(vipLevelIconPath)) {
            name.setCompoundDrawables(null, null, null, null);
        } else {
            Glide.with(context)
                    .load(vipLevelIconPath)
                    .into(new SimpleViewTarget(name) {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition glideAnimation) {
                            if (resource instanceof BitmapDrawable) {
                                BitmapDrawable drawable = (BitmapDrawable) resource;
                                // setCompoundDrawables uses the drawable's own bounds, unlike the
                                // WithIntrinsicBounds variant, so a fixed 45 by 14 dp box
                                // converted to pixels is set first. Any non-bitmap result clears
                                // the badge instead.
                                drawable.setBounds(0, 0, ScreenUtil.dip2px(45), ScreenUtil.dip2px(14));
                                name.setCompoundDrawables(null, null, drawable, null);
                            } else {
                                name.setCompoundDrawables(null, null, null, null);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            name.setCompoundDrawables(null, null, null, null);
                        }
                    });
        }

        // Gender 1 gets the blue background and male icon. Any other value, including 0, gets the
        // female styling.
        if (model.getGender() == 1) {
            genderView.setBackgroundResource(R.drawable.common_blue);
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male, 0, 0, 0);
        } else {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female, 0, 0, 0);
            genderView.setBackgroundResource(R.drawable.common_lite_red);
        }

        // Concatenating with an empty string produces text, so a numeric age is never passed to
        // the resource-id overload of setText.
        ageView.setText("" + AgeUtils.calculateAge(model.getBirthday()));
        game.setText(model.getSkillName());
        order_number.setText("接单数："+model.getOrderNum());
        // Zero gets a fixed label that always reads 0. Every other score is printed through
        // String.valueOf.
        if ( model.getScore() == 0) {
            score.setText("评价：0");
        } else {
            score.setText("评价：" + String.valueOf(model.getScore()));
        }
        price.setText(String.valueOf(model.getOrderPrice()));
        price_desc.setText( "毛球/" + model.getUnitName());


        price.setText( String.valueOf(model.getOrderPrice()));
        price_desc.setText(  "毛球/" + model.getUnitName());

        // The stage line is set to GONE when there is no stage name, so it takes no space in the
        // card.
        if(!TextHelper.isEmpty(model.getSkillStageName())){
            stage.setVisibility(View.VISIBLE);
            stage.setText(model.getSkillStageName());
        } else {
            stage.setVisibility(View.GONE);
        }


        // Without a voice URL the whole voice row is hidden. With one, tapping the row replays the
        // clip through playVoice.
        if (com.briladex.play.utils.StringUtils.isEmpty(model.getVoiceUrl())) {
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

        tv_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginGuard.requireLogin(v.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        // If the skill id cannot be parsed, for example "abc", the exception is
                        // swallowed and skillId stays 0, so the chat still opens.
                        int skillId = 0;
                        try {
                            skillId = Integer.valueOf(model.getSkillId());
                        } catch (Exception e) {

                        }

                        // The chat opens with the matched user's yxAccid and uid, and a fresh
                        // SessionCustomization.
                        MsgActivity.startWithSkill(v.getContext(), model.getYxAccid(), skillId, model.getUid(), new SessionCustomization(), null);
                    }
                });
            }
        });


        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGuard.requireLogin(v.getContext(), new Runnable() {
                    @Override
                    public void run() {

                        Intent goIntent = new Intent(v.getContext(), ReportActivity.class);
                        // The report screen receives only the matched uid as an extra.
                        goIntent.putExtra("uid", model.getUid());
                        v.getContext().startActivity(goIntent);
                    }
                });

            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long uid = model.getUid();
                // Only positive uids open a profile; a uid of 0 or below makes the tap do nothing.
                if (uid > 0) {
                    RouterHelper.openProfile(uid);
                }
            }
        });
    }

    public void playVoice(){
        // Each early return means nothing plays: no context, no bound model, no wave view, or an
        // empty voice URL.
        if(context == null || model == null){
            return;
        }

        if(voiceWaves == null){
            return;
        }

        String voiceUrl = model.getVoiceUrl();

        if(TextUtils.isEmpty(voiceUrl)){
            return;
        }

        SoundPlayer.getInstance().play(context, voiceUrl, new SoundPlayer.PlaybackListener() {
            @Override
            public void onTimePosition(int position) {
                // Converts milliseconds to whole seconds by integer division, capped at 999. For
                // example, 4500 ms shows "4s" and 1,200,000 ms shows "999s".
                int result = position / 1000;
                if (result > 999) {
                    result = 999;
                }
                if (null != voiceDurationView) {
                    voiceDurationView.setText(result + "s");
                }
            }

            @Override
            public void onCompletion() {
                // When playback ends, the label switches from elapsed time to the model's stored
                // duration, using the same division by 1000 and cap at 999. For example, 15800
                // becomes "15s". The waves stop at the same time.
                long duration = model.getVoiceDuration() / 1000;
                if (duration > 999) {
                    duration = 999;
                }
                if (null != voiceDurationView) {
                    voiceDurationView.setText(duration + "s");
                }

                if (voiceWaves != null) {
                    voiceWaves.stopWaves();
                }
            }

            @Override
            public void onStartPlay() {
                // The waves start only once the player reports that playback has begun, not when
                // play is called.
                if (voiceWaves != null) {
                    voiceWaves.beginWaves();
                }
            }
        });
    }
}
