/*
 * Turns app deep links under the "/go/" prefix into in-app actions instead of page navigation, as
 * an ARouter interceptor. process compares the postcard path against a fixed set of routes. For
 * each match it reads query parameters or extras, then posts an event on the default EventBus or
 * opens a popup directly. It then interrupts the route so no page is opened. Any other path is
 * passed on unchanged. Screens that subscribe to these event types decide what actually appears.
 */
package com.briladex.play.utils.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.briladex.play.common.event.BadgeShowEvent;
import com.briladex.play.common.event.BoxEvent;
import com.briladex.play.common.event.ChargeMoneyEvent;
import com.briladex.play.common.event.FendEvent;
import com.briladex.play.common.event.GrabEvent;
import com.briladex.play.common.event.HomeEvent;
import com.briladex.play.common.event.SendRedPacketEvent;
import com.briladex.play.common.event.SignShowEvent;
import com.briladex.play.common.event.SzcycEvent;
import com.briladex.play.common.event.WebViewEvent;
import com.briladex.play.common.util.BooleanParser;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.utils.event.JoinRoomEvent;
import com.briladex.play.utils.event.JoinRoomRandomEvent;
import com.briladex.play.view.giftpack.GiftPackDialogs;

import org.greenrobot.eventbus.EventBus;

/**
 * Priority sets this interceptor's place among any other ARouter interceptors; the name is only a
 * label.
 */
