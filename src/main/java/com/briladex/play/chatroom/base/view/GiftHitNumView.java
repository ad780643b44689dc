/*
 * Shows one gift-combo banner. bindModel fills the avatar, receiver name, gift icon, sender line
 * and combo count from a GiftHitNumModel. showWithAnimation slides the view in from the left, and
 * a Handler countdown then calls hide, which only clears isShowing and reports to the
 * HideListener. The countdown field is shared by bindModel, showWithAnimation and the handler, so
 * binding a new model while the banner is shown restarts the wait. release drops the icon and
 * background drawables, and onDetachedFromWindow drops any pending countdown messages.
 */
package com.briladex.play.chatroom.base.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.model.GiftHitNumModel;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.view.usercard.UserCardDialog;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.HighlightUtils;
import com.briladex.play.utils.ViewUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftHitNumView extends RelativeLayout {
    private LinearLayout infoLayout;
    private RoundedImageView avatarView;
    private TextView senderNameView;
    private TextView receiverNameView;
    private SVGAImageView giftIconView;
    private BatterNumView batterNumView;

    /**
     * Model from the last successful bindModel call; read by getModel and isSameModel.
     */
    private GiftHitNumModel model;
    private HideListener listener;
    /**
     * Makes showWithAnimation and hide each run once per cycle; set when the slide-in starts and
     * cleared by hide.
     */
    private boolean isShowing;

    /**
     * Ticks left before hide. Starting at 1, the first message lowers it to 0 and the second calls
     * hide, so the banner stays about 2 seconds after the slide-in ends.
     */
    private int countdown = 1;

    /**
     * Built without an explicit Looper, so it runs on the Looper of the thread that constructs the
     * view; each message with what 0 is a 1-second tick that reschedules itself until countdown
     * reaches 0.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (countdown > 0) {
                    countdown--;
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    hide();
                }
            }
        }
    };

    /**
     * Size taken right after inflation; viewWidth is how far off-screen to the left the slide-in
     * starts.
     */
    private int viewWidth;
    private int viewHeight;

    public GiftHitNumView(Context context) {
        this(context, null);
    }

    public GiftHitNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_gift_hit_num, this);
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews();
        viewWidth = ViewUtils.measuredWidth(this);
        viewHeight = ViewUtils.measuredHeight(this);
    }

    public GiftHitNumModel getModel() {
        return model;
    }

    /**
     * A null on either side never matches; otherwise equality is left to GiftHitNumModel.equals.
     */
    public boolean isSameModel(GiftHitNumModel m) {
        if (m == null || model == null) {
            return false;
        }
        return model.equals(m);
    }

    public void setListener(HideListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        infoLayout = findViewById(R.id.lay_info);
        avatarView = findViewById(R.id.avatar);
        senderNameView = findViewById(R.id.t_name);
        receiverNameView = findViewById(R.id.f_name);
        giftIconView = findViewById(R.id.gift_icon);
        batterNumView = findViewById(R.id.batternum);
    }

    /**
     * A null model is ignored and leaves the previous content and countdown untouched.
     */
    public void bindModel(final GiftHitNumModel model) {
        if (model == null) {
            return;
        }
        // Resetting to 1 restarts the hide countdown, so a combo update that arrives while the
        // banner is shown keeps it up for two more ticks.
        countdown = 1;
        this.model = model;
        // hitBgType 0 picks the plain background and a transparent avatar border; any other value
        // picks the alternative background and a light blue border.
        infoLayout.setBackgroundResource(model.hitBgType == 0 ? R.drawable.bg_gift_hit : R.mipmap.bg_gift_hit_num);

        avatarView.setBorderColor(model.hitBgType == 0 ? Color.TRANSPARENT : 0xff92c0ff);


        GlideUtils.loadImgFromUrlCenterCrop(getContext(), ImageConfig.ImageLoadConfig.thumbnailSize, model.avatarUrl, avatarView, R.color.transparent);
        receiverNameView.setText(model.fnickName);

        // When giftModel is null, the icon and its click listener from the previous binding stay
        // in place.
        final GiftModel giftModel = model.giftModel;
        if (giftModel != null) {
            RequestOptions ro = new RequestOptions()
                    .override(ImageConfig.ImageLoadConfig.thumbnailSize.width, ImageConfig.ImageLoadConfig.thumbnailSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent);
            ImageLoader2.loadImage(MXApplication.get(), giftModel.giftIcon, giftIconView, ro, null);

            giftIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An fuid of 0 or less opens no user card; the room id and identity come from
                    // the model this listener was bound with.
                    if (giftModel.fuid <= 0) {
                        return;
                    }
                    new UserCardDialog(getContext(), giftModel.fuid, model.roomId, BaseChatroomActivity.isAudioRoomType(model.identity)).show();
                }
            });
        }

        // When numModel is null, the sender line and combo counter keep the values from the
        // previous binding.
        BatterNumModel numModel = model.numModel;
        if (numModel != null) {
            String name = "打赏  " + numModel.nickName + "";
            // The fixed prefix keyword is drawn in the second colour, and the rest of the line in
            // white.
            senderNameView.setText(HighlightUtils.highlightKeywords(name, 0xffffffff, 0xffffed7d, "打赏"));
            // A count of 1 or less hides the counter; for example, hitNum 5 shows it with the
            // value 5.
            if (numModel.hitNum > 1) {
                batterNumView.setVisibility(VISIBLE);
                batterNumView.setNumber(numModel.hitNum, false);
            } else {
                batterNumView.setVisibility(GONE);
            }
        }
    }

    /**
     * Calls made while the banner is shown do nothing. The countdown starts only in
     * onAnimationEnd, so the display time is counted from the end of the slide-in.
     */
    public void showWithAnimation() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        countdown = 1;
        Animator animator = ViewAnimator.getInstance().translateX(this, -viewWidth, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (countdownHandler != null) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Neither animates nor changes visibility; what happens to the view is left to the listener,
     * which receives this instance.
     */
    public void hide() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        if (listener != null) {
            listener.onHide(GiftHitNumView.this);
        }
    }

    /**
     * Stops the SVGA icon animation and drops the drawables; pending countdown messages are left
     * alone.
     */
    public void release() {
        if (giftIconView != null) {
            giftIconView.stopAnimation(true);
            giftIconView.setImageDrawable(null);
        }
        if (infoLayout != null) {
            infoLayout.setBackground(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending tick, so no hide is triggered by the countdown after the view
        // leaves the window.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface HideListener {
        void onHide(GiftHitNumView hitNumView);
    }
}
