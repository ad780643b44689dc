/*
 * Shows a circular avatar for a NIM account. The avatar URL comes from the user info that NIM's
 * UserService returns for the account, and Glide loads it with the default avatar as both
 * placeholder and error image. resetImageView cancels any load tied to this view and puts the
 * default back. A recycled view should call it before it is reused.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Round avatar of an IM account, from the avatar URL in its NIM user info; the default avatar
 * when there is none.
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        UserService service = NIMClient.getService(UserService.class);
        // Both the service and the user info may be absent. In either case the URL is null, and
        // Glide then shows the default avatar.
        NimUserInfo userInfo = service == null ? null : service.getUserInfo(account);
        loadAvatar(userInfo == null ? null : userInfo.getAvatar());
    }

    public void loadBuddyAvatar(IMMessage message) {
        // Uses the sender's account, so the avatar shown is the author's, whichever side the
        // message is on.
        loadBuddyAvatar(message.getFromAccount());
    }

    private void loadAvatar(String url) {
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.icon_avatar).error(R.drawable.icon_avatar);
        // The request is made with the application context, so the load is not tied to the
        // lifecycle of the current Activity.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(this);
    }

    /**
     * Cancels a pending load and shows the default avatar.
     */
    public void resetImageView() {
        // Clearing first stops an earlier load that is still running from replacing the default
        // image when it finishes.
        Glide.with(getContext().getApplicationContext()).clear(this);
        setImageResource(R.drawable.icon_avatar);
    }
}
