/*
 * Holds an empty callback interface that only extends UserInfoPresenter.UserInfoCallback and adds
 * no methods.
 */
package com.briladex.play.common.stat;

/**
 * The current user's info request; its callback is the presenter's.
 */
public class UserInfoRequest {

    public interface UserInfoCallback extends UserInfoPresenter.UserInfoCallback {
    }
}
