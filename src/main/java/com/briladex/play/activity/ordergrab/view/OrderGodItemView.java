/*
 * Shows one candidate as a page in the order pager. The constructor stores an OrderGodModel,
 * inflates the layout, looks up each child view and calls bindData once. Data flows one way, from
 * the model into the views, and nothing rebinds it later, so a different model needs a new view.
 * Tapping the avatar opens the skill detail screen. Tapping the voice row plays the skill voice
 * through the shared SoundPlayer, whose callbacks drive the duration label, the wave animation and
 * the play/pause icon. getUserSkillLabelsModel repackages the same model for the order dialog that
 * OrderGodSelectView opens.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.ordergrab.network.OrderGodModel;
import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

public class OrderGodItemView extends LinearLayout implements Page {
    private UserHeadView avatarView;
    private TextView nameView;
    private TextView orderNumView;
    private TextView priceView;
    private TextView descView;
    private ImageView genderIcon;
    private TextView ageView;
    private View ageLayout;
    private TextView skillNameView;
    private ImageView officialIcon;
    private SoundWavesView soundWavesView;
    private TextView voiceDurationView;
    private View voiceLayout;
    private ImageView voiceIcon;
    private TextView styleView;
    private View styleLayout;

    /**
     * Assigned in the constructor before initViews runs, because bindData reads it at the end of
     * initViews.
     */
    private OrderGodModel orderGodModel;

    public OrderGodItemView(@NonNull Context context, OrderGodModel orderGodModel) {
        super(context);
        // This must come before initViews, or bindData would dereference a null model.
        this.orderGodModel = orderGodModel;
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below search this view.
        inflate(context, R.layout.lay_order_god_item, this);
        avatarView = (UserHeadView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        priceView = (TextView) findViewById(R.id.tv_price);
        descView = (TextView) findViewById(R.id.tv_desc);
        ageLayout = findViewById(R.id.lay_age);
        ageView = (TextView) findViewById(R.id.age);
        genderIcon = (ImageView) findViewById(R.id.icon_gender);
        skillNameView = (TextView) findViewById(R.id.tv_skill_name);
        officialIcon = (ImageView) findViewById(R.id.icon_official);
        soundWavesView = findViewById(R.id.sound_waves);
        voiceLayout = findViewById(R.id.lay_voice);
        voiceDurationView = findViewById(R.id.voice_duration);
        voiceIcon = findViewById(R.id.img_voice);
        styleLayout = findViewById(R.id.lay_style);
        styleView = findViewById(R.id.tv_style);
        bindData();
    }

    private void bindData() {
        avatarView.setUserAvatar(0, orderGodModel.getAvatarUrl());
        nameView.setText(orderGodModel.getNickName());
        // Produces text such as "接单：12次｜评分: 4.8" from the order count and the score.
        orderNumView.setText("接单："+orderGodModel.getOrderNum()+"次｜评分: "+orderGodModel.getScore());
        priceView.setText(orderGodModel.getDiscountPrice() + "毛球/ " + orderGodModel.getUnit());

        // Any gender value other than 1, including 0 or an unexpected code, takes the female icon
        // and background.
        if (orderGodModel.getGender() == 1) {
            genderIcon.setImageResource(R.drawable.icon_male);
            ageLayout.setBackgroundResource(R.drawable.profile_male_bg);
        } else {
            genderIcon.setImageResource(R.drawable.icon_female);
            ageLayout.setBackgroundResource(R.drawable.profile_female_bg);
        }
        ageView.setText(String.valueOf(AgeUtils.getAge(orderGodModel.getBirthday())));
        skillNameView.setText(orderGodModel.getSkillName());
        descView.setText(orderGodModel.getSkillDesc());
        if(ListUtils.isNotEmpty(orderGodModel.getSkillTags())){
            styleLayout.setVisibility(VISIBLE);
            StringBuffer sBuffer = new StringBuffer();
            final int count = ListUtils.size(orderGodModel.getSkillTags());
            // show at most three tags
            final int num=count>3?3:count;
            String tag;
            for (int i = 0; i < num; i++) {
                tag=ListUtils.get(orderGodModel.getSkillTags(), i);
                // The separator goes only before the second and later tags, so ["a","b","c","d"]
                // becomes "a｜b｜c".
                if (sBuffer.toString().length() != 0) {
                    sBuffer.append("｜");
                }
                sBuffer.append(tag);
            }
            styleView.setText(sBuffer.toString());
        }else {
            // INVISIBLE keeps the row's space, so items with and without tags keep the same
            // height; the voice row below uses GONE and collapses instead.
            styleLayout.setVisibility(INVISIBLE);
        }
        // Passes uid and skillId to SkillDetailActivity as the "uid" and "skillId" extras.
        avatarView.setOnClickListener(view -> {
            Intent detailIntent = new Intent(getContext(), SkillDetailActivity.class);
            detailIntent.putExtra("uid", orderGodModel.getUid());
            detailIntent.putExtra("skillId", orderGodModel.getSkillId());
            getContext().startActivity(detailIntent);
            // The report runs after startActivity and its exceptions are swallowed, so a reporting
            // failure cannot block the navigation.
            try {
                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_18", "", 0, null);
            } catch (Exception e) {
            }
        });
        if (StringUtils.isEmpty(orderGodModel.getSkillVoice())) {
            voiceLayout.setVisibility(GONE);
        } else {
            voiceLayout.setVisibility(VISIBLE);
            // Treats the duration as milliseconds and truncates to whole seconds: 2500 gives 2s,
            // and anything of 1000000 or more shows as 999s, which keeps the label to three
            // digits.
            long time = orderGodModel.getVoiceDur() / 1000;
            if (time > 999) {
                time = 999;
            }
            voiceDurationView.setText(time + "s");
            voiceIcon.setImageResource(R.drawable.icon_user_voice_play);
            // Each tap calls play with a new listener instance; the listener updates this item's
            // views, so only the item that was tapped shows progress.
            voiceLayout.setOnClickListener(view -> SoundPlayer.getInstance().play(getContext(), orderGodModel.getSkillVoice(),
                    new SoundPlayer.PlaybackListener() {
                        @Override
                        public void onTimePosition(int timePosition) {
                            if (voiceDurationView != null) {
                                // Shows the elapsed playback position in whole seconds, e.g. 4300
                                // gives 4s, with the same 999 cap as the static label.
                                int timer = timePosition / 1000;
                                if (timer > 999) {
                                    timer = 999;
                                }
                                voiceDurationView.setText(timer + "s");
                            }
                        }

                        @Override
                        public void onCompletion() {
                            // Restores the full-duration label computed the same way as in
                            // bindData, then stops the waves and resets the icon to play.
                            long time = orderGodModel.getVoiceDur() / 1000;
                            if (time > 999) {
                                time = 999;
                            }
                            voiceDurationView.setText(time + "s");
                            soundWavesView.stopWaves();
                            voiceIcon.setImageResource(R.drawable.icon_user_voice_play);
                        }

                        @Override
                        public void onStartPlay() {
                            // Starts the wave animation and switches the icon to pause when
                            // playback actually begins, not when the row is tapped.
                            soundWavesView.beginWaves();
                            voiceIcon.setImageResource(R.drawable.icon_user_voice_pause);
                        }
                    }));

        }

    }

    public OrderGodModel getOrderGodModel() {
        return orderGodModel;
    }

    /**
     * Builds a new model on every call from the stored OrderGodModel, copying its id, name, icon,
     * prices, unit and the three flags the order dialog needs.
     */
    public UserSkillLabelsModel getUserSkillLabelsModel() {
        UserSkillLabelsModel userSkillLabelsModel = new UserSkillLabelsModel();
        userSkillLabelsModel.setSkillId(orderGodModel.getSkillId());
        userSkillLabelsModel.setSkillName(orderGodModel.getSkillName());
        userSkillLabelsModel.setSkillImg(orderGodModel.getSkillIcon());
        userSkillLabelsModel.setDiscountPrice(orderGodModel.getDiscountPrice());
        userSkillLabelsModel.setOrderPrice(orderGodModel.getOrderPrice());
        userSkillLabelsModel.setFirstPrice(orderGodModel.getFirstPrice());
        userSkillLabelsModel.setPriceUnit(orderGodModel.getUnit());
        userSkillLabelsModel.setSkillId(orderGodModel.getSkillId());
        userSkillLabelsModel.setTicketed(orderGodModel.isTicketed());
        userSkillLabelsModel.setNumed(orderGodModel.isNumed());
        userSkillLabelsModel.setPlaned(orderGodModel.isPlaned());
        return userSkillLabelsModel;
    }

    /**
     * All three Page callbacks are empty because the content is fully bound at construction.
     */
    @Override
    public void onPageInit() {

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }
}
