/*
 * One recommended-user row that fills avatar, name, age, gender badge, online state, skill icons,
 * intro text and a voice clip control from a HomeRmGuessLike. Sections whose data is empty are
 * hidden, so the row can be rebound to a different entry. Tapping the row requires login and then
 * opens a chat with that user, unless it is the current user. Tapping the voice area plays the
 * clip through SoundPlayer, whose callbacks drive the wave animation, the play/pause icon and the
 * seconds label. Binding goes through bindGuessLike directly or through the Bindable bind method.
 */
package com.briladex.play.homerm.view.guesslike;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.homerm.service.HomeRmGuessLike;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.TextChecker;

public class HomeRmGuessLikeItem extends LinearLayout implements Bindable {

    //views
    private RoundedImageView avatarView;
    private TextView nameView;
    private LinearLayout genderLayout;
    private ImageView genderView;
    private TextView birthdayView;
    private LinearLayout onlineStateLayout;
    private View onlineDotView;
    private TextView onlineStateView;
    private LinearLayout skillLayout;
    private TextView showTextView;
    private RecyclerView skillRecycler;

    private FrameLayout voiceLayout;
    private ImageView soundStateView;
    private SoundWavesView soundWaves;
    private TextView voiceDurationView;

    //data
    private HomeRmGuessLike guessLike;

    public HomeRmGuessLikeItem(Context context) {
        this(context, null);
    }

    public HomeRmGuessLikeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_home_guesslike, this);
        initViews();
    }

    private void initViews() {
        genderLayout = (LinearLayout) findViewById(R.id.lay_gender);
        avatarView = (RoundedImageView) findViewById(R.id.riv_view);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (ImageView) findViewById(R.id.iv_gender);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        onlineStateLayout = (LinearLayout) findViewById(R.id.lay_online_state);
        onlineDotView = findViewById(R.id.v_online_state);
        onlineStateView = (TextView) findViewById(R.id.tv_online_state);
        skillLayout = (LinearLayout) findViewById(R.id.lay_skill);
        skillRecycler = (RecyclerView) findViewById(R.id.recycler_skill_view);
        showTextView = (TextView) findViewById(R.id.show_text);

        voiceLayout = (FrameLayout) findViewById(R.id.lay_voice);
        soundStateView = (ImageView) findViewById(R.id.iv_sound_state);
        soundWaves = (SoundWavesView) findViewById(R.id.sound_waves);
        voiceDurationView = (TextView) findViewById(R.id.voice_duration);
        // The handler reads guessLike at click time, so it acts on the most recently bound entry;
        // before any bind it does nothing.
        setOnClickListener((View v) -> {
            if (guessLike == null) {
                return;
            }
            LoginGuard.requireLogin(v.getContext(), () -> {
                // Comparing uids keeps users from opening a chat with themselves; tapping their
                // own entry does nothing once logged in.
                if (guessLike.uid != UserSettings.getInstance().getUid()) {
                    MsgActivity.startWithSkill(v.getContext(), guessLike.yxAccid, 0, guessLike.uid, new SessionCustomization(), null);
                }
            });
        });
    }

    /**
     * A null item returns early and leaves the previous binding and views untouched.
     */
    public void bindGuessLike(HomeRmGuessLike item) {
        if (item == null) {
            return;
        }
        this.guessLike = item;

        GlideUtils.loadImgFromUrl(MXApplication.get(), guessLike.avatar, avatarView);
        nameView.setText(guessLike.nickName);
        birthdayView.setText(AgeUtils.getAge(guessLike.birthday) + "");
        // Gender 1 selects the male icon and background; any other value falls through to the
        // female ones.
        genderView.setImageResource(guessLike.gender == 1 ? R.mipmap.ic_home_male_small : R.mipmap.ic_home_female_small);
        genderLayout.setBackgroundResource(guessLike.gender == 1 ? R.drawable.bg_home_gender_male : R.drawable.bg_home_gender_female);

        // Whether the online section shows depends only on the text. An olState of 1 gets a yellow
        // dot and amber text, and every other state gets gray.
        if (TextUtils.isEmpty(guessLike.olStateTxt)) {
            onlineStateLayout.setVisibility(GONE);
        } else {
            onlineStateLayout.setVisibility(VISIBLE);
            if (guessLike.olState == 1) {
                onlineDotView.setBackgroundResource(R.drawable.yellow_dot);
                onlineStateView.setTextColor(0xfff4ae00);
            } else {
                onlineDotView.setBackgroundResource(R.drawable.gray_dot);
                onlineStateView.setTextColor(0xffa2a4a5);
            }
            onlineStateView.setText(guessLike.olStateTxt);
        }
        if (ListUtils.isEmpty(guessLike.skillIcons)) {
            skillLayout.setVisibility(GONE);
        } else {
            skillLayout.setVisibility(VISIBLE);
            // A new layout manager and adapter are created on every bind. The adapter caps the row
            // at four icons.
            skillRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            skillRecycler.setAdapter(new SkillIconAdapter(guessLike.skillIcons));
        }
        //语音播放
        if (StringUtils.isEmpty(guessLike.voiceUrl)) {
            voiceLayout.setVisibility(GONE);
        } else {
            voiceLayout.setVisibility(VISIBLE);
            // voiceDur is divided into whole seconds and capped at 999, so the label never exceeds
            // three digits. For example, 12500 shows "12s" and 1200000 shows "999s".
            long voiceTime = guessLike.voiceDur / 1000;
            voiceTime = voiceTime > 999 ? 999 : voiceTime;
            voiceDurationView.setText(voiceTime + "s");
            // The listener is replaced on each bind, and it captures the item parameter, so it
            // always plays the clip of the entry bound here.
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance().play(getContext(),
                            item.voiceUrl, new SoundPlayer.PlaybackListener() {
                                @Override
                                public void onTimePosition(int milliseconds) {
                                    // During playback the label shows elapsed seconds, with the
                                    // same 999 cap, instead of the total length.
                                    int voiceTime = milliseconds / 1000;
                                    voiceTime = voiceTime > 999 ? 999 : voiceTime;
                                    voiceDurationView.setText(voiceTime + "s");
                                }

                                @Override
                                public void onCompletion() {
                                    // Completion restores the full-duration label and resets the
                                    // icon and waves that onStartPlay changed.
                                    long voiceTime = item.voiceDur / 1000;
                                    voiceTime = voiceTime > 999 ? 999 : voiceTime;
                                    voiceDurationView.setText(voiceTime + "s");
                                    soundWaves.stopWaves();
                                    soundStateView.setImageResource(R.mipmap.ic_home_sound_start);
                                }

                                @Override
                                public void onStartPlay() {
                                    soundWaves.beginWaves();
                                    soundStateView.setImageResource(R.mipmap.ic_home_sound_pause);
                                }
                            });
                }
            });
        }
        // The text is set even when the view is hidden, so a rebind never leaves stale text behind
        // a later show.
        showTextView.setVisibility(TextChecker.isEmpty(guessLike.showText) ? GONE : VISIBLE);
        showTextView.setText(guessLike.showText);
    }

    @Override
    public void bind(Object o) {
        // Any object other than HomeRmGuessLike makes this cast throw ClassCastException.
        bindGuessLike((HomeRmGuessLike) o);
    }
}
