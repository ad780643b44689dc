/*
 * Supplies swipeable voice cards to the card panel from the list given to setModels. getCount and
 * getItem read that list, bindView fills a card's profile fields, and setupItem wires the card's
 * buttons and starts its voice clip. Playback goes through the shared SoundPlayer singleton, and
 * the listener in playVoice keeps each card's play icon and progress circle in step with it.
 * setupItem records the card it prepared in playingView, and resumePlaying reads that card later
 * to restart its clip, so resumePlaying does nothing until setupItem has run.
 */
package com.briladex.play.fend.seekvoice;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.camera.CircleProgressView;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageSize;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.fend.seekvoice.network.SeekVoiceModel;
import com.briladex.play.fend.seekvoice.view.CardAdapter;
import com.briladex.play.fend.seekvoice.view.CardSlidePanel;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.event.OriginModel;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SeekVoiceAdapter extends CardAdapter {

    private ArrayList<SeekVoiceModel> models;
    private BaseActivity activity;
    /**
     * Weakly holds the card most recently passed to setupItem, so a card the panel drops can still
     * be collected; read through getPlayingView.
     */
    private WeakReference<View> playingView;
    /**
     * Host whose scrollToCard receives the swipe requests from the dislike and love buttons.
     */
    private SeekingVoiceView voiceView;

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    /**
     * Stores the caller's list reference; getCount and getModel read it on every call.
     */
    public void setModels(ArrayList<SeekVoiceModel> models) {
        this.models = models;
    }

    public SeekVoiceAdapter(BaseActivity activity, SeekingVoiceView voiceView) {
        this.activity = activity;
        this.voiceView = voiceView;
    }

    @Override
    public int getCount() {
        return ListUtils.size(models);
    }

    /**
     * Fills the static parts of a card, leaving click handlers and playback to setupItem. A
     * position with no model leaves the view unchanged.
     */
    @Override
    public void bindView(final View view, int position) {
        SeekVoiceModel model = getModel(position);
        if (model == null) {
            return;
        }
        View layData = view.findViewById(R.id.lay_data);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.img_avatar);
        View layGender = view.findViewById(R.id.lay_gender);
        ImageView iconGender = (ImageView) view.findViewById(R.id.icon_gender);
        TextView tvAge = (TextView) view.findViewById(R.id.tv_age);
        TextView tvLove = (TextView) view.findViewById(R.id.tv_love);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        UserHeadView avatarView = (UserHeadView) view.findViewById(R.id.avatar);
        View layRoom = view.findViewById(R.id.lay_room);
        SVGAImageView iconRoom = (SVGAImageView) view.findViewById(R.id.icon_room);

        // The data block is as tall as the screen less 160 dp as converted by ScreenUtils; for
        // example, a 1920-pixel screen where that conversion gives 480 yields 1440.
        int height = ScreenUtils.getScreenHeight(activity) - ScreenUtils.dpToPx(activity, 160.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layData.getLayoutParams();
        params.height = height;
        layData.setLayoutParams(params);

        // The same avatar URL feeds the rounded background image, which uses transparent
        // placeholder and error images, and the head view.
        GlideUtils.loadImgFromUrlBlur(avatarView.getContext(), ImageSize.smallSize, model.getAvatar(), imageView, new RequestOptions().placeholder(R.color.transparent).error(R.color.transparent));
        avatarView.setUserAvatar(0L, model.getAvatar());
        tvName.setText(model.getNickName());
        tvLove.setText(model.getLike() + "人喜欢TA");
        // Gender 1 picks the male icon and background; every other value, including 0, gets the
        // female ones.
        if (model.getGender() == 1) {
            iconGender.setImageResource(R.drawable.icon_gender_male);
            layGender.setBackgroundResource(R.drawable.bg_male);
        } else {
            iconGender.setImageResource(R.drawable.icon_gender_female);
            layGender.setBackgroundResource(R.drawable.bg_female);
        }
        tvAge.setText("" + AgeUtils.formatAge(model.getAge()));

        // The room badge shows only for a non-null room with a nonzero id; its animation is a webp
        // from the app's assets, sized to ImageSize.smallSize.
        if (model.getRoom() != null && model.getRoom().getRoomId() != 0) {
            layRoom.setVisibility(View.VISIBLE);

            RequestOptions options = new RequestOptions()
                    .override(ImageSize.smallSize.width, ImageSize.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadWebp(MXApplication.get(), "file:///android_asset/seekroom.webp", iconRoom, options, -1, null);
        } else {
            layRoom.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the clip of the last card set up, reading its model from the tag that setupItem
     * stored. It returns quietly when no card is tracked, the card was collected, or a view or the
     * tag is missing, and it plays only when SoundPlayer reports stopped, so a clip already
     * playing is not restarted.
     */
    public void resumePlaying() {
        View view = getPlayingView();
        if (view == null) {
            return;
        }
        SeekVoiceModel model = (SeekVoiceModel) view.getTag();
        ImageView iconVoice = (ImageView) view.findViewById(R.id.icon_voice);
        CircleProgressView progressView = (CircleProgressView) view.findViewById(R.id.progressView);
        if (model == null || iconVoice == null || progressView == null) {
            return;
        }
        if (SoundPlayer.getInstance().isStopped()) {
            playVoice(iconVoice, progressView, model);
        }
    }

    /**
     * Prepares the card that has become active: tags it with its model, makes it the tracked card,
     * wires its buttons and starts its clip at once. Each call replaces the card tracked before.
     */
    public void setupItem(View view, int position) {
        SeekVoiceModel model = getModel(position);
        if (model == null) {
            return;
        }
        view.setTag(model);
        playingView = new WeakReference<>(view);
        UserHeadView avatarView = (UserHeadView) view.findViewById(R.id.avatar);
        View layVoicePlay = view.findViewById(R.id.lay_voice_play);
        ImageView iconVoice = (ImageView) view.findViewById(R.id.icon_voice);
        CircleProgressView progressView = (CircleProgressView) view.findViewById(R.id.progressView);
        View iconDislike = view.findViewById(R.id.icon_dislike);
        View iconLove = view.findViewById(R.id.icon_love);
        View layRoom = view.findViewById(R.id.lay_room);

        avatarView.setOnClickListener(v -> RouterHelper.openProfile(model.getUid()));
        iconDislike.setOnClickListener(v -> voiceView.scrollToCard(CardSlidePanel.VANISH_TYPE_LEFT));
        iconLove.setOnClickListener(v -> voiceView.scrollToCard(CardSlidePanel.VANISH_TYPE_RIGHT));
        playVoice(iconVoice, progressView, model);
        layRoom.setOnClickListener(v -> {
            // The listener is set whatever the badge's visibility, so the room check is repeated
            // before joining.
            if (model.getRoom() != null && model.getRoom().getRoomId() != 0) {
                // The origin passed to joinRoom carries the room id, the card owner's uid and
                // nickname, and a fixed attach text.
                OriginModel originModel = new OriginModel();
                originModel.roomId = model.getRoom().getRoomId();
                originModel.uid = model.getUid();
                originModel.nickName = model.getNickName();
                originModel.attach = "的鱼塘进入";
                activity.joinRoom(model.getRoom().getRoomId(), originModel);
            }
        });
        // Toggles playback: starts this card's clip when the shared player is stopped, otherwise
        // stops whatever it is playing.
        layVoicePlay.setOnClickListener(v -> {
            if (SoundPlayer.getInstance().isStopped()) {
                playVoice(iconVoice, progressView, model);
            } else {
                SoundPlayer.getInstance().stop();
            }
        });
    }

    public void playVoice(final ImageView iconVoice, final CircleProgressView progressView, final SeekVoiceModel model) {
        SoundPlayer.getInstance().play(activity, model.getVoiceUrl(), true, new SoundPlayer.PlaybackListener() {
            @Override
            public void onCompletion() {
                progressView.reset();
                iconVoice.setImageResource(R.drawable.icon_seeking_voice_play);
            }

            @Override
            public void onStartPlay() {
                // The progress maximum is the clip length in whole seconds, truncated: 12500 ms
                // gives 12, and a clip under 1000 ms gives 0.
                progressView.setMaxProgressSize((int) (model.getMillis() / 1000));
                iconVoice.setImageResource(R.drawable.icon_seeking_voice_pause);
                progressView.reset();
                progressView.setIsStart(true);
            }

            // Position updates are ignored; the circle is only started here and reset on
            // completion.
            @Override
            public void onTimePosition(int millisecond) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.lay_seeking_voice_item;
    }

    @Override
    public void onPostBind(View view, int position, int size) {

    }

    /**
     * Lookup shared by getItem, bindView and setupItem; bindView and setupItem treat a null result
     * as no card.
     */
    public SeekVoiceModel getModel(int index) {
        return ListUtils.get(models, index);
    }

    /**
     * Returns the card's bounds shrunk by the padding of its inner content view; bounds left 0,
     * top 100, right 1080 and bottom 1500 with padding 20 on each side give (20, 120, 1060, 1480).
     */
    @Override
    public Rect getContentRect(View view) {
        View contentViews = view.findViewById(R.id.card_item_content);
        int paddingLeft = contentViews.getPaddingLeft();
        int paddingRight = contentViews.getPaddingRight();
        int paddingTop = contentViews.getPaddingTop();
        int paddingBottom = contentViews.getPaddingBottom();
        int left = view.getLeft() + paddingLeft;
        int right = view.getRight() - paddingRight;
        int top = view.getTop() + paddingTop;
        int bottom = view.getBottom() - paddingBottom;
        return new Rect(left, top, right, bottom);
    }

    /**
     * Null when setupItem has never run or the tracked card has been collected.
     */
    private View getPlayingView() {
        return playingView == null ? null : playingView.get();
    }
}
