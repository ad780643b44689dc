/*
 * Renders a chat-room message whose attachment asks for a gift. bindContentView parses the
 * attachment JSON into a BaseCmdModel, then parses its data into a BaseAskGiftModel. It then fills
 * the sender name, image tags, gift icon, name, count and total price, and wires clicks that post
 * EventBus events. If the attachment or its data can't be read, showNoContent clears the model and
 * hides the root view. The listeners read the fields baseAskGiftModel and uid when they fire, so
 * they act on the message last bound to this recycled holder.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomInfoEvent;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.event.SendAskGiftEvent;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.SendChatRoomMsgModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.UrlImageSpan;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 求打赏 消息ViewHolder
 */
public class ChatRoomMsgViewHolderAskGift extends ChatRoomMsgViewHolderBase {
    protected View rootView;
    protected View lay_user;
    protected TextView nim_message_item_text_title;
    protected TextView nim_message_item_text_tag;

    protected TextView gift_name;
    protected TextView gift_desc;

    protected ImageView icon_content_bg;
    protected TextView title;
    protected ImageView icon_game;
    protected ImageView icon_send;                                        //赠送按钮

    private View lay_content_bg;

    private UserHeadView userHeadView;
    private int SP_14;
    private String avatar;
    /**
     * Model of the message currently bound, or null after showNoContent; the send button reads it
     * when tapped.
     */
    private BaseAskGiftModel baseAskGiftModel;

    public ChatRoomMsgViewHolderAskGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    private String bubble = "";

