/*
 * Resets a forgotten password from a phone number, a verification code and a new password, then
 * logs the user straight in. Watchers on the three fields reformat the phone number as 3-4-4 and
 * keep the submit button's enabled state current. The send-code view requests a code and, on
 * success, starts a 60-second countdown driven by a Handler that re-posts itself once a second.
 * Submitting goes through ResetPasswordPresenter. A successful reply fills UserSettings, starts
 * the NIM login, opens MainActivity and posts FinishLoginEvent, which this activity also receives
 * so that it finishes itself.
 */
package com.briladex.play.activity.forgetpwd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.corenet.event.LoginSuccessEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetPhoneRespBean;
import com.briladex.play.corenet.network.respbean.ResetPasswordRespBean;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.sdk.event.FinishLoginEvent;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.stat.event.Event100111;
import com.briladex.play.stat.event.Event300206;
import com.briladex.play.stat.event.Event300300;
import com.briladex.play.stat.event.Event300301;
import com.briladex.play.stat.event.Event300302;
import com.briladex.play.stat.event.Event300303;
import com.briladex.play.stat.event.Event300304;
import com.briladex.play.stat.event.Event300306;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.bugly.Bugly;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private ImageView eyeIcon;
    private ImageView submitButton;
    private TextView resendCodeView;

    private TextView copyrightText;
    /**
     * When true the password field is masked, when false it shows plain text; onClick flips it
     * before togglePasswordVisibility applies it.
     */
    private boolean isShowPassword = false;
    /**
     * Drives the resend countdown; it is created in initHandler2 during init, and the
     * requestVerifyCode callbacks post to it.
     */
    private Handler handler;
    /**
     * Type values reported with the eye-toggle statistics event.
     */
    private final int showPasswordType = 1;
    private final int hidePasswordType = 2;


    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected String pageCode() {
        return "mx51";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_forget_pwd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        // code_login is the send/resend-code view; clicking it calls requestVerifyCode.
        resendCodeView = findViewById(R.id.code_login);
        phoneEditText = findViewById(R.id.phone_et);
        codeEditText = findViewById(R.id.code_et);
        passwordEditText = findViewById(R.id.pwd_et);
        eyeIcon = findViewById(R.id.icon_eye);
        submitButton = findViewById(R.id.btn_submit);
        copyrightText = findViewById(R.id.copy_right);

        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.code_login).setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        new Event300300().onEvent(this);

        //手机号码按 3-4-4 格式插入空格
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips both the reformatting and the submit-state refresh.
                if (s != null && s.length() != 0) {
                    StringBuilder contents = new StringBuilder();
                    // Rebuilds the text: a space is kept only at input index 3 or 8, any other
                    // space is dropped, and a space is inserted before the 4th and 9th kept
                    // character so the digits group as 3-4-4; typing the fourth digit of 1381
                    // gives 138 1.
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        }
                        contents.append(s.charAt(i));
                        if (contents.length() == 4 || contents.length() == 9) {
                            if (contents.charAt(contents.length() - 1) != ' ') {
                                contents.insert(contents.length() - 1, ' ');// 添加空格
                            }
                        }
                    }
                    // Rewrites only when formatting changed something; setText re-enters this
                    // watcher, and the second pass finds the text already formatted, which ends
                    // the recursion.
                    if (!contents.toString().equals(s.toString())) {
                        // The caret goes one past the edit start, then steps over an inserted
                        // space when typing or back when deleting. Typing 1 after 138 gives start
                        // 3 and before 0; 138 1 has a space at 3, so index becomes 5, the end.
                        // Deleting the 2 from 138 1234 5 gives start 5 and before 1, so index 5
                        // lands where the 2 was.
                        int index = start + 1;
                        if (start < contents.length() && contents.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        phoneEditText.setText(contents.toString());
                        // 设置新的光标所在位置

                        phoneEditText.setSelection(Math.min(index, contents.length()));
                    }
                    updateSubmitState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The code and password watchers only refresh the submit state.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(this);
        //默认以明文显示密码
        togglePasswordVisibility();

        // Must run before any code request, since both requestVerifyCode callbacks use handler.
        initHandler2();

        StringBuilder sb = new StringBuilder();
        sb.append("©").append(" ").append("sampleapp").append(" ");
        sb.append("v").append("2.0.3.210125").append("\n");
        sb.append("示例网络sampleapp.example 版权所有");
        copyrightText.setText(sb.toString());

    }

    /**
     * 13 is 11 digits plus the two spaces the phone watcher inserts; the code must be exactly 4
     * characters and the password at least 6.
     */
    private void updateSubmitState() {
        if (phoneEditText.getText().toString().length() == 13 && codeEditText.getText().toString().length() == 4 && passwordEditText.getText().toString().length() >= 6) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    /**
     * 初始化倒计时handler对象
     */
    private void initHandler2() {
        // what 1 carries the remaining seconds in arg1 and re-posts itself with arg1 - 1 after
        // 1000 ms until it reaches 0, when the button is enabled again; what 2 enables it at once.
        // Starting from 60, the label counts 60s down to 1s, and the plain resend text returns
        // about 60 s later.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    return false;
                }
                if (msg.what == 1) {
                    int tempTime = msg.arg1;
                    if (tempTime > 0) {
                        resendCodeView.setEnabled(false);
                        resendCodeView.setText("重发验证码 "+ tempTime + "s");

                        //继续下一秒倒计时
                        Message temp1 = handler.obtainMessage();
                        temp1.what = 1;
                        temp1.arg1 = tempTime - 1;
                        handler.sendMessageDelayed(temp1, 1000);

                    } else {
                        resendCodeView.setEnabled(true);
                        resendCodeView.setText("重发验证码");
                    }
                } else if (msg.what == 2) {
                    resendCodeView.setEnabled(true);
                    resendCodeView.setText("重发验证码");
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /**
     * PasswordTransformationMethod masks the text and HideReturnsTransformationMethod shows it
     * plainly; the selection end is saved and restored so the caret keeps its position across the
     * swap.
     */
    private void togglePasswordVisibility() {
        if (isShowPassword) {
            eyeIcon.setImageResource(R.drawable.icon_hiden);
            int index1 = passwordEditText.getSelectionEnd();
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(index1);
        } else {
            int index2 = passwordEditText.getSelectionEnd();
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.icon_eye);
            passwordEditText.setSelection(index2);
        }
    }

    private void requestVerifyCode() {
        // Removes the spaces from the 3-4-4 formatting before the length check and the request.
        String phoneNumber = phoneEditText.getText().toString().replace(" ", "");

        if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtils.showToast("请输入11位手机号");
            return;
        }
        new Event300303().onEvent(this);
        // Every callback branch dismisses this dialog first.
        showBaseLoadingDialog();

        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        // Result code 0 means a code was sent; other codes and a null bean are handled as failures
        // inside onSuccess, while transport errors arrive in onFailure.
        userPresenter.getPhoneCode(101, phoneNumber, new HttpCallback<GetPhoneRespBean>() {
            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();

                // The statistics event carries msg only when the error has a message.
                Event100111 event = new Event100111();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    event.putExtra("msg", error.getMessage());
                } else {
                    ToastUtils.showToast("验证码发送失败");
                }

                event.onEvent(ForgetPwdActivity.this);

                //按钮恢复
                resendCodeView.setEnabled(true);
                resendCodeView.setText("重发验证码");
            }

            @Override
            public void onSuccess(GetPhoneRespBean responseBean) {
                dismissBaseLoadingDialog();
                // A null bean gets no toast but still resets the button and fires the event;
                // 100200 and 100122 get fixed messages (unregistered number, daily limit), and any
                // other code shows the server's message.
                if (responseBean == null || responseBean.getResultCode() != 0) {
                    Event300206 event = new Event300206();
                    if (responseBean != null) {
                        if (responseBean.getResultCode() == 100200) {
                            ToastUtils.showToast("当前手机号未注册");
                            event.putExtra("msg", "当前手机号未注册");
                        } else if (responseBean.getResultCode() == 100122) {
                            //当天获取验证码次数已达上限
                            ToastUtils.showToast("今天获取验证码次数已用完，请明天再试");
                            event.putExtra("msg", "今天获取验证码次数已用完，请明天再试");
                        } else if (responseBean.getMessage() != null) {
                            ToastUtils.showToast(responseBean.getMessage());
                            event.putExtra("msg", responseBean.getMessage());
                        } else {
                            ToastUtils.showToast("验证码发送失败");
                        }
                    }

                    // what 2 makes the resend view clickable again at once.
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                    event.onEvent(ForgetPwdActivity.this);
                } else {
                    new Event300304().onEvent(ForgetPwdActivity.this);
                    ToastUtils.showToast("获取验证码成功");

                    //开启60s计数
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.arg1 = 60;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    resendCodeView.setEnabled(false);

                }
            }
        });
    }

    private void submitResetPassword() {
        // Only the password length is checked again here; the phone and code lengths rely on
        // updateSubmitState having enabled the button.
        if (passwordEditText.getText() == null || passwordEditText.getText().length() < 6) {
            return;
        }
        new Event300306().onEvent(this);
        showBaseLoadingDialog();

        // The phone goes without spaces; the code and password go as typed.
        String phoneNumber = phoneEditText.getText().toString().replace(" ", "");
        String code = codeEditText.getText().toString();
        new ResetPasswordPresenter().resetPassword(phoneNumber, code, passwordEditText.getText().toString(), new HttpCallback<ResetPasswordRespBean>() {
            @Override
            public void onSuccess(ResetPasswordRespBean responseBean) {
                dismissBaseLoadingDialog();
                // Result code 0 means the reset succeeded and the reply carries a full login
                // session, so this branch logs the user in.
                if (responseBean != null && responseBean.getResultCode() == 0) {
                    ResetPasswordRespBean.DataBean data = responseBean.getData();

                    // Stores the returned session in UserSettings; the push alias, Bugly user id
                    // and NIM login below take their values from data directly.
                    UserSettings.getInstance().setAvatarUrl(data.getAvatarUrl());
                    UserSettings.getInstance().setNickname(data.getNickname());
                    UserSettings.getInstance().setRealname(data.getRealName());
                    UserSettings.getInstance().setYxToken(data.getYxToken());
                    UserSettings.getInstance().setYxAccid(data.getYxAccid());
                    UserSettings.getInstance().setIdcard(data.getIdcard());
                    UserSettings.getInstance().setLineId(data.getLineId());
                    UserSettings.getInstance().setUid(data.getUid());
                    UserSettings.getInstance().setZegoAccount(data.getZegoAccount());
                    UserSettings.getInstance().setAuthToken(data.getAuthToken());
                    // The SDK access value is written only when it is neither null nor empty.
                    if (!TextUtils.isEmpty(SdkConfig.access)) {
                        UserSettings.getInstance().setAccess(SdkConfig.access);
                    }
                    UserSettings.getInstance().setKeyPhonenumber(data.getPhoneNumber());
                    UserSettings.getInstance().setGender(data.getGender());

                    PushWrapper._setAlias(MXApplication.get(), data.getUid());

                    Bugly.setUserId(MXApplication.get(), String.valueOf(data.getUid()));

                    //云信登录
                    NimUIKitImpl.login(new LoginInfo(data.getYxAccid(), data.getYxToken()), new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            YxExtendModel yxExtendModel = null;
                            NimUserInfo selfInfo = NIMClient.getService(UserService.class).getUserInfo(data.getYxAccid());
                            if (selfInfo != null) {
                                yxExtendModel = JSON.parseObject(selfInfo.getExtension(), YxExtendModel.class);
                                if (yxExtendModel != null) {
                                    UserSettings.getInstance().setPypConfig(yxExtendModel.getPypValue());
                                }
                            }

                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });

                    LiveRoomManager.getInstance().init(MXApplication.get());

                    UserSettings.getInstance().setLineId(data.getLineId());

                    //登录成功了
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    Intent intent = new Intent(ForgetPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishLoginEvent());
                } else if (responseBean != null) {
                    if (!StringUtils.isEmpty(responseBean.getMessage())) {
                        ToastUtils.showToast(responseBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                // Transport errors show their own message or a generic failure toast.
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("设置密码失败，请重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the eye toggle flips the flag first, reports the new state, then
        // applies it.
        int i = v.getId();
        if (i == R.id.icon_eye) {
            isShowPassword = !isShowPassword;
            Event300302 event = new Event300302();
            event.setType(isShowPassword ? showPasswordType : hidePasswordType);
            event.onEvent(this);
            togglePasswordVisibility();
        } else if (i == R.id.code_login) {
            requestVerifyCode();
        } else if (i == R.id.btn_submit) {
            submitResetPassword();
        } else if (i == R.id.tv_help) {
            new Event300301().onEvent(this);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.helpUrl);
            // REORDER_TO_FRONT brings an existing WebViewActivity forward instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("briladex.intent.extra.BACK_STACK", true);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread and finishes this screen; submitResetPassword posts the event after
     * a successful reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishLoginEvent(FinishLoginEvent event) {
        finish();
    }
}
