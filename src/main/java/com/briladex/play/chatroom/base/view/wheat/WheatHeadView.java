/*
 * Renders one voice-room seat: avatar, optional SVGA frame, ripple, seat number, name, role tag,
 * worth and emoji. updateSeatDetail is the main entry point: it fills every child from the seat
 * data, calls updateHeadImage for the avatar and, for the signed-in user's own seat, switches the
 * speaker. The view registers itself on the default EventBus when built. While its uid is
 * non-zero, it plays the ripple on matching talking events and the emoji on matching emoji events;
 * the owner must call unregisterEventBus to drop that registration. setResize, setWheatIcon and
 * setWheatTitleIcon take effect only on the next updateSeatDetail or updateHeadImage call.
 */
package com.briladex.play.chatroom.base.view.wheat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.cmd.model.TalkingCmdDataModel;
import com.briladex.play.common.event.EmojiEvent;
import com.briladex.play.common.listener.PlayListenerAdapter;
import com.briladex.play.common.task.MemoryMonitorTask;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.image.ImageLoadConfig.ImageSize2;
import com.briladex.play.common.view.EmojiAniView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.sdk.checkdevice.DeviceChecker;
import com.briladex.play.ui.data.progress.FrameAnimation;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WheatHeadView extends ConstraintLayout {

    private UserHeadView headView;
    private TextView worthView;
    private TextView onlineStateView;
    private ImageView wheatIconView;
    private ImageView banIconView;
    private TextView numberView;
    private RippleView rippleView;
    private TextView nameView;
    private SVGAImageView frameView;
    private View worthLayout;
    private View hostLayout;
    private EmojiAniView emojiView;

    /**
     * Seat occupant; 0 means empty, which hides the ripple and makes both event handlers ignore
     * every event.
     */
    private long uid;

    /**
     * Fixed scales, relative to their laid-out size, for the frame and the ripple; setHeadSize
     * resizes only the head, so these do not follow the size passed in.
     */
    private static float headScale = 1.3F;
    private static float rippleScale = 1.4F;
    private int titleIcon;
    private int wheatIcon;

    /**
     * Target size for avatar and frame loads; when null, frame loads fall back to
     * ImageLoadConfig.thumbnailSize.
     */
    private ImageSize2 resize;
    public void setWheatTitleIcon(int icon) {
        titleIcon = icon;
    }
    public void setWheatIcon(int wheatIcon) {
        this.wheatIcon = wheatIcon;
    }
    public void setResize(ImageSize2 resize) {
        this.resize = resize;
    }

    public long getUid() {
        return uid;
    }

    public WheatHeadView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated before bindViews so the ids exist. Attribute index 0 is the head size
     * and index 1 the name text size, each falling back to a dimen resource. The name size is read
     * in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a second time. Turning off
     * clipping lets children such as the scaled frame and ripple draw past this layout's bounds.
     */
    public WheatHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        inflate(getContext(), R.layout.view_wheat_head, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheatHeadView);
        int headSize = (int) a.getDimension(0, getResources().getDimension(R.dimen.wheat_head_size));
        float nameTextSize = a.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.wheat_head_text_size));
        a.recycle();

        bindViews();
        setHeadSize(headSize);
        setNameTextSize(nameTextSize);

        // Registration outlasts detaching from the window; unregisterEventBus is the only place
        // here that removes it.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        // Calling again after unregistering does nothing because of this check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setHeadSize(int size) {
        if (headView == null) return;

        // Width, height and corner radius all take the same value, so the avatar stays square with
        // a radius equal to the size passed.
        LayoutParams layoutParams = (LayoutParams) headView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = size;
            layoutParams.height = size;
            headView.setLayoutParams(layoutParams);
            headView.setRadius(size);
        }
        if (frameView != null) {
            frameView.setScaleX(headScale);
            frameView.setScaleY(headScale);
        }
        if (rippleView != null) {
            rippleView.setScaleX(rippleScale);
            rippleView.setScaleY(rippleScale);
        }
    }

    public void setNameTextSize(float textSize) {
        if (nameView == null) return;

        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void bindViews() {
        numberView = findViewById(R.id.tv_number);
        emojiView = findViewById(R.id.iv_wheat_emoji);
        frameView = findViewById(R.id.seat_frame);
        hostLayout = findViewById(R.id.lay_host);
        worthLayout = findViewById(R.id.lay_worth);
        headView = findViewById(R.id.head);
        worthView = findViewById(R.id.worth);
        onlineStateView = findViewById(R.id.online_state);
        wheatIconView = findViewById(R.id.icon_wheat);
        banIconView = findViewById(R.id.ban_wheat);
        rippleView = findViewById(R.id.iv_ripple);
        nameView = findViewById(R.id.name);

        // The end callback resets the frame level and hides the ripple so an idle seat shows
        // nothing. It must be set before setupAnimation, which hands the listener to the
        // animation.
        rippleView.setListener(new FrameAnimation.AnimationListener() {
            @Override public void onAnimationStart() {

            }

            @Override public void onAnimationRepeat() {

            }

            @Override public void onAnimationEnd() {
                rippleView.setLevel(0);
                rippleView.setVisibility(View.INVISIBLE);
            }
        });
        rippleView.setupAnimation();

        // Both callbacks begin a delayed transition first, so the emoji's appearing and
        // disappearing are animated by the layout.
        emojiView.setPlayListener(new PlayListenerAdapter(){
            @Override
            public void onStart() {
                TransitionManager.beginDelayedTransition(WheatHeadView.this);
                emojiView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View view) {
                TransitionManager.beginDelayedTransition(WheatHeadView.this);
                emojiView.stopPlaying();
                emojiView.setVisibility(View.GONE);
            }
        });

    }

    public void setWorthVisible(int visible) {
        worthLayout.setVisibility(visible);
    }

    public void setWorthValue(double value) {
        String hotValue = CountFormatter.formatWanDouble(value);
        worthView.setText(hotValue);
    }

    /**
     * Short form for seats without detail: voiceDB 0 hides the number, tags are empty and hidden,
     * and wheatNum fills the roomRole slot, so values 1 and 2 show the host and boss labels.
     */
    public void updateSeat(long uid, String headUrl, String headBoxUrl, String name, int wheatNum, int wheatType, String wheatFrameUrl) {
        updateSeatDetail(0, uid, headUrl, headBoxUrl, name, "", false, wheatNum, wheatType, wheatFrameUrl);
    }

    public void updateSeatDetail(int voiceDB, long uid, String headUrl, String headBoxUrl, String name, String tags, boolean isShowTag, int roomRole, int wheatType, String wheatFrameUrl) {

        this.uid = uid;
        // An occupied seat only makes the ripple view visible here; the ripple itself plays
        // through playRipple.
        if (uid == 0) {
            rippleView.setVisibility(View.INVISIBLE);
        } else {
            rippleView.setVisibility(View.VISIBLE);
        }

        boolean isEmptyName = TextUtils.isEmpty(name);
        // With voiceDB 3 and an empty name, the label reads "3号位" in 9sp half-transparent white
        // with no background. With a name, it reads "3" in 8sp white on bg_wheat_num. A voiceDB of
        // 0 or less hides the label either way.
        numberView.setVisibility(voiceDB <= 0 ? View.GONE : View.VISIBLE);
        numberView.setText(isEmptyName ? voiceDB + "号位" : String.valueOf(voiceDB));
        if (isEmptyName) {
            numberView.setBackground(null);
            numberView.setTextSize(9F);
            numberView.setTextColor(0x80ffffff);
        } else {
            numberView.setTextColor(Color.WHITE);
            numberView.setTextSize(8F);
            numberView.setBackgroundResource(R.drawable.bg_wheat_num);
        }
        nameView.setVisibility(isEmptyName ? View.GONE : View.VISIBLE);
        nameView.setText(name);

        // A title icon replaces the role tag entirely: the text is cleared, the icon becomes the
        // background, the host row is shown and the wheat icon is hidden.
        if (titleIcon > 0) {
            onlineStateView.setText("");
            onlineStateView.setBackgroundResource(titleIcon);
            wheatIconView.setVisibility(View.GONE);
            hostLayout.setVisibility(View.VISIBLE);
        } else {
            onlineStateView.setBackgroundResource(com.briladex.play.chatroom.R.drawable.common_yellow);
            // Role 1 also shows the wheat icon and role 2 shows only its label. Any other role
            // shows the tags, and the row appears only when isShowTag is true and tags is
            // non-empty.
            if (roomRole == 1) {
                onlineStateView.setText("主持");
                wheatIconView.setVisibility(View.VISIBLE);
                hostLayout.setVisibility(View.VISIBLE);
            } else if (roomRole == 2) {
                onlineStateView.setText("老板");
                wheatIconView.setVisibility(View.GONE);
                hostLayout.setVisibility(View.VISIBLE);
            } else {
                wheatIconView.setVisibility(View.GONE);
                onlineStateView.setText(tags);
                hostLayout.setVisibility(isShowTag && !TextUtils.isEmpty(tags) ? View.VISIBLE : View.GONE);
            }
        }

        // The frame loads only when a URL is given, the memory monitor does not flag high memory
        // and the device check passes. Otherwise the view is hidden, its animation stopped and its
        // drawable cleared.
        if(!TextUtils.isEmpty(wheatFrameUrl) && !MemoryMonitorTask.highMemory && !DeviceChecker.isAbnormalDevice()){
            frameView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions;
            // The size override comes from resize when it is set, else from the thumbnail size;
            // the transparent placeholder leaves the spot empty while loading.
            if (resize != null) {
                requestOptions = new RequestOptions().centerInside().override(resize.width, resize.height)
                .placeholder(R.color.transparent);
            } else {
                requestOptions = new RequestOptions().centerInside()
                .override( ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height)
                .placeholder(R.color.transparent);
            }
            ImageLoader2.loadImage(getContext(), wheatFrameUrl, frameView, requestOptions, new ImageLoader2.ImageLoadCallbackAdapter(){
                @Override
                public void onLoadSuccess(String url) {
                }

                @Override
                public void onLoadFailed2(String url) {
                }
            });
        }else{
            frameView.setVisibility(View.INVISIBLE);
            frameView.stopAnimation(true);
            frameView.setImageDrawable(null);
        }

        // Arguments are matched by position: headBoxUrl goes into updateHeadImage's name parameter
        // and wheatFrameUrl into its headBoxUrl parameter.
        updateHeadImage(headUrl, headBoxUrl, wheatFrameUrl, wheatType);
        // Runs only for the signed-in user's own seat, so other seats never change the speaker
        // state.
        if (uid == UserSettings.getInstance().getUid()) {
            if (wheatType == 2) {
                ChatRoomStreamManager.getInstance().setSpeakerOn(true); // 开启扬声器
            } else {
                ChatRoomStreamManager.getInstance().setSpeakerOn(false); // 关闭扬声器
            }
        }
    }

    /**
     * wheatType 2 shows the ban icon. A non-empty headBoxUrl blanks name, and with a blank name
     * the head effect is reset in the not-open and no-avatar branches. Type 0 always shows the
     * not-open image, even when a head URL is given. Otherwise, an empty headUrl shows wheatIcon
     * or the default seat image, and a URL loads the avatar with that same fallback icon and uid
     * 0.
     */
    public void updateHeadImage(String headUrl, String name, String headBoxUrl, int wheatType) {
        if (wheatType == 2) {
            banIconView.setVisibility(View.VISIBLE);
        } else {
            banIconView.setVisibility(View.GONE);
        }

        name = TextUtils.isEmpty(headBoxUrl) ? name : "";
        // Applied on every call so the avatar load uses the current resize.
        headView.setResize(resize);
        if (wheatType == 0) { // 未开通
            if (TextUtils.isEmpty(name)) {
                headView.resetEffect();
            }
            headView.setImageResource(R.mipmap.bg_chatroom_wheat_not);
        } else if (TextUtils.isEmpty(headUrl)) {
            if (TextUtils.isEmpty(name)) {
                headView.resetEffect();
            }
            headView.setImageResource(wheatIcon > 0 ? wheatIcon : R.mipmap.bg_chatroom_wheat);
        } else {
            String head = headUrl;
            int defaultIcon = wheatIcon > 0 ? wheatIcon : R.mipmap.bg_chatroom_wheat;
            headView.setUserAvatarFull(0L, head, name, defaultIcon);
        }
    }

    /**
     * Shows the seat-up image without touching uid or any other child.
     */
    public void resetHeadImage() {
        headView.setImageResource(R.mipmap.icon_seatup);
    }

    public void playRipple() {
        // Skips while the ripple is already running, so repeated talking events do not restart it
        // mid-play.
        if (rippleView == null || rippleView.isRunning()) return;

        rippleView.setVisibility(View.VISIBLE);
        rippleView.startAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTalkingCmdDataModel(TalkingCmdDataModel model) {
        // Handled on the main thread; plays only for an occupied seat whose uid matches the event,
        // and only while this view's own visibility is VISIBLE.
        if (uid != 0 && uid == model.getUid() && getVisibility() == View.VISIBLE)
            playRipple();
    }

    public void setHeadBorderWidth(int width) {
        headView.setBorderWidth(width);
    }

    public void setHeadBorderAlpha(int alpha) {
        headView.setBorderAlpha(alpha);
    }

    public void setHeadBorderColor(int color) {
        headView.setBorderColor(color);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEmojiModel(EmojiEvent event){
        // Uses the same uid match as the talking handler but without the visibility check; the
        // play count is set before bind.
        if(uid!=0&&uid==event.uid){
            emojiView.setPlayNum(event.emoji.play_num);
            emojiView.bind(event.emoji);
        }
    }

    /**
     * Returning true takes every touch gesture from the children, so none of them receives touch
     * events and clicks must be handled on this layout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
