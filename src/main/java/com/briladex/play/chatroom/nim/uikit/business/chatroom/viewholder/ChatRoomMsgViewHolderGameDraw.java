/*
 * Shows a chat-room game result message. It parses the message's JSON attachment into a game
 * model, then fills in the sender's nickname, a row of tag images, a chat bubble background and a
 * numbered animation or result image. Whether the animation plays is decided by the message's
 * local extension: the first bind starts it and records its start time and length, and later binds
 * show the static result unless the animation is still running. Avatar taps are sorted into
 * single, double and long presses, and each kind posts a different EventBus event.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 聊天室游戏结果消息ViewHolder
 */
public class ChatRoomMsgViewHolderGameDraw extends ChatRoomMsgViewHolderBase {
    /**
     * The title shows the nickname and the tag view shows one image span per tag.
     */
    protected TextView nim_message_item_text_title, nim_message_item_text_tag;
    protected ImageView bodyImageView;
    private ImageView bg_chat;
    protected View rootView;
    /**
     * lastClickTime is when the first tap of a possible double tap happened, and it is reset to 0
     * once a double tap is handled. uid is the sender of the message bound most recently and is
     * read by clickRunnable and the listeners when they run.
     */
    private long lastClickTime, uid;
    /**
     * Holds 14 dp converted to pixels, worked out once in inflateContentView.
     */
    private int SP_14;
    private String avatar;
    private String vipText;
    private UserHeadView userHeadView;
    protected View lay_user;
    private AnimationDrawable animationDrawable;
    private SpannableString mSpannableString;
    /**
     * The bubble URL for the current bind. The Glide callback compares it with the URL it started
     * with, so a holder rebound to another message doesn't show an old download.
     */
    private String bubble = "";
    /**
     * Holds one space per tag, and each space is the character that one image span covers.
     */
    private String tagString = " ";//名字前面的标签
    private SpannableStringBuilder tagSpanString = null;
    /**
     * Holds the game model parsed from the attachment in bindContentView.
     */
    private BaseGameModel baseGameModel;

    public ChatRoomMsgViewHolderGameDraw(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // Uses the same layout as the stone game message.
        return R.layout.nim_message_item_game_stone;
    }

