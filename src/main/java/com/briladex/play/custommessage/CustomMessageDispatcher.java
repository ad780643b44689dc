/*
 * Decodes server push commands that arrive as JSON strings and routes each one by its numeric type
 * to app state and UI. The envelope is parsed into BaseCmdModel. One branch then parses its data,
 * its extra field or the whole message into a model, and posts it on the default EventBus, raises
 * an unread counter in UserSettings with a sticky RedDotEvent, or passes it to PopupQueueManager
 * or NotificationHelper. Sticky posts reach subscribers that register later. Unknown types do
 * nothing, and failures inside the try blocks are dropped.
 */
package com.briladex.play.custommessage;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.briladex.play.action.szcyc.network.SzcycGuessRespBean;
import com.briladex.play.activity.medal.network.MedalPushRespBean;
import com.briladex.play.activity.message.MsgItemModel;
import com.briladex.play.activity.ordergrab.network.FlashNewGrabModel;
import com.briladex.play.activity.ordergrab.network.FlashOrderGodModel;
import com.briladex.play.activity.ordergrab.network.FlashOrderGrabStateModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.network.FleetGiftModel;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.cmd.cmd.CmdInfo;
import com.briladex.play.chatroom.cmd.model.LoginGiftModel;
import com.briladex.play.chatroom.cmd.model.OrderPushChangedCmdDataModel;
import com.briladex.play.chatroom.cmd.model.RegisterGiftModel;
import com.briladex.play.chatroom.cmd.model.RoomOrderStateCmdDataModel;
import com.briladex.play.chatroom.event.OrderStatusChangeEvent;
import com.briladex.play.chatroom.model.AppFloatEvent;
import com.briladex.play.chatroom.model.BaseDialogModel;
import com.briladex.play.chatroom.model.ChatOrderMsgModel;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.OrderdisNumRespBean;
import com.briladex.play.notification.NotificationHelper;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.sdk.event.AcrossEvent;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.SpUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.giftpack.GiftPackModel;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 自定义消息分发，按消息类型分别处理
 */
public class CustomMessageDispatcher {

