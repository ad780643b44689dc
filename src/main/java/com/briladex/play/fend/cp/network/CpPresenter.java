/*
 * Builds request beans for the cp endpoints, encodes them with the base presenter's encode, and
 * calls the matching CpService method through HttpClient's shared instance. getCpList returns its
 * Observable untouched, so the caller picks threading and subscribes. The other methods pass
 * through toSubscribe and subscribe the given callback themselves, so their results arrive only
 * through that callback. The presenter keeps no state of its own beyond the application context
 * handed to its base.
 */
package com.briladex.play.fend.cp.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import rx.Observable;

public class CpPresenter extends BasePresenter {

    public CpPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable getCpList(Integer gender,int current,int pageSize){
        CpListReqBean reqBean = new CpListReqBean();
        reqBean.setGender(gender);
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);
        // The Observable is returned without toSubscribe and without being subscribed, so no
        // request goes out until the caller subscribes.
        return HttpClient.getInstance().create(CpService.class).fetchCpList(encode(reqBean));
    }

    /**
     * statue is sent as cpState and tags as cpIds; voiceDuration is boxed and may be null.
     */
    public void createCp(String content, String voiceUrl, Long voiceDuration, ArrayList<Long> tags,int statue, HttpCallback<NoDataRespBean> httpCallback){
        CpCreateReqBean cpReqBean = new CpCreateReqBean();
        cpReqBean.setContent(content);
        cpReqBean.setVoiceUrl(voiceUrl);
        cpReqBean.setVoiceDuration(voiceDuration);
        cpReqBean.setCpIds(tags);
        cpReqBean.setCpState(statue);
        Observable<NoDataRespBean> observable = HttpClient.getInstance().create(CpService.class).declareCp(encode(cpReqBean));
        observable = toSubscribe(observable);
        observable.subscribe(httpCallback);
    }

    public void fetchCpUser(long visitUid, HttpCallback<CpRespBean> httpCallback){
        // The local variable shadows the class name. Only visitUid is set, so uid stays null in
        // this request.
        CpReqBean CpReqBean = new CpReqBean();
        CpReqBean.setVisitUid(visitUid);
        Observable<CpRespBean> objectObservable = HttpClient.getInstance().create(CpService.class).fetchCpUser(encode(CpReqBean));
        objectObservable = toSubscribe(objectObservable);
        objectObservable.subscribe(httpCallback);
    }

    public void fetchCpTags(HttpCallback<LebelListRespBean> httpCallback){
        // The tag list call takes no parameters, so an empty base bean is encoded.
        BaseReqBean reqBean = new BaseReqBean();
        Observable<LebelListRespBean> objectObservable = HttpClient.getInstance().create(CpService.class).fetchCpTags(encode(reqBean));
        objectObservable = toSubscribe(objectObservable);
        objectObservable.subscribe(httpCallback);
    }

    public void listenCp(long uid,HttpCallback<NoDataRespBean> httpCallback){
        // Uses the same bean as fetchCpUser but sets uid instead of visitUid.
        CpReqBean reqBean = new CpReqBean();
        reqBean.setUid(uid);
        Observable<NoDataRespBean> noDataRespBeanObservable = HttpClient.getInstance().create(CpService.class).listenCp(encode(reqBean));
        noDataRespBeanObservable = toSubscribe(noDataRespBeanObservable);
        noDataRespBeanObservable.subscribe(httpCallback);
    }
}
