/*
 * Bottom-anchored dialog that lets the user pick a birthday, from which the picker also supplies a
 * star sign, and saves both to the server. The picker is preloaded from UserSettings. On save the
 * picked values are compared with the stored ones, and only a change triggers the modifyAge
 * request. A successful response writes the server's returned values back to UserSettings, syncs
 * user info, notifies the optional ProfileEditListener and closes the dialog; failures show a
 * toast and leave it open. The back icon asks for confirmation before discarding.
 */
package com.briladex.play.activity.profile.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyAgeRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUpdater;
import com.briladex.play.view.picker.DatePickerView;

public class ModifyAgeDialog extends DialogView implements View.OnClickListener {

    private DatePickerView datePicker;
    private String birthday;
    private String starSign;
    private AskDialog discardDialog;
    private ProfileEditListener callback;

    /**
     * Back presses and outside touches do not cancel the dialog, so the user leaves through save
     * or the discard confirmation.
     */
    protected ModifyAgeDialog(Context context, ProfileEditListener callback) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_modify_age);
        this.callback = callback;

        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        View view = getView();
        datePicker = (DatePickerView) view.findViewById(R.id.date_picker);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.icon_black).setOnClickListener(this);

        birthday = UserSettings.getInstance().getBirthday();
        starSign = UserSettings.getInstance().getStarsign();
        // The selectable range ends at the app's current time from MXApplication, and the stored
        // birthday is passed as the initial selection.
        datePicker.setRange(-2208931543000L, MXApplication.get().getTimeMillis(), birthday);
    }

    /**
     * A loading indicator appears only when the context is a BaseActivity; with any other context
     * the request runs without one.
     */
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

    /**
     * The OK button is labelled cancel and only closes the prompt, keeping the edit; the cancel
     * button is labelled discard and closes both the prompt and this dialog.
     */
    private void showDiscardDialog() {
        discardDialog = new AskDialog(context).setOkText("取消")
                .setCancelText("放弃").setMessage("是否放弃修改年龄？").setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        discardDialog.dismiss();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        dismiss();
                        discardDialog.dismiss();
                    }
                });
        discardDialog.show();
    }

    /**
     * If either picked value is empty nothing happens, and if both equal the stored ones the
     * dialog closes without a request. The fields are overwritten with the picker values first, so
     * after a save attempt they no longer mirror UserSettings.
     */
    private void submitAge() {
        birthday = datePicker.getBirthday();
        starSign = datePicker.getStarSign();
        if (StringUtils.isEmpty(starSign) || StringUtils.isEmpty(birthday)) {
            return;
        }
        if (birthday.equals(UserSettings.getInstance().getBirthday()) &&
                starSign.equals(UserSettings.getInstance().getStarsign())) {
            dismiss();
            return;
        }
        showLoading();
        new UserPresenter(context).modifyAge(starSign, birthday, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ModifyAgeRespBean) response);
            }

            public void handleResponse(ModifyAgeRespBean response) {
                dismissLoading();
                if (response != null && response.getResultCode() == 0 && response.hasData()) {
                    // Stores the values returned by the server, not the picked ones, so
                    // UserSettings follows the server's answer.
                    UserSettings.getInstance().setStarsign(response.getData().getStarSign());
                    UserSettings.getInstance().setBirthday(response.getData().getBirtyday());
                    UserInfoUpdater.getInstance().syncUserInfo();
                    if (callback!=null) callback.onEditComplete();
                    dismiss();
                } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                    ToastUtils.showToast(response.getMessage());
                } else {
                    ToastUtils.showToast("修改年龄/星座失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("修改年龄/星座失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                submitAge();
                break;
            case R.id.icon_black:
                showDiscardDialog();
                break;
        }
    }
}
