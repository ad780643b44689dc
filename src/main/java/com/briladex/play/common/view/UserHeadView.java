/*
 * Shows a rounded avatar image with an optional animated frame that is drawn 1.3 times larger
 * around it. setUserAvatarFull is the entry point: it stores the user and frame URL, wires a
 * profile click and loads the avatar while the host activity is alive, then calls updateEffect.
 * updateEffect turns off clipping in three ancestors so the enlarged frame can overflow, caches
 * the avatar size, reveals the frame and loads it. Because sizes are zero before layout,
 * dispatchDraw keeps calling updateEffect until the frame is shown. A static scrolling flag,
 * low-end device detection and a high-memory flag suppress loading. refreshSvga, run on attach and
 * on UpdataUserHeadEvent, reloads a missing frame or restarts a stopped one, and detach stops and
 * clears it.
 */
package com.briladex.play.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.common.R;
import com.briladex.play.common.task.MemoryMonitorTask;
import com.briladex.play.common.event.UpdataUserHeadEvent;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.sdk.checkdevice.DeviceChecker;
import com.briladex.play.utils.RouterHelper;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHeadView extends RelativeLayout {

    /**
     * One flag for every instance; while it is true, loadSvga and refreshSvga skip loading.
     */
    private static boolean scrolling;
    private int gap;
    private int borderColor;
    private float borderAlpha;
    private int radius;
    private int borderWidth;
    private int width;
    private int height;
    /**
     * setShowEffect only stores this value; it takes effect at the next bind or draw.
     */
    private boolean showEffect = true;
    /**
     * Set once revealFrame shows the frame; while false, every dispatchDraw calls updateEffect
     * again.
     */
    private boolean effectShown;
    private long userId;
    /**
     * URL of the last successful frame load; updateEffect skips the work when it equals svgaUrl.
     */
    private String loadedSvgaUrl;
    private String svgaUrl;
    /**
     * True while a frame load is in flight; loadSvga returns early meanwhile, and takeUpNewFrame
     * catches up on a URL requested during that time.
     */
    private boolean loadingSvga;
    /**
     * Enables the long-press effect. Without attrs, initView returns before reading it, so views
     * built in code keep false.
     */
    private boolean effective;

    public static void setScrolling(boolean scrolling) {
        UserHeadView.scrolling = scrolling;
    }

    private SVGAImageView frameView;
    private RoundedImageView avatarView;
    private int avatarWidth;
    private int avatarHeight;


    /**
     * Falls back to ImageLoadConfig.smallSize when unset; its width and height size both the
     * avatar and the frame request.
     */
    private ImageLoadConfig.ImageSize2 resizeCallback;
    public void setPlaceholder(int res){
        placeholderRes = res;
    }

    public void setResize(ImageLoadConfig.ImageSize2 imageSize) {
        this.resizeCallback = imageSize;
    }

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The frame is scaled beyond this view's bounds, so children must not be clipped here
        // either.
        setClipChildren(false);
        initView(context, attrs);
        if (effective){
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewAnimator.getInstance().pulse(UserHeadView.this);
                    vibrate2(getContext());
                    playMusic();
                    // Returning false leaves the long press unconsumed, so the click listener set
                    // by setUserAvatarFull can still fire on release.
                    return false;
                }
            });
        }
    }

    private void playMusic(){
        try {
            // MediaPlayer.create returns null when it fails, and the resulting exception is
            // swallowed with any other.
            MediaPlayer.create(getContext(), R.raw.music_sakalaka).start();
        }catch (Exception ignore){}
    }

    private void vibrate2(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern is a wait and then alternating on/off durations in milliseconds; repeat
            // -1 plays it once.
            vibrator.vibrate(new long[]{50,50,50,50}, -1);
        }catch (Exception ignore){}

    }
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_user_head, this);
        avatarView = (RoundedImageView) findViewById(R.id.user_head_avatar);
        frameView = (SVGAImageView) findViewById(R.id.user_head_frame);
        // Without attrs the field defaults stay in place, and the setters below are not applied.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserHeadView);
        try {
            showEffect = typedArray.getBoolean(R.styleable.UserHeadView_uv_show_effect, showEffect);
            radius = typedArray.getDimensionPixelSize(R.styleable.UserHeadView_uv_radius, radius);
            borderAlpha = typedArray.getFloat(R.styleable.UserHeadView_uv_border_alpha, borderAlpha);
            borderColor = typedArray.getColor(R.styleable.UserHeadView_uv_border_color, borderColor);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.UserHeadView_uv_border_width, borderWidth);
            width = typedArray.getDimensionPixelSize(R.styleable.UserHeadView_uv_width, width);
            height = typedArray.getDimensionPixelSize(R.styleable.UserHeadView_uv_height, height);
            gap = typedArray.getDimensionPixelSize(R.styleable.UserHeadView_uv_gap, gap);
            effective = typedArray.getBoolean(R.styleable.UserHeadView_uv_effective, true);
        } finally {
            typedArray.recycle();
        }
        // Pushes the values just read to the avatar view; setGap is the only one that does not
        // also store its value.
        setShowEffect(showEffect);
        setRadius(radius);
        setBorderAlpha(borderAlpha);
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
        setGap(gap);
    }

    /**
     * Passes an empty frame URL, so updateEffect resets any frame shown before.
     */
    public void setUserAvatar(long userId, String avatarUrl) {
        setUserAvatarSvga(userId, avatarUrl, "");
    }

    public void setUserAvatarSvga(long userId, String avatarUrl, String svgUrl) {
        setUserAvatarFull(userId, avatarUrl, svgUrl, R.drawable.icon_profile_default);
    }

    public void setUserAvatar(long userId, String avatarUrl, String svgUrl) {
        setUserAvatarSvga(userId, avatarUrl, svgUrl);
    }

    public void setAvatar(long userId, String avatarUrl) {
        setUserAvatar(userId, avatarUrl);
    }

    public void bindUserAvatar(long userId, String avatarUrl, String svgUrl) {
        setUserAvatarSvga(userId, avatarUrl, svgUrl);
    }

    /**
     * The placeholderRes parameter applies only to the avatar; the frame's placeholder comes from
     * the field set by setPlaceholder.
     */
    public void setUserAvatarFull(long userId, String avatarUrl, String svgUrl, int placeholderRes) {
        this.userId = userId;
        this.svgaUrl = svgUrl;
        // Listener set only for a positive id; it reads the field when clicked, so a later rebind
        // changes the profile it opens.
        if (this.userId > 0) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterHelper.openProfile(UserHeadView.this.userId);
                }
            });
        }
        Activity activity = ActivityUtils.getActivity(getContext());
        // With no live activity the avatar is not loaded and the frame state is reset.
        if (activity == null || ActivityUtils.isFinishing(activity)) {
            resetEffect();
            return;
        }

        if (resizeCallback == null){
            resizeCallback = ImageLoadConfig.smallSize;
        }
        GlideUtils.loadImgFromUrl(activity,
                resizeCallback,
                avatarUrl, avatarView, placeholderRes);
        updateEffect();
    }

    private void updateEffect() {
        if (showEffect) {
            if (TextUtils.isEmpty(svgaUrl)) {
                resetEffect();
            } else if (!TextUtils.equals(svgaUrl, loadedSvgaUrl)) {


                if (!clipDisabled){
                    // Clipping is turned off up to three ancestors so the 1.3x frame can draw past
                    // the avatar's parents.
                    setClipping(this, false, 3);
                }
                // The size is cached before revealFrame, which needs positive sizes; before layout
                // both are 0, and a later dispatchDraw retries.
                cacheSize();
                revealFrame();
                loadSvga(svgaUrl);
            }
        } else {
            resetEffect();
        }
    }

    public void resetEffect() {


        // Clipping is restored and the frame stopped only if this view disabled clipping earlier.
        if (clipDisabled){
            setClipping(this, true, 3);

            frameView.stopAnimation(true);
            frameView.setImageDrawable(null);
        }
        // With svgaUrl null, the next dispatchDraw's updateEffect calls resetEffect again until a
        // new URL is bound.
        svgaUrl = null;
        loadedSvgaUrl = null;
        effectShown = false;
        avatarWidth = 0;
        avatarHeight = 0;


    }

    private int placeholderRes;
    public void loadSvga(String svgaUrl) {
        // A hidden frame, a load in flight, scrolling, a low-end device or high memory all skip
        // the load; the URL stays in svgaUrl for a later retry.
        if (frameView.getVisibility() == GONE ||
                loadingSvga || scrolling || DeviceChecker.isLowEndDevice() || MemoryMonitorTask.highMemory) {
            return;
        }
        if (resizeCallback == null) {
            resizeCallback = ImageLoadConfig.smallSize;
        }
        RequestOptions requestOptions = new RequestOptions().centerInside().override(resizeCallback.width, resizeCallback.height)
                .placeholder(placeholderRes>0? placeholderRes : R.color.transparent);
        // Set before the request starts and cleared in both callbacks, so only one load runs at a
        // time.
        loadingSvga = true;
        ImageLoader2.loadImage(getContext(), svgaUrl, frameView, requestOptions, new ImageLoader2.ImageLoadCallbackAdapter() {
            @Override
            public void onLoadFailed2(String imgUrl) {
                // Clearing the loaded URL lets a later updateEffect try the same URL again.
                loadedSvgaUrl = null;
                loadingSvga = false;
                // The parameter shadows the field: this passes the URL that just finished so it
                // can be compared with the current one.
                takeUpNewFrame(svgaUrl);
            }

            @Override
            public void onLoadSuccess(String imgUrl) {
                // The tag records which URL the drawable came from; refreshSvga compares it with
                // svgaUrl.
                frameView.setTag(R.id.svga_url, imgUrl);
                loadedSvgaUrl = imgUrl;
                loadingSvga = false;
                takeUpNewFrame(svgaUrl);
            }
        });
    }

    /**
     * A frame load that ends after the view was given another frame (a list row bound to another
     * user), whose load was skipped meanwhile: the old frame goes and the current one is loaded,
     * once the loader has shown the old one.
     */
    private void takeUpNewFrame(String endedUrl) {
        if (!TextUtils.equals(endedUrl, svgaUrl)) {
            // Posted so that clearing and reloading happen after the loader has finished setting
            // the old frame.
            post(() -> {
                frameView.setImageDrawable(null);
                updateEffect();
            });
        }
    }

    private boolean clipDisabled;

    /**
     * Walks up to recur ancestors, stopping at the root or at a parent that is not a ViewGroup.
     * With recur 3 it reaches the parent, grandparent and great-grandparent.
     */
    private void setClipping(View view, boolean clip, int recur){
        // Recorded even if the walk stops early; resetEffect and refreshSvga read it as "a frame
        // is active".
        clipDisabled = !clip;
        for (int i=0;i<recur;i++){
            if (view.getParent() == null){
                break;
            }
            if (! (view.getParent() instanceof ViewGroup)){
                break;
            }
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.setClipChildren(clip);
            viewGroup.setClipToPadding(clip);
            view = viewGroup;
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if(avatarView != null) {
            avatarView.setRadius(radius);
        }
    }

    public void setBorderAlpha(float alpha) {
        this.borderAlpha = alpha;
        if(avatarView != null) {
            avatarView.setBorderAlpha(alpha);
        }
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        if(avatarView != null) {
            avatarView.setBorderWidth(borderWidth);
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        if(avatarView != null) {
            avatarView.setBorderColor(borderColor);
        }
    }

    public void setShowEffect(boolean showEffect) {
        this.showEffect = showEffect;
    }


    public void setImageResource(int resId){
        if(avatarView != null) {
            avatarView.setImageResource(resId);
        }
    }

    public void setGap(int gap) {
        if(avatarView == null)
            return;
        // The cast relies on the avatar's parent being this RelativeLayout; null params are
        // replaced with match_parent ones.
        LayoutParams lp = (LayoutParams) avatarView.getLayoutParams();
        if(lp == null)
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Insets the avatar equally on all four sides, leaving room for the frame.
        lp.setMargins(gap, gap, gap, gap);
        avatarView.setLayoutParams(lp);
    }

    /**
     * Shared by every instance; a 100px frame drawn at this scale around its center spans 130px,
     * 15px past each side.
     */
    private static float effectScale = 1.3F;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Keeps retrying until the frame is shown, because the sizes it needs exist only after
        // layout.
        if (!effectShown) {
            updateEffect();
        }
    }

    private void cacheSize() {
        // Caches only while zero, so the first non-zero measurement is kept until resetEffect
        // clears it.
        if (avatarWidth <= 0) {
            avatarWidth = avatarView.getWidth();
        }
        if (avatarHeight <= 0) {
            avatarHeight = avatarView.getHeight();
        }
    }

    private void revealFrame() {
        if (!showEffect || effectShown) {
            return;
        }
        // Without a measured avatar the frame stays hidden, and effectShown stays false so
        // dispatchDraw retries.
        if (avatarWidth <= 0 || avatarHeight <= 0) {
            return;
        }
        effectShown = true;
        frameView.setVisibility(VISIBLE);
        frameView.setScaleX(effectScale);
        frameView.setScaleY(effectScale);
    }

    private void refreshSvga(){
        if (frameView == null) {
            return;
        }
        // Acts only while a frame is active, meaning updateEffect disabled clipping and
        // resetEffect has not restored it.
        if (clipDisabled) {
            if (frameView.getVisibility() == GONE
                    || scrolling
                    || DeviceChecker.isLowEndDevice()
                    || MemoryMonitorTask.highMemory) {
                return;
            }
            if (TextUtils.isEmpty(svgaUrl)) {
                return;
            }
            Drawable drawable = frameView.getDrawable();
            String svgaUrl = (String) frameView.getTag(R.id.svga_url);
            // Reloads when detach cleared the drawable or when the tag shows a frame from another
            // URL.
            if (drawable == null || !TextUtils.equals(this.svgaUrl, svgaUrl)) {
                loadSvga(this.svgaUrl);
            } else if (drawable instanceof SVGADrawable) {
                // The drawable is intact, so only its stopped animation is restarted.
                if (!frameView.isAnimating()) {
                    frameView.startAnimation();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdataUserHead(UpdataUserHeadEvent event) {
        refreshSvga();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and unregistered on detach, so events reach only views that
        // are attached.
        EventBus.getDefault().register(this);
        refreshSvga();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (frameView != null) {
            // The drawable is cleared but loadedSvgaUrl is kept, so updateEffect does not reload;
            // on reattach, refreshSvga sees the null drawable and reloads.
            frameView.stopAnimation(true);
            frameView.setImageDrawable(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
