/*
 * Fetches the user profile and account balance over HTTP and copies the balance figures into
 * UserSettings. Each request wraps a channel id in a BaseReqBean, encodes it, passes the UserApi
 * Observable through toSubscribe and subscribes an HttpCallback. Balance responses flow from
 * fetchAccountInfo into saveAccountInfo, which stores the values and then posts a sticky
 * RefreshAccountInfoEvent so listeners can reread UserSettings.
 */
package com.briladex.play.common.stat;

import com.briladex.play.base.UserSettings;
import com.briladex.play.common.event.RefreshAccountInfoEvent;
import com.briladex.play.common.model.AccountInfoRespBean;
import com.briladex.play.common.model.GetUserInfoRespBean;
import com.briladex.play.common.util.ApplicationHolder;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class UserInfoPresenter extends BasePresenter {
    public interface UserInfoCallback {
        void onUserInfo(GetUserInfoRespBean respBean);
    }
    public UserInfoPresenter() {
        // Hands the application object from ApplicationHolder to BasePresenter, so callers need
        // not supply a Context.
        super(ApplicationHolder.getApplication());
    }

    public void requestUserInfo(String channelId){
        // This overload fetches and saves the account balance, not the user profile, and runs no
        // follow-up or abort action.
        requestAccountInfo(null,channelId);
    }
    public void requestUserInfo(final UserInfoCallback callback, String channelId){
        // Failures are ignored, and the callback fires only when the response, its data and the
        // callback are all non-null; otherwise the caller hears nothing.
        fetchUserInfo(new HttpCallback<GetUserInfoRespBean>() {
            @Override
            public void onSuccess(GetUserInfoRespBean data) {
                handleUserInfo(data);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleUserInfo(GetUserInfoRespBean data){
                if (data != null) {
                    if (data.getData() != null) {
                        if (callback != null) {
                            callback.onUserInfo(data);
                        }
                    }
                }
            }
        }, channelId);
    }
    public void requestAccountInfo(Runnable runnable,String channelId){
        // Delegates with no abort action, so a failed request runs nothing.
        requestAccountInfo(runnable,null,channelId);
    }
    public void requestAccountInfo(final Runnable runnable,final Runnable abort,String channelId){
        // On success with data, runnable runs only after saveAccountInfo has stored the values, so
        // it can read fresh UserSettings; on failure only abort runs, and a success without data
        // runs neither.
        fetchAccountInfo(new HttpCallback<AccountInfoRespBean>() {
            @Override
            public void onSuccess(AccountInfoRespBean data) {
                handleAccountInfo(data);
            }

            @Override
            public void onFailure(HttpError error) {
                if(abort != null){
                    abort.run();
                }
            }

            public void handleAccountInfo(AccountInfoRespBean data) {
                if (data != null) {
                    if (data.getData() != null) {
                        saveAccountInfo(data);
                        if(runnable != null){
                            runnable.run();
                        }
                    }
                }
            }
        },channelId);
    }

    public void saveAccountInfo(AccountInfoRespBean data){
        if (data != null) {
            if (data.getData() != null) {
                // Each getter feeds the UserSettings setter below in matching order, e.g.
                // getLincoln goes to setGold and getAstonMart to setMaoqiu.
                double amount = data.getData().getLincoln();
                double maoquanAmount = data.getData().getAstonMart();
                double xtCount = data.getData().getMaybach();
                int xtStatus = data.getData().getMaybachStatus();
                double favorCount = data.getData().getLamborghin();
                int favorStatus = data.getData().getLamborghinStatus();
                int freeNum = data.getData().getTicketNum();
                UserSettings.getInstance().setGold(amount);
                UserSettings.getInstance().setMaoqiu(maoquanAmount);
                UserSettings.getInstance().setXt(xtCount);
                UserSettings.getInstance().setXtStatus(xtStatus);
                UserSettings.getInstance().setFavourStatus(favorStatus);
                UserSettings.getInstance().setFavourValue(favorCount);
                UserSettings.getInstance().setTicketNum(freeNum);
                // Posted sticky and only after every setter has run, so a subscriber registering
                // later still gets the latest event and finds all seven values already saved.
                EventBus.getDefault().postSticky(new RefreshAccountInfoEvent());
            }
        }
    }

    public void fetchUserInfo(HttpCallback<GetUserInfoRespBean> callback,String channelId){
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(channelId);
        toSubscribe(HttpClient.getInstance().create(UserApi.class).getUserInfo(encode(reqBean))).subscribe(callback);
    }


    public void fetchAccountInfo(HttpCallback<AccountInfoRespBean> callback ,String channelId) {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(channelId);
        toSubscribe(HttpClient.getInstance().create(UserApi.class).getAccountBalance(encode(reqBean))).subscribe(callback);
    }

    /**
     * Unlike fetchAccountInfo this skips toSubscribe and subscribes nothing, so the request runs
     * only when the caller subscribes, and nothing is saved to UserSettings.
     */
    public Observable createAccountInfoObservable(String channelId){
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(channelId);
        return HttpClient.getInstance().create(UserApi.class).getAccountBalance(encode(reqBean));
    }
}
