/*
 * Header card of a skill detail page. It shows a banner image loaded from the stage URL, the game
 * icon, an official tag image, pricing, stage, server, score, order count, up to three tags,
 * service days and hours, a description and an optional voice clip. initViews inflates the layout
 * and sizes the banner once; setData must then be given both a labels model and a user before any
 * click, since onClick and setServiceTime read them. The view is also the SoundPlayer playback
 * listener: waves start on play, the counter tracks the playback position, and completion restores
 * the full duration.
 */
package com.briladex.play.activity.skill.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.config.ImageSize;
import com.briladex.play.event.SkillCastRequest;
import com.briladex.play.event.SkillDetailRequest;
import com.briladex.play.model.SimpleUserModelForService;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.StringChecker;

import java.util.ArrayList;

public class SkillDetailView extends LinearLayout implements View.OnClickListener, SoundPlayer.PlaybackListener {
    private ImageView strengthImage;
    private TextView price, priceDesc;
    private View originalLayout;
    private TextView originalPrice;
    private RoundedImageView gameIcon;
    private TextView gameName;
    private ImageView officialTag;
    private TextView stage;
    private TextView zone;
    private TextView orderNum;
    private TextView score;
    private View tagLayout;
    private TextView tag;
    private TextView time;
    private View voiceLayout;
    private TextView voiceDuration;
    private SoundWavesView soundWaves;
    private TextView sign;
    /**
     * Both are kept from setData for the click handlers and setServiceTime.
     */
    private UserSkillLabelsModel labels;
    private SimpleUserModelForService user;


    public SkillDetailView(Context context) {
        this(context, null);
    }