    /**
     * 自定义消息分发
     */
    public static void dispatch(final String msg){
        // The whole raw message is logged at error level before any check.
        Log.e("CustomMessageUtils","msg:"+msg);
        if(StringUtils.isEmpty(msg)) return;

        // Malformed envelope JSON makes fastjson throw here, outside any try, so the exception
        // reaches the caller.
        BaseCmdModel baseCmdModel = JSON.parseObject(msg, BaseCmdModel.class);

        if(baseCmdModel == null) return;

        // The data carries a skill ID and point count, which are stored before any network work.
        if(baseCmdModel.getType() == 10022910){
            // 订单下放变更通知
            final OrderPushChangedCmdDataModel model = JSON.parseObject(baseCmdModel.getData(),OrderPushChangedCmdDataModel.class);
            if(model==null) return;

            // 实时更新订单下放信息
            SpUtils.setOrderPush(MXApplication.get(), model.getSkillId(),model.getPointNum());

            // 派单状态开启时，刷新接单数量
            if(UserSettings.getInstance().getDispatchOrderStatus()){
                // A new presenter built on the application context is created for each such push.
                ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
                presenter.loadOrderDisNum(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The model is posted only after the new count is saved, so subscribers
                        // read the updated value. On failure nothing is stored and nothing is
                        // posted.
                        OrderdisNumRespBean numRespBean = (OrderdisNumRespBean) o;
                        UserSettings.getInstance().setSkillOrderNum(numRespBean.getData());
                        EventBus.getDefault().post(model);
                    }

                    @Override
                    public void onFailure(HttpError error) {

                    }
                });

            }

        }else if(baseCmdModel.getType() == 20012100){
            // 问询订单的提示
            ChatOrderMsgModel chatOrderMsgModel = JSON.parseObject(baseCmdModel.getData(),ChatOrderMsgModel.class);
            if(chatOrderMsgModel == null) return;

            EventBus.getDefault().post(chatOrderMsgModel);
        } else if(baseCmdModel.getType()==10022916){
            // 隐藏抢单提醒横幅
            EventBus.getDefault().post(new AppFloatEvent());
        } else if(baseCmdModel.getType()==10022914){
            // 房间订单状态
            RoomOrderStateCmdDataModel cmd = FastJson.parse(baseCmdModel.getData(),RoomOrderStateCmdDataModel.class);
            if(cmd != null){
                EventBus.getDefault().post(cmd);
            }
        } else if( baseCmdModel.getType() == 20012102){
            //通知 订单中心订单 有新的入驻
            UserSettings.getInstance().setMsgOrderCenter(UserSettings.getInstance().getMsgOrderCenter() + 1);
            // The sticky event carries only the type, because this push has no item.
            EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType()));

        } else if( baseCmdModel.getType() == 20012104){
            //系统消息通知 弹窗
            CmdInfo info = JSON.parseObject(baseCmdModel.getData(), CmdInfo.class);
            MXApplication application = MXApplication.get();
            // The system message is shown as a notification built from the parsed info.
            NotificationHelper.showSystemMessage(application, info);
        }else if(baseCmdModel.getType() == 20012103){
            //通知 订单状态改变
            OrderStatusChangeEvent event = new OrderStatusChangeEvent();
            // This branch reads extra, not data. Whether extra parses, is null or throws, an
            // OrderStatusChangeEvent is posted, but only a parsed item sets orderId and bumps the
            // order badge.
            try {
                MsgItemModel itemModel = FastJson.parse(baseCmdModel.getExtra(), MsgItemModel.class);
                if(itemModel == null){
                    EventBus.getDefault().post(event);
                    return;
                }
                //系统角标
                UserSettings.getInstance().setMsgOrderId(itemModel.getItemId());
                // The latest item ID and unread order count are kept together; for example, a
                // count of 2 becomes 3.
                UserSettings.getInstance().setMsgOrder(UserSettings.getInstance().getMsgOrder() +1);
                EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType(), itemModel.getItemId()));

                //orderId
                event.setOrderId(itemModel.getOrderId());
                EventBus.getDefault().post(event);
                return;
            }catch (Exception e){

            }
            EventBus.getDefault().post(event);

        }else if( baseCmdModel.getType() == 30012100
                || baseCmdModel.getType() == 30022100 ){

            //通知 订单中心 正在发单
            try {
                // Both types share this branch, and each RedDotEvent keeps its own type so views
                // can tell them apart.
                MsgItemModel itemModel = JSON.parseObject(baseCmdModel.getData(), MsgItemModel.class);
                if( itemModel == null ){
                    return;
                }
                //系统角标
                // The new count is the previous count plus one; the item id is not stored, as its
                // key holds this count (OrderCenterTakeActivity clears it).
                UserSettings.getInstance().setMsgOrderCenterTakingCount(UserSettings.getInstance().getMsgOrderCenterTakingCount() + 1);

                EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType(), itemModel.getItemId()));
            }catch (Exception e){

            }


        }else if( baseCmdModel.getType() == 30012105 ){
            //通知 官方活动
            try {
                // Same steps as the gift, official and finder branches below: save the item ID as
                // the latest for this category, add one to its counter and post a sticky
                // RedDotEvent with type and ID. A null or failed parse changes nothing.
                MsgItemModel itemModel = JSON.parseObject(baseCmdModel.getData(), MsgItemModel.class);
                if( itemModel == null ){
                    return;
                }
                //系统角标
                UserSettings.getInstance().setMsgActivityId(itemModel.getItemId());
                UserSettings.getInstance().setMsgActivity(UserSettings.getInstance().getMsgActivity() + 1);

                EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType(), itemModel.getItemId()));
            }catch (Exception e){

            }
        }else if( baseCmdModel.getType() == 30012106){
            //通知 礼物
            try {
                // Gift category, with the same steps as the activity branch.
                MsgItemModel itemModel = JSON.parseObject(baseCmdModel.getData(), MsgItemModel.class);
                if( itemModel == null ){
                    return;
                }
                //系统角标
                UserSettings.getInstance().setMsgGiftId(itemModel.getItemId());
                UserSettings.getInstance().setMsgGift(UserSettings.getInstance().getMsgGift() + 1);

                EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType(), itemModel.getItemId()));
            }catch (Exception e){

            }

        }else if( baseCmdModel.getType() == 30012107 ){
            //通知 官方通知
            try {
                // Official-notice category, with the same steps.
                MsgItemModel itemModel = JSON.parseObject(baseCmdModel.getData(), MsgItemModel.class);
                if( itemModel == null ){
                    return;
                }
                //系统角标
                UserSettings.getInstance().setMsgOfficialId(itemModel.getItemId());
                UserSettings.getInstance().setMsgOfficial(UserSettings.getInstance().getMsgOfficial() + 1);

                EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType(), itemModel.getItemId()));
            }catch (Exception e){

            }
        }else if( baseCmdModel.getType() == 30012108 ){
            //通知 押题卡
            try {
                // Finder category, with the same steps.
                MsgItemModel itemModel = JSON.parseObject(baseCmdModel.getData(), MsgItemModel.class);
                if( itemModel == null ){
                    return;
                }
                //系统角标
                UserSettings.getInstance().setMsgFinderId(itemModel.getItemId());
                UserSettings.getInstance().setMsgFinder(UserSettings.getInstance().getMsgFinder() + 1);

                EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType(), itemModel.getItemId()));
            }catch (Exception e){

            }
        }else if( baseCmdModel.getType() == 90012100 ){
            //通知 后台推送粉丝关注消息
            UserSettings.getInstance().setMsgFans(UserSettings.getInstance().getMsgFans() + 1);
            // Fans, visitors and sign-in only count up and post the type, with no item ID.
            EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType()));

        }else if( baseCmdModel.getType() == 90012101 ){
            //通知 后台推送访问者消息
            UserSettings.getInstance().setMsgVisiter(UserSettings.getInstance().getMsgVisiter() + 1);
            EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType()));

        }else if( baseCmdModel.getType() == 90012102 ){
            //通知 后台推送签到消息
            UserSettings.getInstance().setSign(UserSettings.getInstance().getSign() + 1);
            EventBus.getDefault().postSticky(new RedDotEvent(baseCmdModel.getType()));

        }else if( baseCmdModel.getType() == 40012001){
            //通知 注册礼物 后台推送新用户注册礼物
            RegisterGiftModel giftModel = JSON.parseObject(baseCmdModel.getData(), RegisterGiftModel.class);
            // Posted sticky so that a screen opened later still receives the register gift.
            if(giftModel == null){
                return;
            }
            EventBus.getDefault().postSticky(giftModel);
        }else if( baseCmdModel.getType() == 40012002){
            //通知 登陆礼物 后台推送登陆礼物
            try {
                // The whole message is parsed, not data, and its data list feeds the login gift.
                // Only the first element is posted: a list of 3 posts index 0, and an empty list
                // posts nothing.
                LoginGiftModel itemModel = JSON.parseObject(msg, LoginGiftModel.class);
                if( itemModel == null || ListUtils.isEmpty(itemModel.getData())){
                    return;
                }
                EventBus.getDefault().postSticky(itemModel.getData().get(0));
            }catch (Exception e){

            }
        } else if(baseCmdModel.getType() ==40012101){
            //勋章点亮推送
            try {
                // The medal push is parsed from the whole message and posted non-sticky.
                MedalPushRespBean medalPushRespBean = JSON.parseObject(msg, MedalPushRespBean.class);
                if( medalPushRespBean == null ){
                    return;
                }
                EventBus.getDefault().post(medalPushRespBean);
            }catch (Exception e){

            }
        }else if( baseCmdModel.getType() == 50012001){
            //通知 弹窗 后台推送通用弹窗
            try {
                BaseDialogModel itemModel = JSON.parseObject(baseCmdModel.getData(), BaseDialogModel.class);
                if( itemModel == null ){
                    return;
                }
                // The general dialog is queued through PopupQueueManager, not posted on EventBus.
                PopupQueueManager.getInstance().showDialog(itemModel);
            }catch (Exception e){

            }
        } else if( baseCmdModel.getType() == 50012002){
            //通知 通知栏 后台推送通用通知，不做处理
        } else if( baseCmdModel.getType() == 10022915
                || baseCmdModel.getType() == 10022917){
            //跨端设置
            AcrossEvent acrossEvent = FastJson.parse(msg, AcrossEvent.class);
            // The whole message is parsed, and its type is set from the envelope so subscribers
            // can tell 10022915 from 10022917.
            if (acrossEvent==null)
                return;
            acrossEvent.setType(baseCmdModel.getType());
            EventBus.getDefault().post(acrossEvent);
        }else if(baseCmdModel.getType()==10022923){
            //车队包机回收赠送礼物推送
            try {
                // A parse failure for the fleet gift is swallowed.
                FleetGiftModel cmd = FastJson.parse(baseCmdModel.getData(),FleetGiftModel.class);
                if(cmd != null){
                    EventBus.getDefault().post(cmd);
                }
            } catch (Exception e) {
            }
        }else if(baseCmdModel.getType()==10022924){
            //标点猜心开局
            SzcycGuessRespBean starRespBean = FastJson.parse(baseCmdModel.getData(),SzcycGuessRespBean.class);
            if(starRespBean != null){
                EventBus.getDefault().post(starRespBean);
            }
        }else if(baseCmdModel.getType()==60012001) {
            //判断退出或者消失
            FlashOrderGrabStateModel stateModel = FastJson.parse(baseCmdModel.getData(), FlashOrderGrabStateModel.class);
            // Each flash-order model is posted only when its data parses to a non-null object.
            if (stateModel != null) {
                EventBus.getDefault().post(stateModel);
            }
        }else if(baseCmdModel.getType()==60012002) {
            //抢单大神上线
            FlashOrderGodModel godModel = FastJson.parse(baseCmdModel.getData(), FlashOrderGodModel.class);
            if (godModel != null) {
                EventBus.getDefault().post(godModel);
            }
        }else if(baseCmdModel.getType()==60012003) {
            //新订单来了
            FlashNewGrabModel newGrabModel = FastJson.parse(baseCmdModel.getData(), FlashNewGrabModel.class);
            if (newGrabModel != null) {
                EventBus.getDefault().post(newGrabModel);
            }
        }else if(baseCmdModel.getType()==70012001){
            //房间内礼包
            GiftPackModel giftPackModel = FastJson.parse(baseCmdModel.getData(), GiftPackModel.class);
            // The room gift pack goes to the popup queue instead of EventBus.
            PopupQueueManager.getInstance().showGiftPack(giftPackModel);
        }else if(baseCmdModel.getType()==70012003) {
            //勋章点亮
            PopupQueueManager.getInstance().showBadge();
        }else if(baseCmdModel.getType()==10022818){
            //陪玩推荐
            PopupQueueManager.getInstance().showRecommend();
        }else if(baseCmdModel.getType()==10022819){
            //房间推荐
            PopupQueueManager.getInstance().showRecommendUser();
        }
    }


}
