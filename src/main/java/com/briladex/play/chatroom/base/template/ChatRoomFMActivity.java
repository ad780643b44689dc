/*
 * FM variant of the emotion room. It adds a topic card bound from the sync result's fmTopic, turns
 * off guest clicks and seat selection, and tailors the more-menu. EventBus handlers for guard and
 * topic responses patch syncInfo and run applySyncinfo again, which re-binds the topic card. A
 * newly opened topic also sends a tip message to the room and shows it locally, and onError2
 * answers code 500304 with a dialog whose left button opens an ARouter route.
 */
package com.briladex.play.chatroom.base.template;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.ChatRoomGuestRespBean;
import com.briladex.play.action.szcyc.network.ChatRoomTopicRespBean;
import com.briladex.play.action.szcyc.network.TopicRespBean;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.dialog.more.ChatRoomMoreDialog;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.topic.ChatRoomTopicView;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.model.NormalCmdDataModel;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/chatroomfmv2/main")
public class ChatRoomFMActivity extends ChatRoomEmotionActivity {

    private ChatRoomTopicView topicView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatroom_fm;
    }

    @Override
    protected void init() {
        super.init();
        topicView = findViewById(R.id.v_chatroom_topic);
    }

    // the messages start below the topic card under the seats (lay_room_bar)
    @Override
    protected int getGuestListId() {
        return R.id.lay_room_bar;
    }

    @Override
    protected void applySyncinfo(SyncinfoModel result) {
        super.applySyncinfo(result);
        // A null sync result binds the card with a null topic.
        updateTopic(result == null ? null : result.fmTopic);
    }

    @Override
    protected void setDefaultWheatIcon() {
        super.setDefaultWheatIcon();
        // Applied after the base default, so the FM icon replaces it.
        guestAdapter.setWheatIcon(R.mipmap.ic_wheat_fm);
    }

    @Override
    protected void onError2(int code, String msg) {
        // Only code 500304 gets a dialog; every other failure code is ignored.
        if(code == 500304) {
            AlertDialog.create(ChatRoomFMActivity.this)
                    .setContent(msg)
                    .setLeftButtonTitle("成为守护")
                    .setLeftButtonClicklistener(view -> ARouter.getInstance().build("/go/buyBudge").navigation())
                    .setRightButtonTitle("取消")
                    .show();
        }
    }

    /**
     * Left empty so that the parent's seat-type assignment does not happen in this room.
     */
    @Override
    protected void onGuestClick(ChatRoomGuest guest, int pos) {
    }

    @Override
    protected boolean isSeatEnabled() {
        return false;
    }

    @Override
    protected void configureMoreDialog(ChatRoomMoreDialog d) {
        super.configureMoreDialog(d);
        // noGuest is true only when the adapter exists and holds no guests, so a null adapter
        // leaves the guard toggle off.
        boolean noGuest = guestAdapter != null && ListUtils.isEmpty(guestAdapter.dataGetAll());
        d.setFleetEnabled(false);
        d.setGuardEnabled(isRoomTypeOneOrTen()||isRoomTypeTwo());
        d.setGuardOn(noGuest);
        d.setTopicEnabled(isSelfHost());
        d.setFavourEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGuardEvent(ChatRoomGuestRespBean bean) {
        // Needs existing sync data. The guest list is replaced wholesale and the whole sync result
        // is applied again.
        if(bean==null || syncInfo==null){
            return;
        }
        syncInfo.guests = bean.getData();
        applySyncinfo(syncInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTopicEvent(ChatRoomTopicRespBean bean) {
        if(bean==null){
            return;
        }
        TopicRespBean data = bean.getData();
        // The tip is sent whenever a topic is present, before the syncInfo check, so it goes out
        // even when there is no sync data to update.
        if(data!=null){
            handleRouteUrl("开启了话题卡");
        }
        if(syncInfo==null){
            return;
        }
        syncInfo.fmTopic = data;
        applySyncinfo(syncInfo);
    }

    @Override
    protected boolean updateDoorState() {
        // The topic card depends on isDoorClosed, so it is re-bound on every door state update.
        updateTopic(syncInfo == null ? null : syncInfo.fmTopic);
        return super.updateDoorState();
    }

    private void updateTopic(TopicRespBean result) {
        if (topicView != null) {
            topicView.bindTopic(getRoomId(), isDoorClosed(), isRoomTypeOneOrTen()||isRoomTypeTwo(), result);
        }
    }

    @Override
    public String pageCode() {
        return "mx80";
    }

    /**
     * Builds a custom command of type 10022006 carrying the user's uid, nickname and the tip text
     * as JSON, and sends it to the room's yxRoomId. The same message is then passed to onMessages
     * so the sender sees it too. chatRoom.chatRoomInfo must be non-null.
     */
    private void handleRouteUrl(String result) {
        if(TextUtils.isEmpty(result)){
            return;
        }
        BaseCmdModel model = new BaseCmdModel();
        model.setRoomId(chatRoom.chatRoomInfo.roomId);
        model.setType(10022006);

        NormalCmdDataModel dataModel = new NormalCmdDataModel();
        dataModel.setUid(UserSettings.getInstance().getUid());
        dataModel.setNickname(UserSettings.getInstance().getNickname());
        dataModel.setType(1);
        dataModel.setTips(result);

        model.setData(JSON.toJSONString(dataModel));

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(chatRoom.chatRoomInfo.yxRoomId), model);
        Map<String,Object> configMap = new HashMap<>();
        configMap.put("uid", UserSettings.getInstance().getUid());
        configMap.put("nickname", UserSettings.getInstance().getNickname());
        // The remote extension repeats the sender's uid and nickname alongside the payload.
        chatRoomMessage.setRemoteExtension(configMap);
        NIMChatRoomSDK.getChatRoomService().sendMessage(chatRoomMessage,true);
        ArrayList<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(chatRoomMessage);
        onMessages(messages);
    }
}
