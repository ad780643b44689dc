/*
 * Renders a fleet message: the sender's nickname with optional image tags, an avatar with head
 * frame, and a card with the team's icon, name and description plus a join button. bindContentView
 * parses the attachment in two stages into fleetModel and reads bubble and showTags from the
 * message's remote extension. It then sets the views and attaches click listeners that post
 * EventBus events. Fields keep their values between binds of a recycled holder. Avatar taps go
 * through onUserClick, which uses lastClickTime, lastDoubleTime and the delayed clickRunnable to
 * tell a single tap from a double tap.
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
import com.briladex.play.chatroom.event.IntoFleetEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdFleetModel;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.SendChatRoomMsgModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.UrlImageSpan;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomMsgViewHolderFleet extends ChatRoomMsgViewHolderBase{

    protected TextView nim_message_item_text_title;
    protected TextView nim_message_item_text_tag;
    protected View lay_user;
    protected View rootView;
    protected TextView tv_into;
    protected ImageView game_icon;
    protected TextView game_name;
    protected TextView tv_game_des;
    private UserHeadView userHeadView;
    /**
     * Outlives a single bind. If parsing throws, the model from the previous bind is used again.
     */
    private BaseCmdFleetModel fleetModel;
    private String bubble = "";
    private SendChatRoomMsgModel sendChatRoomMsgModel = null;
    /**
     * Holds one space per tag; each space is the anchor for that tag's image span.
     */
    private String tagString=" ";
    private SpannableStringBuilder tagSpanString = null;
    private String avatar;
    private int SP_14;
    private SpannableString mSpannableString;
    /**
     * Time in milliseconds of the first tap of a possible double tap; 0 means no tap is pending.
     */
    private long lastClickTime;
    /**
     * Time in milliseconds of the last double tap that posted an event. It throttles those events
     * to one per 10 seconds.
     */
    private long lastDoubleTime;
    /**
     * Set on each bind and read by the listeners and clickRunnable only when they run, so they act
     * on the uid of the latest bind.
     */
    private long uid;
    private View lay_content_bg;

    public ChatRoomMsgViewHolderFleet(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_fleet;
    }

    @Override
    protected void inflateContentView() {
        rootView = findViewById(R.id.lay_root);
        userHeadView = (UserHeadView) findViewById(R.id.avatar);
        lay_user = findViewById(R.id.lay_user);
        lay_content_bg = findViewById(R.id.lay_content_bg);
        nim_message_item_text_title = (TextView) findViewById(R.id.nim_message_item_text_title);
        nim_message_item_text_tag = (TextView) findViewById(R.id.nim_message_item_text_tag);
        game_icon = (ImageView) findViewById(R.id.game_icon);
        tv_into = (TextView) findViewById(R.id.tv_into);
        game_name = (TextView) findViewById(R.id.game_name);
        tv_game_des = (TextView) findViewById(R.id.tv_game_des);
        // Converts 14 sp to pixels once per inflate, using the holder's context.
        SP_14 = DensityUtils.sp2px(context,14.0F);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }


    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Registers these ids with the adapter before the base class finishes its own binding.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        String data = message.getAttachStr();
        try {
            BaseCmdModel baseCmdModel = JSON.parseObject(data, BaseCmdModel.class);
            // The early return leaves every view showing whatever the previous bind set.
            if (baseCmdModel==null||baseCmdModel.getData()==null){
                return;
            }
            fleetModel=JSON.parseObject(baseCmdModel.getData(),BaseCmdFleetModel.class);
        }catch (Exception e){
            // 解析失败时沿用已有的舰队数据
        }

        // Without teamInfo nothing is bound, because the card fields below all come from it.
        if ( fleetModel!=null&&fleetModel.getTeamInfo()!=null) {

            // Concatenating with "" turns a null nickname into the text "null" instead of
            // throwing.
            final String nickName = fleetModel.getNickName() + "";


            ArrayList showTags = null;

            // Reset before reading the extension so values from an earlier message do not leak
            // into this one.
            sendChatRoomMsgModel = null;
            String headFrame = fleetModel.getHeadFrame();
            bubble = "";

            Map<String, Object> remoteExt = message.getRemoteExtension();
            if (remoteExt != null) {
                // The instanceof check comes before the cast, so a value of another type leaves
                // bubble empty.
                if (remoteExt.containsKey("bubble") && remoteExt.get("bubble") != null && remoteExt.get("bubble") instanceof String) {
                    bubble = (String) remoteExt.get("bubble");
                }
                if (remoteExt.containsKey("showTags") && remoteExt.get("showTags") != null && remoteExt.get("showTags") instanceof ArrayList) {
                    showTags = (ArrayList) remoteExt.get("showTags");
                }
            }

            // Cleared first so a message without tags does not keep the previous message's tag
            // images.
            tagString = "";
            nim_message_item_text_tag.setText(tagString);

            if (showTags != null && !showTags.isEmpty()) {
                int tagSize = showTags.size();
                // Builds one placeholder per tag, e.g. 3 tags give a three-space string with
                // anchors at 0, 1 and 2.
                for (int i = 0; i < tagSize; i++) {
                    tagString = tagString + " ";
                }
                tagSpanString = MoonUtil.makeSpannableStringTags1(context, tagString, 1, 0, false);
                nim_message_item_text_tag.setText(tagSpanString);

                for (int i = 0; i < tagSize; i++) {
                    Object t = showTags.get(i);
                    if (t instanceof HashMap) {
                        HashMap tag = (HashMap) t;
                        int width = 0;
                        int height = 0;
                        String url = "";
                        if (tag != null) {
                            Object widthObje = tag.get("width");
                            // Only Integer values are taken; any other numeric type leaves width
                            // at 0, which skips that tag.
                            if (widthObje != null && widthObje instanceof Integer) {
                                width = (int) widthObje;
                            }
                            Object heightObje = tag.get("height");
                            if (heightObje != null && heightObje instanceof Integer) {
                                height = (int) heightObje;
                            }
                            Object urlObje = tag.get("url");
                            if (urlObje != null && urlObje instanceof String) {
                                url = (String) urlObje;
                            }
                            // A tag is drawn only with positive width and height and a non-empty
                            // url; otherwise its position stays a plain space.
                            if (width > 0 && height > 0 && !StringUtils.isEmpty(url)) {
                                // Width and height are treated as dp and converted to pixels
                                // before the span is made.
                                UrlImageSpan mUrlImageLeading = new UrlImageSpan(context, url, ScreenUtil.dip2px(width), ScreenUtil.dip2px(height), nim_message_item_text_tag);
                                // The span covers exactly the i-th space, e.g. the tag at index 1
                                // covers [1, 2).
                                int start = i;
                                int end = i + 1;
                                if (RangeUtils.isValidRange(start, end)) {
                                    tagSpanString.setSpan(mUrlImageLeading, i, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                        }
                    }
                }
                // Set again after the spans are attached so the text view shows the images.
                nim_message_item_text_tag.setText(tagSpanString);
            }

            // 昵称

            mSpannableString = MoonUtil.makeSpannableStringTags(context, nickName, 0.45f, 0, false);
            nim_message_item_text_title.setText(mSpannableString);
            uid = fleetModel.getUid();
            // For the current user's own message, the avatar and head frame come from local
            // settings instead of the message.
            if (uid == UserSettings.getInstance().getUid()) {
                avatar = UserSettings.getInstance().getAvatarUrl();
                headFrame = UserSettings.getInstance().getHeadFrame();
            } else {
                avatar = fleetModel.getAvatarUrl();
            }
            GlideUtils.loadImgFromUrl(context,fleetModel.getTeamInfo().getIcon(),game_icon);
            game_name.setText(fleetModel.getTeamInfo().getTeamName());
            tv_game_des.setText(fleetModel.getTeamInfo().getDesc());
            // 头像
            if (StringUtils.isEmpty(avatar)) {
                avatar = "";
            }

            userHeadView.setResize(ImageLoadConfig.THUMBNAIL_SIZE);
            userHeadView.setUserAvatarFull(uid, avatar,headFrame, R.color.transparent);
            // A tap is passed as type 0 so it goes through double-tap detection.
            userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClick(uid, nickName, 0);
                }
            });
            // A long press is passed as type 1, which posts the info event at once with no
            // throttling.
            userHeadView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onUserClick(uid, nickName, 1);
                    // Returning true consumes the long press, so the click handler does not run.
                    return true;
                }
            });


            // Unlike the avatar, a tap here posts RoomIdEvent directly with no double-tap delay.
            lay_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new RoomIdEvent(uid));
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new ChatRoomStateEvent());
                }
            });

            tv_into.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntoFleetEvent intoFleetEvent=new IntoFleetEvent();
                    // Reads fleetModel when the tap happens, so after a rebind it uses the newest
                    // team id.
                    intoFleetEvent.setTeamId(fleetModel.getTeamInfo().getTeamId());
                    EventBus.getDefault().post(intoFleetEvent);
                }
            });
        }
    }
    /**
     * Runs 600 ms after a first tap unless a second tap cancels it first, so a single tap opens by
     * uid only after that delay.
     */
    private Runnable clickRunnable = new Runnable() {

        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };

    /**
     * Type 0 on the user's own uid posts RoomIdEvent at once. On another uid, a first tap records
     * its time and schedules clickRunnable. A second tap within 600 ms cancels the runnable and
     * posts ChatRoomInfoEvent, but only if 10 s have passed since the last such event. Example:
     * taps at 1000 and 1400 ms give 400 ≤ 600, so the runnable is cancelled; 1400 − 0 ≥ 10000
     * holds, so the event is posted. A later pair at 5000 and 5300 ms posts nothing, because 5300
     * − 1400 < 10000.
     */
    private void onUserClick(long uid, String nickName, int type) {
        if (type == 0) {
            if (uid == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(new RoomIdEvent(uid));
            } else {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime <= 600) {
                    if (clickRunnable != null) {
                        TaskUtils.removeMainCallbacks(clickRunnable);
                    }
                    if (nowTime - lastDoubleTime >= 10 * 1000) {
                        EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickName, type,message.getFromAccount()));
                        lastDoubleTime = nowTime;
                    }
                    // Resetting to 0 makes a third quick tap start a new cycle instead of counting
                    // as another double tap.
                    lastClickTime = 0;
                } else {
                    lastClickTime = nowTime;
                    TaskUtils.runOnMainDelayed(clickRunnable, 600);
                }
            }

        } else {
            EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickName, type,message.getFromAccount()));
        }
    }

}
