/*
 * Renders a chat-room game message. It parses the message attachment into a game model, then fills
 * in the sender's name, a row of image tags, a bubble background, the avatar and a result image.
 * The result image animates only on the first bind of a message, which stores a played flag, a
 * start time and a duration in the message's local extension; later binds either leave a
 * still-running animation alone or show the final frame from setAnimationResult. Bubble bitmaps
 * come from ChatRoomMessageBgManager's cache, with a Glide file download filling the cache on a
 * miss. Avatar taps go through onUserClick, which turns single taps, double taps and long presses
 * into different EventBus events.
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
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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
 * 猜石头游戏消息的显示ViewHolder
 */
public class ChatRoomMsgViewHolderGameStone extends ChatRoomMsgViewHolderBase {
    /**
     * Animation currently shown in bodyImageView; it is reassigned on each bind that starts or
     * inspects one.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Bubble URL of the message bound most recently; the Glide callback compares its captured URL
     * against this field.
     */
    private String bubble = "";
    private String tagString = " ";
    private SpannableStringBuilder tagSpanString = null;

    protected TextView nim_message_item_text_title;
    protected TextView nim_message_item_text_tag;

    private SpannableString mSpannableString;
    private long uid;
    private String avatar;
    private UserHeadView userHeadView;
    protected View lay_user;
    private int SP_14;

    private ImageView bg_chat;
    private ImageView bodyImageView;
    protected View rootView;

    /**
     * Game model parsed by bindContentView; the avatar, tag and result code of each bind all come
     * from it.
     */
    private BaseGameModel baseGameModel;
    /**
     * Time of the first tap of a possible double tap, or 0 after a double tap was handled, so the
     * next tap starts a new pair.
     */
    private long lastClickTime;
    /**
     * Time the last double-tap event was posted; a double tap within 10 s of it posts nothing.
     */
    private long lastDoubleTime;

    public ChatRoomMsgViewHolderGameStone(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_game_stone;
    }

