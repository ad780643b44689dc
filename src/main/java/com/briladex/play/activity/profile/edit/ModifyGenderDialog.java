/*
 * Confirmation dialog that flips the user's stored gender on the server. Cancel just closes it; OK
 * computes the opposite value from UserSettings and sends it through UserPresenter.modifyGender.
 * On success the dialog closes, UserSettings takes the gender the server returned, user info is
 * synced and the optional ProfileEditListener is told. Otherwise a toast shows the server's
 * message or a fixed fallback, and the dialog stays open.
 */
package com.briladex.play.activity.profile.edit;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyGenderRespBean;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUpdater;

public class ModifyGenderDialog extends DialogView {
    private ProfileEditListener callback;

    protected ModifyGenderDialog(Context context, ProfileEditListener callback) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_modify_gender);
        this.callback = callback;
        getView().findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            dismiss();
        });
        getView().findViewById(R.id.tv_ok).setOnClickListener((v) -> {
            submitGender();
        });
    }

    private void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }

    private void dismissLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }

    private void submitGender() {
        // Stored 1 becomes 2 and any other value becomes 1: stored 2 sends 1, and an unset 0 also
        // sends 1.
        int genderType = UserSettings.getInstance().getGender() == 1 ? 2:1;
        showLoading();
        // The presenter gets the application context, while the loading indicator still depends on
        // the dialog's own context being a BaseActivity.
        new UserPresenter(MXApplication.get()).modifyGender(genderType, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ModifyGenderRespBean) response);
            }

            public void handleResponse(ModifyGenderRespBean response) {
                dismissLoading();
                if (response != null && response.getResultCode() == 0 && response.hasData()) {
                    // The server's returned gender is stored rather than genderType, so when the
                    // response differs from the request, the response wins.
                    dismiss();
                    UserSettings.getInstance().setGender(response.getData().getGender());
                    UserInfoUpdater.getInstance().syncUserInfo();
                    if (callback!=null) callback.onEditComplete();
                } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                    ToastUtils.showToast(response.getMessage());
                } else {
                    ToastUtils.showToast("修改性别失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("修改性别失败");
                }
            }
        });
    }
}
