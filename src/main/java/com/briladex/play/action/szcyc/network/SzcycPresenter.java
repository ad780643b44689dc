/*
 * Builds a SzcycReqBean for each request, encodes it with the inherited encode, and posts it
 * through the SzcycService interface that HttpClient creates. The home, lottery record and
 * partRecord calls return a raw Observable for the caller to subscribe to. chooseGift, cancelGift
 * and listGifts instead subscribe at once through the inherited toSubscribe and report to the
 * given HttpCallback. No state is kept between calls, so each instance can be used once and
 * dropped.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class SzcycPresenter extends BasePresenter {

    /**
     * Takes the application context from MXApplication, so a view can build one without an
     * activity; CircleItemView creates a fresh instance for each request.
     */
    public SzcycPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * Raw Observable whose element is SzcycRespBean, as declared by SzcycService.home; the caller
     * must subscribe for the request to run.
     */
    public Observable getSzcycHome() {
        SzcycReqBean reqBean = new SzcycReqBean();
        return HttpClient.getInstance()
                .createAction(SzcycService.class)
                .home(encode(reqBean));
    }

    /**
     * Passes index, itemId and itemNum straight into the request with no range check, so limits on
     * the count are left to the caller and the server.
     */
    public void chooseGift(final int index, final long itemId, final int itemNum, HttpCallback<NoDataRespBean> callback) {
        SzcycReqBean reqBean = new SzcycReqBean();
        reqBean.setIndex(index);
        reqBean.setItemId(itemId);
        reqBean.setItemNum(itemNum);

        Observable<NoDataRespBean> observable = HttpClient.getInstance()
                .createAction(SzcycService.class)
                .choose(encode(reqBean));

        toSubscribe(observable).subscribe(callback);
    }


    /**
     * Sends only the circle index; the server decides which gift on that circle is removed.
     */
    public void cancelGift(final int index, HttpCallback<NoDataRespBean> callback) {
        SzcycReqBean reqBean = new SzcycReqBean();
        reqBean.setIndex(index);

        Observable<NoDataRespBean> observable = HttpClient.getInstance()
                .createAction(SzcycService.class)
                .cancel(encode(reqBean));

        toSubscribe(observable).subscribe(callback);
    }

    /**
     * Sends an empty request bean; the response's DataBean holds the intro text and the gift
     * items.
     */
    public void listGifts(HttpCallback<SzcycGiftRespBean> callback) {
        SzcycReqBean reqBean = new SzcycReqBean();

        Observable<SzcycGiftRespBean> observable = HttpClient.getInstance()
                .createAction(SzcycService.class)
                .listGifts(encode(reqBean));

        toSubscribe(observable).subscribe(callback);
    }

    /**
     * Element type is SzcycService.LotteryRecordEntity, a BaseDataEntity holding a list of
     * LotteryRecordModel.
     */
    public Observable getLotteryRecord() {
        SzcycReqBean reqBean = new SzcycReqBean();
        return HttpClient.getInstance()
                .createAction(SzcycService.class)
                .lotteryRecord(encode(reqBean));
    }

    public Observable getPartRecord() {
        SzcycReqBean reqBean = new SzcycReqBean();
        return HttpClient.getInstance()
                .createAction(SzcycService.class)
                .partRecord(encode(reqBean));
    }

}
