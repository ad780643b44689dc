/*
 * Fetches the current user's profile and spreads it through the app. When the response has data
 * and result code 0, its fields are copied into MXApplication and UserSettings, several EventBus
 * events are posted, and UserInfoUpdater is asked to sync. The caller's callback then receives the
 * raw response in every case, including null or failed ones. The request carries the channel from
 * ChannelUtils2.
 */
package com.briladex.play.utils;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.GetUserInfoRespBean;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.play.event.NotifyPlayListEvent;
import com.briladex.play.sdk.event.OrderNumEvent;
import com.briladex.play.sdk.event.OrderPushStateEvent;

import org.greenrobot.eventbus.EventBus;

public class UserInfoUtils {
    /**
     * userInfoCallback may be null; it runs after the settings are updated, so code inside it
     * reads the new UserSettings values.
     */
    public static void fetchUserInfo(final UserInfoPresenter.UserInfoCallback userInfoCallback) {
        UserInfoPresenter mPresenter = new UserInfoPresenter();
        mPresenter.requestUserInfo(new UserInfoPresenter.UserInfoCallback() {
            @Override
            public void onUserInfo(GetUserInfoRespBean respBean) {
                // A null response, missing data or a non-zero result code skips every update; e.g.
                // code 1 only forwards the response to the callback.
                if (respBean != null && respBean.hasData() && respBean.getResultCode() == 0) {
                    MXApplication.get().setVipLevel(respBean.getData().getVipLevel());
                    UserSettings.getInstance().setNickname(respBean.getData().getNickName());
                    UserSettings.getInstance().setAvatarUrl(respBean.getData().getAvatar());
                    UserSettings.getInstance().setRealname(respBean.getData().getRealName());
                    UserSettings.getInstance().setIdcard(respBean.getData().getIdcard());
                    UserSettings.getInstance().setVipLevel(respBean.getData().getVipLevel());
                    UserSettings.getInstance().setHeadFrame(respBean.getData().getHeadFrame());
                    UserSettings.getInstance().setDispatchOrderStatus(respBean.getData().isDispatchOrderStatus());
                    UserSettings.getInstance().setGrabSwitch(respBean.getData().isGrabSwitch());
                    UserSettings.getInstance().setClubMembers(respBean.getData().isClubMembers());
                    UserSettings.getInstance().setKeyPhonenumber(respBean.getData().getPhoneNumber());
                    UserSettings.getInstance().setKeyBoundState(respBean.getData().getBoundState());
                    UserSettings.getInstance().setKeyAvatarChanged(respBean.getData().isAvatarChanged());
                    UserSettings.getInstance().setKeyNickNameChanged(respBean.getData().isNickNameChanged());
                    UserSettings.getInstance().setKeyMedalCount(respBean.getData().getMedalCount());
                    UserSettings.getInstance().setRebateSwitch(respBean.getData().getRebateSwitch());
                    UserSettings.getInstance().setCareCount(respBean.getData().getCareCount());
                    // The response bean itself is posted as an event, ahead of the order events
                    // below.
                    EventBus.getDefault().post(respBean);
                    EventBus.getDefault().post(new OrderPushStateEvent());
                    OrderNumEvent orderNumEvent = new OrderNumEvent();
                    // The event is filled here but posted only after UserSettings has stored the
                    // same order count.
                    orderNumEvent.setOrderNum(respBean.getData().getOrderNum());
                    // When the ordered value differs, it is stored and a NotifyPlayListEvent is
                    // posted; the post below happens either way, so a change produces two.
                    if (MXApplication.get().getOrdered() != respBean.getData().getOrdered()) {
                        MXApplication.get().setOrdered(respBean.getData().getOrdered());
                        EventBus.getDefault().post(new NotifyPlayListEvent());
                    }
                    EventBus.getDefault().post(new NotifyPlayListEvent());
                    UserSettings.getInstance().setOrderNum(orderNumEvent.getOrderNum());
                    UserSettings.getInstance().setMsgOrderCenter(respBean.getData().getOpenNum());
                    EventBus.getDefault().post(orderNumEvent);
                    MXApplication.get().setOwnRoom(respBean.getData().getOwnRoom());
                    // Runs last, after every setting above has been saved.
                    UserInfoUpdater.getInstance().syncUserInfo();
                }

                if (userInfoCallback != null) {
                    userInfoCallback.onUserInfo(respBean);
                }
            }
        }, ChannelUtils2.getChannel());
    }
}
