/*
 * Binds one card per PlayItemModel showing avatar, name with an optional VIP badge, skill, order
 * count, rating, price, stage and an optional voice clip. Price display depends on app-wide state
 * read on every bind. The application's ordered count picks a first-order price, and the order
 * status setting can hide the order count and price views entirely. Tapping the voice area plays
 * the clip through the shared SoundPlayer, whose callbacks drive the duration text and the wave
 * animation. Each bind also reports a show event carrying the user and skill ids.
 */
package com.briladex.play.play.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.SimpleViewTarget;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.VipLevelIconUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.StringUtils;

import org.json.JSONObject;

public class PlayPageAdapter extends RecyclerViewBaseAdapter {

    /**
     * Used to start Glide requests, read colors and resources, and start voice playback.
     */
    private Context context;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindItem(holder, (PlayItemModel) item, position);
    }

    public PlayPageAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_page, parent, false);

        SimpleViewHolder holder = new PlayPageViewHolder(itemView);
        return holder;

    }

    protected void bindItem(SimpleViewHolder holder, final PlayItemModel model, int position) {
        final PlayPageViewHolder viewHolder = (PlayPageViewHolder) holder;
        viewHolder.avatarView.setUserAvatar(0L, model.getAvatar());

        String vipIconPath = VipLevelIconUtils.getVipLevelIconPath(model.getVipLevel());
        // The badge is cleared when there is no icon path because a recycled holder may still show
        // the previous user's badge.
        if (TextUtils.isEmpty(vipIconPath)) {
            viewHolder.nameText.setCompoundDrawables(null, null, null, null);
        } else {
            // The badge loads asynchronously and is placed to the right of the name, sized to 34
            // by 14 dp; a non-bitmap result or a failed load clears it instead.
            Glide.with(context).load(vipIconPath).apply(new RequestOptions().centerInside())
                    .into(new SimpleViewTarget(viewHolder.nameText) {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            if (resource instanceof BitmapDrawable) {
                                BitmapDrawable drawable = (BitmapDrawable) resource;
                                drawable.setBounds(0, 0, ScreenUtil.dip2px(34.0F), ScreenUtil.dip2px(14.0F));
                                viewHolder.nameText.setCompoundDrawables(null, null, drawable, null);
                            } else {
                                viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            viewHolder.nameText.setCompoundDrawables(null, null, null, null);
                        }
                    });
        }
        viewHolder.nameText.setText(model.getNickName());
        viewHolder.gameText.setText(model.getSkillName());
        viewHolder.orderCountText.setText("接单数：" + model.getOrderCount());
        // A zero score gets a fixed text instead of the formatted value.
        if (model.getScore() == 0) {
            viewHolder.scoreText.setText("评价：0");
        } else {
            viewHolder.scoreText.setText("评价：" + String.valueOf(model.getScore()));
        }

        // There are three price cases. With an ordered count of 0 and a non-zero first price, the
        // normal price is struck through and the first price is shown with a first-order suffix.
        // Otherwise, a price that differs from the discount is struck through beside the discount,
        // so price 30 with discount 25 shows a struck 30 and 25. When price and discount are
        // equal, only the discount is shown and the struck line is hidden.
        if (MXApplication.get().getOrdered() == 0 && model.getFirstPrice() != 0) {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setText(String.valueOf(model.getPrice()) + "毛球");
            // Paint.setFlags replaces all paint flags rather than adding one, so the text paint
            // keeps only the strike-through flag.
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.priceText.setText(String.valueOf(model.getFirstPrice()));
            viewHolder.priceDescText.setText("毛球/" + model.getPriceUnit()+ "(首单)");
        } else if (model.getPrice() != model.getDisCount()) {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setText(String.valueOf(model.getPrice()) + "毛球");
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            viewHolder.priceText.setText(String.valueOf(model.getDisCount()));
            viewHolder.priceDescText.setText("毛球/" + model.getPriceUnit());
        } else {
            viewHolder.priceText.setText(String.valueOf(model.getDisCount()));
            viewHolder.priceDescText.setText("毛球/" + model.getPriceUnit());
            viewHolder.originalPriceText.setVisibility(View.GONE);
        }
        // Runs after the price branches, so an order status of 0 hides the order count and every
        // price view whatever was chosen above.
        if (AppSettings.getInstance().getOrderStatus()==0){
            viewHolder.orderCountText.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.GONE);
            viewHolder.priceDescText.setVisibility(View.GONE);
            viewHolder.originalPriceText.setVisibility(View.GONE);
        }

        // This method uses two different StringUtils classes: the fully named one here and the
        // imported one for the voice URL.
        if (!com.briladex.play.utils.text.StringUtils.isEmpty(model.getSkillStageName())) {
            viewHolder.stageText.setVisibility(View.VISIBLE);
            viewHolder.stageText.setText(model.getSkillStageName());
        } else {
            viewHolder.stageText.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(model.getVoiceUrl())) {
            viewHolder.voiceLayout.setVisibility(View.GONE);
        } else {
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
            // Divided by 1000 and capped at 999 so the label stays at most three digits: 1,500,000
            // becomes 1500 and shows as 999s, while 8,400 shows as 8s.
            long voiceDuration = model.getVoiceDuration() / 1000;
            voiceDuration = voiceDuration > 999 ? 999 : voiceDuration;
            viewHolder.durationText.setText(voiceDuration + "s");
            viewHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener writes to the holder captured at bind time. Position updates
                    // show the elapsed value with the same divide-and-cap rule, completion
                    // restores the full duration and stops the waves, and playback start begins
                    // them.
                    SoundPlayer.getInstance().play(context, model.getVoiceUrl(), new SoundPlayer.PlaybackListener() {
                        @Override
                        public void onTimePosition(int time) {
                            long timePosition = time / 1000;
                            timePosition = timePosition > 999 ? 999 : timePosition;
                            viewHolder.durationText.setText(timePosition + "s");
                        }

                        @Override
                        public void onCompletion() {
                            long duration = model.getVoiceDuration() / 1000;
                            duration = duration > 999 ? 999 : duration;
                            viewHolder.durationText.setText(duration + "s");
                            viewHolder.soundWaves.stopWaves();
                        }

                        @Override
                        public void onStartPlay() {
                            viewHolder.soundWaves.beginWaves();
                        }
                    });
                }
            });
        }

        // Gender 1 gets the blue background; every other value, unknown ones included, gets the
        // red one.
        if (model.getGender() == 1) {
            viewHolder.onlineStateText.setBackgroundResource(R.drawable.common_blue);
        } else {
            viewHolder.onlineStateText.setBackgroundResource(R.drawable.common_lite_red);
        }

        // A show event is reported on every bind, so scrolling a card back into view reports it
        // again. Any exception from building the JSON or reporting is swallowed, so binding is not
        // interrupted.
        try {
            JSONObject ext = new JSONObject();
            ext.put("uid", model.getUid());
            ext.put("skillId", model.getSkillId());
            StatReporter.getInstance().reportShow("", "mx2", "mx2_1", "mx2_1_1", "", 0L, ext);
        } catch (Exception e) {
        }
    }

    static class PlayPageViewHolder extends SimpleViewHolder {
        UserHeadView avatarView;
        TextView durationText;
        TextView nameText;
        TextView gameText;
        TextView orderCountText;
        TextView scoreText;
        TextView priceText;
        TextView priceDescText;
        TextView originalPriceText;
        TextView onlineStateText;
        TextView stageText;
        View voiceLayout;
        SoundWavesView soundWaves;

        public PlayPageViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserHeadView) itemView.findViewById(R.id.avatar);
            durationText = (TextView) itemView.findViewById(R.id.voice_duration);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            gameText = (TextView) itemView.findViewById(R.id.game);
            orderCountText = (TextView) itemView.findViewById(R.id.order_number);
            scoreText = (TextView) itemView.findViewById(R.id.score);
            priceText = (TextView) itemView.findViewById(R.id.price);
            priceDescText = (TextView) itemView.findViewById(R.id.price_desc);
            originalPriceText = (TextView) itemView.findViewById(R.id.original_price_desc);
            onlineStateText = (TextView) itemView.findViewById(R.id.online_state);
            stageText = (TextView) itemView.findViewById(R.id.stage);
            voiceLayout = itemView.findViewById(R.id.lay_voice);
            soundWaves = (SoundWavesView) itemView.findViewById(R.id.sound_waves);
        }
    }
}