    public SkillDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_skill_detail, this);
        strengthImage = (ImageView) findViewById(R.id.icon_strength_image);
        gameIcon = (RoundedImageView) findViewById(R.id.icon_game);
        price = (TextView) findViewById(R.id.price);
        priceDesc = (TextView) findViewById(R.id.price_desc);
        originalLayout = findViewById(R.id.lay_original);
        originalPrice = (TextView) findViewById(R.id.original_price);
        gameName = (TextView) findViewById(R.id.game_name);
        officialTag = (ImageView) findViewById(R.id.offical_tag);
        stage = (TextView) findViewById(R.id.stage);
        zone = (TextView) findViewById(R.id.zone);
        orderNum = (TextView) findViewById(R.id.order_num);
        score = (TextView) findViewById(R.id.score);
        tagLayout = findViewById(R.id.lay_tag);
        tag = (TextView) findViewById(R.id.tag);
        time = (TextView) findViewById(R.id.time);
        voiceLayout = findViewById(R.id.lay_voice);
        soundWaves = (SoundWavesView) findViewById(R.id.sound_waves);
        voiceDuration = (TextView) findViewById(R.id.voice_duration);
        sign = (TextView) findViewById(R.id.sign);

        // The banner spans the display width at a 331:186 aspect; on a 1080 px wide screen the
        // height is 1080 * 186 / 331 = 606 after truncation.
        LinearLayout.LayoutParams params = (LayoutParams) strengthImage.getLayoutParams();
        params.width = ScreenUtil.getDisplayWidth();
        params.height = (int) (params.width * 186f / 331f);
        strengthImage.setLayoutParams(params);

        // Only the banner and the voice row listen for clicks here; onClick dispatches on their
        // ids.
        strengthImage.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
    }

    public void setData(UserSkillLabelsModel labels, SimpleUserModelForService user) {
        this.labels = labels;
        this.user = user;

        // Hides the tag image when its URL fails to load. Returning false in both callbacks lets
        // Glide carry on with its normal handling of the target.
        Glide.with(getContext()).load(labels.getOfficialTagUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                officialTag.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(officialTag);

        GlideUtils.loadImgFromUrl(getContext(), labels.getSkillImg(), gameIcon);

        // The banner skips Glide's memory cache and decodes as RGB_565, which uses two bytes per
        // pixel instead of four. It requests the same width and 331:186 height used to size the
        // view.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.placeholder(R.drawable.icon_profile_default);
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        final int width = ScreenUtil.getDisplayWidth();
        GlideUtils.loadImgFromUrl(getContext(), new ImageSize(width, (int) (width * 186f / 331f)), labels.getStageUrl(), strengthImage, requestOptions);

        gameName.setText(labels.getSkillName());
        // The discount price is shown by default; the branches below may replace it.
        price.setText(String.valueOf(labels.getDiscountPrice()));
        priceDesc.setText("毛球/" + labels.getPriceUnit());
        // First-order pricing wins when isNumed is false and a first price is set: the first price
        // is shown, the order price appears as the original, and the unit line gets an extra
        // marker. Otherwise, a discount that differs from the order price (for example 80 against
        // 100) shows 80 with 100 as the original. Equal prices hide the original row.
        if (!labels.isNumed() && labels.getFirstPrice() != 0) {
            originalPrice.setText("" + labels.getOrderPrice());
            originalLayout.setVisibility(View.VISIBLE);
            priceDesc.setText("毛球/" + labels.getPriceUnit() + "(首单)");
            price.setText(String.valueOf(labels.getFirstPrice()));
        } else if (labels.getDiscountPrice() != labels.getOrderPrice()) {
            originalPrice.setText("" + labels.getOrderPrice());
            originalLayout.setVisibility(View.VISIBLE);
            priceDesc.setText("毛球/" + labels.getPriceUnit());
            price.setText(String.valueOf(labels.getDiscountPrice()));
        } else {
            originalLayout.setVisibility(View.GONE);
            priceDesc.setText("毛球/" + labels.getPriceUnit());
        }

        // Blank stage or server names hide their text views instead of showing an empty field.
        if (!StringChecker.isBlank(labels.getStageName())) {
            stage.setVisibility(View.VISIBLE);
            stage.setText(labels.getStageName());
        } else {
            stage.setVisibility(View.GONE);
        }
        if (!StringChecker.isBlank(labels.getServerName())) {
            zone.setVisibility(View.VISIBLE);
            zone.setText(labels.getServerName());
        } else {
            zone.setVisibility(View.GONE);
        }
        if (labels.getScore() == 0) {
            score.setText("评价：0");
        } else {
            score.setText("评价：" + String.valueOf(labels.getScore()));
        }
        orderNum.setText("接单：" + String.valueOf(labels.getOrderCount()));

        // A null tag list leaves the tag row as the layout had it, and an empty one hides it.
        // Otherwise at most the first three names are joined with a full-width bar, so [a, b, c,
        // d] shows a｜b｜c.
        if (labels.getTagNames() != null) {
            int size = labels.getTagNames().size();
            if (size == 0) {
                tagLayout.setVisibility(View.GONE);
            } else {
                StringBuffer sb = new StringBuffer();
                tagLayout.setVisibility(View.VISIBLE);
                if (size >= 1) {
                    sb.append(labels.getTagNames().get(0));
                }
                if (size >= 2) {
                    sb.append("｜");
                    sb.append(labels.getTagNames().get(1));
                }
                if (size >= 3) {
                    sb.append("｜");
                    sb.append(labels.getTagNames().get(2));
                }
                tag.setText(sb.toString());

            }
        }

        setServiceTime();

        // The description and the voice row are shown only for non-empty values; the voice row's
        // counter is filled in from the clip's duration.
        if (StringUtils.isEmpty(labels.getSkillDesc())) {
            sign.setVisibility(GONE);
        } else {
            sign.setText(labels.getSkillDesc());
            sign.setVisibility(VISIBLE);
        }
        if(StringUtils.isEmpty(labels.getVoiceUrl())){
            voiceLayout.setVisibility(GONE);
        } else {
            voiceLayout.setVisibility(VISIBLE);
            updateVoiceDuration();
        }
    }

    /**
     * Builds the schedule line from the user's comma-separated day numbers 1 to 7 and the hour
     * range. Seven entries of any value give the every-day label, exactly 1,2,3,4,5 gives the
     * workday label, and exactly 6,7 gives the weekend label. Any other list maps each number to
     * its weekday name, joined by commas, and skips unknown tokens. A bar separates days from
     * hours only when days are present, so an empty string yields just the hours, such as
     * 09:00~18:00.
     */
    private void setServiceTime() {
        String days = user.getServiceDays();
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isEmpty(days)) {
            String[] split = days.split(",");
            if (split.length == 7) {
                sb.append("每天");
            } else if (split.length == 5 && (split[0].equalsIgnoreCase("1") && split[1].equalsIgnoreCase("2") && split[2].equalsIgnoreCase("3") && split[3].equalsIgnoreCase("4")
                    && split[4].equalsIgnoreCase("5"))) {
                sb.append("工作日");
            } else if (split.length == 2 && (split[0].equalsIgnoreCase("6") && split[1].equalsIgnoreCase("7"))) {
                sb.append("周末");
            } else {
                for (int i = 0; i < split.length; i++) {
                    switch (split[i]) {
                        case "1":
                            sb.append("周一");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        case "2":
                            sb.append("周二");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        case "3":
                            sb.append("周三");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        case "4":
                            sb.append("周四");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        case "5":
                            sb.append("周五");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        case "6":
                            sb.append("周六");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        case "7":
                            sb.append("周日");
                            if (i != split.length - 1) {
                                sb.append(",");
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
            sb.append("｜");
        }
        int startTime = user.getStartTime();
        int endTime = user.getEndTime();
        sb.append(formatHour(startTime)).append("~").append(formatHourRange(startTime, endTime));
        time.setText(sb.toString());
    }

    /**
     * Zero-pads one-digit hours: 9 gives 09:00 and 14 gives 14:00.
     */
    private String formatHour(int time) {
        String str = String.valueOf(time);
        if (str.length() == 1) {
            return "0" + str + ":00";
        } else {
            return str + ":00";
        }
    }

    /**
     * An end hour that is not after the start is taken as the next day and gets a next-day prefix.
     * Start 22 with end 2 gives the prefix plus 02:00, and equal hours such as 8 and 8 also count
     * as next day.
     */
    private String formatHourRange(int startTime, int endTime) {
        if (startTime < endTime) {
            String str = String.valueOf(endTime);
            if (str.length() == 1) {
                return "0" + str + ":00";
            } else {
                return str + ":00";
            }
        } else {
            String str = String.valueOf(endTime);
            if (str.length() == 1) {
                return "次日0" + str + ":00";
            } else {
                return "次日" + str + ":00";
            }
        }
    }

    private void updateVoiceDuration() {
        if (labels != null) {
            // The duration is treated as milliseconds, truncated to whole seconds and capped at
            // 999, so 12500 gives 12s.
            long sec = labels.getVoiceDuration() / 1000;
            if (sec > 999){
                sec = 999;
            }
            voiceDuration.setText(sec + "s");
        }
        // Stopping the waves here lets onCompletion reuse this method to reset both the counter
        // and the animation.
        soundWaves.stopWaves();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_voice:
                // Sends a SkillCastRequest event with the skill id, then asks the shared
                // SoundPlayer to play the clip with this view as the listener for its callbacks.
                SkillCastRequest request = new SkillCastRequest();
                request.setSkillId(labels.getSkillId());
                request.onEvent(getContext());
                SoundPlayer.getInstance().play(getContext(), labels.getVoiceUrl(), this);
                break;
            case R.id.icon_strength_image:
                // Sends a SkillDetailRequest event, then opens the banner URL as a one-image list
                // at index 0 in BigImageActivity, animated from the tapped view.
                SkillDetailRequest request1 = new SkillDetailRequest();
                request1.setSkillId(labels.getSkillId());
                request1.onEvent(getContext());
                ArrayList<String> list = new ArrayList<>();
                list.add(labels.getStageUrl());
                BigImageActivity.launchWithAnimation(view, list, 0);
                break;
        }
    }


    @Override
    public void onTimePosition(int i) {
        // The position uses the same millisecond units and the same 999-second cap as the full
        // duration, so 3400 shows as 3s.
        long sec = i / 1000;
        if (sec > 999){
            sec = 999;
        }
        voiceDuration.setText(sec + "s");
    }

    @Override
    public void onCompletion() {
        updateVoiceDuration();
    }

    @Override
    public void onStartPlay() {
        soundWaves.beginWaves();
    }
}
