/*
 * Runs the login hub screen, which either sends the user straight to the SMS-code screen or
 * prepares one-tap phone-number authentication and routes the user by its outcome. init wires the
 * buttons and sets third-party login visibility from AppSettings. It also builds one
 * TokenResultListener, which the auth helper's setup and later getLoginToken calls share. A valid
 * token goes to loginWithToken, which trades it with the server: new users go on to
 * LoginSetActivity, and returning users are stored in UserSettings and signed into the messaging
 * service. Most failures fall back to LoginCodeActivity, whose result code this screen passes on
 * through setResult before it finishes. A LoginSuccessEvent arriving on the EventBus also closes
 * the screen with RESULT_OK.
 */
package com.briladex.play.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.login.network.LoginOneKeyRespBean;
import com.briladex.play.activity.login.network.LoginPresenter;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.corenet.event.LoginSuccessEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.sdk.checkdevice.DeviceChecker;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.stat.event.Event300000;
import com.briladex.play.stat.event.Event300001;
import com.briladex.play.stat.event.Event300002;
import com.briladex.play.stat.event.Event300003;
import com.briladex.play.stat.event.Event300004;
import com.briladex.play.stat.event.Event300005;
import com.briladex.play.stat.event.Event300006;
import com.briladex.play.stat.event.Event300007;
import com.briladex.play.stat.event.Event300008;
import com.briladex.play.stat.event.Event300009;
import com.briladex.play.stat.event.Event300010;
import com.briladex.play.stat.event.Event300011;
import com.briladex.play.stat.event.Event300012;
import com.briladex.play.stat.event.Event300013;
import com.briladex.play.model.LoginModel;
import com.briladex.play.push.PushWrapper;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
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

