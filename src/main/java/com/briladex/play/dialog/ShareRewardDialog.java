/*
 * Shows the inviter's avatar, nickname and message from a share-code response and, when tapped,
 * binds the current user to the invite code. Without a stored auth token the bind waits behind a
 * login; otherwise it runs at once through SharePresenter.userBound. A successful bind opens
 * GiftRewardDialog, and the listener's onFinished fires when that dialog closes or when the bind
 * fails. onRewardClaimed fires only on the login path, and each outcome is reported through share2
 * event requests.
 */
package com.briladex.play.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.CheckShareCodeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.share2.ShareCancelRequest;
import com.briladex.play.share2.ShareResultRequest;
import com.briladex.play.share2.ShareRewardRequest;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.text.StringUtils;

public class ShareRewardDialog extends DialogView {

    private Activity activity;
    private ImageView avatar;
    private TextView nickname;
    private TextView contentText;
    private CheckShareCodeRespBean.DataBean shareData;
    /**
     * Must be set through setInviteCode before the tap, because bindUser passes it to userBound as
     * it stands.
     */
    private String inviteCode;

    private ShareRewardListener listener;

    public void setListener(ShareRewardListener listener) {
        this.listener = listener;
    }

    public ShareRewardDialog(Activity activity, CheckShareCodeRespBean.DataBean shareData) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share_reward);

        this.activity = activity;

        this.shareData = shareData;

        // Views are filled during construction, so the share data passed here is the only data the
        // dialog ever shows.
        initView();
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    private void initView() {
        View view = getView();

        avatar = view.findViewById(R.id.icon_avator);
        nickname = view.findViewById(R.id.user_name);
        contentText = view.findViewById(R.id.user_name_desc);

        // With null data the texts stay at layout defaults, but the tap still binds and later
        // hands the same null data to GiftRewardDialog.
        if(shareData != null){
            GlideUtils.loadImgFromUrl(context, shareData.getAvatarUrl(), avatar);
            nickname.setText(shareData.getNickname());
            contentText.setText(shareData.getContent());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before any login or network work, so later results surface as
                // new dialogs or listener calls.
                dismiss();

                new ShareRewardRequest().onEvent(MXApplication.get());

                // without a token the user has to log in before binding
                if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())) {
                    // The callback runs after a successful login: it binds, then advances
                    // PopupQueueManager so the next queued popup can appear.
                    LoginGuard.requireLogin(activity, () -> {
                        bindUser();
                        PopupQueueManager.getInstance().showNext();
                    });

                    // The pending-reward flag and share data are stored on the application object
                    // before the login finishes.
                    MXApplication.get().setNeedShowRewardDialog(true);

                    MXApplication.get().setShareCodeDataBean(shareData);

                    // Fires straight after the login is requested, before any bind has happened.
                    if (listener != null) {
                        listener.onRewardClaimed();
                    }
                } else {
                    // A logged-in user binds directly and the popup queue is not advanced here.
                    bindUser();
                }
            }
        });
    }

    private void bindUser() {
        // The operation type comes from AppSettings and is sent along with the invite code.
        new SharePresenter().userBound(inviteCode, AppSettings.getInstance().getOperType(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response object is treated as a NoDataRespBean.
                handleResult((NoDataRespBean) object);
            }

            public void handleResult(NoDataRespBean respBean) {

                // Only result code 0 counts as success; a null response or any other code goes to
                // the reporting branch.
                if (respBean != null && respBean.getResultCode() == 0) {
                    new ShareCancelRequest().onEvent(MXApplication.get());
                    GiftRewardDialog giftRewardDialog = new GiftRewardDialog(activity, shareData);
                    // onFinished is held back until the user closes the gift dialog, so the caller
                    // is not told before the reward has been seen.
                    giftRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (listener != null) {
                                listener.onFinished();
                            }
                        }
                    });
                    giftRewardDialog.show();
                } else {
                    ShareResultRequest request = new ShareResultRequest();
                    // A null response is still reported, just without code or message.
                    if (null != respBean) {
                        request.setCode(respBean.getResultCode());
                        request.setMsg(respBean.getMessage());
                    }
                    request.onEvent(MXApplication.get());

                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                // Network failures report only the error message, since no result code exists.
                ShareResultRequest request = new ShareResultRequest();
                if (null != httpError) {
                    request.setMsg(httpError.getMessage());
                }
                request.onEvent(MXApplication.get());

                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public interface ShareRewardListener {
        void onFinished();
        void onRewardClaimed();
    }
}