@Interceptor(name = "mxarouter", priority = 1)
public class RouterInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The path alone selects the branch, so query strings never affect which case runs.
        String path = postcard.getPath();
        if ("/go/chargemoneydialog".equals(path)){
            ChargeMoneyEvent chargeMoneyEvent = new ChargeMoneyEvent();
            // Bundle.getLong returns 0 when "price" is absent, so a link without a price still
            // posts the event.
            chargeMoneyEvent.price = postcard.getExtras().getLong("price");
            EventBus.getDefault().post(chargeMoneyEvent);
            // Every handled branch ends in onInterrupt, which stops ARouter's navigation; the
            // exception only carries a reason text back to the caller's callback.
            callback.onInterrupt(new RuntimeException("半屏充值弹框"));
        }else if ("/go/chatbox".equals(path)){
            // This branch and the others below read query parameters from the link URI, unlike the
            // charge branch, which reads the postcard extras.
            Uri uri = postcard.getUri();
            BoxEvent boxEvent = new BoxEvent();
            boxEvent.activityId = NumberUtils.parseLongOrZero(uri.getQueryParameter("activityId"));
            EventBus.getDefault().post(boxEvent);
            callback.onInterrupt(new RuntimeException("毛线宝箱弹框"));
        } else if ("/go/chatboxWebView".equals(path)){
            Uri uri = postcard.getUri();
            WebViewEvent boxEvent = new WebViewEvent();
            // getQueryParameter returns the decoded value, or null when "mUrl" is missing, and
            // that null is posted as is.
            boxEvent.url = uri.getQueryParameter("mUrl");
            EventBus.getDefault().post(boxEvent);
            callback.onInterrupt(new RuntimeException("弹框"));
        } else if ("/go/fend".equals(path)){
            Uri uri = postcard.getUri();
            FendEvent fendEvent = new FendEvent();
            fendEvent.tabId = NumberUtils.parseIntOrZero(uri.getQueryParameter("tabId"));
            // sourceId uses the "OrNull" parser, unlike tabId, so subscribers may receive a null
            // sourceId.
            fendEvent.sourceId = NumberUtils.parseIntOrNull(uri.getQueryParameter("sourceId"));
            EventBus.getDefault().post(fendEvent);
            callback.onInterrupt(new RuntimeException("发现"));
        } else if ("/go/home".equals(path)){
            Uri uri = postcard.getUri();
            HomeEvent homeEvent = new HomeEvent();
            homeEvent.tabId = NumberUtils.parseIntOrZero(uri.getQueryParameter("tabId"));
            EventBus.getDefault().post(homeEvent);
            callback.onInterrupt(new RuntimeException("首页"));
        } else if ("/go/szcyc".equals(path)){
            SzcycEvent szcycEvent = new SzcycEvent();
            EventBus.getDefault().post(szcycEvent);
            callback.onInterrupt(new RuntimeException("猜一猜"));
        } else  if ("/go/sendRedPacket".equals(path)){
            SendRedPacketEvent sendRedPacketEvent = new SendRedPacketEvent();
            EventBus.getDefault().post(sendRedPacketEvent);
            callback.onInterrupt(new RuntimeException("发送红包弹框"));
        } else if ("/go/buyBudge".equals(path)){
            BadgeShowEvent badgeShowEvent = new BadgeShowEvent();
            EventBus.getDefault().post(badgeShowEvent);
            callback.onInterrupt(new RuntimeException("守护弹框"));
        } else  if ("/go/signDialog".equals(path)){

            SignShowEvent showEvent = new SignShowEvent();
            EventBus.getDefault().post(showEvent);
            callback.onInterrupt(new RuntimeException("签到弹框"));
        }else if ("/go/chatroom".equals(path)) { //跳转到聊天室的特殊处理
            Uri uri = postcard.getUri();
            long roomId = NumberUtils.parseLongOrZero(uri.getQueryParameter("roomId"));
            // Android's getBooleanQueryParameter gives false when the key is absent or equals
            // "false" or "0" (any case), and true for any other value; for example
            // "isHasPassword=yes" gives true.
            boolean isHasPassword = uri.getBooleanQueryParameter("isHasPassword", false);
            // The remaining flags go through BooleanParser rather than Uri, so they may read
            // values differently from isHasPassword.
            boolean isGrabOrder = BooleanParser.parseBoolean(uri.getQueryParameter("isGrabOrder"));
            boolean needLogin = BooleanParser.parseBoolean(uri.getQueryParameter("needLogin"));
            String action = uri.getQueryParameter("action");

            // Room id and password flag go in through the constructor; the other options are set
            // afterwards, before posting.
            JoinRoomEvent joinRoomEvent = new JoinRoomEvent(roomId, isHasPassword);
            joinRoomEvent.setGrabOrder(isGrabOrder);
            joinRoomEvent.setNeedLogin(needLogin);
            joinRoomEvent.setAction(action);

            EventBus.getDefault().post(joinRoomEvent);
            callback.onInterrupt(new RuntimeException("特殊处理跳转聊天室"));
        } else if ("/go/chatroomrandom".equals(path)){
            Uri uri = postcard.getUri();
            boolean isGrabOrder = BooleanParser.parseBoolean(uri.getQueryParameter("isGrabOrder"));
            boolean isOpen = BooleanParser.parseBoolean(uri.getQueryParameter("isOpen"));
            // The random-room request carries no room id; type, open flag, grab flag and action
            // describe which room to pick.
            int type = NumberUtils.parseIntOrZero(postcard.getUri().getQueryParameter("type"));
            String action = uri.getQueryParameter("action");

            JoinRoomRandomEvent joinRoomRandomEvent = new JoinRoomRandomEvent();
            joinRoomRandomEvent.setGrabOrder(isGrabOrder);
            joinRoomRandomEvent.setAction(action);
            joinRoomRandomEvent.setOpen(isOpen);
            joinRoomRandomEvent.setType(type);

            EventBus.getDefault().post(joinRoomRandomEvent);
            callback.onInterrupt(new RuntimeException("特殊处理跳转随机聊天室"));
        } else if ("/go/grab".equals(path)){
            GrabEvent grabEvent = new GrabEvent();
            EventBus.getDefault().post(grabEvent);
            callback.onInterrupt(new RuntimeException("极速下单"));
        } else if ("/go/rechargeGift".equals(path)){
            // These popup routes call their owners directly instead of posting an event, but still
            // interrupt navigation.
            GiftPackDialogs.showRechargeGift();
            callback.onInterrupt(new RuntimeException("首充大礼包"));
        } else if ("/go/recommendSayHi".equals(path)){
            PopupQueueManager.getInstance().showRecommendUser();
            callback.onInterrupt(new RuntimeException("打招呼弹窗"));
        } else if ("/go/recommendAttention".equals(path)){
            PopupQueueManager.getInstance().showRecommend();
            callback.onInterrupt(new RuntimeException("一键关注弹窗"));
        } else {
            // Unmatched paths must continue, or every other route in the app would stall at this
            // interceptor.
            callback.onContinue(postcard);
        }
    }

    /**
     * No setup is needed; all work happens per request in process.
     */
    @Override
    public void init(Context context) {

    }
}
