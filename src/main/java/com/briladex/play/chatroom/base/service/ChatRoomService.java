/*
 * Declares the Retrofit endpoints for chat rooms, grouped by path: dispatch orders, seats, red
 * packets, doors, badges and guard cards, rankings, gifts, home lists, and joining, leaving,
 * hosting and messaging. Each method maps to one POST and returns an rx Observable. All but
 * getRunNum and getHomeRomeList take an already encoded RequestBody; those two send no body. Four
 * ranking paths lack a leading slash, so Retrofit resolves them against the base URL's path rather
 * than its host root. The two path forms match only when the base URL has no path.
 */
package com.briladex.play.chatroom.base.service;

import com.briladex.play.chatroom.base.guard.network.BuyCardRespBean;
import com.briladex.play.chatroom.base.guard.network.CardRespBean;
import com.briladex.play.chatroom.base.model.AskGiftRespBean;
import com.briladex.play.chatroom.base.model.ChatRoomHomeTabListRespBean;
import com.briladex.play.chatroom.base.model.ChatRoomRespBean;
import com.briladex.play.chatroom.base.model.GiftsResRespBean;
import com.briladex.play.chatroom.base.model.ReadyRespBean;
import com.briladex.play.chatroom.base.model.SendGiftRespBean;
import com.briladex.play.chatroom.base.model.SyncinfoRespBean;
import com.briladex.play.chatroom.base.view.redpacket.GrabPacketRespBean;
import com.briladex.play.chatroom.base.view.redpacket.RedPacketConfRespBean;
import com.briladex.play.chatroom.model.ShortcutRespBean;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.corenet.network.respbean.BadgeGiftRespBean;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.ChatRoomOfficialNoticeRespBean;
import com.briladex.play.corenet.network.respbean.DispatchOrderListRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankProtectRespBean;
import com.briladex.play.corenet.network.respbean.HomeRomeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderPushRespBean;
import com.briladex.play.corenet.network.respbean.OrderdisNumRespBean;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatRoomService {

    /**
     * Pins the nested generics into one concrete class so the converter can build a
     * BaseMetaDataEntity pairing ChatRoomListModel items with CurPerPageMeta paging data.
     */
    class HomePageEntity extends BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>> {}

    // 接单中心
    //更新订单
    @POST("/app/chatRoom/dispatchOrder/1/update")
    Observable<OrderPushRespBean> updateDispatchOrder(@Body RequestBody body);

    //完成订单
    @POST("/app/chatRoom/dispatchOrder/1/finish")
    Observable<NoDataRespBean> finishDispatchOrder(@Body RequestBody body);

    //取消订单
    @POST("/app/chatRoom/dispatchOrder/1/discard")
    Observable<NoDataRespBean> discardDispatchOrder(@Body RequestBody body);

    //设为普通麦位
    @POST("/app/chatRoom/seat/1/normalSeat")
    Observable<NoDataRespBean> setNormalSeat(@Body RequestBody body);

    //禁言麦位
    @POST("/app/chatRoom/seat/1/silenceSeat")
    Observable<NoDataRespBean> setSilenceSeat(@Body RequestBody body);

    //快捷短语
    @POST("/app/chatRoom/info/1/shortcut")
    Observable<ShortcutRespBean> shortcut(@Body RequestBody body);

    //获取红包配置
    @POST("/app/chat/redPacket/conf")
    Observable<RedPacketConfRespBean> getRedPacketConf(@Body RequestBody body);

    //发送红包
    @POST("/app/chat/redPacket/sendPacket")
    Observable<NoDataRespBean> sendRedPacket(@Body RequestBody body);

    //抢红包
    @POST("/app/chat/redPacket/grabPacket")
    Observable<GrabPacketRespBean> grabRedPacket(@Body RequestBody body);

    //发送随机数
    @POST("/app/chatRoom/message/rand")
    Observable<NoDataRespBean> sendRandom(@Body RequestBody body);

    //开启房门
    @POST("/app/chatRoom/1/openDoor")
    Observable<NoDataRespBean> openDoor(@Body RequestBody body);

    //关闭房门
    @POST("/app/chatRoom/1/closeDoor")
    Observable<NoDataRespBean> closeDoor(@Body RequestBody body);

    //我的徽章
    @POST("/app/chatRoom/badge/1/my")
    Observable<BadgeMyRespBean> myBadge(@Body RequestBody body);

    //检查徽章奖励
    @POST("/app/chatRoom/badge/1/giftCheck")
    Observable<BadgeGiftRespBean> badgeGiftCheck(@Body RequestBody body);

    //领取徽章奖励
    @POST("/app/chatRoom/badge/1/giftReceive")
    Observable<NoDataRespBean> badgeGiftReceive(@Body RequestBody body);

    //守护榜单
    @POST("/app/chatRoom/gift/1/protectRanking")
    Observable<GiftRankProtectRespBean> protectRanking(@Body RequestBody body);

    //个人卡总榜单
    @POST("/app/chatRoom/badge/1/persionalCardRank")
    Observable<GiftRankAllRespBean> personalCardRank(@Body RequestBody body);

    //个人卡贡献榜单
    @POST("/app/chatRoom/badge/1/persionalCardContributionRank")
    Observable<GiftRankAllRespBean> personalCardContributionRank(@Body RequestBody body);

    //个人卡列表
    @POST("/app/chatRoom/badge/1/persionalCardList")
    Observable<CardRespBean> personalCardList(@Body RequestBody body);

    //购买守护卡
    @POST("/app/chatRoom/badge/1/buyProtectCard")
    Observable<BuyCardRespBean> buyProtectCard(@Body RequestBody body);

    //获取官方公告
    @POST("/app/chatRoom/info/1/officialNotice")
    Observable<ChatRoomOfficialNoticeRespBean> getOfficialNotice(@Body RequestBody body);

    /**
     * Fetches gift requests as AskGiftRespBean. Giving a requested gift goes through givingGiftAsk
     * below, which returns SendGiftRespBean instead of a no-data bean.
     */
    @POST("/app/chatRoom/gift/1/giftAsk")
    Observable<AskGiftRespBean> getGiftAsk(@Body RequestBody body);

    //赠送索要的礼物
    @POST("/app/chatRoom/gift/1/givingGiftAsk")
    Observable<SendGiftRespBean> getGivingGiftAsk(@Body RequestBody body);

    //获取派单数量
    @POST("/app/chatRoom/dispatchOrder/1/runNum")
    Observable<OrderdisNumRespBean> getRunNum();

    /**
     * Unlike homeRomeList, this room list takes a request body, and it is the only endpoint here
     * typed through the nested HomePageEntity.
     */
    @POST("/app/chatRoom/home/1/roomList")
    Observable<HomePageEntity> roomList(@Body RequestBody body);

    //首页房间列表
    @POST("/app/chatRoom/home/1/homeRomeList")
    Observable<HomeRomeRespBean> getHomeRomeList();

    /**
     * Tab list for the home page; it takes a request body and returns ChatRoomHomeTabListRespBean.
     */
    @POST("/app/chatRoom/home/1/tabList")
    Observable<ChatRoomHomeTabListRespBean> getTabList(@Body RequestBody body);

    //热度榜单
    @POST("app/chatRoom/gift/1/getWarmRanking")
    Observable<GiftRankAllRespBean> getWarmRanking(@Body RequestBody body);

    //礼物榜单
    @POST("app/chatRoom/gift/1/getGiftRanking")
    Observable<GiftRankAllRespBean> getGiftRanking(@Body RequestBody body);

    //全站热度榜单
    @POST("app/chatRoom/gift/1/getWarmRankingAll")
    Observable<GiftRankAllRespBean> getWarmRankingAll(@Body RequestBody body);

    //全站礼物榜单
    @POST("app/chatRoom/gift/1/getGiftRankingAll")
    Observable<GiftRankAllRespBean> getGiftRankingAll(@Body RequestBody body);

    /**
     * Joining returns a full ChatRoomRespBean, while leaving below returns no data. Callers
     * therefore get room details only from this call or from syncInfo.
     */
    @POST("/app/chatRoom/1/joinRoom")
    Observable<ChatRoomRespBean> joinRoom(@Body RequestBody body);

    /**
     * Returns its own ReadyRespBean rather than a no-data bean, so callers read a result from it.
     */
    @POST("/app/chatRoom/1/ready")
    Observable<ReadyRespBean> ready(@Body RequestBody body);

    /**
     * Gives back NoDataRespBean, so success or failure can only be read from that bean's base
     * fields.
     */
    @POST("/app/chatRoom/1/leaveRoom")
    Observable<NoDataRespBean> leaveRoom(@Body RequestBody body);

    /**
     * Sits in the info/1 group with shortcut and officialNotice and returns SyncinfoRespBean.
     */
    @POST("/app/chatRoom/info/1/syncInfo")
    Observable<SyncinfoRespBean> syncinfo(@Body RequestBody body);

    /**
     * hostUp and hostDown form a pair; both return no data.
     */
    @POST("/app/chatRoom/1/hostUp")
    Observable<NoDataRespBean> hostUp(@Body RequestBody body);

    @POST("/app/chatRoom/1/hostDown")
    Observable<NoDataRespBean> hostDown(@Body RequestBody body);

    /**
     * Regular messages go through message/1/sendMessage. The random-number message above posts to
     * message/rand without the 1 segment.
     */
    @POST("/app/chatRoom/message/1/sendMessage")
    Observable<NoDataRespBean> sendMessage(@Body RequestBody body);

    /**
     * addAttention and removeAttention form a pair on the attention/1 path; neither returns data.
     */
    @POST("/app/chatRoom/attention/1/addAttention")
    Observable<NoDataRespBean> addAttention(@Body RequestBody body);

    @POST("/app/chatRoom/attention/1/removeAttention")
    Observable<NoDataRespBean> removeAttention(@Body RequestBody body);

    /**
     * Report is the only endpoint here outside the /app/chat and app/chat prefixes; it posts under
     * /app/base/report.
     */
    @POST("/app/base/report/1/room")
    Observable<NoDataRespBean> report(@Body RequestBody body);

    /**
     * Gift list for the room, returned as GiftsResRespBean.
     */
    @POST("/app/chatRoom/gift/1/getGifts")
    Observable<GiftsResRespBean> getGifts(@Body RequestBody body);

    /**
     * openSeat, bossSeat and closeSeat change a seat's state, alongside normalSeat and silenceSeat
     * declared above. Each returns no data.
     */
    @POST("/app/chatRoom/seat/1/openSeat")
    Observable<NoDataRespBean> openSeat(@Body RequestBody body);

    @POST("/app/chatRoom/seat/1/bossSeat")
    Observable<NoDataRespBean> bossSeat(@Body RequestBody body);

    @POST("/app/chatRoom/seat/1/closeSeat")
    Observable<NoDataRespBean> closeSeat(@Body RequestBody body);

    /**
     * seatUp and seatDown move the caller onto or off a seat. inviteUp and oneKeyUp follow under
     * the same seat/1 path, and all of them return no data.
     */
    @POST("/app/chatRoom/seat/1/seatUp")
    Observable<NoDataRespBean> seatUp(@Body RequestBody body);

    @POST("/app/chatRoom/seat/1/inviteUp")
    Observable<NoDataRespBean> inviteUp(@Body RequestBody body);

    @POST("/app/chatRoom/seat/1/seatDown")
    Observable<NoDataRespBean> seatDown(@Body RequestBody body);

    /**
     * One-key seating shares the seat/1 prefix and, like the other seat calls, returns only
     * NoDataRespBean.
     */
    @POST("/app/chatRoom/seat/1/oneKeyUp")
    Observable<NoDataRespBean> oneKeyUp(@Body RequestBody body);

    //接单中心列表
    @POST("/app/chatRoom/dispatchOrder/1/list")
    Observable<DispatchOrderListRespBean> getDispatchOrderList(@Body RequestBody body);

    //发布订单
    @POST("/app/chatRoom/dispatchOrder/1/release")
    Observable<OrderPushRespBean> sendDispatchOrder(@Body RequestBody body);
}
