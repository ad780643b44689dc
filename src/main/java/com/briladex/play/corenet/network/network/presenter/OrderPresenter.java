/*
 * Drives the order life cycle against OrderService. It covers placing, paying, taking, starting
 * and finishing service, cancelling, refunding, appealing, rating, refusing and reordering, plus
 * order lists, comments, tokens and order limits. Each method fills a request bean with the
 * channel id and its own fields, JSON-encodes it through BasePresenter.encode and calls the
 * matching OrderService method on the HttpClient singleton. Action calls pass the stream through
 * toSubscribe and subscribe the caller's HttpCallback. The order center lists and one comment-list
 * overload return the bare Observable for the caller to subscribe. Several request bean types are
 * shared between endpoints, and no argument is validated here.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.OrderService;
import com.briladex.play.corenet.network.reqbean.BaseOrderReqBean;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.CommitOrderReqBean;
import com.briladex.play.corenet.network.reqbean.OrderCancelReqBean;
import com.briladex.play.corenet.network.reqbean.OrderCenterReqBean;
import com.briladex.play.corenet.network.reqbean.OrderCommentReqBean;
import com.briladex.play.corenet.network.reqbean.OrderDetailReqBean;
import com.briladex.play.corenet.network.reqbean.OrderEvalReqBean;
import com.briladex.play.corenet.network.reqbean.OrderPayReqBean;
import com.briladex.play.corenet.network.reqbean.OrderSkillTagReqBean;
import com.briladex.play.corenet.network.reqbean.OrderTokenReqBean;
import com.briladex.play.corenet.network.reqbean.QueryMaxOrderReqBean;
import com.briladex.play.corenet.network.reqbean.RefundConfirmReqBean;
import com.briladex.play.corenet.network.reqbean.RefundReqBean;
import com.briladex.play.corenet.network.respbean.CommentRespBean;
import com.briladex.play.corenet.network.respbean.CommitOrderRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.OrderMessageRespBean;
import com.briladex.play.corenet.network.respbean.OrderRunListRespBean;
import com.briladex.play.corenet.network.respbean.OrderSkillTagListRespBean;
import com.briladex.play.corenet.network.respbean.OrderTokenRespBean;
import com.briladex.play.corenet.network.respbean.PayRespBean;
import com.briladex.play.corenet.network.respbean.QueryMaxOrderRespBean;
import com.briladex.play.corenet.network.respbean.ReOrderRespBean;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DigestUtils;

import java.util.ArrayList;

import rx.Observable;

public class OrderPresenter extends BasePresenter {
    public OrderPresenter(Context context) {
        super(context);
    }

    public OrderPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 抢单催单
     */
    public void remindOrderTaking(long orderId, HttpCallback<NoDataRespBean> httpCallback) {
        // Sends just orderId and the channel id in a BaseOrderReqBean. orderTaking, orderAppeal,
        // orderFinish, orderReOrder and orderRefuse use the same body.
        BaseOrderReqBean reqBean = new BaseOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).remindOrderTaking(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 提交订单
     */
    public void orderOrders(int skillId, String skillName, int num, long fuid, long tuid, String note, long serviceTime,
                            String token, float originalPrice, float presentPrice, float orderPrice, float realPrice,
                            String ticketId, long activityId, Integer planId,HttpCallback<CommitOrderRespBean> httpCallback) {
        // fuid and tuid go in unchanged. skillName is stored as the bean's unit and num as
        // orderNum, so those names differ between the parameter list and the request.
        CommitOrderReqBean reqBean = new CommitOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setSkillId(skillId);
        reqBean.setFuid(fuid);
        reqBean.setTuid(tuid);
        // Orders placed here always carry orderType 1 and discountPrice 0. The original, present,
        // order and real prices are taken from the caller without comparing them to each other.
        reqBean.setOrderType(1);
        reqBean.setNote(note);
        reqBean.setServiceTime(serviceTime);
        reqBean.setToken(token);
        reqBean.setUnit(skillName);
        reqBean.setOrderNum(num);
        reqBean.setOriginalPrice(originalPrice);
        reqBean.setDiscountPrice(0);
        reqBean.setPresentPrice(presentPrice);
        reqBean.setOrderPrice(orderPrice);
        reqBean.setRealPrice(realPrice);
        // ticketId is already a String, so String.valueOf returns it as is. A null ticketId
        // becomes the text "null" rather than a null field.
        reqBean.setTicketId(String.valueOf(ticketId));
        // The signature is computed from the bean as it stands here, after prices, token and
        // ticket are set but before activityId and planId. Moving those two setters above this
        // line would change what buildOrderSignature sees. Changing any earlier field after this
        // line would leave sign no longer matching the bean.
        reqBean.setSign(DigestUtils.buildOrderSignature(reqBean));
        reqBean.setActivityId(activityId);
        // planId is a boxed Integer, so a caller may pass null and it is stored as null.
        reqBean.setPlanId(planId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderOrders(encode(reqBean))).subscribe(httpCallback);

    }


    /**
     * 订单中心(新)
     */
    public Observable orderCenter(int current, boolean taking, int pageSize) {
        // The caller picks page size and the taking flag. Unlike the two lists below, no status is
        // set.
        OrderCenterReqBean reqBean = new OrderCenterReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrent(current);
        reqBean.setTaking(taking);
        reqBean.setPageSize(pageSize);
        return HttpClient.getInstance().create(OrderService.class).orderCenter(encode(reqBean));
    }


    /**
     * 订单中心(新) - 我发出的订单
     */
    public Observable orderMyList(int current, int status,int size) {
        // Sets status and page size but leaves taking untouched. That, together with the service
        // method, is what separates it from orderTakeList.
        OrderCenterReqBean reqBean = new OrderCenterReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrent(current);
        reqBean.setStatus(status);
        reqBean.setPageSize(size);
        return HttpClient.getInstance().create(OrderService.class).orderMyList(encode(reqBean));
    }

    /**
     * 订单中心(新) - 我接的订单
     */
    public Observable orderTakeList(int current, int status,int size) {
        OrderCenterReqBean reqBean = new OrderCenterReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrent(current);
        reqBean.setStatus(status);
        reqBean.setPageSize(size);
        // taking is forced to true here. This is the only difference in the request body from
        // orderMyList.
        reqBean.setTaking(true);
        return HttpClient.getInstance().create(OrderService.class).orderTakeList(encode(reqBean));
    }


    /**
     * 陪练开始接单
     */
    public void startSvc(long orderId, HttpCallback<OrderDetailRespBean> httpCallback) {
        // startSvc, finishSvc, cancelPay and cancelOrder all send the same OrderCancelReqBean
        // holding only orderId. They differ only in the service method, and each returns an
        // OrderDetailRespBean to the callback.
        OrderCancelReqBean reqBean = new OrderCancelReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).startSvc(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 陪练完成接单
     */
    public void finishSvc(long orderId, HttpCallback<OrderDetailRespBean> httpCallback) {
        OrderCancelReqBean reqBean = new OrderCancelReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).finishSvc(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 未支付取消订单
     */
    public void cancelPay(long orderId, HttpCallback<OrderDetailRespBean> httpCallback) {
        OrderCancelReqBean reqBean = new OrderCancelReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).cancelPay(encode(reqBean)))
                .subscribe(httpCallback);

    }

    /**
     * 取消订单
     */
    public void cancelOrder(long orderId, HttpCallback<OrderDetailRespBean> httpCallback) {
        // Uses the same orderId-only body as cancelPay. Which cancel path runs is decided purely
        // by the service method called.
        OrderCancelReqBean reqBean = new OrderCancelReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).cancelOrder(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 支付
     */
    public void orderPay(long orderId, int payType, HttpCallback<PayRespBean> httpCallback) {
        // payType travels beside orderId with no local check of its range. The PayRespBean result
        // is delivered through the callback.
        OrderPayReqBean reqBean = new OrderPayReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setPayType(payType);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderPay(encode(reqBean))).subscribe(httpCallback);
    }


    /**
     * 抢单
     */
    public void orderTaking(long orderId,HttpCallback<NoDataRespBean> httpCallback) {
        BaseOrderReqBean reqBean = new BaseOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderTaking(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 退款申请
     */
    public void orderRefund(long orderId, String reason, String node, HttpCallback<NoDataRespBean> httpCallback) {
        // reason and node are copied as given, with no length, empty or null check before
        // encoding.
        RefundReqBean reqBean = new RefundReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setReason(reason);
        reqBean.setNode(node);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderRefund(encode(reqBean)))
                .subscribe(httpCallback);

    }

    /**
     * 申诉
     */
    public void orderAppeal(long orderId,HttpCallback<NoDataRespBean> httpCallback) {
        BaseOrderReqBean reqBean = new BaseOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderAppeal(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 完成订单
     */
    public void orderFinish(long orderId,HttpCallback<NoDataRespBean> httpCallback) {
        BaseOrderReqBean reqBean = new BaseOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderFinish(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 同意/拒绝退款
     */
    public void orderConfirmRefund(long orderId, boolean confirm,HttpCallback<NoDataRespBean> httpCallback) {
        // The confirm flag is the only thing that separates agreeing from refusing, since both
        // answers go to orderConfirmRefund.
        RefundConfirmReqBean reqBean = new RefundConfirmReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setConfirm(confirm);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderConfirmRefund(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 重新下单
     */
    public void orderReOrder(long orderId, HttpCallback<ReOrderRespBean> httpCallback) {
        // Sends the orderId-only body, and the server's reply comes back as a ReOrderRespBean
        // rather than NoDataRespBean.
        BaseOrderReqBean reqBean = new BaseOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderReOrder(encode(reqBean)))
                .subscribe(httpCallback);
    }


    /**
     * 订单详情
     * acceptType  接单状态 不需要可以传false
     */
    public void orderDetail(long orderId, boolean acceptType, HttpCallback<OrderDetailRespBean> httpCallback) {
        // acceptType is written into the bean's taking field, the same flag that orderTakeList
        // forces to true.
        OrderDetailReqBean reqBean = new OrderDetailReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setTaking(acceptType);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderDetail(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 订单评价 c端评师傅
     */
    public void orderEval(long orderId, int serviceStar, int voiceStar, int skillStar
            , String evalContent, ArrayList<String> picUrls, ArrayList<Integer> tagList, boolean anonymous
            ,HttpCallback<NoDataRespBean> httpCallback) {
        // Sends the three star ratings, free text, picture URLs, tag ids and the anonymous flag in
        // one request. None of them is checked for range, size or null here.
        OrderEvalReqBean reqBean = new OrderEvalReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setServiceStar(serviceStar);
        reqBean.setVoiceStar(voiceStar);
        reqBean.setSkillStar(skillStar);
        reqBean.setAnonymous(anonymous);
        reqBean.setEvalContent(evalContent);
        reqBean.setRecordPicList(picUrls);
        reqBean.setTagList(tagList);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderEval(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 评价标签
     */
    public void skillTagList(long tuid,int skillId,HttpCallback<OrderSkillTagListRespBean> httpCallback) {
        // The request is keyed by tuid and skillId together, both sent unchecked.
        OrderSkillTagReqBean reqBean = new OrderSkillTagReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setTuid(tuid);
        reqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).skillTagList(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 订单消息列表
     */
    public void orderMessageList(HttpCallback<OrderMessageRespBean> httpCallback){
        // Sends only the channel id. The order messages arrive as an OrderMessageRespBean through
        // the callback.
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderMessageList(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 评论列表
     */
    public void orderCommentList(long uid,int skillId,int pageSize,int current,HttpCallback<CommentRespBean> httpCallback){
        // This overload takes pageSize before current, while the Observable overload takes current
        // before pageSize. The call reorders them, so orderCommentList(7, 2, 20, 1, cb) asks for
        // current 1 with pageSize 20.
        toSubscribe(orderCommentList(uid, skillId, current, pageSize)).subscribe(httpCallback);
    }
    /**
     * Returns the stream without toSubscribe. The callback overload above wraps this method, so a
     * change to the body here affects both.
     */
    public Observable orderCommentList(long uid,int skillId,int current,int pageSize){
        OrderCommentReqBean reqBean = new OrderCommentReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(uid);
        reqBean.setSkillId(skillId);
        reqBean.setPageSize(pageSize);
        reqBean.setCurrent(current);
        return HttpClient.getInstance().create(OrderService.class).orderCommentList(encode(reqBean));
    }

    /**
     * 获取下单token
     */
    public void orderToken(int type, HttpCallback<OrderTokenRespBean> orderPayRespBeanHttpCallback) {
        // type is the only field besides the channel id. The token comes back in an
        // OrderTokenRespBean through the callback.
        OrderTokenReqBean reqBean = new OrderTokenReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setType(type);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderToken(encode(reqBean)))
                .subscribe(orderPayRespBeanHttpCallback);
    }

    /**
     * 查询师傅最大可接订单数
     */
    public void queryMaxOrder(long uid, HttpCallback<QueryMaxOrderRespBean> orderPayRespBeanHttpCallback) {
        // Asks by uid only. The same QueryMaxOrderReqBean body also serves runningList.
        QueryMaxOrderReqBean reqBean = new QueryMaxOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(uid);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).queryMaxOrder(encode(reqBean)))
                .subscribe(orderPayRespBeanHttpCallback);
    }
    /**
     * 查询“我”和甲方订单正在陪练的列表
     */
    public void runningList(long uid, HttpCallback<OrderRunListRespBean> orderPayRespBeanHttpCallback) {
        // Reuses QueryMaxOrderReqBean with just uid. It differs from queryMaxOrder only in the
        // service method and the OrderRunListRespBean response type.
        QueryMaxOrderReqBean reqBean = new QueryMaxOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(uid);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).runningList(encode(reqBean)))
                .subscribe(orderPayRespBeanHttpCallback);
    }

    /**
     * 拒绝订单
     */
    public void orderRefuse(long orderId, HttpCallback<NoDataRespBean> httpCallback) {
        // Sends the same orderId-only BaseOrderReqBean as orderTaking, but to the service's
        // orderRefuse method.
        BaseOrderReqBean reqBean = new BaseOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderService.class).orderRefuse(encode(reqBean)))
                .subscribe(httpCallback);
    }

}
