/*
 * Implements the native handlers that a web page calls through the JS bridge. Each public method
 * is tagged with an @Action name and receives the calling WebView, a JsBridgeParam and the
 * JsBaseRouter used to answer. Most handlers parse param.requestData with FastJson into a small
 * model. They then act on the hosting activity, a dialog, a network presenter or the EventBus, and
 * reply by setting param.responseData and calling router.onSuccess, onFailed or onCancelled. Most
 * handlers return quietly when param is null, and several never call the router, so the page gets
 * no reply in those cases.
 */
package com.briladex.play.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.activity.web.UserAgentFactory;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.RouteBuilder.ActivityUtils;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.util.AppUtils;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.gamecenter.GameCenterDialog;
import com.briladex.play.gamecenter.upload.GameCenterReportPresenter;
import com.briladex.play.js.model.JsBoxHidenModel;
import com.briladex.play.js.model.JsChargeMoneyModel;
import com.briladex.play.js.model.JsChooseImageModel;
import com.briladex.play.js.model.JsDialogModel;
import com.briladex.play.js.model.JsGameCenterModel;
import com.briladex.play.js.model.JsMarkState;
import com.briladex.play.js.model.JsNavigationBar;
import com.briladex.play.js.model.JsPreviewImageModel;
import com.briladex.play.js.model.JsShareModel;
import com.briladex.play.jsbridge.Action;
import com.briladex.play.jsbridge.JsBaseRouter;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.share.OnShareListenerAdapter;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.DeviceUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.text.StrUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * Holds no fields, so each handler depends only on its three arguments and on app-wide singletons
 * such as UserSettings and MXApplication.
 */
public class JsRouterAction {

    /**
     * The reply is sent only from inside the callback given to LoginGuard.requireLogin, so whether
     * and when the page is answered depends on that callback running. The reply is the user-agent
     * model serialized to JSON.
     */
    @Action("login")
    public void login(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        // With no param there is nowhere to store the reply, so the page is not answered.
        if (param == null) {
            return;
        }

        LoginGuard.requireLogin(webView.getContext(), () -> {
            com.briladex.play.activity.web.UserAgentModel useAgent = UserAgentFactory.create();
            String userAgentString = FastJson.toJSONString(useAgent);
            // The JSON is also pushed through evaluateJs, but only for the WebViewX subclass; any
            // other WebView gets it solely through the router reply.
            if (webView instanceof WebViewX) {
                WebViewX webViewX = (WebViewX) webView;
                webViewX.evaluateJs(userAgentString);
            }
            param.responseData = userAgentString;
            router.onSuccess(webView, param);
        });
    }

    @Action("getInstalledApplications")
    public void getInstalledApplications(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        // The package-name list from AppUtils is encoded by FastJson as JSON text before it
        // becomes the response.
        String responseData = FastJson.toJSONString(AppUtils.getInstalledPackageNames());
        param.responseData = responseData;
        router.onSuccess(webView, param);
    }

    @Action("getDeviceId")
    public void getDeviceId(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        // The id is read through the application context from MXApplication rather than the
        // WebView's context, and is sent back as a string.
        param.responseData = DeviceUtils.getDeviceId2(MXApplication.get());
        router.onSuccess(webView, param);
    }

    @Action("getAndroid")
    public void getAndroid(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        param.responseData = DeviceUtils.getAndroidId(MXApplication.get());
        router.onSuccess(webView, param);
    }

    @Action("getUserId")
    public void getUserId(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        // String.valueOf turns the uid into text because responseData carries the reply as a
        // string.
        param.responseData = String.valueOf(UserSettings.getInstance().getUid());
        router.onSuccess(webView, param);
    }

    @Action("getAppVersoinCode")
    public void getAppVersoinCode(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        // The value is a constant in code, not read from the installed package at runtime.
        param.responseData = String.valueOf(210125);
        router.onSuccess(webView, param);
    }

