/*
 * Turns an invite share code into a reward popup. enqueue reports the code and asks the server to
 * check it. On success it stores the reward data and queues itself; otherwise it reports the
 * outcome. When run, the task shows a ShareRewardDialog. Closing the dialog finishes the task and
 * lets the queue continue, while claiming the reward reports the task as skipped.
 * readClipboardInviteCode scans the clipboard for invite text and records each text it returns in
 * ShareKeyStore, so the same text is not returned twice.
 */
package com.briladex.play.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.CheckShareCodeRespBean;
import com.briladex.play.dialog.ShareRewardDialog;
import com.briladex.play.share2.ShareLinkRequest;
import com.briladex.play.share2.ShareReportRequest;
import com.briladex.play.share2.ShareStatusRequest;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.storage.ShareKeyStore;
import com.briladex.play.token.TokenInfo;
import com.briladex.play.utils.StringUtils;

import java.util.List;

public class ShareCodeTask extends PopupTask {

    /**
     * Null until the check succeeds; the dialog needs it.
     */
    private CheckShareCodeRespBean.DataBean shareData;
    /**
     * May be empty, which is what the clipboard helper returns when it finds nothing new; an empty
     * code does no work.
     */
    private String shareCode;

    public ShareCodeTask(PopupQueueListener listener, String shareCode) {
        super(listener);
        this.shareCode = shareCode;
    }

    @Override
    protected String getTaskKey() {
        return ShareCodeTask.class.getSimpleName();
    }

    @Override
    protected void onExecute(Activity activity) {
        showShareDialog(activity);
    }


    @Override
    public void enqueue() {

        // With a null or empty code, nothing is sent and the task is never queued.
        if (!com.briladex.play.utils.text.StringUtils.isEmpty(shareCode)) {
            ShareLinkRequest request = new ShareLinkRequest();
            request.setShareCode(shareCode);
            // The link event goes out before the check, so every non-empty code is reported even
            // if the check later fails.
            request.onEvent(MXApplication.get());

            new SharePresenter(MXApplication.get().getApplicationContext()).checkCode(shareCode, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleResult((CheckShareCodeRespBean) response);
                }

                public void handleResult(CheckShareCodeRespBean resp) {
                    // Success needs a non-null response, result code 0 and data. Only then are the
                    // data stored, a status event sent and the task queued.
                    if (resp != null && resp.getResultCode() == 0 && resp.hasData()) {
                        shareData = resp.getData();
                        new ShareStatusRequest().onEvent(MXApplication.get());
                        PopupQueueManager.getInstance().enqueue(ShareCodeTask.this);
                    } else {
                        // Any other response is reported, with its code and message when a
                        // response exists and with neither when it is null.
                        ShareReportRequest reportRequest = new ShareReportRequest();
                        if (resp != null) {
                            reportRequest.setCode(resp.getResultCode());
                            reportRequest.setMsg(resp.getMessage());
                        }
                        reportRequest.onEvent(MXApplication.get());
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // Network failures are reported with the error message only; the task is not
                    // queued.
                    ShareReportRequest reportRequest = new ShareReportRequest();
                    if (error != null) {
                        reportRequest.setMsg(error.getMessage());
                    }
                    reportRequest.onEvent(MXApplication.get());
                }
            });
        }

    }

    private void showShareDialog(Activity activity) {


        // Both values are checked again, because the task may reach the queue through other paths;
        // without them the task simply finishes.
        if (shareData != null && !StringUtils.isEmpty(shareCode)) {

            ShareRewardDialog shareRewardDialog = new ShareRewardDialog(activity, shareData);
            shareRewardDialog.setInviteCode(shareCode);
            shareRewardDialog.setListener(new ShareRewardDialog.ShareRewardListener() {
                @Override
                public void onFinished() {
                    // A normal close finishes the task, and the manager then shows the next one.
                    notifyDone();
                }

                @Override
                public void onRewardClaimed() {
                    // Claiming the reward reports the task as skipped. The manager removes it and
                    // clears running but does not call showNext, so later tasks wait until the
                    // next enqueue.
                    notifyFailed();
                }
            });
            shareRewardDialog.show();
        } else {
            notifyDone();
        }

    }


    /**
     * Returns an invite code found in the clipboard that has not been seen before and
     * remembers it; returns an empty string otherwise.
     */
    public static String readClipboardInviteCode(final Activity activity) {
        try {

            // Any Throwable ends the scan with an empty result. An example is the
            // NullPointerException from getText() on an item that holds no text.
            ClipboardManager clip = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clipData = clip.getPrimaryClip();
            // The recent tokens are read once before the scan and used to reject texts that were
            // already handled.
            List<TokenInfo> tokens = ShareKeyStore.getInstance().getRecent();

            if (clipData != null) {
                int count = clipData.getItemCount();
                for (int i = 0; i < count; i++) {
                    // The whole item text is treated as the token, not just the part containing
                    // the marker.
                    String addedTextString = clipData.getItemAt(i).getText().toString();
                    // The first item containing the marker decides the result: either it was seen
                    // before or it is new.
                    if (addedTextString.contains("mx_invite_")) {
                        if (tokens != null && tokens.size() > 0) {
                            for (int index = 0, size = tokens.size(); index < size; index++) {
                                TokenInfo token = tokens.get(index);
                                if (token != null && token.token != null) {
                                    // An exact match with a saved token returns an empty string.
                                    // For example, copying the same invite text and calling this
                                    // twice returns it the first time and "" the second.
                                    if (token.token.equals(addedTextString)) {
                                        return "";
                                    }
                                }
                            }
                            // A new text is saved with expireTime set to the current time in
                            // milliseconds and then returned. The branch for an empty token list
                            // does the same.
                            TokenInfo token = new TokenInfo();
                            token.token = addedTextString;
                            token.expireTime = System.currentTimeMillis();
                            ShareKeyStore.getInstance().save(token);
                            return addedTextString;
                        } else {
                            TokenInfo token = new TokenInfo();
                            token.token = addedTextString;
                            token.expireTime = System.currentTimeMillis();
                            ShareKeyStore.getInstance().save(token);
                            return addedTextString;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }
}
