/*
 * Carries the user detail posted on EventBus after follow-state changes.
 */
package com.briladex.play.activity.profile.view;

import com.briladex.play.common.model.UserDetailModel;

public class UserDetailEvent {
    public UserDetailModel userDetail;
}