    @Override
    protected void inflateContentView() {
        // Views are looked up once per holder here, and bindContentView only updates them.
        rootView = findViewById(R.id.lay_root);
        lay_user = findViewById(R.id.lay_user);
        userHeadView = (UserHeadView) findViewById(R.id.avatar);
        bg_chat = (ImageView) findViewById(R.id.bg_chat);
        nim_message_item_text_tag = (TextView) findViewById(R.id.nim_message_item_text_tag);
        nim_message_item_text_title = (TextView) findViewById(R.id.nim_message_item_text_title);
        bodyImageView = (ImageView) findViewById(R.id.nim_message_item_text_body_image);
        SP_14 = DensityUtils.dp2px(context, 14.0f);
        nim_message_item_text_tag = (TextView) findViewById(R.id.nim_message_item_text_tag);
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Registers the root view with the adapter's click handling before the base class binds.
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        // The attachment is a command JSON whose data field is itself JSON for the game model.
        // Parse errors are swallowed, and a missing command or data returns early without touching
        // the views.
        String attachStr = message.getAttachStr();
        try {
            BaseCmdModel cmdModel = JSON.parseObject(attachStr, BaseCmdModel.class);
            if (cmdModel == null || cmdModel.getData() == null) {
                return;
            }
            baseGameModel = JSON.parseObject(cmdModel.getData(), BaseGameModel.class);
        } catch (Exception e) {
        }
        if (baseGameModel == null) return;
        // Concatenating with "" turns a null nickname into the text "null" rather than throwing.
        String nickName = "" + baseGameModel.getNickName();//聊天内容昵称
        String headFrame = baseGameModel.getHeadFrame();//聊天内容头像框
        int num = baseGameModel.getNum();
        bubble = baseGameModel.getBubble();

        mSpannableString = MoonUtil.makeSpannableStringTags(context, nickName, 0.45f, 0, false);
        nim_message_item_text_title.setText(mSpannableString);
        // The tag text is rebuilt from empty on every bind. When there are no tags, the tag view
        // is left empty.
        tagString = "";
        nim_message_item_text_tag.setText("");
        ArrayList<TableModel> showTags = baseGameModel.getShowTags();
        if (showTags != null && !showTags.isEmpty()) {
            // For three tags the loop builds three spaces, and span i covers characters i to i+1.
            // So the tag at index 1 replaces the second space.
            int size = showTags.size();
            for (int i = 0; i < size; i++) {
                tagString += " ";
            }
            tagSpanString = MoonUtil.makeSpannableStringTags1(context, tagString, 1.0f, 0, false);
            for (int i = 0; i < size; i++) {
                TableModel model = showTags.get(i);
                if (model != null) {
                    int width = model.getWidth();
                    int height = model.getHeight();
                    String url = model.getUrl();
                    // A tag with no size or no URL keeps a plain space, so the later tags keep
                    // their positions.
                    if (width > 0 && height > 0 && !StringUtils.isEmpty(url)) {
                        // Tag width and height are taken as dp and converted to pixels for the
                        // span.
                        UrlImageSpan imgSpan = new UrlImageSpan(context, url, ScreenUtil.dip2px(width), ScreenUtil.dip2px(height), nim_message_item_text_tag);
                        if (RangeUtils.isValidRange(i, i + 1)) {
                            tagSpanString.setSpan(imgSpan, i, i + 1, android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            nim_message_item_text_tag.setText(tagSpanString);
        }

        if (!StringUtils.isEmpty(bubble)) {
            // A cached bitmap is reused only if it hasn't been recycled. Otherwise a placeholder
            // is shown while the file downloads.
            Bitmap bitmapByUrl = ChatRoomMessageBgManager.get().getBitmapByUrl(bubble);
            if (bitmapByUrl != null && !bitmapByUrl.isRecycled()) {
                bg_chat.setImageDrawable(BitmapDrawableUtils.toDrawable(bitmapByUrl, context));
            } else {
                bg_chat.setImageResource(R.drawable.black30_corner_bg);
                // Captures this bind's URL, because the bubble field may change if the holder is
                // rebound before the download finishes.
                final String bubbleUrl = bubble;

                // Downloads the original file rather than a resized image, decodes it here and
                // stores it in the shared cache for other messages with the same bubble.
                Glide.with(context)
                        .load(bubble)
                        .apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        )
                        .downloadOnly(new CustomViewTarget<ImageView, File>(bg_chat) {

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition transition) {
                                if (resource != null && resource instanceof File) {
                                    File file = resource;
                                    String absolutePath = file.getAbsolutePath();
                                    Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                                    ChatRoomMessageBgManager.get().putBitmapWithUrl(bubbleUrl, bitmap);
                                    // The cache is filled even when the holder has moved on. The
                                    // view is updated only if it still shows this bubble.
                                    if (bubbleUrl.equals(bubble)) {
                                        bg_chat.setImageDrawable(BitmapDrawableUtils.toDrawable(bitmap, context));
                                    }
                                }
                            }
                        });
            }
        } else {
            bg_chat.setImageResource(R.drawable.black30_corner_bg);
        }

        bodyImageView.setVisibility(View.VISIBLE);
        // The three keys read here are the ones written further down on the first bind. The casts
        // expect a Boolean, a Long and an Integer, which matches what is stored there.
        Map<String, Object> localExtensions = message.getLocalExtension();
        boolean hasPlay = false;
        long animationStartTime = 0;
        int aniDuration = 0;
        if (localExtensions != null) {
            if (localExtensions.containsKey("hasPlay") && localExtensions.get("hasPlay") != null) {
                hasPlay = (boolean) localExtensions.get("hasPlay");
            }
            if (localExtensions.containsKey("ani_start_time") && localExtensions.get("ani_start_time") != null) {
                animationStartTime = (long) localExtensions.get("ani_start_time");
            }
            if (localExtensions.containsKey("ani_duration") && localExtensions.get("ani_duration") != null) {
                aniDuration = (int) localExtensions.get("ani_duration");
            }
        }

        // For example, with 10 frames the duration is 1500 ms. If the message is rebound 1000 ms
        // after the start and the view's AnimationDrawable is still running, it is left alone. If
        // it is rebound at 2000 ms, or the drawable has stopped or isn't an animation, the static
        // result is shown.
        if (hasPlay) {
            if (System.currentTimeMillis() - animationStartTime < aniDuration && bodyImageView.getDrawable() != null) {
                if (bodyImageView.getDrawable() instanceof AnimationDrawable) {
                    animationDrawable = (AnimationDrawable) bodyImageView.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        // A stopped animation inside the time window still gets replaced by the
                        // final result image.
                        setAnimationResult(num);
                    }
                } else {
                    setAnimationResult(num);
                }
            } else {
                setAnimationResult(num);
            }
        } else {
            // Values 0 to 8 pick the matching animation, and any other value, negative ones
            // included, falls through to the 9 animation.
            if (num == 0) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_0);
            } else if (num == 1) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_1);
            } else if (num == 2) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_2);
            } else if (num == 3) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_3);
            } else if (num == 4) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_4);
            } else if (num == 5) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_5);
            } else if (num == 6) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_6);
            } else if (num == 7) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_7);
            } else if (num == 8) {
                bodyImageView.setImageResource(R.drawable.ani_game_3_8);
            } else {
                bodyImageView.setImageResource(R.drawable.ani_game_3_9);
            }
            // The cast relies on each ani_game drawable resource being an AnimationDrawable.
            animationDrawable = (AnimationDrawable) bodyImageView.getDrawable();
            animationDrawable.start();
            // Each frame is counted as 150 ms, so 12 frames give an ani_duration of 1800 ms.
            int duration = 150;
            // A new map replaces the whole local extension, and hasPlay set to true stops later
            // binds from restarting the animation.
            Map<String, Object> localExtensionMap = new HashMap<>();
            localExtensionMap.put("hasPlay", true);
            localExtensionMap.put("ani_start_time", System.currentTimeMillis());
            localExtensionMap.put("ani_duration", animationDrawable.getNumberOfFrames() * duration);
            message.setLocalExtension(localExtensionMap);
        }

        // Stored in a field so that clickRunnable and the listeners use the most recently bound
        // sender.
        uid = baseGameModel.getUid();

        // For the user's own messages, the current settings avatar and head frame are used instead
        // of the ones carried in the message.
        if (uid == UserSettings.getInstance().getUid()) {
            avatar = UserSettings.getInstance().getAvatarUrl();
            headFrame = UserSettings.getInstance().getHeadFrame();
        } else {
            avatar = baseGameModel.getAvatarUrl();
        }

        if (StringUtils.isEmpty(avatar)) {
            avatar = "";
        }

        userHeadView.setResize(ImageLoadConfig.thumbnailSize);
        userHeadView.setUserAvatarFull(uid, avatar, headFrame, R.color.transparent);
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap passes 0 and a long press passes 1 to onUserClick, which branches on that
                // flag.
                onUserClick(uid, nickName, 0);
            }
        });

        userHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onUserClick(uid, nickName, 1);
                // Returning true consumes the long press.
                return true;
            }
        });

        // Tapping the user area posts the sender's id straight away, without the double-tap
        // handling the avatar has.
        lay_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message body posts a room state event that carries no data.
                EventBus.getDefault().post(new ChatRoomStateEvent());
            }
        });

    }


    /**
     * Time of the last double-tap event sent, used to allow at most one such event per 10 seconds.
     */
    private long lastDoubleTime;

    /**
     * Tapping your own avatar posts RoomIdEvent at once. For other users, the first tap schedules
     * clickRunnable for 600 ms later, and a second tap within 600 ms cancels it and counts as a
     * double tap. For example, taps at 0 and 400 ms post one ChatRoomInfoEvent, while a single tap
     * at 0 posts RoomIdEvent at 600 ms.
     */
    private void onUserClick(long clickUid, String sendName, final int longClick) {
        if (longClick == 0) {
            if (clickUid == UserSettings.getInstance().getUid()) {//点击自己头像
                EventBus.getDefault().post(new RoomIdEvent(clickUid));
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 600) {//首次点击，延迟处理单击
                    lastClickTime = currentTime;
                    TaskUtils.runOnMainDelayed(clickRunnable, 600);
                } else {//双击
                    if (clickRunnable != null) {
                        TaskUtils.removeMainCallbacks(clickRunnable);
                    }
                    // lastDoubleTime starts at 0, so the first double tap always passes. A second
                    // one within 10 seconds is dropped, but the pending single tap is still
                    // cancelled.
                    if ((currentTime - lastDoubleTime) >= 10 * 1000) {//每10s 才能发送
                        EventBus.getDefault().post(new ChatRoomInfoEvent(clickUid, sendName, longClick, message.getFromAccount()));
                        lastDoubleTime = currentTime;
                    }
                    // Resetting to 0 means the next tap starts a new single/double-tap sequence
                    // instead of counting as another double tap.
                    lastClickTime = 0;
                }
            }
        } else {
            // A long press posts straight away, with neither the 600 ms delay nor the 10-second
            // limit.
            EventBus.getDefault().post(new ChatRoomInfoEvent(clickUid, sendName, longClick, message.getFromAccount()));
        }
    }

    /**
     * Reads the uid field when it runs, so it posts the uid from the latest bind. That is not
     * necessarily the uid from when it was scheduled.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };

    /**
     * Shows the final frame for values 0 to 9, and any other value leaves the current image in
     * place. Values 0 to 4 use the result_5 images and values 5 to 9 use the result_43 images.
     */
    private void setAnimationResult(int num) {
        if (num == 0) {
            bodyImageView.setImageResource(R.drawable.game_3_0_result_5);
        } else if (num == 1) {
            bodyImageView.setImageResource(R.drawable.game_3_1_result_5);
        } else if (num == 2) {
            bodyImageView.setImageResource(R.drawable.game_3_2_result_5);
        } else if (num == 3) {
            bodyImageView.setImageResource(R.drawable.game_3_3_result_5);
        } else if (num == 4) {
            bodyImageView.setImageResource(R.drawable.game_3_4_result_5);
        } else if (num == 5) {
            bodyImageView.setImageResource(R.drawable.game_3_5_result_43);
        } else if (num == 6) {
            bodyImageView.setImageResource(R.drawable.game_3_6_result_43);
        } else if (num == 7) {
            bodyImageView.setImageResource(R.drawable.game_3_7_result_43);
        } else if (num == 8) {
            bodyImageView.setImageResource(R.drawable.game_3_8_result_43);
        } else if (num == 9) {
            bodyImageView.setImageResource(R.drawable.game_3_9_result_43);
        }
    }

    @Override
    protected boolean isShowBubble() {
        // The base class bubble is hidden because this layout draws its own background in bg_chat.
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        // The base head image is hidden because this layout shows its own avatar through
        // UserHeadView.
        return false;
    }
}
