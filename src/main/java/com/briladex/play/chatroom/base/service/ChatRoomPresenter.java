/*
 * Wraps the chat-room server calls behind one presenter: most public methods fill a fresh request
 * bean from their arguments, often stamp it with the channel id from ChannelUtils2, pass it
 * through the inherited encode, and send it to an endpoint on a ChatRoomService or UserCardApi
 * proxy obtained from HttpClient. Methods that take an HttpCallback wrap the call in the inherited
 * toSubscribe (toSubscribeIo for the gift list) and subscribe that callback, so results reach the
 * caller only through it. Methods ending in Observable, and getUserCardRank, return the
 * rx.Observable unsubscribed and leave scheduling and subscription to the caller. The class
 * declares no fields, so calls are independent of each other and can be made in any order.
 */
package com.briladex.play.chatroom.base.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.guard.network.BuyCardBaseReqBean;
import com.briladex.play.chatroom.base.guard.network.BuyCardRespBean;
import com.briladex.play.chatroom.base.guard.network.CardRespBean;
import com.briladex.play.chatroom.base.model.AskGiftReqBean;
import com.briladex.play.chatroom.base.model.AskGiftRespBean;
import com.briladex.play.chatroom.base.model.ChatRoomHomeTabListRespBean;
import com.briladex.play.chatroom.base.model.ChatRoomReqBean;
import com.briladex.play.chatroom.base.model.ChatRoomRespBean;
import com.briladex.play.chatroom.base.model.ChatroomBaseReqBean;
import com.briladex.play.chatroom.base.model.ChatroomRandomReqBean;
import com.briladex.play.chatroom.base.model.GiftsResRespBean;
import com.briladex.play.chatroom.base.model.ReadyRespBean;
import com.briladex.play.chatroom.base.model.SendGiftReqBean;
import com.briladex.play.chatroom.base.model.SendGiftRespBean;
import com.briladex.play.chatroom.base.model.SetUserHostReqBean;
import com.briladex.play.chatroom.base.model.SyncinfoRespBean;
import com.briladex.play.chatroom.base.view.redpacket.GrabPacketReqBean;
import com.briladex.play.chatroom.base.view.redpacket.GrabPacketRespBean;
import com.briladex.play.chatroom.base.view.redpacket.RedPacketConfRespBean;
import com.briladex.play.chatroom.base.view.redpacket.SendRedPacketReqBean;
import com.briladex.play.chatroom.base.view.usercard.UserCardApi;
import com.briladex.play.chatroom.model.SendChatRoomMsgModel;
import com.briladex.play.chatroom.model.ShortcutReqBean;
import com.briladex.play.chatroom.model.ShortcutRespBean;
import com.briladex.play.chatroom.report.ChatRoomReportReqBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.ChatRoomSendMsgReqBean;
import com.briladex.play.corenet.network.reqbean.GiftRankingReqBean;
import com.briladex.play.corenet.network.reqbean.HomeRoomListReqBean;
import com.briladex.play.corenet.network.reqbean.OrderPushFinishReqBean;
import com.briladex.play.corenet.network.reqbean.OrderPushReqBean;
import com.briladex.play.corenet.network.reqbean.OrderPushUpdateReqBean;
import com.briladex.play.corenet.network.respbean.BadgeGiftRespBean;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.corenet.network.respbean.ChatRoomOfficialNoticeRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankProtectRespBean;
import com.briladex.play.corenet.network.respbean.HomeRomeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderPushRespBean;
import com.briladex.play.corenet.network.respbean.OrderdisNumRespBean;
import com.briladex.play.utils.DigestUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.utils.ChannelUtils2;

import java.util.ArrayList;

/**
 * Extends BasePresenter, which supplies the encode, toSubscribe and toSubscribeIo helpers that
 * every method below relies on.
 */
public class ChatRoomPresenter extends BasePresenter{


    public ChatRoomPresenter(Context context) {
        // Hands the application context up instead of the caller's context, so a presenter created
        // from an Activity does not keep that Activity reachable for as long as the presenter
        // lives.
        super(context.getApplicationContext());
    }

