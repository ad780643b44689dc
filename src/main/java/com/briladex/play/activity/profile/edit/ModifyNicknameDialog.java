/*
 * Bottom-anchored dialog version of the nickname editor. It prefills the stored nickname and
 * fetches server-suggested names for the random icon in the background. A TextWatcher strips
 * spaces and enables save only at two or more characters. Saving an unchanged name just closes the
 * dialog; otherwise modifyNickName is sent. On success the dialog closes, the returned name and
 * the changed flag are stored, user info is synced and the optional ProfileEditListener is
 * notified. The back icon goes through a discard prompt, and the user has no other way to cancel
 * the dialog.
 */
package com.briladex.play.activity.profile.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyNicknameRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUpdater;
import com.briladex.play.view.ByteLengthFilter;

import java.util.ArrayList;
import java.util.Collections;

public class ModifyNicknameDialog extends DialogView implements View.OnClickListener{
    private EditText nickNameInput;
    private ImageView randomIcon;
    private TextView saveView;
    /**
     * Incremented before each read, so with three names the icon gives indices 1, 2, 0, 1 and so
     * on.
     */
    private int randomIndex;
    private AskDialog discardDialog;

    private String originalNickName;

    private ArrayList<String> randomNames;

    private ProfileEditListener callback;

    protected ModifyNicknameDialog(Context context, ProfileEditListener callback) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_modify_nickname);
        this.callback = callback;

        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews(){
        View view = getView();
        nickNameInput = (EditText) view.findViewById(R.id.input_tv);
        randomIcon = (ImageView) view.findViewById(R.id.icon_random);
        saveView = (TextView) view.findViewById(R.id.tv_save);
        nickNameInput.setFilters(new InputFilter[]{new ByteLengthFilter(20)});
        originalNickName = UserSettings.getInstance().getNickname();
        if(!StringUtils.isEmpty(originalNickName)) {
            nickNameInput.setText(originalNickName);
            nickNameInput.setSelection(nickNameInput.getText().length());
        }
        // Attached after the prefill, so the prefilled text does not run the watcher; save keeps
        // the enabled state from the layout until the first edit or shuffle.
        nickNameInput.addTextChangedListener(nameWatcher);
        randomIcon.setOnClickListener(this);
        saveView.setOnClickListener(this);
        view.findViewById(R.id.icon_black).setOnClickListener(this);
        loadRandomNickname();
    }

    private void loadRandomNickname(){
        // No loading indicator covers this fetch. The icon stays hidden unless a non-empty list
        // arrives, and the list is shuffled in place so the cycling order varies.
        randomIcon.setVisibility(View.GONE);
        new UserPresenter(MXApplication.get().getApplicationContext()).randNickName(new HttpCallback(){
            @Override
            public void onSuccess(Object response) {
                handleResponse((NickNameRespBean) response);
            }

            public void handleResponse(NickNameRespBean response){
                if(response != null && response.getResultCode() == 0) {
                    randomNames = response.getData();
                    if(ListUtils.isNotEmpty(randomNames)) {
                        Collections.shuffle(randomNames);
                        randomIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoading();
            }
        });
    }

    private void shuffleNickname(){
        int count = ListUtils.size(randomNames);
        if(count == 0) return;
        randomIndex ++;
        randomIndex%=count;
        String name = ListUtils.get(randomNames, randomIndex);
        // A null entry is turned into an empty string so that setText and the cursor move get a
        // non-null value.
        name = name == null ? "" : name;
        // The watcher is detached so that setting the suggested name does not run it, and save is
        // enabled directly instead.
        nickNameInput.removeTextChangedListener(nameWatcher);
        nickNameInput.setText(name);
        nickNameInput.setSelection(nickNameInput.getText().toString().length());
        saveView.setEnabled(true);
        nickNameInput.addTextChangedListener(nameWatcher);
    }

    private void submitNickname(){
        // Names with fewer than two characters return silently, so the length is enforced here
        // even when a shuffle has enabled save.
        if(nickNameInput.getText() == null || nickNameInput.getText().length() < 2) return;
        // An unchanged name closes the dialog without a request or a callback.
        if(! com.briladex.play.utils.text.StringUtils.isEmpty(originalNickName) && originalNickName.equals(nickNameInput.getText().toString())) {
            dismiss();
            return;
        }
        showLoading();
        new UserPresenter(context).modifyNickName(
                nickNameInput.getText().toString(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((ModifyNicknameRespBean) response);
                    }

                    public void handleResponse(ModifyNicknameRespBean response) {
                        dismissLoading();
                        if (response != null && response.getResultCode() == 0 && response.hasData()) {
                            // The dialog closes before the settings are written; the server's
                            // returned nickname is then stored rather than the typed text.
                            dismiss();
                            UserSettings.getInstance().setNickname(response.getData().getNickName());
                            UserSettings.getInstance().setKeyNickNameChanged(true);
                            UserInfoUpdater.getInstance().syncUserInfo();
                            if (callback!=null) callback.onEditComplete();

                        } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showToast(response.getMessage());
                        } else {
                            ToastUtils.showToast("修改昵称失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // A network failure keeps the dialog open with the typed name so the user
                        // can retry.
                        dismissLoading();
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("修改昵称失败");
                        }
                    }
                });
    }

    private void showDiscardDialog() {
        // OK is labelled cancel and keeps the dialog; the cancel button is labelled discard and
        // closes both.
        discardDialog = new AskDialog(context).setOkText("取消")
                .setCancelText("放弃").setMessage("是否放弃修改昵称？").setListener(new AskDialog.Listener2() {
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
     * The indicator appears only when the context is a BaseActivity; otherwise the save request
     * runs without one.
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

    @Override
    public void onClick(View v) {
        // Ids other than the three listeners registered in initViews are ignored.
        switch (v.getId()){
            case R.id.icon_random:
                shuffleNickname();
                break;
            case R.id.tv_save:
                submitNickname();
                break;
            case R.id.icon_black:
                showDiscardDialog();
                break;
        }
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}

        // Calling setText here runs the watcher once more with the cleaned text, which has no
        // spaces, so it stops there. Example: "x y" becomes "xy" and save is enabled; "x " becomes
        // "x" and save is disabled.
        public void afterTextChanged(Editable editable) {
            String nickName = editable.toString();
            if (nickName.contains(" ")) {
                nickName = nickName.replaceAll(" ", "");
                nickNameInput.setText(nickName);
                nickNameInput.setSelection(nickName.length());
            }
            if (nickName != null && nickName.length() >= 2) {
                saveView.setEnabled(true);
            } else {
                saveView.setEnabled(false);
            }
        }
    };
}
