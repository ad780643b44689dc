/*
 * Runs the SMS verification-code login screen: the user types a phone number, requests a code,
 * types the code, then submits both to the server. A text watcher formats the number into groups
 * of 3-4-4. Both input watchers re-check whether submit is allowed: 13 formatted characters plus a
 * 4-character code. A Handler drives the 60-second resend countdown by re-posting itself once a
 * second. A successful login either opens the new-user setup screen or stores the returned
 * profile, signs in to the NetEase IM SDK, posts LoginSuccessEvent and finishes with RESULT_OK,
 * which is passed back through every login screen this one opened.
 */
package com.briladex.play.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.login.network.LoginOneKeyRespBean;
import com.briladex.play.activity.login.network.RegisterPresenter;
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
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetPhoneRespBean;
import com.briladex.play.stat.event.Event300012;
import com.briladex.play.stat.event.Event300013;
import com.briladex.play.stat.event.Event300500;
import com.briladex.play.stat.event.Event300501;
import com.briladex.play.stat.event.Event300502;
import com.briladex.play.stat.event.Event300503;
import com.briladex.play.stat.event.Event300504;
import com.briladex.play.stat.event.Event300505;
import com.briladex.play.stat.event.Event300506;
import com.briladex.play.stat.event.Event300507;
import com.briladex.play.stat.event.Event300508;
import com.briladex.play.stat.event.Event300510;
import com.briladex.play.stat.event.Event300511;
import com.briladex.play.stat.event.Event300513;
import com.briladex.play.model.LoginModel;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextChecker;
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
 *
 * 快捷登录
 * 
 */
