/*
 * Keeps a list of observers. On notifyUserInfoChanged it posts one task to the main thread that
 * tells each of them which accounts changed.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Observers of user info changes; notifications are delivered on the main thread.
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // A second registration of the same observer is ignored, so each observer is told once
            // per change.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public synchronized void notifyUserInfoChanged(final List<String> accounts) {
        // The snapshot is taken under the lock, so later registrations cannot disturb the posted
        // loop; an observer removed after this call still gets this notification.
        final List<UserInfoObserver> copy = new ArrayList<>(observers);
        // Posting makes delivery asynchronous even when this is called on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoObserver observer : copy) {
                    observer.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
