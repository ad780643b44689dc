/*
 * Receives the accounts whose user info changed; UserInfoObservable calls it on the main thread.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {

    void onUserInfoChanged(List<String> accounts);
}
