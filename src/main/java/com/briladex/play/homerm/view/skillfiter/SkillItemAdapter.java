/*
 * Binds each PlayItemModel in a RecyclerView list to a skill card. The holder looks up every child
 * view once, and each bind rewrites every view it touches, so a recycled row keeps nothing from
 * its last item. A bind sets the card's overlap margin and the profile fields. It then picks one
 * of three price layouts: first-order price, discounted price or plain price. It fills an optional
 * status line and an optional voice clip, whose playback callbacks update the same holder, and it
 * reports a show statistic for the item.
 */
package com.briladex.play.homerm.view.skillfiter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;

import org.json.JSONObject;

public class SkillItemAdapter extends RecyclerViewBaseAdapter {
    /**
     * Used for the dp conversion and handed to the sound player when a clip is played.
     */
    private Context context;

    public SkillItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card RecyclerView layout params but
        // lets RecyclerView attach it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_paly_skill_item,parent,false);
        return new SkillViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // Every data object given to this adapter must be a PlayItemModel; any other type throws
        // ClassCastException here.
        bindItem(holder, (PlayItemModel) data, position);
    }

    protected void bindItem(SimpleViewHolder holder, final PlayItemModel item, int position) {
        final SkillViewHolder vh = (SkillViewHolder) holder;

        // The cast needs lay_main's parent to give it MarginLayoutParams, or binding throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.mainLayout.getLayoutParams();
        // The first row gets no top margin and every later row is pulled up 8 dp so the cards
        // overlap. Both branches must assign the margin because holders are recycled: a holder
        // last used at position 0 would otherwise keep a zero margin further down the list.
        if(position == 0){
            layoutParams.topMargin = 0;
        }else{
            layoutParams.topMargin = -ScreenUtils.dpToPx(context,8.0F);
        }
        vh.mainLayout.setLayoutParams(layoutParams);
        // The avatar is set with uid 0L and only the item's avatar value.
        vh.avatar.setUserAvatar(0L, item.getAvatar());
        vh.userName.setText(item.getNickName());

        // Only gender 1 gets the male icon and background; 0 and any other value fall through to
        // the female style.
        if (item.getGender() == 1) {
            vh.genderIcon.setImageResource(R.drawable.icon_gender_male);
            vh.genderLayout.setBackgroundResource(R.drawable.bg_male);
        } else {
            vh.genderIcon.setImageResource(R.drawable.icon_gender_female);
            vh.genderLayout.setBackgroundResource(R.drawable.bg_female);
        }

        // Concatenation turns the age into text before it reaches setText.
        vh.ageText.setText(AgeUtils.getAge(item.getBirthday())+"");
        vh.vipLevel.setLevel(item.getVipLevel());
        if (item.getScore() == 0) {
            vh.scoreText.setText("评价：0");
        } else {
            vh.scoreText.setText("评价：" + item.getScore());
        }

        vh.orderCountText.setText("接单数：" + item.getOrderCount());
        vh.gameNameText.setText(item.getSkillName());
        // This check uses the text.StringUtils helper, not the StringUtils imported above; an
        // empty stage name removes the view from the layout.
        if (!com.briladex.play.utils.text.StringUtils.isEmpty(item.getSkillStageName())) {
            vh.stageNameText.setVisibility(View.VISIBLE);
            vh.stageNameText.setText(item.getSkillStageName());
        } else {
            vh.stageNameText.setVisibility(View.GONE);
        }

        //技能价格显示
        if (MXApplication.get().getOrdered() == 0 && item.getFirstPrice() != 0) {
            // First-order layout, used when the app-wide ordered count is 0 and the item has a
            // non-zero first price. For example, price 30 and first price 20 show a struck "30"
            // followed by the currency label, then 20 with a unit suffix marked as first order.
            vh.originalPriceText.setVisibility(View.VISIBLE);
            vh.originalPriceText.setText(String.valueOf(item.getPrice()) + "毛球");
            // setFlags replaces the paint's whole flag set with strike-through only, and this flag
            // stays set on the view. The third branch therefore hides the view instead of clearing
            // the flag.
            vh.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.priceText.setText(String.valueOf(item.getFirstPrice()));
            vh.priceDescText.setText("毛球/" + item.getPriceUnit() + "(首单)");
        } else if (item.getPrice() != item.getDisCount()) {
            vh.originalPriceText.setVisibility(View.VISIBLE);
            vh.originalPriceText.setText(String.valueOf(item.getPrice()) + "毛球");
            vh.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.priceText.setText(String.valueOf(item.getDisCount()));
            vh.priceDescText.setText("毛球/" + item.getPriceUnit());
        } else {
            // Here the discount equals the price, so it is shown alone and the struck original is
            // hidden.
            vh.priceText.setText(String.valueOf(item.getDisCount()));
            vh.priceDescText.setText("毛球/" + item.getPriceUnit());
            vh.originalPriceText.setVisibility(View.GONE);
        }

        // An empty offline text hides the status line. Otherwise, online items get a bold
        // highlight color and offline items get a grey regular face, both opaque ARGB values.
        if (StringUtils.isEmpty(item.getOfflineText())) {
            vh.stateText.setVisibility(View.GONE);
        } else {
            vh.stateText.setVisibility(View.VISIBLE);
            vh.stateText.setText(item.getOfflineText());
            if (item.isOnlineState()) {
                vh.stateText.setTextColor(0xFFF4AE00);
                vh.stateText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                vh.stateText.setTextColor(0xFFAAACB3);
                vh.stateText.setTypeface(Typeface.DEFAULT);
            }
        }

        // No voice URL hides the whole clip area; otherwise its label, waves and icon are reset
        // below.
        if (StringUtils.isEmpty(item.getVoiceUrl())) {
            vh.voiceLayout.setVisibility(View.GONE);
        } else {
            vh.voiceLayout.setVisibility(View.VISIBLE);
            // The duration is in milliseconds, truncated to whole seconds and capped at 999 to
            // keep the label at three digits or fewer. For example, 12800 becomes "12s" and
            // 1500000 becomes "999s".
            long voiceSecond = item.getVoiceDuration()/1000L;
            voiceSecond = voiceSecond>999?999:voiceSecond;
            vh.voiceDurationText.setText(voiceSecond+"s");
            // Waves and icon go back to idle because a recycled holder may still show another
            // item's playing state.
            vh.soundWaves.stopWaves();
            vh.soundStateIcon.setImageResource(R.mipmap.ic_home_sound_start_yellow);
            // The click listener is replaced on every bind, so it always captures this item and
            // this holder.
            vh.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Each click asks the shared SoundPlayer to play this item's URL; the
                        // three callbacks below drive this holder's label, waves and icon.
                        SoundPlayer.getInstance().play(context, item.getVoiceUrl(), new SoundPlayer.PlaybackListener() {
                            @Override
                            public void onTimePosition(int i) {
                                // The reported position is divided by 1000 and capped at 999, the
                                // same as the initial duration label.
                                long second = i/1000;
                                second = second>999?999:second;
                                vh.voiceDurationText.setText(second + "s");
                            }

                            @Override
                            public void onCompletion() {
                                // On completion, the label returns to the full capped duration and
                                // the visuals return to idle.
                                long second = item.getVoiceDuration()/1000L;
                                second = second>999?999:second;
                                vh.voiceDurationText.setText(second+"s");
                                vh.soundWaves.stopWaves();
                                vh.soundStateIcon.setImageResource(R.mipmap.ic_home_sound_start_yellow);
                            }

                            @Override
                            public void onStartPlay() {
                                // When playback starts, the waves animate and the icon switches to
                                // pause.
                                vh.soundWaves.beginWaves();
                                vh.soundStateIcon.setImageResource(R.mipmap.ic_home_sound_pause_yellow);
                            }
                        });
                    }

            });
        }

        // The statistic carries uid and skillId and is sent on every bind, so scrolling a row back
        // into view reports it again. Any JSON or reporting exception is swallowed so that binding
        // cannot fail because of statistics.
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", item.getUid());
            obj.put("skillId", item.getSkillId());
            StatReporter.getInstance().reportShow("","mx2","mx2_1", "mx2_1_1", "", 0L, obj);
        } catch (Exception e) {

        }
    }

    /**
     * Each view is resolved once per holder. Every id must exist in lay_paly_skill_item, because a
     * missing one leaves a null field that bindItem later dereferences.
     */
    static class SkillViewHolder extends SimpleViewHolder {
        View mainLayout;
        UserHeadView avatar;
        TextView userName;
        View genderLayout;
        ImageView genderIcon;
        TextView ageText;
        VipLeveView vipLevel;
        TextView scoreText;
        TextView orderCountText;
        TextView gameNameText;
        TextView stageNameText;
        TextView priceText;
        TextView priceDescText;
        TextView originalPriceText;
        TextView voiceDurationText;
        ImageView soundStateIcon;
        View voiceLayout;
        SoundWavesView soundWaves;
        TextView stateText;

        public SkillViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.lay_main);
            avatar = (UserHeadView) view.findViewById(R.id.avatar);
            userName = (TextView) view.findViewById(R.id.user_name);
            genderLayout = view.findViewById(R.id.lay_gender);
            genderIcon = (ImageView) view.findViewById(R.id.icon_gender);
            ageText = (TextView) view.findViewById(R.id.tv_age);
            vipLevel = (VipLeveView) view.findViewById(R.id.vip_level);
            scoreText = (TextView) view.findViewById(R.id.tv_score);
            orderCountText = (TextView) view.findViewById(R.id.tv_order_number);
            gameNameText = (TextView) view.findViewById(R.id.tv_game);
            stageNameText = (TextView) view.findViewById(R.id.tv_stage);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            priceDescText = (TextView) view.findViewById(R.id.price_desc);
            originalPriceText = (TextView) view.findViewById(R.id.original_price_desc);
            voiceDurationText = (TextView) view.findViewById(R.id.voice_duration);
            soundStateIcon = (ImageView) view.findViewById(R.id.iv_sound_state);
            voiceLayout = view.findViewById(R.id.lay_voice);
            soundWaves = (SoundWavesView) view.findViewById(R.id.sound_waves);
            stateText = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
