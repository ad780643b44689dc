/*
 * Runs the phone-number registration screen. The user types a phone number, which is auto-spaced
 * into 3-4-4 digits, requests a verification code, and enters the code and a password. The user
 * then picks a gender and confirms it in a dialog before the register request is sent. Text
 * watchers on the three fields keep the register button enabled only while all three inputs have
 * the expected lengths, and a Handler drives the resend countdown by posting itself one message
 * per second. On success the returned account data is saved to UserSettings, the chat SDK login
 * starts, and the activity finishes with RESULT_OK.
 */
package com.briladex.play.activity.login;

import android.app.Activity;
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

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.login.network.LoginCodeRespBean;
import com.briladex.play.activity.login.network.RegisterPresenter;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetPhoneRespBean;
import com.briladex.play.model.LoginModel;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.stat.event.Event300200;
import com.briladex.play.stat.event.Event300201;
import com.briladex.play.stat.event.Event300202;
import com.briladex.play.stat.event.Event300203;
import com.briladex.play.stat.event.Event300204;
import com.briladex.play.stat.event.Event300205;
import com.briladex.play.stat.event.Event300206;
import com.briladex.play.stat.event.Event300207;
import com.briladex.play.stat.event.Event300208;
import com.briladex.play.stat.event.Event300209;
import com.briladex.play.stat.event.Event300210;
import com.briladex.play.stat.event.Event300211;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.bugly.Bugly;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView resendCodeText;
    private EditText passwordEditText;
    private ImageView eyeIcon;
    private CheckBoxSample maleCheck;
    private CheckBoxSample femaleCheck;
    private TextView maleText;
    private TextView femaleText;
    private ImageView registerButton;
    private TextView copyRightText;

    /**
     * The handler is bound to the looper of the thread that calls createCountdownHandler. A
     * message with what 1 is a tick carrying the remaining seconds in arg1; what 2 is an immediate
     * reset.
     */
    private Handler countdownHandler;
    /**
     * Uses the default locale and time zone, and serves only the birthday built in
     * getAdultBirthday.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * When true the password is masked, and when false it shows as plain text (see
     * updatePasswordVisibility); because it starts false, the password is visible on first
     * display.
     */
    private boolean passwordVisible = false;
    /**
     * Stays zero until the user taps a gender row, and showGenderConfirmDialog refuses to continue
     * while it is still zero.
     */
    private int gender;
    private final int genderMale = 1;
    private final int genderFemale = 2;
    private AlertDialog genderDialog;


    @Override
    protected String pageCode() {
        return null;
    }
    @Override
    protected boolean registerEventBus() {
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }
    @Override
    protected void init() {
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        new Event300200().onEvent(this);
        this.phoneEditText = (EditText) findViewById(R.id.phone_et);
        this.codeEditText = (EditText) findViewById(R.id.code_et);
        this.resendCodeText = (TextView) findViewById(R.id.code_login);
        this.passwordEditText = (EditText) findViewById(R.id.pwd_et);
        this.eyeIcon = (ImageView) findViewById(R.id.icon_eye);
        this.maleCheck = findViewById(R.id.check_male);
        this.femaleCheck = findViewById(R.id.check_female);
        this.maleText = findViewById(R.id.tv_male);
        this.femaleText = findViewById(R.id.tv_female);
        this.registerButton = (ImageView) findViewById(R.id.btn_register);
        this.copyRightText = (TextView) findViewById(R.id.copy_right);

        // code_login is the same view as resendCodeText, so the countdown disables the very
        // control that triggers requestPhoneCode.
        findViewById(R.id.code_login).setOnClickListener(this);
        this.eyeIcon.setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.lay_male).setOnClickListener(this);
        findViewById(R.id.lay_female).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.secret_agreement).setOnClickListener(this);
        findViewById(R.id.lay_login).setOnClickListener(this);

        // Formats the phone number as "xxx xxxx xxxx" while typing
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text, keeping every non-space character plus any character at
                // positions 3 and 8. A space is inserted whenever the built text reaches length 4
                // or 9 without one. For example, typing the fourth digit of "1381" gives "138 1":
                // at i=3 the '1' is appended, the length becomes 4, and a space is inserted before
                // it.
                if (s == null || s.length() == 0) return;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                	if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // setText re-enters this watcher, but on the second pass the text is already
                // formatted, so sb equals s and the recursion stops here.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes after the edited character by default. In the "1381" case
                    // start is 3 and before is 0; sb has a space at 3, so index goes from 4 to 5,
                    // putting the cursor after the moved digit at the end of "138 1". When a
                    // deletion lands on a space, or one character was removed, index steps back by
                    // one instead.
                    int index = start + 1;
                    // This reads sb at the edit start only when start is still inside the
                    // rebuilt text.
                    if (start < sb.length() && sb.charAt(start) == ' ') {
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
                    phoneEditText.setText(sb.toString());
                    // The index is clamped because it can pass the end of a rebuilt text that came
                    // out shorter.
                    phoneEditText.setSelection(Math.min(index, sb.length()));
                }
                // Runs on every change, including the re-entrant pass, so the button state follows
                // the final text.
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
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
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.registerButton.setOnClickListener(this);
        // Applied once at start, so the field's transformation and the eye icon match
        // passwordVisible before any tap.
        updatePasswordVisibility();

        String phoneNum = getIntent().getStringExtra("briladex.intent.extra.PHONE_NUMBER");
        if (!StringUtils.isEmpty(phoneNum)) {
            // A phone number passed in by the caller prefills the field; setText runs the watcher,
            // so the number is formatted and the button state is updated too.
            phoneEditText.setText(phoneNum);
        }
        createCountdownHandler();
        copyRightText.setText("© demo " + "v2.0.3.210125" + "\n示例公司studio.example 版权所有");


    }

    private void createCountdownHandler() {
        this.countdownHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Each tick schedules the next, so a tick started at 60 makes 61 updates (60s down
                // to 1s, then 0), ending with the button re-enabled about a minute later. The
                // count stops only at zero.
                if (msg == null) return false;
                if (msg.what == 1) {
                    int seconds = msg.arg1;
                    if (seconds > 0) {
                        resendCodeText.setEnabled(false);
                        resendCodeText.setText("重发验证码 " + seconds + "s");
                        Message msgSend = countdownHandler.obtainMessage();
                        msgSend.what = 1;
                        msgSend.arg1 = seconds - 1;
                        countdownHandler.sendMessageDelayed(msgSend, 1000);
                    } else {
                        resendCodeText.setEnabled(true);
                        resendCodeText.setText("重发验证码");
                    }
                } else if (msg.what == 2) {
                    // Re-enables the button and restores the plain label at once.
                    resendCodeText.setEnabled(true);
                    resendCodeText.setText("重发验证码");
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
    }


    private void updateRegisterButton() {
        // 13 characters means 11 digits plus the two spaces the phone watcher inserts; the code
        // must be exactly 4 characters and the password at least 6.
        if (phoneEditText.getText().toString().length() == 13 &&
                codeEditText.getText().toString().length() == 4 &&
                passwordEditText.getText().toString().length() >= 6) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }


    private void updatePasswordVisibility() {
        if (this.passwordVisible) {
            this.eyeIcon.setImageResource(R.drawable.icon_hiden);
            // The selection end is read before and restored after setTransformationMethod, so
            // toggling keeps the cursor where the user left it.
            int start = passwordEditText.getSelectionEnd();

            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(start);

        } else {
            int start = passwordEditText.getSelectionEnd();

            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.eyeIcon.setImageResource(R.drawable.icon_eye);
            passwordEditText.setSelection(start);

        }
    }


    /**
     * Both rows are cleared first, so exactly one ends up checked, or none while gender is 0.
     */
    private void updateGenderViews() {
        this.maleCheck.setChecked(false);
        this.femaleCheck.setChecked(false);

        this.maleText.setSelected(false);
        this.femaleText.setSelected(false);

        if (gender == genderMale) {
            this.maleCheck.setChecked(true);
            this.maleText.setSelected(true);
        } else if (gender == genderFemale) {
            this.femaleCheck.setChecked(true);
            this.femaleText.setSelected(true);
        }
    }

    private void requestPhoneCode() {
        // Strips the spaces added by the phone watcher, so "138 0000 0000" becomes the
        // 11-character "13800000000" before the length check.
        final String phoneNumber = phoneEditText.getText().toString().replace(" ", "");
        if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtils.showToast("请输入11位手机号");
            return;
        }
        // The request event is logged only after local validation passes.
        new Event300204().onEvent(this);
        showBaseLoadingDialog();
        UserPresenter presenter = new UserPresenter(MXApplication.get().getApplicationContext());
        presenter.getPhoneCode(100, phoneNumber, new HttpCallback<GetPhoneRespBean>() {
            @Override
            public void onSuccess(GetPhoneRespBean o) {
                dismissBaseLoadingDialog();

                if (o != null && o.getResultCode() == 0) {
                    new Event300205().onEvent(RegisterActivity.this);
                    ToastUtils.showToast("获取验证码成功");
                    // Starts the countdown at 60; the handler then counts down once per second and
                    // keeps the resend control disabled until it reaches 0.
                    Message msg = countdownHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 60;
                    if (countdownHandler != null) countdownHandler.sendMessage(msg);
                    resendCodeText.setEnabled(false);

                } else {
                    Event300206 event = new Event300206();
                    // Result codes 100121 and 100122 get fixed messages (number already
                    // registered, daily code limit used up), and other codes show the server's
                    // message when there is one. Only these messages are attached to the failure
                    // event; the generic fallback is not.
                    if (o != null) {
                        if (o.getResultCode() == 100121) {
                            ToastUtils.showToast("当前手机号已注册！");
                            event.putExtra("msg", "当前手机号已注册！");
                        } else if (o.getResultCode() == 100122) {
                            ToastUtils.showToast("今天获取验证码次数已用完，请明天再试！");
                            event.putExtra("msg", "今天获取验证码次数已用完，请明天再试！");
                        } else if (o.getMessage() != null) {
                            ToastUtils.showToast(o.getMessage());
                            event.putExtra("msg", o.getMessage());
                        } else {
                            ToastUtils.showToast("验证码发送失败");
                        }
                    }

                    // A what-2 message re-enables the resend control right away so the user can
                    // retry.
                    if (countdownHandler != null)
                        countdownHandler.sendEmptyMessage(2);

                    event.onEvent(RegisterActivity.this);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                Event300206 event = new Event300206();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    event.putExtra("msg", error.getMessage());
                } else {
                    ToastUtils.showToast("验证码发送失败");
                }
                event.onEvent(RegisterActivity.this);
                // Here the label is reset directly rather than through the handler.
                resendCodeText.setEnabled(true);
                resendCodeText.setText("重发验证码");
            }
        });
    }


    private void showGenderConfirmDialog() {
        if (!NetworkUtils.isNetworkAvailable(MXApplication.get().getApplicationContext())) {
            ToastUtils.showToast("网络异常，请重试");
            return;
        }
        if (gender == 0) {
            ToastUtils.showToast("请选择性别");
            return;
        }
        // The agreed flag is saved as soon as the checks pass, before the user confirms or cancels
        // the gender dialog.
        SettingsManager.getInstance().setAgreed(true);
        // Stops a second dialog from stacking when register is tapped while one is already
        // showing.
        if(genderDialog != null && genderDialog.isShowing()) {
            return;
        }
        new Event300207().onEvent(this);
        // The confirm button is the only path that calls register.
        genderDialog = AlertDialog.create(this).setContent("性别一旦确定后将不可更改，请再次确认您的选择！")
                .setRightButtonTitle("确定").setLeftButtonTitle("取消")
                .setTitle("温馨提示").setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       register();
                    }
                });
        genderDialog.show();
    }

    // Date eighteen years before the application's current time
    public String getAdultBirthday() {
        // Only the year changes; month, day and time of day stay the same, so the result is the
        // same calendar date 18 years earlier, formatted as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(MXApplication.get().getTimeMillis());
        calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)-18);

        Date date = new Date(calendar.getTimeInMillis());

        return dateFormat.format(date);
    }
    private void register() {
        showBaseLoadingDialog();
        // Spaces are stripped the same way as in requestPhoneCode, while the code and password are
        // sent exactly as typed, without trimming.
        final String phone = phoneEditText.getText().toString().replace(" ", "");
        String code = codeEditText.getText().toString();
        // The same birthday string is sent to the server and, on success, stored in UserSettings.
        final String birthday = getAdultBirthday();
        new RegisterPresenter().register(phone, code, passwordEditText.getText().toString(), gender, birthday, new HttpCallback<LoginCodeRespBean>() {
            @Override
            public void onSuccess(LoginCodeRespBean o) {
                dismissBaseLoadingDialog();
                // A null body on success only dismisses the loading dialog; nothing is shown to
                // the user.
                if (o != null && o.getResultCode() == 0) {
                    UserSettings.getInstance().setKeyPhonenumber(phone);
                    LoginModel loginModel = o.getData();
                    UserSettings.getInstance().setAvatarUrl(loginModel.getAvatarUrl());
                    UserSettings.getInstance().setGender(loginModel.getGender());
                    UserSettings.getInstance().setNickname(loginModel.getNickname());
                    UserSettings.getInstance().setAuthToken(loginModel.getAuthToken());
                    // The access value is stored only when the SDK config holds a non-empty one,
                    // so an empty value never overwrites what is already saved.
                    if (!TextUtils.isEmpty(SdkConfig.access))
                        UserSettings.getInstance().setAccess(SdkConfig.access);
                    UserSettings.getInstance().setUid(loginModel.getUid());
                    UserSettings.getInstance().setZegoAccount(loginModel.getZegoAccount());
                    UserSettings.getInstance().setRealname(loginModel.getRealName());
                    UserSettings.getInstance().setIdcard(loginModel.getIdcard());
                    UserSettings.getInstance().setIdcardState(loginModel.getIdcardState());
                    UserSettings.getInstance().setBirthday(birthday);
                    UserSettings.getInstance().setYxAccid(loginModel.getYxAccid());
                    UserSettings.getInstance().setYxToken(loginModel.getYxToken());
                    // The new uid becomes both the push alias and the crash-report user id.
                    PushWrapper._setAlias(RegisterActivity.this,loginModel.getUid());
                    Bugly.setUserId(MXApplication.get(), String.valueOf(loginModel.getUid()));
                    // The chat login result is ignored, so registration finishes whether or not
                    // that login succeeds.
                    NimUIKitImpl.login(new LoginInfo(loginModel.getYxAccid(), loginModel.getYxToken()), new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
                    // Registration always sends a password, so the account is marked as having
                    // one.
                    UserSettings.getInstance().setHasPwd(true);
                    LiveRoomManager.getInstance().init(MXApplication.get());
                    // RESULT_OK tells the starting activity that registration succeeded and
                    // UserSettings is populated.
                    setResult(Activity.RESULT_OK);
                    RegisterActivity.this.finish();
                } else if (o != null) {
                    if (!StringUtils.isEmpty(o.getMessage())) {
                        ToastUtils.showToast(o.getMessage());
                    } else {
                        ToastUtils.showToast("注册失败，请重试");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                // Falls back to a generic failure toast when the error or its message is null.
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else
                    ToastUtils.showToast("注册失败，请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_login:
                requestPhoneCode();
                break;
            case R.id.icon_eye:
                // The flag is flipped before the event is built, so type 1 is logged when it
                // becomes true and type 2 when it becomes false.
                passwordVisible = !passwordVisible;
                Event300202 event = new Event300202();
                event.setType(passwordVisible?1:2);
                event.onEvent(this);
                updatePasswordVisibility();
                break;
            case R.id.tv_help:
                new Event300201().onEvent(this);
                Intent intent = new Intent(this, WebViewActivity.class);
                // Only the help page gets BACK_STACK true. REORDER_TO_FRONT brings an existing
                // WebViewActivity forward instead of starting another one.
                intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.helpUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("briladex.intent.extra.BACK_STACK", true);
                startActivity(intent);
                break;
            case R.id.lay_male:new Event300208().onEvent(this);
                // Tapping a row only stores the value and redraws the rows; the gender is sent
                // later by register.
                this.gender = genderMale;
                updateGenderViews();
                break;
            case R.id.lay_female:new Event300209().onEvent(this);
                this.gender = genderFemale;
                updateGenderViews();
                break;
            case R.id.btn_register:

                // Network and gender checks happen inside showGenderConfirmDialog; the
                // field-length checks have already gated whether this button is enabled.
                showGenderConfirmDialog();
                break;
            case R.id.user_agreement:
                new Event300210().onEvent(this);
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.userAgreementUrl);
                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
                break;
            case R.id.secret_agreement:
                new Event300211().onEvent(this);
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.privacyPolicyUrl);
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);
                break;
            case R.id.lay_login:
                new Event300203().onEvent(this);
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }

    }


}
