/*
 * Renders one chat-room text message row. bindContentView reads the message body and tries to
 * parse it as a JSON SendChatRoomMsgModel. Entries in the remote extension map then override its
 * bubble, tags, head frame, type and atUid. It builds a tag image strip, the name line, and one of
 * three bodies: an animated emoji, a two-part clickable mention, or plain emoji-parsed text. It
 * picks a bubble background from a bitmap cache or a Glide download, and wires avatar and row
 * clicks that post EventBus events. Fields such as uid, atUid and bubble hold state for the
 * current binding, and the click listeners and the async bubble callback read them later.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.briladex.play.chatroom.model.SendChatRoomMsgModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.nim.uikit.impl.cache.ChatRoomMessageBgManager;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.EmojiManager;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.EmojiAniView;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.NoUnderLineClickableSpan;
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
 * 文本消息
 */
public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBase {

    /**
     * Message text view; set to GONE whenever the animated emoji view is shown instead.
     */
    protected TextView bodyTextView;
    /**
     * Animated emoji view, made visible only for type 1 messages whose emoji name is known to
     * EmojiManager.
     */
    protected EmojiAniView bodyImageView;

    private UserHeadView userHeadView;
    protected TextView nim_message_item_text_title;
    protected TextView nim_message_item_text_tag;
    protected View lay_user;

    protected View rootView;

    /**
     * Image behind the message content; it gets either the custom bubble bitmap or the default
     * black30_corner_bg drawable.
     */
    protected ImageView icon_content_bg;
    private View lay_content_bg;

    /**
     * Bubble image URL of the current binding, reset to "" on every bind; the async download
     * compares against it before painting.
     */
    private String bubble = "";

    /**
     * Parsed form of the body, or null when the body did not parse into this model.
     */
    private SendChatRoomMsgModel sendChatRoomMsgModel;

    private SpannableString mSpannableString;
    /**
     * One space per tag; each space is a one-character slot that an image span covers.
     */
    private String tagString = " ";
    private SpannableStringBuilder tagSpanString;

    public ChatRoomMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        sendChatRoomMsgModel = null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
        userHeadView = findViewById(R.id.avatar);
        lay_user = findViewById(R.id.lay_user);
        icon_content_bg = findViewById(R.id.icon_content_bg);
        lay_content_bg = findViewById(R.id.lay_content_bg);
        nim_message_item_text_title = findViewById(R.id.nim_message_item_text_title);
        nim_message_item_text_tag = findViewById(R.id.nim_message_item_text_tag);
        bodyImageView = findViewById(R.id.nim_message_item_text_body_image);
        // Pixel value of 14dp, used as the left and right margin of the body text when a custom
        // bubble is drawn.
        SP_14 = DensityUtils.dp2px(context, 14.0f);
    }

    /**
     * Raw body text; by default the message content, which may be plain text or JSON.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Registers body and root clicks with the adapter's child-click handling before the base
        // binding runs.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        // Concatenation always yields a non-null String; the click listeners below capture this
        // local.
        String mUserName = "" + getNameText();
        // Cleared first because holders are reused; a failed parse must not leave the previous
        // message's model in place.
        sendChatRoomMsgModel = null;
        String outEdit = getDisplayText();
        int type = 0;
        String headFrame = "";
        // If parsing throws, the exception is swallowed and the model stays null, so the raw text
        // is shown with type 0.
        try {
            sendChatRoomMsgModel = JSON.parseObject(outEdit, SendChatRoomMsgModel.class);
        } catch (Exception ex) {
        }
        if (sendChatRoomMsgModel != null) {
            outEdit = sendChatRoomMsgModel.getMsg();
            headFrame = sendChatRoomMsgModel.getHeadFrame();
            type = sendChatRoomMsgModel.getType();
            // Kept in a field because the mention click span reads atUid when it is tapped.
            atUid = sendChatRoomMsgModel.getAtUid();
        } else {
            atUid = 0;
        }

        ArrayList<Map<String, Object>> arrayList = null;
        bubble = "";
        // Extension values win over the JSON ones, but each key applies only when its value has
        // the exact runtime type checked. For example, an atUid stored as an Integer rather than a
        // Long is ignored and the JSON value is kept.
        Map<String, Object> map = message.getRemoteExtension();
        if (map != null) {

            if (map.containsKey("bubble") && map.get("bubble") != null && map.get("bubble") instanceof String) {
                bubble = (String) map.get("bubble");
            }

            if (map.containsKey("showTags") && map.get("showTags") != null && map.get("showTags") instanceof ArrayList) {
                arrayList = (ArrayList<Map<String, Object>>) map.get("showTags");
            }

            if (map.containsKey("headFrame") && map.get("headFrame") != null && map.get("headFrame") instanceof String) {
                headFrame = (String) map.get("headFrame");
            }

            if (map.containsKey("roleUrl") && map.get("roleUrl") != null && map.get("roleUrl") instanceof String) {
                String roleUrl = (String) map.get("roleUrl");
            }

            if (map.containsKey("type") && map.get("type") != null && map.get("type") instanceof Integer) {
                type = (int) map.get("type");
            }


            if (map.containsKey("atUid") && map.get("atUid") != null && map.get("atUid") instanceof Long) {
                atUid = (long) map.get("atUid");
            }

        }

        //标签
        tagString = "";
        // Clears tags left over from the message this recycled row showed before.
        nim_message_item_text_tag.setText("");
        if (arrayList != null && !arrayList.isEmpty()) {
            // For example, three tags give tagString "   ". Tag i covers characters i to i+1, so
            // each image replaces exactly one space.
            final int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                tagString += " ";
            }
            // The span string is created before the loop so image spans can be set on it, and it
            // is set on the view again after the loop.
            tagSpanString = MoonUtil.makeSpannableStringTags1(context, tagString, 1f, 0, false);
            nim_message_item_text_tag.setText(tagSpanString);
            for (int i = 0; i < size; i++) {
                Object mapObj = arrayList.get(i);
                int width = 0;
                int height = 0;
                String url = "";
                // An entry is drawn only if it is a HashMap with Integer width and height above 0
                // and a non-empty String url. Any other entry leaves its space blank, so later
                // tags keep their positions.
                if (mapObj instanceof HashMap) {
                    HashMap<String, Object> mapItem = (HashMap<String, Object>) mapObj;
                    if (mapItem != null) {
                        Object widthObj = mapItem.get("width");
                        if (widthObj != null && widthObj instanceof Integer) {
                            width = (int) widthObj;
                        }
                        Object heightObj = mapItem.get("height");
                        if (heightObj != null && heightObj instanceof Integer) {
                            height = (int) heightObj;
                        }
                        Object urlObj = mapItem.get("url");
                        if (urlObj != null && urlObj instanceof String) {
                            url = (String) urlObj;
                        }
                        if (width > 0 && height > 0 && !StringUtils.isEmpty(url)) {
                            // Width and height arrive in dp and are converted to pixels before
                            // being passed to the span.
                            UrlImageSpan imgSpan = new UrlImageSpan(context, url, ScreenUtil.dip2px(width), ScreenUtil.dip2px(height), nim_message_item_text_tag);
                            int st = i;
                            int end = i + 1;
                            if (RangeUtils.isValidRange(st, end)) {
                                tagSpanString.setSpan(imgSpan, st, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                }
            }
            // Sets the text again so the spans added in the loop are shown.
            nim_message_item_text_tag.setText(tagSpanString);
        }
        // Sender name rendered through MoonUtil with the same 0.45 scale used for the body.
        mSpannableString = MoonUtil.makeSpannableStringTags(context, mUserName, 0.45f, 0, false);
        nim_message_item_text_title.setText(mSpannableString);
        // A JSON model with no msg gives null here; it is treated as empty so the indexOf and
        // length calls below work.
        if (outEdit == null) outEdit = "";
        // Type 1 treats the text as an emoji name. An unknown name falls back to showing the text
        // itself.
        if (type == 1) {//表情
            EmojiModel emojiModel = EmojiManager.getInstance().getEmojiByName(outEdit);
            if (emojiModel != null) {
                bodyTextView.setVisibility(View.GONE);
                bodyTextView.setText(emojiModel.emoji_name);
                bodyImageView.setPlayNum(-1);
                bodyImageView.setVisibility(View.VISIBLE);
                bodyImageView.bind(emojiModel);
            } else {
                bodyTextView.setVisibility(View.VISIBLE);
                bodyTextView.setText(MoonUtil.makeSpannableStringTags(context, outEdit, 0.45f, 0, false));
                bodyImageView.stopPlaying();
                bodyImageView.setVisibility(View.GONE);
            }
            setMessageContentClickListener();
        } else if (type == 2 && atUid != 0) {
            bodyTextView.setVisibility(View.VISIBLE);
            bodyImageView.stopPlaying();
            bodyImageView.setVisibility(View.GONE);
            SpannableString indeedString = MoonUtil.makeSpannableStringTags(context, outEdit, 0.45f, 0, false);
            int mIndex = outEdit.indexOf(" ");
            // An mIndex of -1 (no space) or 0 (leading space) adds no spans and uses the plain
            // body click instead.
            if (mIndex > 0) {
                // Removes the view-level click so that taps reach only the clickable spans.
                bodyTextView.setOnClickListener(null);
                if (RangeUtils.isValidRange(0, mIndex)) {
                    indeedString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, mIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (RangeUtils.isValidRange(0, mIndex)) {
                    indeedString.setSpan(new NoUnderLineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Only a positive atUid posts an event; a negative value does nothing
                            // on tap.
                            if (atUid > 0) {
                                EventBus.getDefault().post(new RoomIdEvent(atUid));
                            }
                        }
                    }, 0, mIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (RangeUtils.isValidRange(mIndex, indeedString.length())) {
                    indeedString.setSpan(new NoUnderLineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Reads the uid field when tapped; the field is assigned further down
                            // in this method.
                            EventBus.getDefault().post(new RoomIdEvent(uid));
                        }
                    }, mIndex, indeedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                setMessageContentClickListener();
            }
            bodyTextView.setText(indeedString);
            // LinkMovementMethod is what lets ClickableSpan receive taps in a TextView.
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {//文字
            bodyImageView.stopPlaying();
            bodyImageView.setVisibility(View.GONE);
            bodyTextView.setVisibility(View.VISIBLE);
            bodyTextView.setText(MoonUtil.makeSpannableStringTags(context, outEdit, 0.45f, 0, false));
            setMessageContentClickListener();
        }

        // With no bubble, the body gets zero side margins, a 20dp minimum width and the default
        // dark background. With a bubble, it gets 14dp margins on each side.
        if (StringUtils.isEmpty(bubble)) {

            // Margins change only while the text is visible; the emoji image keeps its own layout.
            if (bodyTextView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyTextView.getLayoutParams();
                if (params != null) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    bodyTextView.setLayoutParams(params);
                }
                bodyTextView.setMinWidth(ScreenUtil.dip2px(20f));
            }
            icon_content_bg.setImageResource(R.drawable.black30_corner_bg);
        } else {
            if (bodyTextView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyTextView.getLayoutParams();
                if (params != null) {
                    params.leftMargin = SP_14;
                    params.rightMargin = SP_14;
                    bodyTextView.setLayoutParams(params);
                }
            }
            // Looks up the bubble in the cache by URL; a recycled bitmap counts as a miss.
            Bitmap bgBitmap = ChatRoomMessageBgManager.get().getBitmapByUrl(bubble);
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                icon_content_bg.setImageDrawable(BitmapDrawableUtils.toDrawable(bgBitmap, context));
            } else {
                // Shows the default background while the bubble downloads, so old content does not
                // stay visible.
                icon_content_bg.setImageResource(R.drawable.black30_corner_bg);
                final String bubbleUrl = bubble;
                // downloadOnly delivers the downloaded file, and SIZE_ORIGINAL asks for the
                // unscaled image. The target is tied to icon_content_bg.
                Glide.with(context).load(bubbleUrl).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).downloadOnly(
                        new CustomViewTarget<ImageView, File>(icon_content_bg) {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                if (resource != null && resource instanceof File) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                                    // Stores the bitmap in the cache even if the row now shows
                                    // another message, so later binds of this URL hit the cache.
                                    ChatRoomMessageBgManager.get().putBitmapWithUrl(bubbleUrl, bitmap);
                                    // The holder may have been rebound while downloading; it
                                    // paints only if its current bubble is still this URL.
                                    if (bubbleUrl.equals(bubble)) {
                                        icon_content_bg.setImageDrawable(BitmapDrawableUtils.toDrawable(bitmap, context));
                                    }
                                }
                            }
                        });
            }
        }
        try {
            // Reads uid through toString, so numeric Integer, Long or String values all parse. A
            // missing map or key, or non-numeric text, throws and gives 0.
            uid = Long.parseLong(message.getRemoteExtension().get("uid").toString());
        } catch (Exception ex) {
            uid = 0;
        }
        // For the local user's own messages, the avatar and head frame come from UserSettings,
        // replacing any head frame read above.
        if (uid == UserSettings.getInstance().getUid()) {
            avatar = UserSettings.getInstance().getAvatarUrl();
            headFrame = UserSettings.getInstance().getHeadFrame();
        } else if (message.getChatRoomMessageExtension() != null) {
            avatar = message.getChatRoomMessageExtension().getSenderAvatar();
        }
        // A null avatar is normalized to "".
        if (StringUtils.isEmpty(avatar)) {
            avatar = "";
        }
        userHeadView.setResize(ImageLoadConfig.thumbnailSize);
        userHeadView.setUserAvatarFull(uid, avatar, headFrame, R.color.transparent);
        // A tap goes through single/double-tap detection in onUserClick with type 0; a long press
        // uses type 1.
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClick(uid, mUserName, 0);
            }
        });
        userHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onUserClick(uid, mUserName, 1);
                // Returning true consumes the long press, so the click does not also fire on
                // release.
                return true;
            }
        });
        // Tapping the user area posts RoomIdEvent for the sender.
        lay_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }
        });
        // Tapping anywhere else on the row posts ChatRoomStateEvent.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChatRoomStateEvent());
            }
        });
    }

    /**
     * Time of the first tap of a possible double tap; reset to 0 after a double tap.
     */
    private long lastClickTime;
    private long uid;
    private long atUid;
    private String avatar;

    /**
     * Type 0 on the local user's own avatar posts RoomIdEvent at once. For other users, a first
     * tap schedules clickRunnable after 600 ms, and a second tap within 600 ms cancels it and
     * posts ChatRoomInfoEvent. Taps at t=1000 and t=1400 cancel the single-tap event and post the
     * info event. lastClickTime is then reset to 0, so a third tap starts over. Type 1 posts
     * ChatRoomInfoEvent directly.
     */
    private void onUserClick(long uid, String userName, int type) {
        if (type == 0) {
            if (uid == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            } else {
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 600) {
                    //给lastClickTime赋值
                    lastClickTime = currentClickTime;
                    TaskUtils.runOnMainDelayed(clickRunnable, 600);
                } else {
                    if (clickRunnable != null) {
                        TaskUtils.removeMainCallbacks(clickRunnable);
                    }
                    // ChatRoomInfoEvent is posted at most once per 10 s. A double tap sooner than
                    // that cancels the single-tap event and posts nothing.
                    if (currentClickTime - lastDoubleTime >= 10 * 1000) {
                        EventBus.getDefault().post(new ChatRoomInfoEvent(uid, userName, type, message.getFromAccount()));
                        lastDoubleTime = currentClickTime;
                    }
                    lastClickTime = 0;
                }
            }
        } else {
            EventBus.getDefault().post(new ChatRoomInfoEvent(uid, userName, type, message.getFromAccount()));
        }
    }

    /**
     * Time the last ChatRoomInfoEvent was posted from a double tap.
     */
    private long lastDoubleTime;
    private int SP_14;

    /**
     * Delayed single-tap action; it reads the uid field when it runs, not when it was scheduled.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };


    /**
     * A body tap posts RoomIdEvent with the sender's uid as bound.
     */
    private void setMessageContentClickListener() {
        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }
        });
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
