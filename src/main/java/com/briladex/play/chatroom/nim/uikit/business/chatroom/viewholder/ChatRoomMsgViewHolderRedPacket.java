/*
 * Draws a red-packet message row and keeps its claimed state in step with click results.
 * bindContentView parses the attachment into RedPacketModel and fills in the sender name, tag
 * images, note and avatar. It also sets a status-dependent caption and background, with status
 * taken from the message's local extension. A tap on the packet posts a RedPacketClickEvent. While
 * its view is attached, the holder is registered on EventBus, so a matching
 * RedPacketClickResultEvent updates the row and writes the status back to the message for later
 * binds. Taps on the avatar are sorted into single and double taps by a 600 ms timer in
 * onUserClick.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomInfoEvent;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RedPacketClickEvent;
import com.briladex.play.chatroom.event.RedPacketClickResultEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.RedPacketModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包消息
 */
public class ChatRoomMsgViewHolderRedPacket extends ChatRoomMsgViewHolderBase {


    private TextView desc;
    private TextView title;

    private SpannableString mSpannableString;

    /**
     * Reset to 0 at the start of each bind, then read back from the message's local extension;
     * result events overwrite it.
     */
    private int status = 0;           // 0 待领取 1 已领取 其他 已抢完

    /**
     * Sender uid of the bound packet; clickRunnable reads this field when it fires, not when it
     * was scheduled.
     */
    private long uid; //房间用户ID

    private String avatar;


    /**
     * Time of the first tap in a possible double tap. It is reset to 0 after a double tap so that
     * the next tap starts a new pair.
     */
    private long lastClickTime;
    /**
     * Time of the last double tap that posted an event; used to allow at most one such event per
     * 10 seconds.
     */
    private long lastDoubleTime;

    private RedPacketModel redPacketModel;

    /**
     * Rebuilt on each bind that has tags as one space per tag; each space is the anchor for one
     * image span.
     */
    private String tagString = " ";
    private SpannableStringBuilder tagSpanString = null;

    protected View rootView;

    private UserHeadView userHeadView;
    protected TextView nim_message_item_text_title;
    protected TextView nim_message_item_text_tag;
    private int SP_14;


