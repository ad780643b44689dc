/*
 * Adapter that routes UserInfoPresenter's onUserInfo into an abstract onResult, so subclasses
 * implement only onResult.
 */
package com.briladex.play.common.userinfo;

import com.briladex.play.common.model.GetUserInfoRespBean;
import com.briladex.play.common.stat.UserInfoPresenter;

/**
 * The current user's info request, with a callback that names its result onResult.
 */
public class UserInfoRequest {

    public abstract static class Callback implements UserInfoPresenter.UserInfoCallback {

        public abstract void onResult(GetUserInfoRespBean respBean);

        @Override
        public void onUserInfo(GetUserInfoRespBean respBean) {
            // Passes the bean on unchanged, null included, on whatever thread onUserInfo was
            // called.
            onResult(respBean);
        }
    }
}
