/*
 * Renders one feed post from a HomeRmListModel: author avatar and name, optional text, a cover
 * image, a like button and an optional voice clip. The constructor inflates item_home_dynamic,
 * computes a 350dp width in pixels, finds the child views and sets two click handlers. bindModel
 * stores the model that both handlers read at click time and passes it on to the like button. The
 * upper area opens actionV1, or a full-screen image viewer when actionV1 is empty. The lower area
 * opens actionV2. Both link clicks log a stat click and require login. The voice area plays
 * voiceUrl through the shared SoundPlayer instance and shows the time in seconds.
 */
package com.briladex.play.homerm.view.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.ImageModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.TextHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeRmDynamicItem extends RelativeLayout implements Bindable {
  private UserHeadView userHead;
  private PorterShapeImageView coverImage;
  private FrameLayout voiceLayout;
  private TextView voiceDurationText;
  private TextView nickNameText;
  private TextView contentText;
  private DynamicLikeButton likeButton;
  /**
   * Last bound post. The click handlers read it when clicked, so they follow rebinding without
   * being set again.
   */
  private HomeRmListModel model;
  private RelativeLayout upLayout;
  private ImageView soundStateIcon;
  private SoundWavesView soundWaves;
  /**
   * 350dp converted once, at construction, to pixels for this device's density.
   */
  private final int maxWidth;

  @Override public void bind(Object model) {
    bindModel((HomeRmListModel) model);
  }

  public HomeRmDynamicItem(Context context) {
    this(context, null);
  }

  public HomeRmDynamicItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.item_home_dynamic, this);
    maxWidth = DensityUtils.dpToPx(getContext(), 350.0F);
    initViews();
  }

  private void initViews() {
    upLayout = findViewById(R.id.lay_up);
    soundStateIcon = findViewById(R.id.iv_sound_state);
    likeButton = findViewById(R.id.v_dynamic_like);
    coverImage = findViewById(R.id.piv_icon);
    userHead = findViewById(R.id.avatar);
    voiceLayout = findViewById(R.id.lay_voice);
    soundWaves = findViewById(R.id.sound_waves);
    voiceDurationText = findViewById(R.id.voice_duration);
    nickNameText = findViewById(R.id.tv_name);
    contentText = findViewById(R.id.tv_content);
    /**
     * 监听动态点击
     */
    upLayout.setOnClickListener(v -> {
      // Clicks before the first bind do nothing.
      if (model == null) {
        return;
      }
      // An empty actionV1 makes the click open the post's images instead of a link.
      if (TextUtils.isEmpty(model.actionV1)) {
        int imageSize = ListUtils.size(model.images);
        ArrayList<String> imageUrls = new ArrayList<String>(imageSize);
        // Null entries and entries with an empty url are skipped, so the viewer list can be
        // shorter than images, and index 0 opens the first url kept.
        for (int i = 0; i < imageSize; i++) {
          ImageModel imageModel = model.images.get(i);
          if (imageModel != null && !TextUtils.isEmpty(imageModel.url)) {
            imageUrls.add(imageModel.url);
          }
        }
        BigImageActivity.launchWithAnimation(v, imageUrls, 0);
      } else {
        // Logging errors, such as a JSONException from put, are swallowed so the link still opens.
        try {
          JSONObject json = new JSONObject();
          json.put("type", model.type);
          json.put("action", model.actionV1);
          StatReporter.getInstance().onClick("", "mx2", "mx2_1", "mx2_1_1", "", 0L, json);
        } catch (Exception e) {
        }
        // The router runs only after the login requirement is met. It reads model again inside the
        // callback, so it uses whatever is bound when the callback runs.
        LoginGuard.requireLogin(v.getContext(), () -> {
          RouterHelper.openUrl(v.getContext(), model.actionV1);
        });
      }
    });
    View lay_down = findViewById(R.id.lay_down);
    lay_down.setOnClickListener(v -> {
      if (model == null) {
        return;
      }
      // Unlike the upper area there is no image fallback here: after login, actionV2 goes to the
      // router whatever its value.
      try {
        JSONObject json = new JSONObject();
        json.put("type", model.type);
        json.put("action", model.actionV2);
        StatReporter.getInstance().onClick("", "mx2", "mx2_1", "mx2_1_1", "", 0L, json);
      } catch (Exception e) {
      }
      LoginGuard.requireLogin(v.getContext(), () -> {
        RouterHelper.openUrl(v.getContext(), model.actionV2);
      });
    });

  }

  public void bindModel(HomeRmListModel itemModel) {
    if (itemModel == null) {
      return;
    }
    model = itemModel;
    likeButton.bindModel(itemModel);
    // The first image, if there is one, sets the cover. Without images, the author's avatar is
    // used and width and height are 0.
    ImageModel imageModel =
        ListUtils.isEmpty(itemModel.images) ? null : itemModel.images.get(0);

    String sizedCoverPath = imageModel == null ? itemModel.avatar : imageModel.url;
    int imageWidth = imageModel == null ? 0 : imageModel.width;
    int imageHeight = imageModel == null ? 0 : imageModel.height;
    loadCover(coverImage, sizedCoverPath, imageWidth, imageHeight);

    userHead.setUserAvatar(0L, itemModel.avatar);
    nickNameText.setText(itemModel.nickName);

    // Visibility and text are both set on every bind, so a reused item does not keep another
    // post's text.
    contentText.setVisibility(TextHelper.isBlank(itemModel.text) ? View.GONE : View.VISIBLE);
    contentText.setText(itemModel.text);
    if (!StringUtils.isEmpty(itemModel.voiceUrl)) {
      voiceLayout.setVisibility(View.VISIBLE);
      // voiceDuration is divided by 1000, truncated and capped at 999, so 65400 shows "65s" and
      // 1200000 shows "999s".
      long time = itemModel.voiceDuration / 1000;
      if (time > 999) time = 999;
      voiceDurationText.setText(time + "s");
      // A new listener is set on each bind and captures this bind's itemModel, so a reused item
      // plays the clip of the post it now shows.
      voiceLayout.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          SoundPlayer.getInstance().play(getContext(), itemModel.voiceUrl, new SoundPlayer.PlaybackListener() {

            @Override public void onTimePosition(int time) {
              // The reported position goes through the same divide-by-1000 and 999 cap before it
              // is shown.
              int timeMs = time / 1000;
              if (timeMs > 999) timeMs = 999;
              voiceDurationText.setText(timeMs + "s");
            }

            @Override public void onCompletion() {
              // On completion the label returns to the full duration, and the waves and icon go
              // back to their idle state.
              long time = itemModel.voiceDuration / 1000;
              if (time > 999) time = 999;
              voiceDurationText.setText(time + "s");
              soundWaves.stopWaves();
              soundStateIcon.setImageResource(R.mipmap.ic_home_sound_start);
            }

            @Override public void onStartPlay() {
              soundWaves.beginWaves();
              soundStateIcon.setImageResource(R.mipmap.ic_home_sound_pause);
            }

          });
        }
      });
    } else {
      // Hidden for posts without voiceUrl, so a reused item does not keep showing an earlier
      // post's clip.
      voiceLayout.setVisibility(View.GONE);
    }
  }

  private void loadCover(ImageView imageView, String url, int w, int h) {
    GlideUtils.loadImgFromUrl(getContext(), url, imageView, ImageLoadConfig.largeSize,
        R.drawable.icon_profile_default);
  }
}
