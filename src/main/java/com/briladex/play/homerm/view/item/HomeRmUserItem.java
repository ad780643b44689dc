/*
 * Renders one user card in the home list: a lead image, or the avatar when there are no images,
 * plus nickname, gender, an optional voice clip, online state, a priced skill and a text blurb.
 * The constructor inflates the layout, then initViews looks up every child view once and attaches
 * the two area click handlers. bindData stores the model in listModel and fills the views, and the
 * click handlers read listModel only when a click happens. The top area opens an image viewer when
 * actionV1 is empty and otherwise routes to actionV1 behind a login check. The bottom area always
 * routes to actionV2 behind a login check.
 */
package com.briladex.play.homerm.view.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.ImageModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeRmUserItem extends LinearLayout implements Bindable {

    private final int maxWidth;
    private PorterShapeImageView shapeIcon;
    private UserHeadView headView;
    private FrameLayout voiceLayout;
    private SoundWavesView soundWaves;
    private TextView voiceDuration;
    private TextView nameText;
    private ImageView genderIcon;

    private LinearLayout onlineStateLayout;
    private View onlineDot;
    private TextView onlineStateText;

    private RelativeLayout skillLayout;
    private ImageView skillIcon;
    private TextView skillName;
    private TextView skillDesc;
    private TextView contentText;
    private ImageView soundStateIcon;

    /**
     * The model from the last bindData call. It stays null until the first bind, which is why both
     * click handlers return early when it is null.
     */
    private HomeRmListModel listModel;

    public HomeRmUserItem(Context context) {
        this(context, null);
    }

    public HomeRmUserItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_home_user, this);
        maxWidth = DensityUtils.dpToPx(getContext(), 350.0F);
        initViews();
    }

    private void initViews() {
        onlineStateLayout = (LinearLayout) findViewById(R.id.lay_online_state);
        // 首图，无图时显示用户头像
        shapeIcon = (PorterShapeImageView) findViewById(R.id.piv_icon);
        soundStateIcon = (ImageView) findViewById(R.id.iv_sound_state);
        headView = (UserHeadView) findViewById(R.id.avatar);
        headView.setResize(ImageLoadConfig.mediumSize);

        voiceLayout = (FrameLayout) findViewById(R.id.lay_voice);
        soundWaves = (SoundWavesView) findViewById(R.id.sound_waves);
        voiceDuration = (TextView) findViewById(R.id.voice_duration);

        // 用户昵称
        nameText = (TextView) findViewById(R.id.tv_name);
        genderIcon = (ImageView) findViewById(R.id.iv_gender);

        onlineDot = findViewById(R.id.v_online_state);
        onlineStateText = (TextView) findViewById(R.id.tv_online_state);
        skillLayout = (RelativeLayout) findViewById(R.id.lay_skill);
        skillIcon = (ImageView) findViewById(R.id.skill_icon);
        skillName = (TextView) findViewById(R.id.skill_name);
        skillDesc = (TextView) findViewById(R.id.skill_desc);

        contentText = (TextView) findViewById(R.id.tv_content);
        View upLay = findViewById(R.id.lay_up);
        View downLay = findViewById(R.id.lay_down);
        upLay.setOnClickListener(v -> {
            // A click before any bindData does nothing.
            if (listModel == null) return;
            // With no actionV1, the top area opens the full-screen viewer over this user's images
            // instead of routing.
            if (TextUtils.isEmpty(listModel.actionV1)) {
                final int length = ListUtils.size(listModel.images);
                ArrayList<String> imgs = new ArrayList<>(length);
                // Keeps only non-null entries with a non-empty url, in list order. For example,
                // three images where the second has an empty url give a two-entry list, and the
                // viewer opens at index 0.
                for (int k = 0; k < length; ++k) {
                    ImageModel model = listModel.images.get(k);
                    if (model != null && !TextUtils.isEmpty(model.url)) {
                        imgs.add(model.url);
                    }
                }
                BigImageActivity.launchWithAnimation(v, imgs, 0);
                return;
            }
            // Reports the click with the card type and target action. Any exception from building
            // the JSON or from reporting is swallowed, so navigation still happens.
            try {
                JSONObject js = new JSONObject();
                js.put("type", listModel.type);
                js.put("action", listModel.actionV1);
                StatReporter.getInstance().onClick("", "mx2", "mx2_1", "mx2_1_1", "", 0L, js);
            } catch (Exception ignore) {
            }
            // Routing runs only inside the LoginGuard callback. listModel is read when the
            // callback runs, so a rebind before then routes to the new model's action.
            LoginGuard.requireLogin(v.getContext(), () -> RouterHelper.openUrl(v.getContext(), listModel.actionV1));
        });
        // Unlike the top area, this has no fallback when actionV2 is empty. It reports the click
        // and routes behind the login check.
        downLay.setOnClickListener(v -> {
            if (listModel == null) return;
            try {
                JSONObject js = new JSONObject();
                js.put("type", listModel.type);
                js.put("action", listModel.actionV2);
                StatReporter.getInstance().onClick("", "mx2", "mx2_1", "mx2_1_1", "", 0L, js);
            } catch (Exception ignore) {
            }

            LoginGuard.requireLogin(v.getContext(), new Runnable() {
                @Override
                public void run() {
                    RouterHelper.openUrl(v.getContext(), listModel.actionV2);
                }
            });
        });
    }

    @Override
    public void bind(Object data) {
        bindData((HomeRmListModel) data);
    }

    public void bindData(HomeRmListModel model) {
        // A null model is ignored, so the previous content and listModel stay in place.
        if (model == null) return;
        listModel = model;

        // Uses the first image, or null when the list is empty.
        ImageModel image = ListUtils.isEmpty(model.images) ? null : model.images.get(0);
        // With no image, the lead view shows the avatar url and the width and height are both 0.
        String url = image == null ? model.avatar : image.url;
        int width = image == null ? 0 : image.width;
        int height = image == null ? 0 : image.height;

        loadAvatar(shapeIcon, url, width, height);

        // The small head view always shows the avatar, even when the lead view shows an image.
        headView.setUserAvatar(0L, model.avatar);

        nameText.setText(model.nickName);

        // The voice section is hidden entirely when there is no voiceUrl.
        if (StringUtils.isEmpty(model.voiceUrl)) voiceLayout.setVisibility(View.GONE);
        else {
            voiceLayout.setVisibility(View.VISIBLE);
            // Converts milliseconds to whole seconds by truncating, then caps the value so the
            // label is at most "999s". For example, 65400 gives "65s".
            long duration = model.voiceDuration / 1000;
            if (duration > 999) duration = 999;
            voiceDuration.setText(duration + "s");
            // The listener is replaced on every bind and captures this bind's model, so a tap
            // plays the clip of the user currently shown.
            voiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance().play(getContext(), model.voiceUrl, new SoundPlayer.PlaybackListener() {
                        @Override
                        public void onTimePosition(int time) {
                            // While playing, the label shows the current playback position in
                            // whole seconds, with the same 999 cap.
                            int d = time / 1000;
                            if (d > 999) d = 999;
                            voiceDuration.setText(d + "s");
                        }

                        @Override
                        public void onCompletion() {
                            // On completion, the label goes back to the clip's full length, the
                            // waves stop and the icon returns to the start image.
                            long d = model.voiceDuration / 1000;
                            if (d > 999) d = 999;
                            voiceDuration.setText(d + "s");
                            soundWaves.stopWaves();
                            soundStateIcon.setImageResource(R.mipmap.ic_home_sound_start);
                        }

                        @Override
                        public void onStartPlay() {
                            // Starts the waves and switches the icon to the pause image once
                            // playback begins.
                            soundWaves.beginWaves();
                            soundStateIcon.setImageResource(R.mipmap.ic_home_sound_pause);
                        }
                    });
                }
            });
        }

        // A gender of 1 shows the male icon, and any other value, including 0, shows the female
        // icon.
        genderIcon.setImageResource(model.gender == 1 ? R.mipmap.ic_home_male : R.mipmap.ic_home_female);

        // 在线状态 或 .. 时间之前在线字样
        if (TextUtils.isEmpty(model.offlineText)) {
            // The whole row is hidden when offlineText is empty, whatever onlineState says.
            onlineStateLayout.setVisibility(View.GONE);
        } else {
            onlineStateLayout.setVisibility(View.VISIBLE);

            // An online user gets a yellow dot with amber text, and an offline user gets a gray
            // dot with gray text.
            if (model.onlineState) {
                onlineDot.setBackgroundResource(R.drawable.yellow_dot);
                onlineStateText.setTextColor(0xfff4ae00);
            } else {
                onlineDot.setBackgroundResource(R.drawable.gray_dot);
                onlineStateText.setTextColor(0xffa2a4a5);
            }

            onlineStateText.setText(model.offlineText);
        }

        // The skill row is hidden when skillName is empty.
        if (com.briladex.play.utils.text.StringUtils.isEmpty(model.skillName)) skillLayout.setVisibility(GONE);
        else {
            skillLayout.setVisibility(VISIBLE);
            GlideUtils.loadImgFromUrl(getContext(), model.skillImg, skillIcon);
            skillName.setText(model.skillName);
            skillDesc.setText(model.price + "毛球/" + model.priceUnit);
            // When disCount differs from price, the discounted amount is shown, and otherwise the
            // price is shown. For example, price 20 with disCount 15 shows 15 followed by the unit
            // text.
            if (model.price != model.disCount) {
                skillDesc.setText(model.disCount + "毛球/" + model.priceUnit);
            } else {
                skillDesc.setText(model.price + "毛球/" + model.priceUnit);
            }
        }

        // The content line is hidden when the text is empty, but the text is still set either way.
        contentText.setVisibility(com.briladex.play.utils.text.StringUtils.isEmpty(model.text) ? GONE : VISIBLE);
        contentText.setText(model.text);
    }

    /**
     * Loads the url into the given view at medium size, passing the default profile drawable to
     * GlideUtils.
     */
    private void loadAvatar(ImageView icon, String url, int width, int height) {
        GlideUtils.loadImgFromUrl(getContext(), url, icon, ImageLoadConfig.mediumSize, R.drawable.icon_profile_default);
    }
}