    @Override
    protected void inflateContentView() {
        rootView = findViewById(R.id.lay_root);
        lay_user = findViewById(R.id.lay_user);
        bg_chat = (ImageView) findViewById(R.id.bg_chat);
        userHeadView = (UserHeadView) findViewById(R.id.avatar);
        nim_message_item_text_title = (TextView) findViewById(R.id.nim_message_item_text_title);

        bodyImageView = (ImageView) findViewById(R.id.nim_message_item_text_body_image);
        nim_message_item_text_tag = (TextView) findViewById(R.id.nim_message_item_text_tag);

        SP_14 = DensityUtils.toPx(context, 14.0F);
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Registers the root with the adapter's click handling before the base class finishes
        // binding.
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        // The attachment is a command wrapper whose data string holds the game model as JSON, so
        // two parses are needed.
        String attachStr = message.getAttachStr();
        try {
            BaseCmdModel baseCmdMode = JSON.parseObject(attachStr, BaseCmdModel.class);
            // A wrapper without data returns before any view is updated.
            if (baseCmdMode == null || baseCmdMode.getData() == null) {
                return;
            }
            baseGameModel = JSON.parseObject(baseCmdMode.getData(), BaseGameModel.class);
        } catch (Exception e) {

        }
        if (baseGameModel == null) return;
        String nickName = "" + baseGameModel.getNickName();
        String headFrame = baseGameModel.getHeadFrame();
        // num selects the outcome: 3 and 2 map to their own drawables, and any other value maps to
        // the third.
        int hitPlayType = baseGameModel.getNum();
        bubble = baseGameModel.getBubble();

        mSpannableString = MoonUtil.makeSpannableStringTags(context, nickName, 0.45f, 0, false);
        nim_message_item_text_title.setText(mSpannableString);

        // Rebuilt from empty on each bind so a recycled holder does not keep the previous
        // message's placeholders.
        tagString = "";
        ArrayList<TableModel> showTags = baseGameModel.getShowTags();
        nim_message_item_text_tag.setText("");
        if (showTags != null && !showTags.isEmpty()) {
            int size = showTags.size();
            //占位
            for (int i = 0; i < size; i++) {
                // One space per tag, so tag i can later be drawn over character i; for example,
                // three tags give three spaces.
                tagString += " ";
            }

            // The loop below sets tag i's image span on the range i to i+1 of this builder.
            tagSpanString = MoonUtil.makeSpannableStringTags1(context, tagString, 1.0f, 0, false);
            //标签
            for (int i = 0; i < size; i++) {
                TableModel tableModel = showTags.get(i);
                if (tableModel == null) {
                    continue;
                }
                int width = tableModel.getWidth();
                int height = tableModel.getHeight();
                String tagUrl = tableModel.getUrl();

                //标签
                if (width > 0 && height > 0 && !StringUtils.isEmpty(tagUrl)) {
                    // A tag with a non-positive size or an empty URL is skipped and leaves its
                    // placeholder space blank; its width and height are given in dp and converted
                    // to pixels.
                    UrlImageSpan imageSpan = new UrlImageSpan(context, tagUrl, ScreenUtil.dip2px(width), ScreenUtil.dip2px(height), nim_message_item_text_tag);
                    if (RangeUtils.isValidRange(i, i + 1)) {
                        tagSpanString.setSpan(imageSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // The tag text is set only when tags exist; otherwise it stays cleared from above.
            nim_message_item_text_tag.setText(tagSpanString);
        }

        if (!StringUtils.isEmpty(bubble)) {
            Bitmap bmp = ChatRoomMessageBgManager.get().getBitmapByUrl(bubble);
            // On a cache miss or a recycled bitmap, the placeholder shows until the download
            // completes.
            if (bmp == null || bmp.isRecycled()) {
                //占位
                bg_chat.setImageResource(R.drawable.black30_corner_bg);

                final RequestManager glide = Glide.with(context);
                // Requests the original size so the cached bitmap is not scaled to fit the view.
                RequestOptions multiTransformation = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                final String bubbleUrl = bubble;
                // downloadOnly delivers a file rather than a decoded image, so onResourceReady
                // decodes it with BitmapFactory before caching.
                glide.load(bubble)
                        .apply(multiTransformation)
                        .downloadOnly(new CustomViewTarget(bg_chat) {
                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {

                                if (resource != null && resource instanceof File) {
                                    File file = (File) resource;
                                    String filePath = file.getAbsolutePath();
                                    Bitmap bmp = BitmapFactory.decodeFile(filePath);
                                    // The callback uses the URL captured at load time, so the bitmap
                                    // is cached under its own URL and only drawn if still current.
                                    ChatRoomMessageBgManager.get().putBitmapWithUrl(bubbleUrl, bmp);
                                    if (bubbleUrl.equals(bubble)) {
                                        bg_chat.setImageDrawable(BitmapDrawableUtils.toDrawable(bmp, context));
                                    }
                                }

                            }
                        });
            } else {
                bg_chat.setImageDrawable(BitmapDrawableUtils.toDrawable(bmp, context));
            }

        } else {
            //占位
            bg_chat.setImageResource(R.drawable.black30_corner_bg);
        }

        // Reads the state that the first bind of this message writes further down.
        Map<String, Object> localExtension = message.getLocalExtension();
        long animation_start_time = 0;
        long animation_duration = 0;
        boolean hasPlay = false;
        if (localExtension != null) {
            if (localExtension.containsKey("hasPlay") && localExtension.get("hasPlay") != null) {
                hasPlay = (boolean) localExtension.get("hasPlay");
            }
            if (localExtension.containsKey("ani_start_time") && localExtension.get("ani_start_time") != null) {
                animation_start_time = (long) localExtension.get("ani_start_time");
            }

            if (localExtension.containsKey("ani_duration") && localExtension.get("ani_duration") != null) {
                // Read as Integer because the stored value is an int product, while the start time
                // was stored as a long.
                animation_duration = ((Integer) localExtension.get("ani_duration")).intValue();
            }
        }

        if (hasPlay) {
            // Within the recorded duration, a running animation is left alone; after the duration,
            // or when nothing is running, the final frame is shown instead.
            if (System.currentTimeMillis() - animation_start_time < animation_duration && bodyImageView.getDrawable() != null) {
                if (bodyImageView.getDrawable() instanceof AnimationDrawable) {
                    animationDrawable = (AnimationDrawable) bodyImageView.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        setAnimationResult(hitPlayType);
                    }
                } else {//防止出现java.lang.ClassCastException: android.graphics.drawable.BitmapDrawable cannot be cast to android.graphics.drawable.AnimationDrawable
                    setAnimationResult(hitPlayType);
                }
            } else {
                setAnimationResult(hitPlayType);
            }
        } else {
            // First bind of this message: choose the animation for the outcome, start it and
            // record that it was played.
            if (hitPlayType == 3) {
                bodyImageView.setImageResource(R.drawable.ani_game_1_1);
            } else if (hitPlayType == 2) {
                bodyImageView.setImageResource(R.drawable.ani_game_1_2);
            } else {
                bodyImageView.setImageResource(R.drawable.ani_game_1_3);
            }
            animationDrawable = (AnimationDrawable) bodyImageView.getDrawable();
            animationDrawable.start();
            // A fresh map holding only these three keys is set on the message.
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("hasPlay", true);
            stringObjectMap.put("ani_start_time", System.currentTimeMillis());
            //duration == getNumberOfFrames * intervalTimeMS
            stringObjectMap.put("ani_duration", animationDrawable.getNumberOfFrames() * 150);
            message.setLocalExtension(stringObjectMap);
        }


        uid = baseGameModel.getUid();
        // For the current user, the avatar and head frame come from local settings rather than
        // from the message.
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
                // mode 0 goes through the single and double tap handling in onUserClick.
                onUserClick(uid, nickName, 0);
            }
        });

        userHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onUserClick(uid, nickName, 1);
                // Returning true consumes the long press, so a normal click does not follow.
                return true;
            }
        });
        lay_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChatRoomStateEvent());
            }
        });
    }

    /**
     * Shows the still final frame for the outcome, using the same 3 / 2 / other mapping as the
     * animations.
     */
    private void setAnimationResult(int hitPlayType) {
        if (hitPlayType == 3) {
            bodyImageView.setImageResource(R.drawable.game_1_1_9);
        } else if (hitPlayType == 2) {
            bodyImageView.setImageResource(R.drawable.game_1_2_10);
        } else {
            bodyImageView.setImageResource(R.drawable.game_1_3_9);
        }
    }

    /**
     * mode != 0, a long press, posts the info event at once. For a tap on another user, the first
     * tap schedules clickRunnable after 600 ms. A second tap within 600 ms cancels it and posts
     * the info event instead. Example: taps at 0 and 400 ms post one info event and no room event,
     * while a lone tap posts a room event 600 ms later.
     */
    private void onUserClick(long uid, String userName, int mode) {
        if (mode != 0) {
            EventBus.getDefault().post(new ChatRoomInfoEvent(uid, userName, mode, message.getFromAccount()));
        } else {
            // Taps on one's own avatar skip the double-tap wait and post the room event at once.
            if (uid == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
                return;
            }
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime > 600) {
                lastClickTime = curTime;
                TaskUtils.runOnMainDelayed(clickRunnable, 600);
            } else {
                if (clickRunnable != null) {
                    TaskUtils.removeMainCallbacks(clickRunnable);
                }
                // A double tap less than 10 s after the last posted one still cancels the pending
                // single tap but posts nothing.
                if (curTime - lastDoubleTime >= 10 * 1000) {
                    EventBus.getDefault().post(new ChatRoomInfoEvent(uid, userName, mode, message.getFromAccount()));
                    lastDoubleTime = curTime;
                }
                lastClickTime = 0;
            }
        }
    }

    /**
     * Reads the holder's uid field when it runs, not when it was scheduled.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };

}
