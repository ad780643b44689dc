/*
 * Renders a chat-room dice game message. It parses the message's JSON attachment into a game
 * model, then fills in the nickname, the tag images, a background bubble image and the avatar. The
 * first time a message is bound, it starts a rolling frame animation and writes the play state,
 * start time and duration into the message's local extension. When the holder is bound again, it
 * reads that record and shows the final dice face, unless the recorded animation window is still
 * open and the animation is still running. Avatar taps go through a delayed single-tap and
 * double-tap check, and every result is posted as an EventBus event.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomInfoEvent;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.BaseGameModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.nim.uikit.impl.cache.ChatRoomMessageBgManager;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.UrlImageSpan;
import com.briladex.play.utils.BitmapDrawableUtils;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds one message at a time, and the holder is reused for other messages, so every bind resets
 * the title, the tags, the background and the dice image.
 */
public class ChatRoomMsgViewHolderGameDice extends ChatRoomMsgViewHolderBase {
    protected View rootView;
    protected View lay_user;
    protected TextView nim_message_item_text_title, nim_message_item_text_tag;
    private UserHeadView userHeadView;
    protected ImageView bodyImageView;
    private ImageView bg_chat;
    private BaseGameModel baseGameModel;
    private SpannableString mSpannableString;
    private SpannableStringBuilder tagSpanString;
    /**
     * URL of the bubble currently shown; the download callback compares against it to drop images
     * that arrive after the holder was rebound.
     */
    private String bubble = "";
    /**
     * Holds one space per tag, and each space later carries one image span.
     */
    private String tagString = " ";