    @Action("showShareWindow")
    public void showShareWindow(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) return;
        String requestData = param.requestData;
        // An empty request, JSON that FastJson cannot map, or a host that is not a WebViewActivity
        // all end the call without any router reply.
        if (StrUtils.isEmpty(requestData)) return;
        final JsShareModel shareModel = FastJson.parse(requestData, JsShareModel.class);
        if (shareModel == null || webView == null || webView.getContext() == null) {
            return;
        }
        if (webView.getContext() instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) webView.getContext();
            // A finishing activity is skipped so no share dialog is attached to it.
            if (webViewActivity == null || webViewActivity.isFinishing()) return;
            webViewActivity.showShareDialog(shareModel, new OnShareListenerAdapter() {
                @Override
                public void onCancel() {
                    router.onCancelled(webView, param);
                }

                @Override
                public void onError(String msg) {
                    router.onFailed(webView, param);
                }

                @Override
                public void onComplete(Object res) {
                    // Only a call whose clientCallId is "share_task" also reports the completed
                    // share to the server. The report's result is ignored, and the page is told of
                    // success at once without waiting for it.
                    if ("share_task".equals(param.clientCallId)) {//分享任务id
                        JsRouterPresenter presenter = new JsRouterPresenter(webView.getContext());
                        PresenterHelper.toSubscribe(presenter.report()).subscribe(new HttpCallback() {
                            @Override
                            public void onSuccess(Object result) {
                            }

                            @Override
                            public void onFailure(HttpError error) {

                            }
                        });
                    }
                    router.onSuccess(webView, param);
                }
            });
        }
    }

    /**
     * Triggers the hosting activity's back handling instead of answering the page. If the context
     * does not resolve to an activity, nothing happens.
     */
    @Action("goBackToPage")
    public void goBackToPage(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        Activity activity = ActivityUtils.getActivity(webView.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Action("setNavigationBar")
    public void setNavigationBar(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        JsNavigationBar jsNavigationBar = FastJson.parse(param.requestData, JsNavigationBar.class);
        Activity activity = ActivityUtils.getActivity(webView.getContext());
        // Inside a WebViewActivity the bar is applied directly; in any other host the model is
        // posted as an EventBus event for subscribers of JsNavigationBar. No reply is sent either
        // way.
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).applyNavigationBar(jsNavigationBar);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(jsNavigationBar);
        }
    }

    @Action("setShareContent")
    public void setShareContent(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        JsShareModel shareModel = FastJson.parse(param.requestData, JsShareModel.class);
        Activity activity = ActivityUtils.getActivity(webView.getContext());
        // Only a WebViewActivity stores the share model; in other hosts the request is dropped,
        // and in no case is the page answered.
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).setShareModel(shareModel);
        }
    }

    @Action("previewImage")
    public void previewImage(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) return;
        final JsPreviewImageModel model = FastJson.parse(param.requestData, JsPreviewImageModel.class);
        // A missing model or an empty url list is reported as failure, so the page learns that the
        // viewer was not opened.
        if (model == null || !ListUtils.isNotEmpty(model.urls)) {
            router.onFailed(webView, param);
            return;
        }
        // indexOf gives the position of curUrl in the list, or -1 when it is not there. For
        // example, urls [a, b, c] with curUrl b gives 1.
        int curIndex = model.urls.indexOf(model.curUrl);
        BigImageActivity.launchWithAnimation(webView, model.urls, curIndex);
        router.onSuccess(webView, param);
    }

    @Action("chooseImage")
    public void chooseImage(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) return;
        String requestData = param.requestData;
        if (StrUtils.isEmpty(requestData)) return;
        final JsChooseImageModel imageModel = FastJson.parse(requestData, JsChooseImageModel.class);
        // No router reply is sent here; this method only starts the picker on the WebViewActivity
        // with the parsed model.
        if (webView != null && webView.getContext() != null && webView.getContext() instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) webView.getContext();
            if (webViewActivity == null || webViewActivity.isFinishing()) return;
            webViewActivity.chooseImage(imageModel);
        }
    }

    @Action("showDialog")
    public void showDialog(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }
        // The right button maps to success and the left button to cancel. A request that fails to
        // parse is reported as failure and no dialog is shown.
        JsDialogModel jsDialogModel = FastJson.parse(param.requestData, JsDialogModel.class);
        if (jsDialogModel != null) {
            AlertDialog dialog = AlertDialog.create(webView.getContext())
                    .setTitle(jsDialogModel.title)
                    .setContent(jsDialogModel.content)
                    .setLeftButtonTitle(jsDialogModel.leftBtnText)
                    .setRightButtonTitle(jsDialogModel.rightBtnText)
                    .setRightButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            router.onSuccess(webView, param);
                        }
                    })
                    .setLeftButtonClicklistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            router.onCancelled(webView, param);
                        }
                    });
            // Dismissing the dialog also reports cancellation, so the page can be told it was
            // cancelled without the left button being pressed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    router.onCancelled(webView, param);
                }
            });
            dialog.show();
        } else {
            router.onFailed(webView, param);
        }
    }

    @Action("markState")
    public void markState(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }
        JsMarkState jsMarkState = FastJson.parse(param.requestData, JsMarkState.class);
        // A target uid is required; the room id is passed through exactly as parsed, even if
        // absent.
        if (jsMarkState == null || TextUtils.isEmpty(jsMarkState.targetUid)) {
            router.onFailed(webView, param);
            return;
        }
        JsRouterPresenter presenter = new JsRouterPresenter(webView.getContext());
        PresenterHelper.toSubscribe(presenter.markState(jsMarkState.targetUid, jsMarkState.targetRoomId)).subscribe(new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean baseRespBean) {
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        // Success is reported as soon as the request is subscribed, before the server answers, and
        // the server's result is ignored.
        router.onSuccess(webView, param);
    }

    @Action("showChargeMoney")
    public void showChargeMoney(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }
        Context context = webView.getContext();
        // Before the dialog opens, a Request103000 event with type "3" is fired on the application
        // context.
        com.briladex.play.event.chat.message.Request103000 Request10300 = new com.briladex.play.event.chat.message.Request103000();
        Request10300.putExtra("type", "3");
        Request10300.onEvent(MXApplication.get());
        JsChargeMoneyModel jsChargeMoneyModel = FastJson.parse(param.requestData, JsChargeMoneyModel.class);
        // Without a parsable request the dialog opens with a price of 0; otherwise it uses the
        // page's price.
        GiftChargeMoneyDialog dialog = GiftChargeMoneyDialog.createWithPrice(context, jsChargeMoneyModel==null ? 0L : jsChargeMoneyModel.price);
        dialog.show();
        router.onSuccess(webView, param);
    }


    @Action("getItemSync")
    public void getItemSync(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
    }

    @Action("setItemSync")
    public void setItemSync(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }
    }

    @Action("removeItemSync")
    public void removeItemSync(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
    }

    @Action("chatBoxHiden")
    public void chatBoxHiden(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }
        JsBoxHidenModel jsBoxHidenModel = FastJson.parse(param.requestData, JsBoxHidenModel.class);
        if (jsBoxHidenModel != null) {
            // Only a parsable model is posted; subscribers of JsBoxHidenModel on the EventBus act
            // on it, and the page gets no reply.
            org.greenrobot.eventbus.EventBus.getDefault().post(jsBoxHidenModel);
        }
    }

    @Action("showPayWindow")
    public void showPayWindow(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
    }

    @Action("uploadImages")
    public void uploadImages(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
    }

    @Action("showGameCenter")
    public void showGameCenter(WebView webView, final JsBridgeParam param, final JsBaseRouter router) {
        if (param == null) {
            return;
        }

        JsGameCenterModel gameCenterModel = FastJson.parse(param.requestData, JsGameCenterModel.class);
        if (gameCenterModel != null) {
            GameCenterReportPresenter presenter = new GameCenterReportPresenter();
            // The score is reported for every parsable model, whatever the game name, and the
            // outcome of the report is ignored.
            PresenterHelper.toSubscribe(presenter.reportScore(gameCenterModel.id, gameCenterModel.score)).subscribe(new HttpCallback<NoDataRespBean>() {
                @Override
                public void onSuccess(NoDataRespBean baseRespBean) {
                }

                @Override
                public void onFailure(HttpError error) {
                }
            });
            // 目前是只有消消看
            if (!TextUtils.equals("消消看", gameCenterModel.name)) {
                // Other games stop here after the score report, so they get no dialog; this
                // handler never answers the page for any game.
                return;
            }
            GameCenterDialog gameCenterDialog = new GameCenterDialog(webView.getContext());
            // The dialog shows the current user's avatar, the game name and a score label built by
            // appending the score to a fixed text prefix.
            String AVATAR = UserSettings.getInstance().getAvatarUrl();
            gameCenterDialog.setGameInfo(AVATAR,gameCenterModel.name, "游戏得分:"+gameCenterModel.score);
            gameCenterDialog.show();

        }

    }

}
