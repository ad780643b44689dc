/*
 * Messages tab fragment whose initHandler re-evaluates the notification prompt bar.
 */
package com.briladex.play.chat.msg;

import com.briladex.play.fragment.MessageFragment;

/**
 * The Messages tab: the message page with the message-centre categories and the recent
 * conversations. MainActivity calls initHandler when the user comes back from the system
 * notification settings, so the "turn on notifications" bar follows the new setting.
 */
public class MsgMainFragment extends MessageFragment {

    /**
     * It does nothing more than rerun the parent's visibility check.
     */
    public void initHandler() {
        updateNoticeVisibility();
    }
}
