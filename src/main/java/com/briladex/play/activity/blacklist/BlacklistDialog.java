/*
 * Shows one confirmation dialog that either adds an account to the NIM blacklist or removes it.
 * Which of the two it offers is decided from FriendService each time showDialog runs. The
 * AlertDialog is built once with its title and button labels, and showDialog swaps in the content
 * and right-button action before showing it. Confirming fires an event carrying the user id, then
 * sends the add or remove request, whose result is shown only as a toast.
 */
package com.briladex.play.activity.blacklist;

import android.content.Context;
import android.view.View;

import com.briladex.play.event.skill.Event210218;
import com.briladex.play.event.skill.Event210219;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * 拉黑或移除黑名单的确认对话框
 */
public class BlacklistDialog {
    /**
     * Passed only to Event210218 and Event210219; the NIM calls use account.
     */
    private long userId;
    private String account;
    private Context context;
    /**
     * Created once and reused, so each showDialog call replaces the content and listener set by
     * the previous one.
     */
    private AlertDialog dialog;

    public BlacklistDialog(Context context, long userId, String account) {
        this.context = context;
        this.account = account;
        this.userId = userId;

        // Content and the right-button listener are left unset here; showDialog supplies both
        // before the dialog is displayed.
        dialog = AlertDialog.create(context)
                .setRightButtonTitle("确定")
                .setLeftButtonTitle("取消")
                .setTitle("温馨提示");
    }


    private void removeFromBlacklist() {
        // Success changes no local state; the next showDialog call reads the new state from
        // FriendService.
        NIMClient.getService(FriendService.class)
                .removeFromBlackList(account)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        handleSuccess((Void) param);
                    }

                    public void handleSuccess(Void param) {
                        ToastUtils.showToast("移除黑名单成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showToast("移除黑名单失败：i");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToast("移除黑名单失败：i");
                    }
                });
    }

    private void addToBlacklist() {
        // Same flow as removal, on the add endpoint; the next showDialog will then offer removal.
        NIMClient.getService(FriendService.class)
                .addToBlackList(account)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        handleSuccess((Void) param);
                    }

                    public void handleSuccess(Void param) {
                        ToastUtils.showToast("添加黑名单成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showToast("添加黑名单失败：i");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToast("添加黑名单失败");
                    }
                });
    }

    public void showDialog() {
        // Repeat calls while the dialog is visible are ignored, so a double tap cannot reset its
        // content while it is shown.
        if (dialog.isShowing()){
            return;
        }
        // Checked at show time: an account not on the blacklist gets the add prompt, one already
        // on it gets the remove prompt.
        if (!NIMClient.getService(FriendService.class).isInBlackList(account)) {
            // Each branch calls removeAllViews on the reused dialog before setting its own text
            // and action.
            dialog.removeAllViews()
                    .setContent("拉黑后，你将不再收到对方的消息！")
                    .setRightButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Event210218 event210218 = new Event210218();
                            event210218.setUid(userId);
                            // The event fires before the request is sent, so it is raised even if
                            // adding then fails.
                            event210218.onEvent(context);
                            addToBlacklist();
                        }
                    });
        } else {
            dialog.removeAllViews()
                    .setContent("是否移除黑名单？")
                    .setRightButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Event210219 event210219 = new Event210219();
                            event210219.setUid(userId);
                            // As with adding, the event fires before the request, whatever the
                            // removal's outcome.
                            event210219.onEvent(context);
                            removeFromBlacklist();
                        }
                    });
        }
        // Reached after either branch has set the content and action.
        dialog.show();
    }
}
