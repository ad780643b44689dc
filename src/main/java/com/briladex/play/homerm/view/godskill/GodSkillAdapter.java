/*
 * Fills recycler rows for skill listings from list models: avatar, name, gender, age, VIP level,
 * score, order count, game, stage, price and online state. It also offers an optional voice clip
 * played through the shared SoundPlayer. Rows after the first are pulled up by a negative margin.
 * Each optional part is set both when shown and when hidden, because holders are reused across
 * positions. The voice click listener wires playback callbacks back into the same holder's
 * duration text, wave view and play/pause icon.
 */
package com.briladex.play.homerm.view.godskill;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.TextUtil;

public class GodSkillAdapter extends RecyclerViewBaseAdapter<HomeRmListModel, SimpleViewHolder> {

    /**
     * Kept for dp-to-pixel conversion and handed to SoundPlayer on click; the layout inflater uses
     * the parent's context instead.
     */
    private Context context;

    public GodSkillAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.lay_paly_skill_item, parent, false);
        return new SkillViewHolder(itemView);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, HomeRmListModel item, int position) {
        bindItem(holder,item,position);
    }

    protected void bindItem(SimpleViewHolder holder, final HomeRmListModel model, int position) {
        final SkillViewHolder viewHolder = (SkillViewHolder) holder;

        // Every row except position 0 gets a top margin of minus 8dp so it overlaps the one above.
        // Position 0 is set back to 0 explicitly, since its holder may have been reused from a row
        // that had the negative margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.mainLayout.getLayoutParams();
        if (position == 0)
            lp.topMargin = 0;
        else
            lp.topMargin = -ScreenUtils.dpToPx(this.context, 8f);
        viewHolder.mainLayout.setLayoutParams(lp);

        viewHolder.avatarView.setUserAvatar(0, model.avatar);
        viewHolder.nameText.setText(model.nickName);

        // Only gender 1 gets the male icon and background; 0, 2 or any other value falls to the
        // female ones.
        if (model.gender == 1) {//1男 其他 女
            viewHolder.genderIcon.setImageResource(R.drawable.icon_gender_male);
            viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_male);
        } else {
            viewHolder.genderIcon.setImageResource(R.drawable.icon_gender_female);
            viewHolder.genderLayout.setBackgroundResource(R.drawable.bg_female);
        }

        // Appending "" turns the number into text, so setText takes it as a string rather than as
        // a resource id in the int overload.
        viewHolder.ageText.setText(AgeUtils.getAge(model.birthday) + "");
        viewHolder.vipLevelView.setLevel(model.vipLevel);

        if (model.score == 0) {
            viewHolder.scoreText.setText("评价：0");
        } else {
            viewHolder.scoreText.setText("评价：" + String.valueOf(model.score));
        }
        viewHolder.orderCountText.setText("接单数：" + model.orderCount);
        viewHolder.gameNameText.setText(model.skillName);

        // The stage line is hidden when the stage name is empty, so it takes no room in the row.
        if (!TextUtil.isEmpty(model.skillStageName)) {
            viewHolder.stageText.setVisibility(View.VISIBLE);
            viewHolder.stageText.setText(model.skillStageName);
        } else {
            viewHolder.stageText.setVisibility(View.GONE);
        }

        // A discounted listing shows the old price struck through next to the new one. For
        // example, price 30 and disCount 20 show "30毛球" crossed out and "20" with "毛球/" plus the
        // unit. Equal values hide the old-price view and show only disCount.
        if (model.price != model.disCount) {

            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setText(String.valueOf(model.price) + "毛球");
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.priceText.setText(String.valueOf(model.disCount));
            viewHolder.priceDescText.setText("毛球/" + model.priceUnit);

        } else {
            viewHolder.priceText.setText(String.valueOf(model.disCount));
            viewHolder.priceDescText.setText("毛球/" + model.priceUnit);
            viewHolder.originalPriceText.setVisibility(View.GONE);
        }

        // With no offline text the state line is hidden. Otherwise an online user gets amber bold
        // text and an offline one grey regular text; both styles are set every time for reused
        // holders.
        if (StringUtils.isEmpty(model.offlineText)) {
            viewHolder.stateText.setVisibility(View.GONE);
        } else {
            viewHolder.stateText.setVisibility(View.VISIBLE);
            viewHolder.stateText.setText(model.offlineText);
            if (model.onlineState) {
                viewHolder.stateText.setTextColor(0xfff4ae00);
                viewHolder.stateText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.stateText.setTextColor(0xffaaacb3);
                viewHolder.stateText.setTypeface(Typeface.DEFAULT);
            }
        }

        if (StringUtils.isEmpty(model.voiceUrl)) {
            viewHolder.voiceLayout.setVisibility(View.GONE);
        } else {
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
            // voiceDuration is in milliseconds and is truncated to whole seconds, then capped at
            // 999. For example, 12500 shows "12s" and 1500000 shows "999s".
            long voiceTime = model.voiceDuration / 1000;
            viewHolder.voiceDurationText.setText((voiceTime > 999 ? 999 : voiceTime) + "s");
            // Resets to the idle look (waves stopped, start icon), since a reused holder may still
            // show another row's playback state.
            viewHolder.soundWaves.stopWaves();
            viewHolder.soundStateIcon.setImageResource(R.mipmap.ic_home_sound_start_yellow);

            viewHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener captures model and viewHolder, so playback callbacks update the
                    // views of the row that was tapped.
                    SoundPlayer.getInstance().play(context, model.voiceUrl, new SoundPlayer.PlaybackListener() {
                        @Override
                        public void onTimePosition(int timePosition) {
                            // Playback position arrives in milliseconds and is shown as elapsed
                            // whole seconds with the same 999 cap; 4300 shows "4s".
                            int time = timePosition / 1000;
                            time = time > 999 ? 999 : time;
                            viewHolder.voiceDurationText.setText(time + "s");
                        }

                        @Override
                        public void onCompletion() {
                            // On completion the text goes back to the clip's full length and the
                            // row returns to the idle look, matching what bind shows before any
                            // playback.
                            long time = model.voiceDuration / 1000;
                            time = time > 999 ? 999 : time;
                            viewHolder.voiceDurationText.setText(time + "s");
                            viewHolder.soundWaves.stopWaves();
                            viewHolder.soundStateIcon.setImageResource(R.mipmap.ic_home_sound_start_yellow);
                        }

                        @Override
                        public void onStartPlay() {
                            // Playback start switches the row to the playing look: waves animating
                            // and the pause icon.
                            viewHolder.soundWaves.beginWaves();
                            viewHolder.soundStateIcon.setImageResource(R.mipmap.ic_home_sound_pause_yellow);

                        }

                    });

                }

            });
        }

    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values on
     * stored references.
     */
    static class SkillViewHolder extends SimpleViewHolder {
        View mainLayout;

        UserHeadView avatarView;
        TextView nameText;
        View genderLayout;
        ImageView genderIcon;
        TextView ageText;
        VipLeveView vipLevelView;

        TextView scoreText;
        TextView orderCountText;

        TextView gameNameText;
        TextView stageText;
        TextView priceText;

        TextView priceDescText;
        TextView originalPriceText;
        TextView voiceDurationText;
        ImageView soundStateIcon;
        View voiceLayout;
        SoundWavesView soundWaves;
        TextView stateText;

        public SkillViewHolder(View itemView) {
            super(itemView);
            // This is the view whose top margin bindItem changes by position.
            mainLayout = itemView.findViewById(R.id.lay_main);
            avatarView = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.user_name);
            genderLayout = itemView.findViewById(R.id.lay_gender);
            genderIcon = itemView.findViewById(R.id.icon_gender);
            ageText = itemView.findViewById(R.id.tv_age);
            vipLevelView = itemView.findViewById(R.id.vip_level);
            scoreText = itemView.findViewById(R.id.tv_score);
            orderCountText = itemView.findViewById(R.id.tv_order_number);
            gameNameText = itemView.findViewById(R.id.tv_game);
            stageText = itemView.findViewById(R.id.tv_stage);
            priceText = itemView.findViewById(R.id.tv_price);
            priceDescText = itemView.findViewById(R.id.price_desc);
            originalPriceText = itemView.findViewById(R.id.original_price_desc);
            voiceDurationText = itemView.findViewById(R.id.voice_duration);
            soundStateIcon = itemView.findViewById(R.id.iv_sound_state);
            voiceLayout = itemView.findViewById(R.id.lay_voice);
            soundWaves = itemView.findViewById(R.id.sound_waves);
            stateText = itemView.findViewById(R.id.tv_state);

        }

    }


}
