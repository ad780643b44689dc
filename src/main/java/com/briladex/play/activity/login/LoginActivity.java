/*
 * Runs the phone-and-password login screen: init wires the views, shows the third-party login row
 * according to AppSettings flags, and attaches watchers that regroup the phone number as 3-4-4 and
 * re-evaluate whether the login button is enabled. Tapping login calls doLogin, which checks the
 * network and a ten-minute lockout stored per phone number in SettingsManager before sending the
 * request through LoginPresenter. On success the profile is copied into UserSettings, push,
 * crash-report and analytics identities are set, an asynchronous NIM login is started, and the
 * activity finishes with RESULT_OK; a 100112 result code records the time that the lockout check
 * later reads.
 */
package com.briladex.play.activity.login;

import android.content.Context;
import android.content.Intent;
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
import com.briladex.play.activity.forgetpwd.ForgetPwdActivity;
import com.briladex.play.activity.login.network.LoginCodeRespBean;
import com.briladex.play.activity.login.network.LoginPresenter;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.event.LoginSuccessEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.model.LoginModel;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.sdk.event.FinishLoginEvent;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.stat.event.Event300012;
import com.briladex.play.stat.event.Event300013;
import com.briladex.play.stat.event.Event300100;
import com.briladex.play.stat.event.Event300101;
import com.briladex.play.stat.event.Event300102;
import com.briladex.play.stat.event.Event300103;
import com.briladex.play.stat.event.Event300104;
import com.briladex.play.stat.event.Event300105;
import com.briladex.play.stat.event.Event300106;
import com.briladex.play.stat.event.Event300107;
import com.briladex.play.stat.event.Event300109;
import com.briladex.play.stat.event.Event300110;
import com.briladex.play.stat.event.Event300111;
import com.briladex.play.utils.NetworkUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both inputs are read by updateLoginButtonState; the phone text still holds the grouping
     * spaces until doLogin strips them.
     */
    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView eyeIcon;
    private ImageView loginButton;

    /**
     * True means the password is masked, so the field starts masked; the eye icon flips this flag
     * and updatePasswordVisibility applies it.
     */
    private boolean passwordVisible = true;
    private ImageView deleteIcon;
    private View tripartiteLayout;
    private TextView wechatText;
    private TextView qqText;
    private TextView copyRightText;

    @Override
    protected String pageCode() {
        // Page code passed with every StatReporter click report from this screen.
        return "mx60";
    }

    @Override
    protected boolean registerEventBus() {
        // Must stay true so handleFinishLoginEvent is registered and receives FinishLoginEvent.
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back arrow reports its event, closes the screen, then reports the click; any
                // exception from the click report is swallowed.
                new Event300109().onEvent(MXApplication.get());
                LoginActivity.this.finish();
                try {
                    StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx60_2","mx60_2_1","",0,null);
                }catch (Exception e){}
            }
        });
        copyRightText = (TextView) findViewById(R.id.copy_right);

        phoneInput = (EditText) findViewById(R.id.phone_et);
        passwordInput = (EditText) findViewById(R.id.et_pwd);

        eyeIcon = (ImageView) findViewById(R.id.icon_eye);
        loginButton = (ImageView) findViewById(R.id.btn_login);
        deleteIcon = (ImageView) findViewById(R.id.icon_login_delete);
        tripartiteLayout = findViewById(R.id.lay_tripartite);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        qqText = (TextView) findViewById(R.id.tv_qq);

        findViewById(R.id.icon_login_delete).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.lay_register).setOnClickListener(this);
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.secret_agreement).setOnClickListener(this);
        findViewById(R.id.la_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);


        // Each provider label shows only when its flag equals 1, and the whole third-party row is
        // hidden when neither flag is 1.
        if (AppSettings.getInstance().getQqLogin() == 1) {
            qqText.setVisibility(View.VISIBLE);
        } else {
            qqText.setVisibility(View.GONE);
        }
        if (AppSettings.getInstance().getWechatLogin() == 1) {
            wechatText.setVisibility(View.VISIBLE);
        } else {
            wechatText.setVisibility(View.GONE);
        }
        if (AppSettings.getInstance().getQqLogin() == 1 || AppSettings.getInstance().getWechatLogin() == 1) {
            tripartiteLayout.setVisibility(View.VISIBLE);
        } else {
            tripartiteLayout.setVisibility(View.GONE);
        }

        // Run once with empty fields so the button starts disabled.
        updateLoginButtonState();
        new Event300100().onEvent(this);

        //监听输入框内容变化，手机号按 3-4-4 分组显示
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the delete icon but skips the button update, so the
                // button keeps its earlier enabled state until the next change.
                if (s == null || s.length() == 0) {
                    deleteIcon.setVisibility(View.INVISIBLE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                    // Rebuilds the text from scratch: for input 13812345678 the builder becomes
                    // "138 1" when it reaches length 4 and "138 1234 5" at length 9, ending as
                    // "138 1234 5678", 13 characters.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // A space at position 3 or 8 of the current text is kept; a space anywhere
                        // else is dropped.
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            stringBuilder.append(s.charAt(i));
                            // When the 4th or 9th character is not already a space, a space is
                            // inserted in front of it, pushing it to the next position.
                            if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                                if (stringBuilder.charAt(stringBuilder.length() - 1) == ' ') {
                                    continue;
                                } else {
                                    stringBuilder.insert(stringBuilder.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // setText below fires this watcher again; on that pass the rebuilt text equals
                    // the input, so the recursion stops here.
                    if (!stringBuilder.toString().equals(s.toString())) {
                        // Cursor starts just after the changed character, start being its index in
                        // the old text.
                        int index = start + 1;
                        // start is an index into the old text. The rebuilt text can be shorter
                        // when a space is dropped, so start is checked against its length first.
                        if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                            // If a space now sits where the edit happened, typing (before == 0)
                            // jumps the cursor past it; deleting moves it back. Example: typing 1
                            // after "138" gives start 3, rebuilt "138 1", so the cursor goes to 5,
                            // after the new digit.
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

                        phoneInput.setText(stringBuilder.toString());
                        // Clamped to the rebuilt length so the selection never points past the end
                        // of the text.
                        phoneInput.setSelection(Math.min(index, stringBuilder.length()));
                    }
                    // Runs after the rebuilt text is in place, so the 13-character check sees the
                    // grouped form.
                    updateLoginButtonState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Password edits only re-check the button; no formatting is applied.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginButton.setOnClickListener(this);
        updatePasswordVisibility();
        copyRightText.setText("示例科技©" + "v2.0.3");
    }


    private void updateLoginButtonState() {
        String phone = phoneInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        // 13 is 11 digits plus the two grouping spaces; the password needs at least 6 characters.
        if (phone.length() == 13 && pwd.length() >= 6) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void updatePasswordVisibility() {
        // When passwordVisible is true the text is masked and the hidden icon is shown; otherwise
        // the plain text and open-eye icon are shown.
        if (passwordVisible) {
            eyeIcon.setImageResource(R.drawable.icon_hiden);
            // The cursor end is captured before the transformation is swapped and reapplied
            // afterwards so the caret stays where the user left it.
            int index = passwordInput.getSelectionEnd();
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(index);
        } else {
            int index = passwordInput.getSelectionEnd();
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.icon_eye);
            passwordInput.setSelection(index);
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Returns before any request if the network is down, so no loading dialog is shown in that
        // case.
        Context context = MXApplication.get().getApplicationContext();
        boolean isNetworkEnable = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkEnable) {
            ToastUtils.showToast("网络异常，请重试");
            return;
        }
        // Strips the grouping spaces, so "138 1234 5678" is sent and stored as 13812345678.
        final String phone = phoneInput.getText().toString().replace(" ", "");
        long lastTime = SettingsManager.getInstance().getPhoneTime(phone);
        // 600 * 1000 ms is ten minutes; the timestamp is written for this number when the server
        // returns 100112.
        if (System.currentTimeMillis() - lastTime < 600 * 1000) {
            ToastUtils.showToast("请10分钟后再试！");
            return;
        }
        // Agreement is recorded once a request is actually about to be sent, after both early
        // returns.
        SettingsManager.getInstance().setAgreed(true);
        new Event300107().onEvent(this);
        // Every callback path below dismisses this dialog first.
        showBaseLoadingDialog();
        LoginPresenter loginPresenter = new LoginPresenter();
        // The password is sent exactly as typed, without trimming.
        loginPresenter.loginByPassword(phone, passwordInput.getText().toString(), new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                handleLoginResponse((LoginCodeRespBean) t);
            }

            @Override
            public void onFailure(HttpError error) {
                // 登录失败
                dismissBaseLoadingDialog();
                // Transport failure: the error message is both tracked and toasted, falling back
                // to a generic message when absent.
                Event300111 event300111 = new Event300111();
                if (error != null && error.getMessage() != null) {
                    event300111.setMsg(error.getMessage());
                    ToastUtils.showToast(error.getMessage());
                } else {
                    event300111.setMsg("登录失败，请重试");
                    ToastUtils.showToast("登录失败，请重试");
                }
                event300111.onEvent(MXApplication.get());
            }

            public void handleLoginResponse(LoginCodeRespBean result) {
                // A null result only dismisses the dialog; no toast or event follows.
                dismissBaseLoadingDialog();
                if (result != null && result.getResultCode() == 0) {
                    new Event300110().onEvent(MXApplication.get());
                    UserSettings.getInstance().setKeyPhonenumber(phone); //保存手机号
                    LoginModel data = result.getData();

                    UserSettings.getInstance().setAvatarUrl(data.getAvatarUrl());
                    UserSettings.getInstance().setGender(data.getGender());
                    UserSettings.getInstance().setNickname(data.getNickname());
                    UserSettings.getInstance().setAuthToken(data.getAuthToken());
                    // The SDK access value is stored only when non-empty, leaving any previous
                    // stored value untouched otherwise.
                    String access = SdkConfig.access;
                    if (!TextUtils.isEmpty(access)) {
                        UserSettings.getInstance().setAccess(access);
                    }
                    UserSettings.getInstance().setUid(data.getUid());
                    UserSettings.getInstance().setZegoAccount(data.getZegoAccount());
                    UserSettings.getInstance().setRealname(data.getRealName());
                    UserSettings.getInstance().setIdcard(data.getIdcard());
                    UserSettings.getInstance().setIdcardState(data.getIdcardState());
                    UserSettings.getInstance().setYxAccid(data.getYxAccid());
                    UserSettings.getInstance().setYxToken(data.getYxToken());
                    // Push alias, crash-report user id and analytics sign-in are all keyed from
                    // the new uid or phone.
                    PushWrapper._setAlias(MXApplication.get(), data.getUid());
                    Bugly.setUserId(MXApplication.get(), String.valueOf(data.getUid()));
                    EventTracker.signIn(MXApplication.get(), phone);
                    // A JSONException is swallowed, so a partly filled map can still be reported
                    // below.
                    JSONObject map = new JSONObject();
                    try {
                        map.put("UID", data.getUid());
                        map.put("ID_CARD_STATE", data.getIdcardState());
                        map.put("GENDER", data.getGender());
                        map.put("VIP_LEVEL", data.getVipLevel());
                        map.put("GOLD", UserSettings.getInstance().getGold());
                    } catch (JSONException e) {
                    }
                    EventTracker.reportProperty(MXApplication.get(), map);
                    // NIM login is asynchronous and the activity finishes without waiting for it;
                    // its failure callbacks do nothing, so the HTTP login still counts as
                    // successful.
                    NimUIKitImpl.login(new LoginInfo(data.getYxAccid(), data.getYxToken()), new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // After NIM login the stored user's extension JSON is parsed with
                            // fastjson and its pyp value saved, skipped if the user info or parsed
                            // model is null.
                            final NimUserInfo userInfo = NIMClient.getService(UserService.class)
                                    .getUserInfo(data.getYxAccid());
                            if (userInfo != null) {
                                YxExtendModel yxExtendModel = JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
                                if (yxExtendModel != null) {
                                    UserSettings.getInstance().setPypConfig(yxExtendModel.getPypValue());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int i) {
                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }
                    });
                    // Other screens learn of the login through this event before this one closes.
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    UserSettings.getInstance().setHasPwd(true);
                    LiveRoomManager.getInstance().init(MXApplication.get());
                    // Result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null) {
                    Event300111 event300111 = new Event300111();
                    event300111.setCode(result.getResultCode());
                    if (result.getResultCode() == 100111) {
                        event300111.setMsg("密码有误，请重试！");
                        ToastUtils.showToast("密码有误，请重试！");//密码错误
                    } else if (result.getResultCode() == 100112) {
                        //密码连错10次
                        event300111.setMsg("密码已连错10次，请10分钟后再试！");
                        ToastUtils.showToast("密码已连错10次，请10分钟后再试！");
                        // Starts the ten-minute lockout that doLogin checks for this phone number.
                        SettingsManager.getInstance().setPhoneTime(phone, System.currentTimeMillis());
                    } else if (result.getResultCode() == 100200) {
                        event300111.setMsg("当前账号未进行注册");
                        ToastUtils.showToast("当前账号未进行注册");
                    } else if (!StringUtils.isEmpty(result.getMessage())) {
                        // Server-supplied messages are toasted but not copied into the tracking
                        // event.
                        ToastUtils.showToast(result.getMessage());
                    } else {
                        event300111.setMsg("登录失败，请重试");
                        ToastUtils.showToast("登录失败，请重试");//登录错误
                    }
                    event300111.onEvent(MXApplication.get());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Single handler for every view registered in init, dispatched by view id.
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                // The click is reported even when doLogin returned early.
                try {
                    StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx60_2","mx60_2_2","",0,null);
                }catch (Exception e){}
                break;
            case R.id.icon_eye:
                // Toggle first so the event type reflects the new state: 1 when the password is
                // now masked, 2 when shown.
                passwordVisible = !passwordVisible;
                Event300102 event300102 = new Event300102();
                event300102.setType(passwordVisible ? 1 : 2);
                event300102.onEvent(this);
                updatePasswordVisibility();
                break;
            case R.id.icon_login_delete:
                phoneInput.setText("");
                break;
            case R.id.forget_pwd:
                new Event300103().onEvent(this);
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.lay_register:
                new Event300104().onEvent(this);
                // Register only reports its event and closes this screen.
                finish();
                break;
            case R.id.tv_help:
                new Event300101().onEvent(this); //帮助
                // Help, user agreement and privacy pages all open the same web view with a URL
                // extra; only help also sets the back-stack extra.
                Intent h = new Intent(this, WebViewActivity.class);
                h.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.helpUrl);
                h.putExtra("briladex.intent.extra.isPrompting", false);
                h.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                h.putExtra("briladex.intent.extra.BACK_STACK", true);
                startActivity(h);
                break;
            case R.id.user_agreement:
                new Event300105().onEvent(this); //用户协议
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.userAgreementUrl);
                i.putExtra("briladex.intent.extra.isPrompting", false);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            case R.id.secret_agreement:
                new Event300106().onEvent(this); //隐私说明
                Intent s = new Intent(this, WebViewActivity.class);
                s.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.privacyUrl);
                s.putExtra("briladex.intent.extra.isPrompting", false);
                s.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(s);
                break;
            case R.id.tv_wechat:
                //微信登录
                new Event300012().onEvent(this);
                // Both third-party options only show a toast and report the click; no login is
                // attempted.
                ToastUtils.showToast("敬请期待");
                try {
                    StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx60_1","mx60_1_1","",0,null);
                }catch (Exception e){}
                break;
            case R.id.tv_qq:
                //QQ登录
                new Event300013().onEvent(this);
                ToastUtils.showToast("敬请期待");
                try {
                    StatReporter.getInstance().onClick(extSourceId(),pageCode(),"mx60_1","mx60_1_2","",0,null);
                }catch (Exception e){}
                break;
        }
    }

    /**
     * Runs on the main thread so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishLoginEvent(FinishLoginEvent event) {
        finish();
    }

    @Override
    public boolean isPrompting() {
        // This screen reports that it is not prompting.
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        // Status bar is drawn transparent over this layout.
        return R.color.transparent;
    }
}