    /**
     * Builds the same channel-only request as loadHomeTabList but returns getTabList unsubscribed;
     * if the request ever changes, both methods must be changed together to stay in step.
     */
    public rx.Observable homeTabListObservable(){
        BaseReqBean request = new BaseReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().createForChat(ChatRoomService.class).getTabList(encode(request));

    }

    public void loadHomeTabList(HttpCallback<ChatRoomHomeTabListRespBean> httpCallback){
        BaseReqBean request = new BaseReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getTabList(encode(request))).subscribe(httpCallback);
    }


    /**
     * Sends room id and channel id to the addAttention endpoint; the joinRoom endpoint is reached
     * only through joinRoomWithPassword.
     */
    public void joinRoom(long roomId, HttpCallback<NoDataRespBean> httpCallback){
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).addAttention(encode(request))).subscribe(httpCallback);
    }


    /**
     * Same request shape as joinRoom, sent to removeAttention; the leaveRoom endpoint is called by
     * closeRoomSession, not by this method.
     */
    public void leaveRoom(long roomId, HttpCallback<NoDataRespBean> httpCallback){

        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).removeAttention(encode(request))).subscribe(httpCallback);

    }

    /**
     * Returned unsubscribed; the caller supplies only the page number, set as current, and the tab
     * id, which the server receives as the room type.
     */
    public rx.Observable homeRoomListObservable(int page, int tabId){
        HomeRoomListReqBean request = new HomeRoomListReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomType(tabId);
        request.setCurrent(page);
        // Page size is fixed at 20 here, so every page the caller asks for holds at most 20 rooms
        // and callers cannot change it.
        request.setPageSize(20);
        return HttpClient.getInstance().createForChat(ChatRoomService.class).roomList(encode(request));
    }

    //全部榜单
    public void loadGiftRankAll(HttpCallback<GiftRankAllRespBean> httpCallback){

        // No room id is involved: only the channel id is sent, to getGiftRankingAll.
        BaseReqBean request = new BaseReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getGiftRankingAll(encode(request))).subscribe(httpCallback);

    }

    public void loadGiftRankRecent(HttpCallback<GiftRankAllRespBean> httpCallback){

        // Same channel-only request as loadGiftRankAll, sent to getWarmRankingAll instead.
        BaseReqBean request = new BaseReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getWarmRankingAll(encode(request))).subscribe(httpCallback);
    }

    public void loadRoomGiftRank(long roomId, HttpCallback<GiftRankAllRespBean> httpCallback){

        // Room-scoped ranking: GiftRankingReqBean carries the room id as well as the channel id,
        // and goes to getGiftRanking.
        GiftRankingReqBean request = new GiftRankingReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getGiftRanking(encode(request))).subscribe(httpCallback);

    }


    public void loadRoomGiftRankTotal(long roomId, HttpCallback<GiftRankAllRespBean> httpCallback){

        // Identical request to loadRoomGiftRank; only the endpoint differs, getWarmRanking instead
        // of getGiftRanking.
        GiftRankingReqBean request = new GiftRankingReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getWarmRanking(encode(request))).subscribe(httpCallback);

    }

    public void joinRoomWithPassword(long roomId, String password, HttpCallback<ChatRoomRespBean> httpCallback){
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        // With an empty password no roomPwd is set, and the request goes out with room id and
        // channel id only.
        try {
            // the room password is only sent in digested form
            if(!StringUtils.isEmpty(password)){
                request.setRoomPwd(DigestUtils.sha1(password));
            }
        } catch (Exception e) {
            // A failure in the digest is printed and swallowed here; execution falls through to
            // the send below.
            e.printStackTrace();
        }
        // Runs whether or not hashing succeeded, so a failed digest still sends the request
        // without roomPwd, and the caller learns the outcome only from the server's answer
        // delivered to httpCallback.
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).joinRoom(encode(request))).subscribe(httpCallback);
    }


    public void prepareRoom(long roomId, OriginModel originModel, HttpCallback<ReadyRespBean> httpCallback){
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);

        // originModel may be null; then uid, attach and nickName stay unset and only room and
        // channel go to the ready endpoint. When present, all three are copied as they are,
        // whatever their values.
        if(originModel != null) {
            request.setUid(originModel.uid);
            request.setAttach(originModel.attach);
            request.setNickName(originModel.nickName);
        }
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).ready(encode(request))).subscribe(httpCallback);

    }

    /**
     * This is the method that reaches the leaveRoom endpoint, with room id and channel id; the
     * response carries no data.
     */
    public void closeRoomSession(long roomId, HttpCallback<NoDataRespBean> noHttpCallback){
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).leaveRoom(encode(request))).subscribe(noHttpCallback);
    }

    public rx.Observable roomInfoObservable(long roomId){
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        // This is the only createForChat call in the class that passes false as a first argument;
        // every other one uses the one-argument form. syncRoomInfo goes through this method, so
        // both share that choice.
        return HttpClient.getInstance().createForChat(false, ChatRoomService.class).syncinfo(encode(request));
    }

    public void syncRoomInfo(long roomId, HttpCallback<SyncinfoRespBean> httpCallback){

        // Adds toSubscribe and the callback on top of roomInfoObservable, so any change to that
        // request or its proxy changes both paths at once.
        toSubscribe(roomInfoObservable(roomId)).subscribe(httpCallback);

    }

    public void setRoomHost(long roomId, long uid, HttpCallback<NoDataRespBean> httpCallback){

        // Sends room id and target uid to hostUp; removeRoomHost builds the identical request and
        // sends it to hostDown.
        SetUserHostReqBean request = new SetUserHostReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setUid(uid);

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).hostUp(encode(request))).subscribe(httpCallback);

    }

    public void removeRoomHost(long roomId, long uid, HttpCallback<NoDataRespBean> httpCallback){

        // Same fields as setRoomHost, so the uid here names the user to be removed from hosting.
        SetUserHostReqBean request = new SetUserHostReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setUid(uid);

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).hostDown(encode(request))).subscribe(httpCallback);

    }

    public void sendRoomMessage(long roomId, int type, long toUid, long atUid, String attach, HttpCallback<NoDataRespBean> httpCallback) {
        // toUid is stored as the request's uid while atUid has its own field; both are repeated
        // inside the attach JSON built below.
        ChatRoomSendMsgReqBean request = new ChatRoomSendMsgReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setType(type);
        request.setAtUid(atUid);
        request.setUid(toUid);
        // The caller's attach text is not sent as it is: it is wrapped together with the current
        // user's head frame from UserSettings, an empty string, the VIP level from MXApplication,
        // and type, toUid and atUid, then serialised by fastjson into the attach field. Example:
        // type 1 with toUid 0 and atUid 0 still embeds those zeros in the JSON.
        request.setAttach(JSON.toJSONString(new SendChatRoomMsgModel(attach,
                UserSettings.getInstance().getHeadFrame(), "", MXApplication.get().getVipLevel(), type, toUid, atUid)));

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).sendMessage(encode(request))).subscribe(httpCallback);

    }

    public void reportRoom(long roomId, String reason, HttpCallback<NoDataRespBean> httpCallback){
        // Sends the reported room id and the reason text with the channel id; note the setter is
        // setReportRoom, not setRoomId.
        ChatRoomReportReqBean request = new ChatRoomReportReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setReportRoom(roomId);
        request.setReason(reason);

        // The only call here built with HttpClient.create instead of createForChat.
        toSubscribe(HttpClient.getInstance().create(ChatRoomService.class).report(encode(request))).subscribe(httpCallback);


    }

    public void loadGiftList(HttpCallback<GiftsResRespBean> httpCallback) {

        BaseReqBean request = new BaseReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        // The only call in this class routed through toSubscribeIo rather than toSubscribe; the
        // channel-only request goes to getGifts.
        toSubscribeIo(HttpClient.getInstance().createForChat(ChatRoomService.class).getGifts(encode(request))).subscribe(httpCallback);

    }

    public void lockSeat(long roomId, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Seat-state calls map to these endpoints: lockSeat calls openSeat, unlockSeat calls
        // bossSeat, muteSeat calls closeSeat, openSeat calls setNormalSeat and closeSeat calls
        // setSilenceSeat. All five send only room id, seat index and channel id.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).openSeat(encode(request))).subscribe(httpCallback);
    }

    public void unlockSeat(long roomId, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Same request as lockSeat, sent to bossSeat.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).bossSeat(encode(request))).subscribe(httpCallback);
    }

    public void muteSeat(long roomId, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Same request as lockSeat, sent to closeSeat.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).closeSeat(encode(request))).subscribe(httpCallback);
    }

    public void occupySeat(long roomId, long uid, int seatType, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // occupySeat, releaseSeatUser and kickSeatUser build the same request with uid, seat type
        // and seat index; they differ only in endpoint, seatUp, inviteUp and seatDown
        // respectively.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        request.setSeatType(seatType);
        request.setUid(uid);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).seatUp(encode(request))).subscribe(httpCallback);
    }

    public void releaseSeatUser(long roomId, long uid, int seatType, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Identical to occupySeat apart from the endpoint, which is inviteUp.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        request.setSeatType(seatType);
        request.setUid(uid);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).inviteUp(encode(request))).subscribe(httpCallback);
    }

    public void kickSeatUser(long roomId, long uid, int seatType, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Identical to occupySeat apart from the endpoint, which is seatDown.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        request.setSeatType(seatType);
        request.setUid(uid);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).seatDown(encode(request))).subscribe(httpCallback);
    }

    public void setSeatType(long roomId, int seatType, HttpCallback<NoDataRespBean> httpCallback) {
        // Sends only the seat type, with no seat index or uid, to oneKeyUp.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatType(seatType);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).oneKeyUp(encode(request))).subscribe(httpCallback);
    }

    public void openSeat(long roomId, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Same request as lockSeat, sent to setNormalSeat.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).setNormalSeat(encode(request))).subscribe(httpCallback);
    }

    public void closeSeat(long roomId, int seatIndex, HttpCallback<NoDataRespBean> httpCallback) {
        // Same request as lockSeat, sent to setSilenceSeat.
        ChatRoomReqBean request = new ChatRoomReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).setSilenceSeat(encode(request))).subscribe(httpCallback);
    }

    public rx.Observable pendingOrderObservable(){
        // Returned unsubscribed like the other Observable methods; only the channel id goes to
        // getDispatchOrderList.
        BaseReqBean request = new BaseReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().createForChat(ChatRoomService.class).getDispatchOrderList(encode(request));
    }


    public void pushOrder(long roomId,  int skillId, int gender, String demand,  HttpCallback<OrderPushRespBean> httpCallback) {
        // Creates a dispatch order from room id, skill id, gender and demand text; updateOrder
        // sends the same fields plus the order id to updateDispatchOrder.
        OrderPushReqBean request = new OrderPushReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSkillId(skillId);
        request.setGender(gender);
        request.setDemand(demand);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).sendDispatchOrder(encode(request))).subscribe(httpCallback);
    }

    public void updateOrder(long id, long roomId,  int skillId, int gender, String demand,  HttpCallback<OrderPushRespBean> httpCallback) {
        // id selects the order to change; every other field is sent again in full, so the caller
        // must pass the current values even for fields it is not changing.
        OrderPushUpdateReqBean request = new OrderPushUpdateReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setSkillId(skillId);
        request.setGender(gender);
        request.setId(id);
        request.setDemand(demand);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).updateDispatchOrder(encode(request))).subscribe(httpCallback);
    }

    public void finishOrder(long id, long roomId, HttpCallback<NoDataRespBean> httpCallback) {
        // finishOrder and cancelOrder send the identical OrderPushFinishReqBean of order id, room
        // id and channel id; only the endpoint differs, finishDispatchOrder versus
        // discardDispatchOrder.
        OrderPushFinishReqBean request = new OrderPushFinishReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setId(id);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).finishDispatchOrder(encode(request))).subscribe(httpCallback);
    }

    public void cancelOrder(long id, long roomId, HttpCallback<NoDataRespBean> httpCallback) {
        // Same request as finishOrder, sent to discardDispatchOrder.
        OrderPushFinishReqBean request = new OrderPushFinishReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomId(roomId);
        request.setId(id);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).discardDispatchOrder(encode(request))).subscribe(httpCallback);
    }

    public void loadOrderDisNum(HttpCallback<OrderdisNumRespBean> httpCallback) {
        // Builds no request bean and skips encode; getRunNum is called with no arguments.
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getRunNum()).subscribe(httpCallback);
    }

    public void loadHomeRoomList(HttpCallback<HomeRomeRespBean> httpCallback){
        // Like loadOrderDisNum, no request bean and no encode; getHomeRomeList takes no arguments.
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getHomeRomeList()).subscribe(httpCallback);
    }

    public void loadShortcuts(int textType, int roomType, HttpCallback<ShortcutRespBean> httpCallback) {
        // textType and roomType are the only filters; both go unchanged, with the channel id, to
        // shortcut.
        ShortcutReqBean request = new ShortcutReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setRoomType(roomType);
        request.setTextType(textType);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).shortcut(encode(request))).subscribe(httpCallback);
    }

    public void loadRedPacketConfig(HttpCallback<RedPacketConfRespBean> httpCallback){

        // An empty BaseReqBean is encoded here, with no channel id set, unlike the tab and ranking
        // calls above.
        BaseReqBean request = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getRedPacketConf(encode(request))).subscribe(httpCallback);

    }

    public void sendRedPacket(int virtualId, long roomId, long money, int packetCount, String coverTxt, HttpCallback<NoDataRespBean> httpCallback){
        // money is set as the total amount, packetCount as the number of packets and coverTxt as
        // the note; all, including virtualId, pass through unchanged, and no channel id is set.
        SendRedPacketReqBean request = new SendRedPacketReqBean();
        request.setRoomId(roomId);
        request.setTotalMoney(money);
        request.setPacketNum(packetCount);
        request.setNote(coverTxt);
        request.setVirtualId(virtualId);

        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).sendRedPacket(encode(request))).subscribe(httpCallback);

    }

    public void grabRedPacket(long roomId, long packetId, HttpCallback<GrabPacketRespBean> httpCallback){
        // Sends room id and packet id to grabRedPacket; the result arrives as a GrabPacketRespBean
        // in the callback.
        GrabPacketReqBean request = new GrabPacketReqBean();
        request.setRoomId(roomId);
        request.setPacketId(packetId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).grabRedPacket(encode(request))).subscribe(httpCallback);
    }

    public void startRandomGame(int type, long roomId, HttpCallback<NoDataRespBean> httpCallback){
        // type goes unchanged, with the room id, to sendRandom; no channel id is set on this bean.
        ChatroomRandomReqBean request = new ChatroomRandomReqBean();
        request.setType(type);
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).sendRandom(encode(request))).subscribe(httpCallback);
    }

    public void startRoomGame(long roomId, HttpCallback<NoDataRespBean> httpCallback){
        // startRoomGame and stopRoomGame send the same room-only request, to openDoor and
        // closeDoor respectively.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).openDoor(encode(request))).subscribe(httpCallback);
    }


    public void stopRoomGame(long roomId, HttpCallback<NoDataRespBean> httpCallback){
        // Same room-only request as startRoomGame, sent to closeDoor.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).closeDoor(encode(request))).subscribe(httpCallback);
    }

    public void loadMyBadges(long roomId, HttpCallback<BadgeMyRespBean> httpCallback){
        // Room id only, to myBadge; loadUserBadges adds a uid and calls badgeGiftCheck instead.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).myBadge(encode(request))).subscribe(httpCallback);
    }

    public void loadUserBadges(long roomId, long uid, HttpCallback<BadgeGiftRespBean> httpCallback) {
        // Adds the uid of the user whose badges are checked to the room-only request used by
        // loadMyBadges.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        request.setUid(uid);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).badgeGiftCheck(encode(request))).subscribe(httpCallback);
    }

    public void clearRoomData(long roomId, HttpCallback<NoDataRespBean> httpCallback) {
        // Same room-only request shape as loadMyBadges, sent to badgeGiftReceive.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).badgeGiftReceive(encode(request))).subscribe(httpCallback);
    }

    public void loadGiftRankProtect(long roomId, HttpCallback<GiftRankProtectRespBean> httpCallback){
        // Room id only, sent to protectRanking; the result is a GiftRankProtectRespBean rather
        // than the GiftRankAllRespBean of the other rankings.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).protectRanking(encode(request))).subscribe(httpCallback);
    }

    public void loadGiftRankBoard(long roomId, HttpCallback<GiftRankAllRespBean> httpCallback){
        // Calls personalCardRank, the endpoint getUserCardRank also uses, but without a uid and
        // with delivery through the callback.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).personalCardRank(encode(request))).subscribe(httpCallback);
    }

    /**
     * The personal card ranking of one user in the room.
     */
    public rx.Observable getUserCardRank(long roomId, long uid){
        // Builds the loadGiftRankBoard request plus a uid and returns it unsubscribed.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        request.setUid(uid);
        return HttpClient.getInstance().createForChat(ChatRoomService.class).personalCardRank(encode(request));
    }

    public rx.Observable roomUserObservable(long roomId, long uid){
        // The only call built on UserCardApi rather than ChatRoomService; room id and uid go to
        // fetchUserCard and the caller subscribes.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        request.setUid(uid);
        return HttpClient.getInstance().createForChat(UserCardApi.class).fetchUserCard(encode(request));
    }

    public void loadCardList(HttpCallback<CardRespBean> httpCallback){
        // An empty request bean, with no channel id, is encoded and sent to personalCardList.
        BaseReqBean request = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).personalCardList(encode(request))).subscribe(httpCallback);
    }

    public void buyCards(long roomId, long count, long cardId, ArrayList<Long> uids, HttpCallback<BuyCardRespBean> httpCallback){
        // The uids list is set on the request as given, and count and cardId pass through
        // unchanged, all sent to buyProtectCard.
        BuyCardBaseReqBean request = new BuyCardBaseReqBean();
        request.setRoomId(roomId);
        request.setCardCount(count);
        request.setCardId(cardId);
        request.setUids(uids);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).buyProtectCard(encode(request))).subscribe(httpCallback);
    }


    public void loadOfficialNotice(long roomId, HttpCallback<ChatRoomOfficialNoticeRespBean> httpCallback) {

        // Room id only, sent to getOfficialNotice.
        ChatroomBaseReqBean request = new ChatroomBaseReqBean();
        request.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getOfficialNotice(encode(request))).subscribe(httpCallback);

    }

    public void askGift(long tuid, long roomId, long giftId, int giftCount, HttpCallback<AskGiftRespBean> httpCallback) {
        // tuid is passed as is; giftCount becomes giftNum, sent with room id and gift id to
        // getGiftAsk.
        AskGiftReqBean request = new AskGiftReqBean();
        request.setTuid(tuid);
        request.setRoomId(roomId);
        request.setGiftId(giftId);
        request.setGiftNum(giftCount);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getGiftAsk(encode(request))).subscribe(httpCallback);
    }

    public void sendAskedGift(long askId, int virtualId, HttpCallback<SendGiftRespBean> httpCallback) {
        // Only askId and virtualId are sent to getGivingGiftAsk; no room id, gift id or count is
        // set on this request.
        SendGiftReqBean request = new SendGiftReqBean();
        request.setAskId(askId);
        request.setVirtualId(virtualId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).getGivingGiftAsk(encode(request))).subscribe(httpCallback);
    }

}