    private int SP_14;
    private AnimationDrawable animationDrawable;
    /**
     * Kept as fields rather than locals so the click listeners and clickRunnable read the uid of
     * whichever message the holder shows at the moment they run.
     */
    private String avatar;
    private long uid;
    public ChatRoomMsgViewHolderGameDice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        // Stays null until a message that has tags is bound.
        tagSpanString = null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_game_stone;
    }

    @Override
    protected void inflateContentView() {
        rootView = findViewById(R.id.lay_root);
        lay_user = findViewById(R.id.lay_user);
        userHeadView = findViewById(R.id.avatar);
        bg_chat = findViewById(R.id.bg_chat);
        nim_message_item_text_title =  findViewById(R.id.nim_message_item_text_title);
        nim_message_item_text_tag = findViewById(R.id.nim_message_item_text_tag);
        bodyImageView =  findViewById(R.id.nim_message_item_text_body_image);
        // Converts 14dp to pixels once per holder, using the holder's context.
        SP_14 = DensityUtils.dp2px(context, 14f);
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder){
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        // A parse exception is swallowed here, and the null checks below then return early without
        // touching the views.
        String attachStr = message.getAttachStr();
        BaseCmdModel cmdModel = null;
        try {
            cmdModel=JSON.parseObject(attachStr, BaseCmdModel.class);
            if(cmdModel == null || cmdModel.getData() == null){
                return;
            }
            baseGameModel = JSON.parseObject(cmdModel.getData(), BaseGameModel.class);
        } catch (Exception e) {
        }
        if (baseGameModel == null) {
            return;
        }
        boolean hasPlay = false;
        String nickname = ""+baseGameModel.getNickName();
        String headFrame = baseGameModel.getHeadFrame();
        int result = baseGameModel.getNum();
        bubble = baseGameModel.getBubble();
        mSpannableString = MoonUtil.makeSpannableStringTags(this.context, nickname, 0.45f, 0, false);
        nim_message_item_text_title.setText(mSpannableString);
        // Clears the tags from any earlier binding before new ones are built.
        tagString = "";
        nim_message_item_text_tag.setText("");
        ArrayList<TableModel> showTags = baseGameModel.getShowTags();
        if (showTags != null && !showTags.isEmpty()) {
            int size = showTags.size();
            // Builds the placeholder text; for example, 3 tags give three spaces, and tag i is
            // drawn over character i to i+1.
            for (int i = 0; i < size; i++) {
                tagString += " ";
            }
            tagSpanString = MoonUtil.makeSpannableStringTags1(this.context, tagString, 1f, 0, false);
            nim_message_item_text_tag.setText(tagSpanString);
            for (int i = 0; i < size; i++) {
                TableModel tagModel = showTags.get(i);
                if (tagModel != null) {
                    int w = tagModel.getWidth();
                    int h = tagModel.getHeight();
                    String url = tagModel.getUrl();
                    // A tag with a non-positive width or height, or an empty URL, stays a plain
                    // space.
                    if (w > 0 && h > 0 && !StringUtils.isEmpty(url)) {
                        // Tag sizes come in dp and are converted to pixels for the span.
                        UrlImageSpan urltagSpan = new UrlImageSpan(context, url, ScreenUtil.dip2px(w), ScreenUtil.dip2px(h), nim_message_item_text_tag);
                        if(RangeUtils.isValidRange(i, i +1)) {
                            tagSpanString.setSpan(urltagSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            nim_message_item_text_tag.setText(tagSpanString);
        }
        // Uses the default rounded background when there is no bubble URL. Otherwise it uses the
        // cached bitmap, or shows the default while the file downloads.
        if (StringUtils.isEmpty(bubble)) {
            bg_chat.setImageResource(R.drawable.black30_corner_bg);
        } else {
            Bitmap bmp = ChatRoomMessageBgManager.get().getBitmapByUrl(bubble);
            if (bmp != null && !bmp.isRecycled()) {
                bg_chat.setImageDrawable(BitmapDrawableUtils.toDrawable(bmp, context));
            } else {
                bg_chat.setImageResource(R.drawable.black30_corner_bg);
                // Captures the URL requested now, because the bubble field changes if the holder
                // is rebound before the download finishes.
                final String bubbleUrl = bubble;
                Glide.with(context)
                        .load(bubbleUrl)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .downloadOnly(new CustomViewTarget(bg_chat) {
                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                // downloadOnly delivers the cached file, which is decoded here
                                // rather than being shown directly.
                                if (resource == null || !(resource instanceof File)) {
                                    return;
                                }
                                Bitmap bmp = BitmapFactory.decodeFile(((File) resource).getAbsolutePath());
                                // The bitmap is cached under the URL it was requested for, and is
                                // shown only if this holder still displays that bubble.
                                ChatRoomMessageBgManager.get().putBitmapWithUrl(bubbleUrl, bmp);
                                if (bubbleUrl.equals(bubble)) {
                                    bg_chat.setImageDrawable(BitmapDrawableUtils.toDrawable(bmp, context));
                                }
                            }
                        });
            }
        }
        // The local extension tells whether this message's animation has already been started, and
        // when.
        Map<String, Object> extension = message.getLocalExtension();
        long ani_start_time = 0;
        long ani_duration = 0;
        if (extension != null) {
            if(extension.containsKey("hasPlay") && extension.get("hasPlay") != null) {
                hasPlay = (boolean) extension.get("hasPlay");
            }
            if(extension.containsKey("ani_start_time") && extension.get("ani_start_time") != null) {
                ani_start_time = (long) extension.get("ani_start_time");
            }
            if(extension.containsKey("ani_duration") && extension.get("ani_duration") != null) {
                // The duration is stored as an int (frame count times 150), so it is cast to int
                // and then widened to long.
                ani_duration = (int) extension.get("ani_duration");
            }
        }
        // For example, with 10 frames the duration is 1500 ms. A rebind 500 ms after the start,
        // with the animation still running, leaves it alone. A rebind at 2000 ms shows the final
        // face.
        if (hasPlay) {
            if (System.currentTimeMillis() - ani_start_time < ani_duration
                    && bodyImageView.getDrawable() != null) {
                if (bodyImageView.getDrawable() instanceof AnimationDrawable) {
                    animationDrawable = (AnimationDrawable) bodyImageView.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        setAnimationResult(result);
                    }
                } else {
                    setAnimationResult(result);
                }
            } else {
                setAnimationResult(result);
            }
        } else {
            // Any result other than 1 to 5, including 0, shows the face-6 animation.
            if (result == 1) {
                bodyImageView.setImageResource(R.drawable.ani_game_2_1);
            } else if (result == 2) {
                bodyImageView.setImageResource(R.drawable.ani_game_2_2);
            } else if (result == 3) {
                bodyImageView.setImageResource(R.drawable.ani_game_2_3);
            } else if (result == 4) {
                bodyImageView.setImageResource(R.drawable.ani_game_2_4);
            } else if (result == 5) {
                bodyImageView.setImageResource(R.drawable.ani_game_2_5);
            } else {
                bodyImageView.setImageResource(R.drawable.ani_game_2_6);
            }
            // The cast requires every ani_game_2_* drawable to be a frame animation.
            animationDrawable = (AnimationDrawable) bodyImageView.getDrawable();
            animationDrawable.start();
            HashMap<String, Object> data = new HashMap();
            data.put("hasPlay", true);
            data.put("ani_start_time", System.currentTimeMillis());
            // Assumes 150 ms per frame; 12 frames give a 1800 ms window.
            data.put("ani_duration", animationDrawable.getNumberOfFrames()*150);
            // Replaces the whole local extension with this new map.
            message.setLocalExtension(data);
        }


        uid = baseGameModel.getUid();
        // For the current user's own message, the locally stored avatar and head frame are used in
        // place of the values in the message.
        if (uid == UserSettings.getInstance().getUid()) {
            avatar = UserSettings.getInstance().getAvatarUrl();
            headFrame = UserSettings.getInstance().getHeadFrame();
        } else {
            avatar = baseGameModel.getAvatarUrl();
        }
        // A missing avatar becomes an empty string before it is passed to the head view.
        if (StringUtils.isEmpty(avatar)) {
            avatar = "";
        }
        userHeadView.setResize(ImageLoadConfig.thumbnailSize);
        userHeadView.setUserAvatarFull(uid, avatar, headFrame, R.color.transparent);
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 marks a tap.
                onUserClick(uid, nickname, 0);
            }
        });

        userHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Type 1 marks a long press, which goes straight to the info event.
                onUserClick(uid, nickname, 1);
                // Returning true consumes the long press, so the click does not also fire.
                return true;
            }
        });
        lay_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the user area posts the room event at once, without the double-tap
                // check.
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }
        });

        // A tap anywhere else on the row posts a room-state event.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChatRoomStateEvent());
            }
        });

    }

    /**
     * lastClickTime is the time of the pending first tap (0 after a double tap), and
     * lastDoubleTime is the time the info event was last posted.
     */
    private long lastClickTime;
    private long lastDoubleTime;
    /**
     * For a tap, it waits 600 ms to tell a single tap from a double tap. Any other type posts the
     * info event at once.
     */
    private void onUserClick(long uid, String nickname, int type) {
        if (type == 0) {
            // The current user's own avatar skips the double-tap check.
            if (uid == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
                return;
            }
            long curTime = System.currentTimeMillis();
            // For example, a first tap at t=0 schedules clickRunnable for t=600. A second tap at
            // t=400 is within 600 ms, so it cancels the runnable and may post the info event.
            if (curTime - lastClickTime > 600) {
                lastClickTime = curTime;
                TaskUtils.runOnMainDelayed(clickRunnable, 600);
            } else {
                if (clickRunnable != null) {
                    TaskUtils.removeMainCallbacks(clickRunnable);
                }
                // Posts the info event at most once every 10 seconds; a double tap inside that
                // window is dropped after it cancels the single tap.
                if (curTime - lastDoubleTime >= 10000) {
                    EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickname, type, message.getFromAccount()));
                    lastDoubleTime = curTime;
                }
                // Resetting to 0 makes the next tap count as a new first tap.
                lastClickTime = 0;
            }
        } else {
            EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickname, type, message.getFromAccount()));
        }
    }

    /**
     * Runs 600 ms after a single tap unless a second tap cancels it.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };

    /**
     * 显示骰子的最终点数图片
     */
    private void setAnimationResult(int result) {
        // Values outside 1 to 5 show the face-6 image, the same fallback as the animation choice.
        if (result == 1) {
            bodyImageView.setImageResource(R.drawable.game_2_1_result);
        } else if (result == 2) {
            bodyImageView.setImageResource(R.drawable.game_2_2_result);
        } else if (result == 3) {
            bodyImageView.setImageResource(R.drawable.game_2_3_result);
        } else if (result == 4) {
            bodyImageView.setImageResource(R.drawable.game_2_4_result);
        } else if (result == 5) {
            bodyImageView.setImageResource(R.drawable.game_2_5_result);
        } else {
            bodyImageView.setImageResource(R.drawable.game_2_6_result);
        }
    }

    /**
     * The holder draws its own background, bg_chat, and returns false here.
     */
    @Override
    protected boolean isShowBubble() {
        return  false;
    }

    /**
     * The avatar is drawn by userHeadView in this layout, so the base head image is turned off.
     */
    @Override
    protected boolean isShowHeadImage() {
        return  false;
    }
}