    public ChatRoomMsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_red_pecket;
    }

    protected View lay_red_packet;
    protected View lay_user;

    @Override
    protected void inflateContentView() {
        rootView = findViewById(R.id.lay_root);
        lay_red_packet = findViewById(R.id.lay_red_packet);
        lay_user = findViewById(R.id.lay_user);
        userHeadView= (UserHeadView) findViewById(R.id.avatar);

        nim_message_item_text_title = (TextView) findViewById(R.id.nim_message_item_text_title);

        nim_message_item_text_tag = (TextView) findViewById(R.id.nim_message_item_text_tag);

        SP_14 = DensityUtils.dpToPx(context, 14.0F);

        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);

        // The holder subscribes to receive click results while its row is on a window, and lets
        // go when the row is detached (recycled away or the room closed). The isRegistered check
        // keeps a second attach from registering it twice, and any failure to register is ignored.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try{
                    if( ! EventBus.getDefault().isRegistered(ChatRoomMsgViewHolderRedPacket.this)){
                        EventBus.getDefault().register(ChatRoomMsgViewHolderRedPacket.this);
                    }

                }catch(Exception e){

                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ChatRoomMsgViewHolderRedPacket.this);
            }
        });

    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPacketClickResultEvent(RedPacketClickResultEvent event) {
        // Only the holder whose bound packet has the same packetId reacts; every other registered
        // red-packet holder ignores the event.
        if (redPacketModel != null && event.getPacketId() == redPacketModel.packetId) {
            status = event.getResult();
            // The map holds only "status", which bindContentView reads back, so the result
            // survives this row being recycled and bound again.
            HashMap<String, Object> extensionMap = new HashMap();
            extensionMap.put("status", status);
            if(message != null ){
                message.setLocalExtension(extensionMap);
            }

            if (title == null || desc == null) {
                return;
            }
            // Status 0 keeps the unclaimed caption and background; 1 and every other value switch
            // to the pressed background, each with its own caption.
            if (status == 0) {
                desc.setText("红包来了");
                lay_red_packet.setBackgroundResource(R.drawable.item_red_packet_bg);
            } else if (status == 1) {
                desc.setText("红包已领取");
                lay_red_packet.setBackgroundResource(R.drawable.item_red_packet_bg_pressed);
            } else {
                desc.setText("红包已抢完");
                lay_red_packet.setBackgroundResource(R.drawable.item_red_packet_bg_pressed);
            }
        }
    }


    @Override
    protected void bindContentView() {
        String attachStr = message.getAttachStr();
        // Parse errors are swallowed; the bind only stops when redPacketModel is null after this
        // block.
        try {
            BaseCmdModel baseCmdModel = JSON.parseObject(attachStr, BaseCmdModel.class);
            if (baseCmdModel == null || baseCmdModel.getData() == null) {
                return;
            }
            redPacketModel = JSON.parseObject(baseCmdModel.getData(), RedPacketModel.class);
        } catch (Exception e) {

        }
        if (redPacketModel == null) {
            return;
        }

        // The string concatenation yields a non-null String even when the model has no nickname.
        String nickname = "" + redPacketModel.getNickName();
        String headFrame = redPacketModel.getHeadFrame();

        mSpannableString = MoonUtil.makeSpannableStringTags(context, nickname, 0.45f, 0, false);
        nim_message_item_text_title.setText(mSpannableString);
        // The tag text is cleared first, so a recycled row whose packet has no tags shows none.
        nim_message_item_text_tag.setText("");
        ArrayList<TableModel> showTags = redPacketModel.getShowTags();
        if(showTags != null  && showTags.isEmpty() == false){
            int showSize = showTags.size();
            // For example, three tags give a string of three spaces, one character per tag index.
            tagString = "";
            for(int index=0;index < showSize;index++){
                tagString=tagString+" ";
            }
            // The text is set here before any image span exists; the second setText below puts the
            // finished spans on screen.
            tagSpanString= MoonUtil.makeSpannableStringTags1(this.context,tagString , 1.0f, 0, false);
            nim_message_item_text_tag.setText(tagSpanString); //设置标签
            for(int indexI = 0; indexI < showSize ; indexI++){
                TableModel tableModelI = showTags.get(indexI);
                if(tableModelI == null){
                    continue;
                }
                int tableModelIWidth = tableModelI.getWidth();
                int tableModelIHeight = tableModelI.getHeight();
                String tableModelIUrl = tableModelI.getUrl();
                // An entry with a non-positive width or height, or an empty url, is skipped, and
                // its space stays blank.
                if (  ( tableModelIWidth <= 0 || tableModelIHeight <= 0 ) || ( StringUtils.isEmpty(tableModelIUrl) == true )  ) {
                    continue;
                }
                // The width and height from the tag model are treated as dp and converted to
                // pixels for the span.
                UrlImageSpan imgSpan0 = new UrlImageSpan(this.context, tableModelIUrl ,  ScreenUtil.dip2px(tableModelIWidth)  , ScreenUtil.dip2px(tableModelIHeight) , nim_message_item_text_tag );
                int endValue = 0;
                // Each span covers exactly one character; for example, tag index 2 takes the range
                // 2 to 3.
                endValue = indexI + 1;
                if(RangeUtils.isValidRange(indexI, endValue)){
                    int flagV = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
                    tagSpanString.setSpan(imgSpan0,  indexI , endValue ,  flagV);
                }
            }
            nim_message_item_text_tag.setText(tagSpanString);
        }

        // A message with no stored result shows as unclaimed; the stored value is unboxed from the
        // Integer that the result handler put in the map.
        status = 0;
        Map<String, Object> localExtension= message.getLocalExtension();
        if (localExtension != null && localExtension.containsKey("status") && localExtension.get("status") != null) {
            status = (int) localExtension.get("status");
        }

        lay_red_packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketClickEvent redPacketClickEvent = new RedPacketClickEvent();
                // The whole model is handed on; the outcome comes back later as a
                // RedPacketClickResultEvent handled above.
                redPacketClickEvent.setRedPacketModel(redPacketModel);
                EventBus.getDefault().post(redPacketClickEvent);
            }
        });
        title.setText(redPacketModel.note);
        if (status == 0) {
            desc.setText("红包来了");
            lay_red_packet.setBackgroundResource(R.drawable.item_red_packet_bg);
        } else if (status == 1) {
            desc.setText("红包已领取");
            lay_red_packet.setBackgroundResource(R.drawable.item_red_packet_bg_pressed);
        } else {
            desc.setText("红包已抢完");
            lay_red_packet.setBackgroundResource(R.drawable.item_red_packet_bg_pressed);
        }

        uid = redPacketModel.getUid();
        // For the current user's own packets, the avatar and head frame come from UserSettings
        // instead of the payload.
        if (uid == UserSettings.getInstance().getUid()) {
            avatar = UserSettings.getInstance().getAvatarUrl();
            headFrame =  UserSettings.getInstance().getHeadFrame();
        } else {
            avatar = redPacketModel.getAvatarUrl();
        }
        // A null avatar is normalised to an empty string before it is passed to the head view.
        if (StringUtils.isEmpty(avatar)) {
            avatar = "";
        }
        userHeadView.setResize( ImageLoadConfig.thumbnailSize);
        userHeadView.setUserAvatarFull(uid, avatar, headFrame, R.color.transparent);
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap goes through the timer in onUserClick; a long press below bypasses it with
                // type 1.
                onUserClick(uid, nickname, 0);
            }
        });
        // Returning true consumes the long press so no click follows it.
        userHeadView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onUserClick(uid, nickname, 1);
                return true;
            }
        });
        lay_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the user area posts a RoomIdEvent at once, with no single/double-tap
                // timing.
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
     * Deferred single-tap action, run 600 ms after a first tap unless a second tap removes it
     * first.
     */
    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RoomIdEvent(uid));
        }
    };

    /**
     * Type 0 is a tap and any other value a long press. A tap on one's own avatar posts a
     * RoomIdEvent at once. For other users, a first tap schedules clickRunnable, and a second tap
     * within 600 ms cancels it and may post a ChatRoomInfoEvent.
     */
    private void onUserClick(long uid, String nickname, int type) {
        if(type == 0 ){
            //单击
            if(uid == UserSettings.getInstance().getUid()){
                EventBus.getDefault().post(new RoomIdEvent(uid));
            }else{
                long clickTime = System.currentTimeMillis();
                // Example: a first tap at t=1000 schedules the runnable. A second tap at t=1400 is
                // 400 ms later, so it falls in the else branch. A tap at t=1700 instead would be
                // 700 ms later and start a new pair.
                if( ((clickTime - this.lastClickTime)  > 600L) ){
                    this.lastClickTime = clickTime;
                    TaskUtils.runOnMainDelayed(clickRunnable, 600L);
                }else{
                    if(clickRunnable != null ){
                        TaskUtils.removeMainCallbacks(clickRunnable);
                    }

                    // Since lastDoubleTime starts at 0, the first double tap always passes; later
                    // ones within 10 seconds cancel the single tap but post nothing.
                    if( (clickTime - this.lastDoubleTime) >= 10000L ){
                        //双击
                        EventBus.getDefault().post(new ChatRoomInfoEvent(uid, nickname,type,message.getFromAccount()));
                        this.lastDoubleTime = clickTime;
                    }

                    this.lastClickTime=0;
                }
            }
        }else{
            // A long press posts the info event straight away, without any timing or throttle.
            EventBus.getDefault().post(new  ChatRoomInfoEvent(uid, nickname,type,message.getFromAccount()));
        }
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