@Route(path = "/go/login")// 登录主界面
public class LoginCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays null when init skips one-tap login. While it is null, the one-key button falls back to
	 * SMS login, and applyAuthUiConfig and onDestroy skip the helper.
	 */
	private PhoneNumberAuthHelper authHelper;
	/**
	 * Built once in init and handed to the helper again by applyAuthUiConfig, so every token
	 * result goes through the same success and failure handling below.
	 */
	private TokenResultListener tokenListener;
	private TextView copyrightText, wechatText, qqText;
	private View tripartiteLayout;

	/**
	 * Sets up the views, then picks one of two branches on the login-close flag: open the SMS
	 * screen at once, or set up one-tap auth. Event300000 is reported at the end in both branches.
	 */
	@Override
	protected void init() {
		singleTask();
		setContentView(R.layout.activity_login_center);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setSupportActionBarTitle("");
		// Back navigation reports Event300011 and finishes without setting a result.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Event300011().onEvent(MXApplication.get());
				finish();
			}
		});
		copyrightText = (TextView) findViewById(R.id.copy_right);
		tripartiteLayout = findViewById(R.id.lay_tripartite);
		wechatText = (TextView) findViewById(R.id.tv_wechat);
		qqText = (TextView) findViewById(R.id.tv_qq);
		findViewById(R.id.btn_login_onekey).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_help).setOnClickListener(this);
		findViewById(R.id.tv_wechat).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.user_agreement).setOnClickListener(this);
		findViewById(R.id.secret_agreement).setOnClickListener(this);
		findViewById(R.id.la_user_agreement).setOnClickListener(this);
		// Only a value of exactly 1 shows the button; any other value hides it.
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
		// The shared row is hidden unless at least one of the two buttons is enabled, so no empty
		// row is left on screen.
		if ((AppSettings.getInstance().getQqLogin() == 1) || (AppSettings.getInstance().getWechatLogin() == 1)) {
			tripartiteLayout.setVisibility(View.VISIBLE);
		} else {
			tripartiteLayout.setVisibility(View.GONE);
		}
		copyrightText.setText("示例公司©" + "v2.0.3");
		// With the flag at 1, authHelper is never created, so the one-key button later also falls
		// back to SMS. Whatever result the code screen returns becomes this screen's result.
		if (AppSettings.getInstance().getLoginCloseOneKey() == 1) {
			startActivityForResult(new Intent(mContext, LoginCodeActivity.class), RequestCodes.next(), new ActivityResultListener() {
				@Override
				public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
					setResult(resultCode);
					finish();
				}
			});
		} else {
			// Guards against building a second listener if init runs again on the same instance.
			if (tokenListener == null) {
				tokenListener = new TokenResultListener() {
					@Override
					public void onTokenSuccess(String s) {
						dismissBaseLoadingDialog();
						TokenRet tokenRet = null;
						// fromJson can throw. That leaves tokenRet null, and the branches below
						// treat a null tokenRet as a failure.
						try {
							tokenRet = TokenRet.fromJson(s);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Success needs code 600000 and a non-empty token. The auth page is closed
						// before the server exchange starts, so the user is back on this screen
						// while the request runs.
						if (tokenRet != null && "600000".equals(tokenRet.getCode()) && !StringUtils.isEmpty(tokenRet.getToken())) {
							if (authHelper != null) {
								authHelper.hideLoginLoading();
								authHelper.quitLoginPage();
							}
							try {
								JSONObject object = new JSONObject();
								object.put("isEmulator", DeviceChecker.isEmulator());
								StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_2", "", 0L, object);
							} catch (Exception ignore) {
							}
							new Event300007().onEvent(mContext);
							loginWithToken(tokenRet.getToken());
						} else if (tokenRet == null || (!"600001".equals(tokenRet.getCode()) && !"600024".equals(tokenRet.getCode()))) {
							// 获取token失败，走短信登录途径
							try {
								// Reached when parsing failed or the code is neither 600001 nor
								// 600024. Those two codes match no branch, so nothing is reported
								// and the user stays where they are. Every other code is reported
								// as Event300006 and element mx58_1_3, then falls back to SMS
								// login.
								Event300006 event = new Event300006();
								JSONObject object = new JSONObject();
								object.put("isEmulator", DeviceChecker.isEmulator());
								event.setIsEmulator(DeviceChecker.isEmulator());
								if (tokenRet != null) {
									event.setCode(NumberUtils.parseIntOrZero(tokenRet.getCode()));
									event.setMsg(tokenRet.getMsg());
									object.put("code", tokenRet.getCode());
									object.put("msg", tokenRet.getMsg());
								}
								StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_3", "", 0L, object);
								event.onEvent(mContext);
							} catch (Exception ignore) {
							}
							// The code screen's result code is copied unchanged, so a cancel there
							// also ends this screen with that code.
							Intent it = new Intent(LoginCenterActivity.this, LoginCodeActivity.class);
							startActivityForResult(it, RequestCodes.next(), new ActivityResultListener() {
								@Override
								public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
									setResult(resultCode);
									finish();
								}
							});
						}
					}

					@Override
					public void onTokenFailed(String s) {
						// Hides the helper's loading state and this screen's dialog before
						// parsing, so neither is left showing on any branch below.
						if (authHelper != null) {
							authHelper.hideLoginLoading();
						}
						dismissBaseLoadingDialog();
						TokenRet tokenRet = null;
						try {
							tokenRet = TokenRet.fromJson(s);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Code 700000 is the only failure that does not open the code screen.
						// Every failure, 700000 included, is still reported below.
						if (tokenRet == null || !"700000".equals(tokenRet.getCode())) {
							Intent it = new Intent(LoginCenterActivity.this, LoginCodeActivity.class);
							startActivityForResult(it, RequestCodes.next(), new ActivityResultListener() {
								@Override
								public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
									setResult(resultCode);
									finish();
								}
							});
						}
						try {
							Event300006 event = new Event300006();
							JSONObject object = new JSONObject();
							object.put("isEmulator", DeviceChecker.isEmulator());
							event.setIsEmulator(DeviceChecker.isEmulator());
							if (tokenRet != null) {
								event.setCode(NumberUtils.parseIntOrZero(tokenRet.getCode()));
								event.setMsg(tokenRet.getMsg());
								object.put("code", tokenRet.getCode());
								object.put("msg", tokenRet.getMsg());
							} else {
								// When the payload could not be parsed, the raw string s is
								// reported as the message.
								event.setMsg(s);
								object.put("msg", s);
							}
							StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_3", "", 0L, object);
							event.onEvent(mContext);
						} catch (Exception ignore) {
						}
					}
				};
			}
			// 初始化号码认证
			authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
			// getInstance already received the listener. Setting it again here makes sure this
			// instance's listener is the one attached.
			authHelper.setAuthListener(tokenListener);
			// Supplies the app's auth key, taken from MXApplication, before any environment check
			// or token request.
			authHelper.setAuthSDKInfo(MXApplication.get().getLoginKeyWord());
			// The environment check and the pre-load start at launch, ahead of any getLoginToken
			// from the button. The pre-load waits up to 5000 ms, and its own callbacks are empty,
			// so its outcome is ignored here.
			authHelper.checkEnvAvailable(2);
			//预加载登录页
			authHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
				@Override
				public void onTokenSuccess(String s) {
				}

				@Override
				public void onTokenFailed(String s, String s1) {
				}
			});
		}
		// Reported on every init, whichever branch was taken above.
		new Event300000().onEvent(this);
	}

	/**
	 * Sends the one-tap token to the server through LoginPresenter. The response picks one of
	 * three outcomes: register a new user, store and sign in a returning user, or fall back to SMS
	 * login.
	 */
	private void loginWithToken(String token) {
		new LoginPresenter(MXApplication.get()).loginOneKey(token, new HttpCallback<LoginOneKeyRespBean>() {
			@Override
			public void onSuccess(LoginOneKeyRespBean response) {
				// A non-zero resultCode or a missing payload counts as a server rejection and is
				// handled in the last else below.
				if (response.getResultCode() == 0 && response.hasData()) {
					LoginOneKeyRespBean.DataBean data = response.getData();
					// A user is treated as new only when isNewed is set and a token is present. A
					// new user with an empty token goes down the returning-user branch instead.
					if (data.isNewed() && !StringUtils.isEmpty(data.getToken())) {
						// 新用户
						Event300010 event = new Event300010();
						event.setIsEmulator(DeviceChecker.isEmulator());
						event.onEvent(mContext);
						try {
							JSONObject object = new JSONObject();
							object.put("isEmulator", DeviceChecker.isEmulator());
							StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_4", "", 0L, object);
						} catch (Exception ignore) {
						}
						Intent it = new Intent(LoginCenterActivity.this, LoginSetActivity.class);
						it.putExtra("token", data.getToken());
						it.putExtra("uid", data.getUid());
						startActivityForResult(it, RequestCodes.next(), new ActivityResultListener() {
							@Override
							public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
								// Only RESULT_OK closes this screen. A cancelled setup leaves the
								// hub open so another login method can be chosen.
								if (resultCode == Activity.RESULT_OK) {
									setResult(resultCode);
									finish();
								}
							}
						});
					} else {
						// 老用户
						Event300009 event = new Event300009();
						event.setIsEmulator(DeviceChecker.isEmulator());
						event.onEvent(mContext);
						try {
							JSONObject object = new JSONObject();
							object.put("isEmulator", DeviceChecker.isEmulator());
							StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_5", "", 0L, object);
						} catch (Exception ignore) {
						}
						final LoginModel user = data.getInfo();
						if (user != null) {
							// Profile fields go into UserSettings first, because the push, crash
							// and analytics calls below read the same user object. access is
							// overwritten only when SdkConfig holds a non-empty value, so an
							// existing stored value survives otherwise.
							UserSettings.getInstance().setAvatarUrl(user.getAvatarUrl());
							UserSettings.getInstance().setGender(user.getGender());
							UserSettings.getInstance().setNickname(user.getNickname());
							UserSettings.getInstance().setAuthToken(user.getAuthToken());
							if (!TextUtils.isEmpty(SdkConfig.access)) {
								UserSettings.getInstance().setAccess(SdkConfig.access);
							}
							UserSettings.getInstance().setUid(user.getUid());
							UserSettings.getInstance().setZegoAccount(user.getZegoAccount());
							UserSettings.getInstance().setRealname(user.getRealName());
							UserSettings.getInstance().setIdcard(user.getIdcard());
							UserSettings.getInstance().setIdcardState(user.getIdcardState());
							UserSettings.getInstance().setYxAccid(user.getYxAccid());
							UserSettings.getInstance().setYxToken(user.getYxToken());
							// Push alias, crash-report user id and analytics sign-in are all keyed
							// by this user's uid or phone number.
							PushWrapper._setAlias(MXApplication.get(), user.getUid());// 设置推送别名，使用UID
							Bugly.setUserId(MXApplication.get(), String.valueOf(user.getUid()));
							EventTracker.signIn(MXApplication.get(), user.getPhoneNumber());
							// A JSONException is swallowed, so whatever keys were already added
							// are still reported. GOLD comes from UserSettings, not from the
							// response.
							JSONObject params = new JSONObject();
							try {
								params.put("UID", user.getUid());
								params.put("ID_CARD_STATE", user.getIdcardState());
								params.put("GENDER", user.getGender());
								params.put("VIP_LEVEL", user.getVipLevel());
								params.put("GOLD", UserSettings.getInstance().getGold());
							} catch (JSONException e) {
							}
							EventTracker.reportProperty(MXApplication.get(), params);
							// 登录云信
							NimUIKitImpl.login(new LoginInfo(user.getYxAccid(), user.getYxToken()), new RequestCallback() {
								@Override
								public void onSuccess(Object o) {
									NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(user.getYxAccid());
									if (userInfo != null) {
										// The user's extension field is parsed as JSON. When it
										// yields no model, the stored pyp config is left
										// unchanged.
										YxExtendModel model = JSON.parseObject(userInfo.getExtension(), YxExtendModel.class);
										if (model != null) {
											UserSettings.getInstance().setPypConfig(model.getPypValue());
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
							UserSettings.getInstance().setHasPwd(true);
							LiveRoomManager.getInstance().init(MXApplication.get());
							// This activity is itself subscribed to this event, so
							// handleFinishLoginEvent may run as well, setting the same RESULT_OK.
							EventBus.getDefault().post(new LoginSuccessEvent());
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							// A successful response with no user info falls back to SMS login, the
							// same as a failed token.
							dismissBaseLoadingDialog();
							Intent it = new Intent(LoginCenterActivity.this, LoginCodeActivity.class);
							startActivityForResult(it, RequestCodes.next(), new ActivityResultListener() {
								@Override
								public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
									setResult(resultCode);
									finish();
								}
							});
						}
					}
				} else {
					// A server rejection shows the server's message as a toast and reports
					// Event300008 and element mx58_1_6. It does not navigate, so the user stays on
					// this screen.
					try {
						Event300008 event = new Event300008();
						JSONObject object = new JSONObject();
						object.put("isEmulator", DeviceChecker.isEmulator());
						event.setIsEmulator(DeviceChecker.isEmulator());
						if (response != null) {
							ToastUtils.showToast(response.getMessage());
							event.setMsg(response.getMessage());
							object.put("msg", response.getMessage());
						}
						event.onEvent(mContext);
						StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_6", "", 0L, object);
					} catch (Exception ignore) {
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {
				// A transport-level failure, unlike a rejection, reports the error message and
				// then opens the SMS code screen.
				dismissBaseLoadingDialog();
				Event300008 event = new Event300008();
				event.setMsg(error.getMessage());
				event.setIsEmulator(DeviceChecker.isEmulator());
				event.onEvent(mContext);
				try {
					JSONObject object = new JSONObject();
					object.put("isEmulator", DeviceChecker.isEmulator());
					object.put("msg", error.getMessage());
					StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx58_1", "mx58_1_6", "", 0L, object);
				} catch (Exception ignore) {
				}
				Intent it = new Intent(LoginCenterActivity.this, LoginCodeActivity.class);
				startActivityForResult(it, RequestCodes.next(), new ActivityResultListener() {
					@Override
					public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
						setResult(resultCode);
						finish();
					}
				});
			}
		});
	}

	/**
	 * Rebuilds the auth page before each token request. It first removes any custom XML or view
	 * registrations, then reattaches the shared listener and applies the builder settings. The
	 * privacy links point to the same URLs as the agreement links on this screen, and the consent
	 * checkbox is hidden.
	 */
	private void applyAuthUiConfig() {
		if (authHelper != null) {
			authHelper.removeAuthRegisterXmlConfig();
			authHelper.removeAuthRegisterViewConfig();
			authHelper.setAuthListener(tokenListener);
			authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
					// 登录按钮文字
					.setLogBtnText("本机号码一键登录/注册")
					.setLogBtnTextColor(getResources().getColor(R.color.common_black))
					.setLogBtnTextSize(16)
					.setWebNavTextColor(getResources().getColor(R.color.common_black))
					.setWebViewStatusBarColor(getResources().getColor(R.color.white))
					.setNavReturnImgPath("back")
					.setWebNavReturnImgPath("back")
					//设置号码栏字体大小
					.setNumberSize(20)
					// slogan文字颜色&字体大小
					.setSloganTextSize(14)
					.setSloganTextColor(getResources().getColor(R.color.common_black))
					.setWebNavColor(getResources().getColor(R.color.white))
					.setNavColor(getResources().getColor(R.color.white))
					// 按钮左右边距
					.setLogBtnMarginLeftAndRight(16)
					// 改变slogan文字显示内容
					.setSloganText("陪伴，让游戏更有温度")
					.setLogoImgPath("icon_logo")
					// 按钮
					.setLogBtnBackgroundPath("login_direct_btn_selector")
					// 协议栏
					.setPrivacyBefore("登录即同意")
					.setSwitchAccText("其他号码登录")
					.setAppPrivacyOne("《用户协议》", UrlConfig.userAgreementUrl)//设置协议一名称&URL
					.setAppPrivacyTwo("《隐私政策》", UrlConfig.privacyPolicyUrl)//设置协议二名称&URL
					.setAppPrivacyColor(getResources().getColor(R.color.color_707375), Color.parseColor("#3899FF"))
					.setPrivacyMargin(16)
					.setPrivacyOffsetY_B(20)
					.setVendorPrivacyPrefix("《")
					.setVendorPrivacySuffix("》")
					.setCheckboxHidden(true)
					.setLogBtnHeight(44)
					.setLogoHeight(80)
					.setLogoWidth(80)
					.setNumberColor(getResources().getColor(R.color.common_black))
					.setNumberSize(24)
					.create());
		}
	}

	/**
	 * Routes each registered view to its action. Every branch reports its own event before it
	 * acts.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_login_onekey:
				Event300005 event = new Event300005();
				event.setIsEmulator(DeviceChecker.isEmulator());
				event.onEvent(this);
				try {
					JSONObject object = new JSONObject();
					object.put("isEmulator", DeviceChecker.isEmulator());
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx58_1", "mx58_1_1", "", 0L, object);
				} catch (Exception ignore) {
				}
				//授权页的拉起需要基于初始化结果
				if (authHelper != null) {
					// The auth page config is applied right before the token request.
					// getLoginToken waits up to 5000 ms, and its result reaches tokenListener.
					applyAuthUiConfig();
					authHelper.getLoginToken(this, 5000);
				} else {
					startActivityForResult(new Intent(LoginCenterActivity.this, LoginCodeActivity.class), RequestCodes.next(), new ActivityResultListener() {
						@Override
						public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
							setResult(resultCode);
							finish();
						}
					});
				}

				break;
			// The plain login button always goes to SMS login, whatever the one-tap state.
			case R.id.btn_login:
				new Event300004().onEvent(this);
				startActivityForResult(new Intent(this, LoginCodeActivity.class), RequestCodes.next(), new ActivityResultListener() {
					@Override
					public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
						setResult(resultCode);
						finish();
					}
				});
				break;
			// The QQ and WeChat buttons only show a placeholder toast and report the click; no
			// third-party login starts.
			case R.id.tv_qq:
				new Event300013().onEvent(this);
				ToastUtils.showToast("敬请期待");
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx58_1", "mx58_1_2", "", 0L, null);
				} catch (Exception ignore) {
				}
				break;
			case R.id.tv_wechat:
				new Event300012().onEvent(this);
				ToastUtils.showToast("敬请期待");
				try {
					StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx58_1", "mx58_1_1", "", 0L, null);
				} catch (Exception ignore) {
				}
				break;
			// Opens the help page in WebViewActivity. REORDER_TO_FRONT brings an existing instance
			// forward instead of stacking a new one.
			case R.id.tv_help:
				new Event300001().onEvent(this);
				Intent helpIntent = new Intent(this, WebViewActivity.class);
				helpIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.helpUrl);
				helpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				helpIntent.putExtra("briladex.intent.extra.BACK_STACK", true);
				helpIntent.putExtra("briladex.intent.extra.isPrompting", false);
				startActivity(helpIntent);
				break;
			// The two agreement links open the same URLs that applyAuthUiConfig passes to the auth
			// page.
			case R.id.user_agreement:
				// 用户协议
				new Event300003().onEvent(this);
				Intent it = new Intent(LoginCenterActivity.this, WebViewActivity.class);
				it.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.userAgreementUrl);
				it.putExtra("briladex.intent.extra.isPrompting", false);
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(it);
				break;
			case R.id.secret_agreement:
				// 隐私声明
				new Event300002().onEvent(this);
				Intent est = new Intent(LoginCenterActivity.this, WebViewActivity.class);
				est.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.privacyPolicyUrl);
				est.putExtra("briladex.intent.extra.isPrompting", false);
				est.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(est);
				break;
		}
	}

	/**
	 * The listener is detached first, so auth callbacks that arrive later no longer reach this
	 * activity. Any auth page still showing is then closed before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		dismissBaseLoadingDialog();
		if (authHelper != null) {
			authHelper.setAuthListener(null);
			authHelper.hideLoginLoading();
			authHelper.quitLoginPage();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the main thread for a LoginSuccessEvent posted anywhere, and closes the hub with
	 * RESULT_OK.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleFinishLoginEvent(LoginSuccessEvent event) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean isPrompting() {
		return false;
	}

	/**
	 * Must stay true, or handleFinishLoginEvent never receives events.
	 */
	@Override
	protected boolean registerEventBus() {
		return true;
	}

	@Override
	protected int getStatusBarColor() {
		return R.color.transparent;
	}

	/**
	 * Used as the page code in every StatReporter call on this screen.
	 */
	@Override
	protected String pageCode() {
		return "mx58";
	}
}