    // 内容区域
    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_ask_gift;
    }


    @Override
    protected void inflateContentView() {
        // Views are looked up once per holder; each bind only updates their content and listeners.
        rootView = findViewById(R.id.lay_root);

        userHeadView = (UserHeadView) findViewById(R.id.avatar);
        lay_user = findViewById(R.id.lay_user);//用户信息点击

        icon_content_bg = (ImageView) findViewById(R.id.icon_content_bg);

        lay_content_bg = findViewById(R.id.lay_content_bg);
        nim_message_item_text_title = (TextView) findViewById(R.id.nim_message_item_text_title);
        nim_message_item_text_tag = (TextView) findViewById(R.id.nim_message_item_text_tag);

        gift_name = (TextView) findViewById(R.id.gift_name);
        gift_desc = (TextView) findViewById(R.id.gift_desc);

        icon_send = (ImageView) findViewById(R.id.icon_send);

        title = (TextView) findViewById(R.id.title);
        icon_game = (ImageView) findViewById(R.id.icon_game);

        SP_14 = DensityUtils.sp2px(context, 14.0F);
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Registers the body and root ids as clickable on the holder before the base class does
        // its own binding.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);

        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {

        // The attachment is parsed in two steps: first as a BaseCmdModel, then its data field as a
        // BaseAskGiftModel.
        String attachStr = message.getAttachStr();
        try {
            BaseCmdModel cmdModel = JSON.parseObject(attachStr, BaseCmdModel.class);

            // An attachment with no data hides the content and returns.
            if (cmdModel == null || cmdModel.getData() == null) {
                showNoContent();
                return;
            }
            baseAskGiftModel = JSON.parseObject(cmdModel.getData(), BaseAskGiftModel.class);
        } catch (Exception e) {
            // unparsable attachment: drop the current model
            showNoContent();
        }
        // Also reached after a parse failure. The holder then hides its content.
        if (baseAskGiftModel == null) {
            showNoContent();
            return;
        }
        // Set back to visible because a recycled holder may have been hidden while bound to an
        // earlier message without content.
        rootView.setVisibility(View.VISIBLE);
        // Appending an empty string turns a null nickname into the text "null" instead of passing
        // null on.
        String nickStr = baseAskGiftModel.getNickName() + "";
        String headFrame = baseAskGiftModel.getHeadFrame();
        bubble = baseAskGiftModel.getBubble();
        mSpannableString =MoonUtil.makeSpannableStringTags(this.context,nickStr,.45f,0,false);
        nim_message_item_text_title.setText(mSpannableString);


        // Reset on every bind. When the new model has no tags, nim_message_item_text_tag is
        // cleared.
        tagString = "";
        ArrayList<TableModel> showTags = baseAskGiftModel.getShowTags();
        if (showTags != null && !showTags.isEmpty()) {
            // One space per tag, so tag i can cover character i with its image span; e.g. three
            // tags give three spaces and spans over 0–1, 1–2 and 2–3.
            int nullSize = showTags.size();
            for (int i = 0; i < nullSize; i++) {
                tagString = tagString + " ";
            }

            tagSpanString = MoonUtil.makeSpannableStringTags1(context, tagString, 1f,0,false);

            for (int i = 0; i < showTags.size(); i++) {

                TableModel tab = showTags.get(i);
                // A skipped tag leaves its space as plain text, so the later tags keep their own
                // positions.
                if (tab == null) {
                    continue;
                }

                int tag_width = tab.getWidth();
                int tag_height = tab.getHeight();
                String tag_url = tab.getUrl();
                if (tag_width <= 0 || tag_height <= 0 || StringUtils.isEmpty(tag_url)) {
                    continue;
                }

                // The tag's width and height are converted from dp to pixels, and the span is
                // given the tag TextView it will be drawn in.
                UrlImageSpan is = new UrlImageSpan(context, tag_url, ScreenUtil.dip2px(tag_width), ScreenUtil.dip2px(tag_height), nim_message_item_text_tag);

                // The span is set only when RangeUtils.isValidRange accepts the range i to i + 1.
                if (RangeUtils.isValidRange(i, i + 1)) {
                    tagSpanString.setSpan(is, i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            nim_message_item_text_tag.setText(tagSpanString);

        } else {
            nim_message_item_text_tag.setText("");
        }


        // Stored in a field because the avatar listeners and clickRunnable read uid when they run,
        // not when they are created.
        uid = NumberUtils.parseLongOrZero(baseAskGiftModel.getUid());
        title.setText(baseAskGiftModel.getNickName() + " 求打赏");
        GlideUtils.loadImgFromUrl(context, ImageLoadConfig.thumbnailSize, baseAskGiftModel.getGiftIcon(), icon_game, R.color.transparent);//礼物图标
        gift_name.setText(baseAskGiftModel.getGiftName() + "X" + baseAskGiftModel.getGiftNum());//礼物名称X 礼物数量
        gift_desc.setText("需支付" + baseAskGiftModel.getTotalPrice() + "金币");//赠送总额

        // For the current user, the avatar and head frame come from UserSettings instead of from
        // the message model.
        if (uid == UserSettings.getInstance().getUid()) {
            avatar = UserSettings.getInstance().getAvatarUrl();
            headFrame = UserSettings.getInstance().getHeadFrame();
        } else {
            avatar = baseAskGiftModel.getAvatarUrl();
        }


        //点击发送
        icon_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the model together with its ask id, requester uid and total price.
                EventBus.getDefault().post(new SendAskGiftEvent(baseAskGiftModel, baseAskGiftModel.askId, baseAskGiftModel.getUid(), baseAskGiftModel.totalPrice));
            }
        });


        // A null or empty avatar is passed on as an empty string.
        if(StringUtils.isEmpty(avatar))avatar = "";
        userHeadView.setResize(ImageLoadConfig.thumbnailSize);
        userHeadView.setUserAvatarFull(uid, avatar, headFrame, R.color.transparent);
        userHeadView.setOnClickListener(new View.OnClickListener() {//点击头像
            @Override
            public void onClick(View v) {
                // Type 0 sends a tap through the single and double tap timing in onUserClick.
                onUserClick(uid, nickStr, 0);
            }
        });
        userHeadView.setOnLongClickListener(new View.OnLongClickListener() {//长按头像
            @Override
            public boolean onLongClick(View v) {
                onUserClick(uid, nickStr, 1);
                // Returning true consumes the long press, so normal click handling does not
                // follow.
                return true;
            }
        });

        lay_user.setOnClickListener(new View.OnClickListener() {//点击用户信息
            @Override
            public void onClick(View v) {
                // Tapping the user info area posts the uid at once, with no tap timing.
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the root posts a room state event that carries no data.
                EventBus.getDefault().post(new ChatRoomStateEvent());
            }
        });
    }

    /**
     * Clears the model as well as hiding the view, so the check after parsing cannot reuse a model
     * from an earlier bind.
     */
    private void showNoContent() {
        baseAskGiftModel = null;
        rootView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        // The content layout has its own UserHeadView, and this holder returns false for the base
        // class's head image.
        return false;
    }


    private long uid;
    /**
     * Time of the last tap that started a wait for a possible second tap, or 0 after a double tap.
     */
    private long lastClickTime;
    /**
     * Time of the last double tap that posted info, which limits info posts to one every 10
     * seconds.
     */
    private long lastDoubleTime;
    private SpannableString mSpannableString;
    private SendChatRoomMsgModel sendChatRoomMsgModel = null;

    private String tagString = " ";//标签
    private SpannableStringBuilder tagSpanString = null;//标签
    // type 0: click (single click delayed, double click posts info), otherwise long click
    private void onUserClick(long uid, String nickStr, int type) {
        if (type == 0) {
            // A tap on the current user's own avatar posts RoomIdEvent at once, with no wait for a
            // second tap.
            if (uid == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            } else {
                long currentTime = System.currentTimeMillis();
                // The first tap waits 600 ms before posting. For example, taps at t=0 and t=400
                // cancel the pending runnable, so no single tap is posted.
                if (currentTime - lastClickTime > 600) {
                    lastClickTime = currentTime;
                    TaskUtils.runOnMainDelayed(clickRunnable, 600);
                } else {
                    if (clickRunnable != null) {
                        TaskUtils.removeMainCallbacks(clickRunnable);
                    }
                    // A double tap posts info only if at least 10000 ms have passed since the last
                    // one that did; otherwise it is ignored.
                    if (currentTime - lastDoubleTime >= 10000) {
                        EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickStr, type, message.getFromAccount()));
                        lastDoubleTime = currentTime;
                    }
                    // Reset to 0 so that a third tap starts a new single tap instead of counting
                    // as another double tap.
                    lastClickTime = 0L;
                }
            }
        } else {
            // A long press always posts info, with no timing checks.
            EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickStr, type, message.getFromAccount()));
        }
    }

    /**
     * Posted by onUserClick with a 600 ms delay and removed again on a second tap; it reads the
     * uid field when it runs.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };
}
