/*
 * Callback notified after a profile text edit has been saved.
 */
package com.briladex.play.activity.profile.edit;

public interface ProfileEditListener {

    void onEditComplete();
}