public final class LoginCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message what codes for messageHandler. typePhoneCode carries the seconds left in arg1 and
	 * keeps the countdown going, while typeCodeLogin only re-enables the resend button after a
	 * failed request.
	 */
	private final int typePhoneCode = 1;
	private final int typeCodeLogin = 2;
	private EditText codeEditText;
	private TextView resendCodeView;
	private EditText phoneEditText;
	private Handler messageHandler;
	private ImageView registerButton;
	private View thirdPartyLayout;
	private TextView wechatLoginView;
	private TextView qqLoginView;
	private ImageView clearPhoneButton;
	private TextView copyrightText;

	@Override
	protected int getStatusBarColor() {
		return R.color.transparent;
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_login_by_code);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBarTitle("");
		// Tracks the back press and closes the screen. The report call is wrapped so an exception
		// from it cannot undo the finish.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Event300510().onEvent(MXApplication.get());
				finish();
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx59_2", "mx59_2_1", "", 0, null);
				} catch (Exception e) {
				}
			}
		});

		new Event300500().onEvent(this);//短信登录(进入)
		clearPhoneButton = (ImageView) findViewById(R.id.icon_login_delete);
		copyrightText = (TextView) findViewById(R.id.copy_right);
		findViewById(R.id.icon_login_delete).setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.phone_et);
		codeEditText = (EditText) findViewById(R.id.code_et);
		resendCodeView = (TextView) findViewById(R.id.code_login);
		registerButton = (ImageView) findViewById(R.id.btn_register);
		thirdPartyLayout = findViewById(R.id.lay_tripartite);
		wechatLoginView = (TextView) findViewById(R.id.tv_wechat);
		qqLoginView = (TextView) findViewById(R.id.tv_qq);
		findViewById(R.id.code_login).setOnClickListener(this);
		findViewById(R.id.tv_help).setOnClickListener(this);
		findViewById(R.id.user_agreement).setOnClickListener(this);
		findViewById(R.id.secret_agreement).setOnClickListener(this);
		findViewById(R.id.lay_login).setOnClickListener(this);
		findViewById(R.id.tv_wechat).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);

		// The QQ and WeChat entries are shown only when their flag equals 1. The shared container
		// is hidden only when neither flag is 1, so no empty third-party row appears.
		if (AppSettings.getInstance().getQqLogin() == 1) {
			qqLoginView.setVisibility(View.VISIBLE);
		} else {
			qqLoginView.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance().getWechatLogin() == 1) {
			wechatLoginView.setVisibility(View.VISIBLE);
		} else {
			wechatLoginView.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance().getQqLogin() == 1 || AppSettings.getInstance().getWechatLogin() == 1) {
			thirdPartyLayout.setVisibility(View.VISIBLE);
		} else {
			thirdPartyLayout.setVisibility(View.GONE);
		}

		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s == null || s.length() == 0) {
					clearPhoneButton.setVisibility(View.INVISIBLE);
				} else {
					clearPhoneButton.setVisibility(View.VISIBLE);
					// Formats the number as "xxx xxxx xxxx"
					StringBuilder builder = new StringBuilder();
					// Spaces are dropped except at indexes 3 and 8, where they are kept as the
					// group separators. Whenever the builder reaches length 4 or 9 with a digit in
					// last place, a space is inserted before that digit. Eleven digits therefore
					// become 13 characters, e.g. "13812345678" becomes "138 1234 5678".
					for (int i = 0; i < s.length(); i++) {
						if (i == 3 || i == 8 || s.charAt(i) != ' ') {
							builder.append(s.charAt(i));
							if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {
								builder.insert(builder.length() - 1, ' ');
							}
						}
					}
					if (!builder.toString().equals(s.toString())) {
						// Cursor repair after reformatting. Typing '1' after "138" gives s="1381",
						// start=3, before=0, and builder="138 1". index starts at 4;
						// builder.charAt(3) is a space and before==0, so index becomes 5 and the
						// cursor lands after the new digit. Min() keeps the selection within the
						// new text.
						int index = start + 1;
						if (start < builder.length() && builder.charAt(start) == ' ') {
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
						phoneEditText.setText(builder.toString());
						phoneEditText.setSelection(Math.min(index, builder.length()));
					}
				}
				updateSubmitState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The code field has no formatting; each change only re-evaluates whether submit is
		// enabled.
		codeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Submit starts disabled until both fields reach their required lengths.
		registerButton.setEnabled(false);
		registerButton.setOnClickListener(this);

		// A phone number passed in the intent goes through setText, so the watcher formats it and
		// updates the submit state just as if it had been typed.
		String phone = getIntent().getStringExtra("briladex.intent.extra.PHONE_NUMBER");
		if (!StringUtils.isEmpty(phone)) {
			phoneEditText.setText(phone);
		}
		initMessageHandler();

		copyrightText.setText("示例科技©" + "v2.0.3");
	}

	private void initMessageHandler() {
		// The Handler is built on the thread running init, which is the UI thread, so the
		// countdown can update resendCodeView directly.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg == null) return false;

				if (msg.what == typePhoneCode) {
					int arg1 = msg.arg1;
					// Each tick shows the remaining seconds and posts itself again after 1000 ms
					// with arg1 one lower. Starting from 60 this disables the button through 1s;
					// the message carrying 0 restores the plain label and enables it.
					if (arg1 > 0) {
						resendCodeView.setEnabled(false);
						resendCodeView.setText("重发验证码 " + arg1 + "s");
						Message message = messageHandler.obtainMessage();
						message.what = typePhoneCode;
						message.arg1 = arg1 - 1;
						messageHandler.sendMessageDelayed(message, 1000);
					} else {
						resendCodeView.setEnabled(true);
						resendCodeView.setText("重发验证码");
					}
				} else if (msg.what == typeCodeLogin) {
					resendCodeView.setEnabled(true);
					resendCodeView.setText("重发验证码");
				}
				return false;
			}
		});
	}

	private void updateSubmitState() {
		// 13 is the length of a full 11-digit number after formatting with two spaces. The code
		// must be exactly 4 characters.
		if (phoneEditText.getText().toString().length() == 13 && codeEditText.getText().toString().length() == 4) {
			registerButton.setEnabled(true);
		} else {
			registerButton.setEnabled(false);
		}
	}

	private void requestVerifyCode() {
		// Spaces are stripped so the 11-digit check and the request use the raw number. Anything
		// shorter or longer stops here with a toast and no request.
		String phone = phoneEditText.getText().toString().replace(" ", "");
		if (StringUtils.isEmpty(phone) || phone.length() != 11) {
			ToastUtils.showToast("请输入11位手机号");
			return;
		}
		new Event300503().onEvent(this);//短信登录(验证码)
		showBaseLoadingDialog();
		UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
		userPresenter.getPhoneCode(102, phone, new HttpCallback<GetPhoneRespBean>() {
			@Override
			public void onSuccess(GetPhoneRespBean respBean) {
				dismissBaseLoadingDialog();
				// Only resultCode 0 counts as sent; it starts the countdown at 60 seconds and
				// disables resend right away.
				if (respBean != null && respBean.getResultCode() == 0) {
					new Event300504().onEvent(LoginCodeActivity.this);//短信登录(验证码)(成功)
					ToastUtils.showToast("获取验证码成功");

					Message message = messageHandler.obtainMessage();
					message.what = typePhoneCode;
					message.arg1 = 60;
					if (messageHandler != null)
						messageHandler.sendMessage(message);

					resendCodeView.setEnabled(false);

				} else {
					// Two result codes get fixed messages; otherwise the server message is shown
					// if present. The failure event is always reported, and typeCodeLogin
					// re-enables resend so the user can retry at once.
					Event300505 failEvent = new Event300505();
					if (respBean != null) {
						if (respBean.getResultCode() == 100121) {
							ToastUtils.showToast("当前手机号已注册！");
							failEvent.setMsg("当前手机号已注册！");
						} else if (respBean.getResultCode() == 100122) {
							ToastUtils.showToast("今天获取验证码次数已用完，请明天再试！");
							failEvent.setMsg("今天获取验证码次数已用完，请明天再试！");
						} else {
							if (respBean.getMessage() != null) {
								ToastUtils.showToast(respBean.getMessage());
								failEvent.setMsg(respBean.getMessage());
							} else {
								ToastUtils.showToast("验证码发送失败");
							}
						}
					}
					if (messageHandler != null) {
						messageHandler.sendEmptyMessage(typeCodeLogin);
					}
					failEvent.onEvent(LoginCodeActivity.this);
				}
			}

			@Override
			public void onFailure(HttpError error) {
				dismissBaseLoadingDialog();
				Event300505 failEvent = new Event300505();
				if (error != null && error.getMessage() != null) {
					ToastUtils.showToast(error.getMessage());
					failEvent.setMsg(error.getMessage());
				} else {
					ToastUtils.showToast("验证码发送失败");
				}
				failEvent.onEvent(LoginCodeActivity.this);

				// A transport failure resets the resend button directly, with the same effect as
				// the typeCodeLogin message.
				resendCodeView.setEnabled(true);
				resendCodeView.setText("重发验证码");
			}
		});
	}

	private void checkNetworkAndRegister() {
		new Event300506().onEvent(this);//短信登录按钮
		// When the network is unavailable nothing is recorded or sent. Otherwise the agreement is
		// marked as accepted before the login request goes out.
		if (!NetworkUtils.isNetworkAvailable(MXApplication.get().getApplicationContext())) {
			ToastUtils.showToast("网络异常，请重试");
			return;
		}
		SettingsManager.getInstance().setAgreed(true);
		loginWithCode();
	}

	private void loginWithCode() {
		showBaseLoadingDialog();
		// The formatted phone has its spaces removed; the code is sent as typed.
		final String phone = phoneEditText.getText().toString().replace(" ", "");
		String pinCode = codeEditText.getText().toString();
		RegisterPresenter presenter = new RegisterPresenter();
		presenter.loginByPinCode(phone, pinCode, new HttpCallback<LoginOneKeyRespBean>() {
			@Override
			public void onSuccess(LoginOneKeyRespBean respBean) {
				dismissBaseLoadingDialog();
				if (respBean != null && respBean.getResultCode() == 0 && respBean.hasData()) {
					final LoginOneKeyRespBean.DataBean bean = respBean.getData();
					// A new account with a token is sent to LoginSetActivity with that token and
					// uid. Only a RESULT_OK from that screen closes this one, passing the same
					// result up.
					if (bean.isNewed() && !TextChecker.isEmpty(bean.getToken())) {
						new Event300511().onEvent(MXApplication.get());
						Intent intent = new Intent(LoginCodeActivity.this, LoginSetActivity.class);
						intent.putExtra("token", bean.getToken());
						intent.putExtra("uid", bean.getUid());
						startActivityForResult(intent, RequestCodes.next(), new ActivityResultListener() {
							@Override
							public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
								if (resultCode == RESULT_OK) {
									setResult(resultCode);
									finish();
								}
							}
						});
					} else {
						final LoginModel loginModel = bean.getInfo();
						// An existing account with no profile info is treated as a failed login:
						// the failure event is reported and nothing is stored.
						if (loginModel == null) {  //登录失败
							dismissBaseLoadingDialog();
							Event300513 failEvent = new Event300513();
							failEvent.setMsg("登录失败，请重试");
							failEvent.onEvent(MXApplication.get());
							ToastUtils.showToast("登录失败，请重试");
							return;
						}
						new Event300511().onEvent(MXApplication.get());
						UserSettings.getInstance().setAvatarUrl(loginModel.getAvatarUrl());
						UserSettings.getInstance().setHeadFrame(loginModel.getHeadFrame());
						UserSettings.getInstance().setGender(loginModel.getGender());
						UserSettings.getInstance().setNickname(loginModel.getNickname());
						UserSettings.getInstance().setAuthToken(loginModel.getAuthToken());
						// The access value is written only when SdkConfig holds a non-empty one,
						// so an empty value never overwrites the stored one.
						if(!TextUtils.isEmpty(SdkConfig.access)){
							UserSettings.getInstance().setAccess(SdkConfig.access);
						}
						UserSettings.getInstance().setUid(loginModel.getUid());
						UserSettings.getInstance().setZegoAccount(loginModel.getZegoAccount()); //即构聊天账号
						UserSettings.getInstance().setRealname(loginModel.getRealName());
						UserSettings.getInstance().setIdcard(loginModel.getIdcard());
						UserSettings.getInstance().setIdcardState(loginModel.getIdcardState());
						UserSettings.getInstance().setYxAccid(loginModel.getYxAccid());
						UserSettings.getInstance().setYxToken(loginModel.getYxToken());
						PushWrapper._setAlias(MXApplication.get(), loginModel.getUid());
						Bugly.setUserId(MXApplication.get(), String.valueOf(loginModel.getUid()));
						EventTracker.signIn(MXApplication.get(), loginModel.getPhoneNumber());
						// A JSONException is swallowed, so the property report still goes out with
						// whatever fields were added before it.
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UID",loginModel.getUid());
							jsonObject.put("ID_CARD_STATE",loginModel.getIdcardState());
							jsonObject.put("GENDER",loginModel.getGender());
							jsonObject.put("VIP_LEVEL",loginModel.getVipLevel());
							jsonObject.put("GOLD", UserSettings.getInstance().getGold());
						} catch (JSONException e) { }
						EventTracker.reportProperty(MXApplication.get(), jsonObject);
						// 添加到网易云信SDK
						NimUIKitImpl.login(new LoginInfo(loginModel.getYxAccid(), loginModel.getYxToken()), new RequestCallback() {
							@Override
							public void onSuccess(Object o) {
								NimUserInfo mNimInfo = NIMClient.getService(UserService.class).getUserInfo(loginModel.getYxAccid());
								if(mNimInfo != null){
									YxExtendModel model= JSON.parseObject(mNimInfo.getExtension(), YxExtendModel.class);
									if(model != null){
										UserSettings.getInstance().setPypConfig(model.getPypValue());
									}
								}
							}

							@Override
							public void onFailed(int code) {
							}

							@Override
							public void onException(Throwable throwable) {
							}
						});
						UserSettings.getInstance().setHasPwd(true);
						LiveRoomManager.getInstance().init(MXApplication.get());
						// Posting LoginSuccessEvent notifies other subscribers. This activity also
						// handles it in handleFinishLoginEvent, which sets the same result and
						// finishes.
						EventBus.getDefault().post(new LoginSuccessEvent());
						setResult(RESULT_OK);
						finish();
					}
				} else {
					// A non-zero result, or a response without data, lands here; the server
					// message is preferred over the generic text.
					Event300513 failEvent = new Event300513();
					if (respBean != null && respBean.getMessage() != null) {
						ToastUtils.showToast(respBean.getMessage());
						failEvent.setMsg(respBean.getMessage());
					} else {
						ToastUtils.showToast("登录失败，请重试");
						failEvent.setMsg("登录失败，请重试");
					}
					failEvent.onEvent(MXApplication.get());
				}
			}

			@Override
			public void onFailure(HttpError error) {
				dismissBaseLoadingDialog();
				Event300513 failEvent = new Event300513();
				if (error != null && error.getMessage() != null) {
					ToastUtils.showToast(error.getMessage());
					failEvent.setMsg(error.getMessage());
				} else {
					ToastUtils.showToast("登录失败，请重试");
					failEvent.setMsg("登录失败，请重试");
				}
				failEvent.onEvent(MXApplication.get());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_login_delete:
				phoneEditText.setText("");
				break;
			case R.id.code_login://发送验证码
				requestVerifyCode();
				// Click reporting follows the action and swallows its own exceptions, so a
				// reporting error never affects the code request or the login.
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx59_2", "mx59_2_2", "", 0, null);
				} catch (Exception e) { }
				break;
			case R.id.btn_register://注册按钮
				checkNetworkAndRegister();
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx59_2", "mx59_2_3", "", 0, null);
				} catch (Exception e) { }
				break;
			case R.id.lay_login:
				new Event300502().onEvent(this);//短信登录(密码登录)
				// Switches to password login. If that screen returns RESULT_OK, this screen
				// finishes with the same result so the caller sees one successful login.
				startActivityForResult(new Intent(this, LoginActivity.class), RequestCodes.next(), new ActivityResultListener() {
					@Override
					public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
						if (RESULT_OK == resultCode) {
							setResult(resultCode);
							finish();
						}
					}
				});

				break;
			case R.id.secret_agreement:
				new Event300508().onEvent(this);//短信登录(《隐私协议》)
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.privacyPolicyUrl);
				intent.putExtra("briladex.intent.extra.isPrompting", false);
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing WebViewActivity in the task to
				// the front instead of stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case R.id.user_agreement:
				new Event300507().onEvent(this);//短信登录(《用户使用协议》)
				Intent intent2 = new Intent(this, WebViewActivity.class);
				intent2.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.userAgreementUrl);
				intent2.putExtra("briladex.intent.extra.isPrompting", false);
				intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent2);
				break;
			case R.id.tv_help:
				new Event300501().onEvent(this);//短信登录(帮助)
				Intent intent1 = new Intent(this, WebViewActivity.class);
				intent1.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.helpUrl);
				intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent1.putExtra("briladex.intent.extra.BACK_STACK", true);
				intent1.putExtra("briladex.intent.extra.isPrompting", false);
				startActivity(intent1);
				break;
			// The WeChat and QQ entries only track the tap and show a placeholder toast; no
			// third-party login is started.
			case R.id.tv_wechat:
				new Event300012().onEvent(this); // 微信登录
				ToastUtils.showToast("敬请期待");
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx59_1", "mx59_1_1", "", 0, null);
				} catch (Exception e) { }
				break;
			case R.id.tv_qq:
				new Event300013().onEvent(this); // QQ登录
				ToastUtils.showToast("敬请期待");
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx59_1", "mx59_1_2", "", 0, null);
				} catch (Exception e) { }
				break;
		}
	}

	@Override
	public boolean isPrompting() {
		return false;
	}

	@Override
	protected boolean registerEventBus() {
		return true;
	}

	/**
	 * Runs on the main thread whenever a LoginSuccessEvent is delivered, including one posted by
	 * another login screen. It closes this screen with RESULT_OK.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleFinishLoginEvent(LoginSuccessEvent event) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected String pageCode() {
		return "mx59";
	}
}
