/*
 * Sends wallet requests to WalletService, such as exchanges, withdrawals, deposits and cash or
 * currency queries, and builds paged list queries. The void methods subscribe the caller's
 * HttpCallback through the inherited toSubscribe. The Observable-returning list methods skip
 * toSubscribe, so the caller both wraps and subscribes the result. Paged lists that share the
 * xtList endpoint differ only in the virtualId they place in the PageBean.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.WalletService;
import com.briladex.play.corenet.network.reqbean.CashContentReqBean;
import com.briladex.play.corenet.network.reqbean.ChargeReqBean;
import com.briladex.play.corenet.network.reqbean.ExchanageBean;
import com.briladex.play.corenet.network.reqbean.ExchangeReqBean;
import com.briladex.play.corenet.network.reqbean.GoldExchanageBean;
import com.briladex.play.corenet.network.reqbean.PageBean;
import com.briladex.play.corenet.network.respbean.CashConetentRespBean;
import com.briladex.play.corenet.network.respbean.ChargeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class WalletPresenter extends BasePresenter {
    public WalletPresenter(Context context) {
        super(context);
    }

    /**
     * Falls back to the application context from MXApplication, so the presenter can be built
     * where no Context is available.
     */
    public WalletPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * goldNum is a float sent as num to the exchange endpoint, not to currencyExchange.
     */
    public void exchangeGold(float goldNum, HttpCallback<NoDataRespBean> httpCallback) {
        GoldExchanageBean goldExchanageBean = new GoldExchanageBean();
        goldExchanageBean.setChannelId(ChannelUtils2.getChannel());
        goldExchanageBean.setNum(goldNum);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .exchange(encode(goldExchanageBean)))
                .subscribe(httpCallback);
    }

    /**
     * Hits the same xtList endpoint as xtList(pageNo, pageSize) but fixes virtualId to 5 instead
     * of 4. The raw, untyped Observable is returned without toSubscribe, and nothing here
     * subscribes to it.
     */
    public Observable favourList(int pageNo, int pageSize) {
        PageBean pageBean = new PageBean();
        pageBean.setChannelId(ChannelUtils2.getChannel());
        pageBean.setCurrent(pageNo);
        pageBean.setPageSize(pageSize);
        pageBean.setVirtualId(5);
        return HttpClient.getInstance().create(WalletService.class)
                .xtList(encode(pageBean));
    }

    /**
     * levelId is stored as virtualId and num as the string virtualValue. For example,
     * withdrawals(3, 100L, acct, "50", cb) sends virtualId 3, uid 100 and virtualValue "50", with
     * acct in the alipay field.
     */
    public void withdrawals(int levelId, long uid, String alipay, String num, HttpCallback<NoDataRespBean> httpCallback) {
        ExchanageBean exchanageBean = new ExchanageBean();
        exchanageBean.setChannelId(ChannelUtils2.getChannel());
        exchanageBean.setUid(uid);
        exchanageBean.setAlipay(alipay);
        exchanageBean.setVirtualId(levelId);
        exchanageBean.setVirtualValue(num);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .withdrawals(encode(exchanageBean)))
                .subscribe(httpCallback);
    }

    /**
     * ruleId is stored as levelId, and payPassword goes into the token field. The bean is filled
     * the same way in buyDeposit and buyMaoqiuDeposit, so only the endpoint differs among the
     * three.
     */
    public void accountDeposit(int ruleId, int virtualId, float price, int payType, String payPassword, HttpCallback<ChargeRespBean> httpCallback) {
        ChargeReqBean chargeReqBean = new ChargeReqBean();
        chargeReqBean.setChannelId(ChannelUtils2.getChannel());
        chargeReqBean.setTotalPrice(price);
        chargeReqBean.setLevelId(ruleId);
        chargeReqBean.setVirtualId(virtualId);
        chargeReqBean.setPayType(payType);
        chargeReqBean.setToken(payPassword);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .accountDeposit(encode(chargeReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Same request fields as accountDeposit, posted to the buyDeposit endpoint.
     */
    public void buyDeposit(int ruleId, int virtualId, float price, int payType, String payPassword, HttpCallback<ChargeRespBean> httpCallback) {
        ChargeReqBean chargeReqBean = new ChargeReqBean();
        chargeReqBean.setChannelId(ChannelUtils2.getChannel());
        chargeReqBean.setTotalPrice(price);
        chargeReqBean.setLevelId(ruleId);
        chargeReqBean.setVirtualId(virtualId);
        chargeReqBean.setPayType(payType);
        chargeReqBean.setToken(payPassword);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .buyDeposit(encode(chargeReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Same request fields as accountDeposit, posted to the buyMaoqiuDeposit endpoint.
     */
    public void buyMaoqiuDeposit(int ruleId, int virtualId, float price, int payType, String payPassword, HttpCallback<ChargeRespBean> httpCallback) {
        ChargeReqBean chargeReqBean = new ChargeReqBean();
        chargeReqBean.setChannelId(ChannelUtils2.getChannel());
        chargeReqBean.setTotalPrice(price);
        chargeReqBean.setLevelId(ruleId);
        chargeReqBean.setVirtualId(virtualId);
        chargeReqBean.setPayType(payType);
        chargeReqBean.setToken(payPassword);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .buyMaoqiuDeposit(encode(chargeReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Fixes virtualId to 4. It gives the same request as xtList(4, pageNo, pageSize).
     */
    public Observable xtList(int pageNo, int pageSize) {
        PageBean pageBean = new PageBean();
        pageBean.setChannelId(ChannelUtils2.getChannel());
        pageBean.setCurrent(pageNo);
        pageBean.setVirtualId(4);
        pageBean.setPageSize(pageSize);
        return HttpClient.getInstance().create(WalletService.class)
                .xtList(encode(pageBean));
    }

    /**
     * General form of the paged xtList query, with type stored as virtualId. For example,
     * xtList(5, 1, 20) builds the same request as favourList(1, 20).
     */
    public Observable xtList(int type, int pageNo, int pageSize) {
        PageBean pageBean = new PageBean();
        pageBean.setChannelId(ChannelUtils2.getChannel());
        pageBean.setCurrent(pageNo);
        pageBean.setVirtualId(type);
        pageBean.setPageSize(pageSize);
        return HttpClient.getInstance().create(WalletService.class)
                .xtList(encode(pageBean));
    }

    /**
     * Fixes virtualId to 2 but targets the separate goldList endpoint, not xtList. As with the
     * other list methods, the caller subscribes to the result.
     */
    public Observable goldList(int pageNo, int pageSize) {
        PageBean pageBean = new PageBean();
        pageBean.setChannelId(ChannelUtils2.getChannel());
        pageBean.setCurrent(pageNo);
        pageBean.setVirtualId(2);
        pageBean.setPageSize(pageSize);
        return HttpClient.getInstance().create(WalletService.class)
                .goldList(encode(pageBean));
    }

    /**
     * type is stored as virtualId, and no other field is set before encoding.
     */
    public void getCashContent(int type, HttpCallback<CashConetentRespBean> httpCallback) {
        CashContentReqBean cashContentReqBean = new CashContentReqBean();
        cashContentReqBean.setVirtualId(type);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .getCashContent(encode(cashContentReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Stores the source and target currency codes and the amount as given. For example,
     * currencyExchange(1, 2, 10f, cb) sends original 1, target 2 and amount 10.0.
     */
    public void currencyExchange(int originalCurrency, int targetCurrency, float amount, HttpCallback<NoDataRespBean> httpCallback) {
        ExchangeReqBean shellExchangeReqBean = new ExchangeReqBean();
        shellExchangeReqBean.setOriginal(originalCurrency);
        shellExchangeReqBean.setTarget(targetCurrency);
        shellExchangeReqBean.setAmount(amount);
        toSubscribe(HttpClient.getInstance().create(WalletService.class)
                .currencyExchange(encode(shellExchangeReqBean)))
                .subscribe(httpCallback);
    }
}
