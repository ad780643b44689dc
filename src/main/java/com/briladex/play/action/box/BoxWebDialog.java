/*
 * Shows a bottom-anchored, transparent dialog that hosts a web page for the given url, and sets up
 * link routing, a JS bridge and a user agent extended with account data before the page loads. All
 * setup runs from the constructor: the request is sent, the WebView client and JsRouter are
 * attached, the user agent is rebuilt, loading starts, and the dialog registers with EventBus.
 * Dismissal blanks and destroys the WebView, unregisters from EventBus and only then calls a
 * listener set by callers. A JsBoxHidenModel event either steps back in the page history or closes
 * the dialog.
 */
package com.briladex.play.action.box;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.activity.charge.ChargeMaoqiuDialog;
import com.briladex.play.activity.web.UserAgentModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.request.room.UrlRequest500021;
import com.briladex.play.js.JsRouter;
import com.briladex.play.js.model.JsBoxHidenModel;
import com.briladex.play.ui.dialog.DialogView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxWebDialog extends DialogView {

    /**
     * Page loaded at construction; its host is also the only https host allowed to load inside the
     * WebView.
     */
    private String url;
    private WebViewX webView;
    protected View progressView;

    /**
     * Caller's listener, held here because the dialog's own dismiss listener is reserved for
     * teardown; see setOnDismissListener below.
     */
    private DialogInterface.OnDismissListener dismissListener;


    /**
     * setupViews runs here, so the EventBus registration and the page load start as soon as the
     * dialog is constructed, before show() is called.
     */
    public BoxWebDialog(Context context, String url) {
        super(context, R.style.DialogThemeDefalutTran, R.layout.dialog_action_box);
        this.url = url;
        this.setGravity(Gravity.BOTTOM);
        setupViews();
    }


    private void setupViews() {
        UrlRequest500021 request = new UrlRequest500021();
        request.setUrl(url);
        request.onEvent(MXApplication.get());

        View v=getView();
        progressView = v.findViewById(R.id.progress);


        webView = (WebViewX) v.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(TextUtils.isEmpty(url)){
                    return true;
                }
                // App-scheme links: popRecharge with type 1 opens ChargeMaoqiuDialog, type 2 opens
                // GiftChargeMoneyDialog, and any other number does nothing; every other app link
                // goes to ARouter. A non-numeric type throws NumberFormatException inside the try,
                // and the method still returns true.
                if(url.startsWith("briladex")){
                    try {
                        Uri uri = Uri.parse(url);
                        String type = uri.getQueryParameter("type");
                        if(url.startsWith("briladex://app/go/popRecharge") && !TextUtils.isEmpty(type)){
                            int payType = Integer.valueOf(type);
                            if(payType == 1){
                                ChargeMaoqiuDialog.create(context).show();
                            }else if(payType == 2){
                                GiftChargeMoneyDialog.create(context).show();
                            }
                        }else{
                            ARouter.getInstance().build(uri).navigation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(url.startsWith("https://") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BoxWebDialog.this.url).getHost())){
                    // the user agent carries the user's token: only the box page's own https host is shown here
                    return false;
                }else {
                    // Any other link is handed to another app through ACTION_VIEW; if no app
                    // handles it, the thrown ActivityNotFoundException is caught and the dialog
                    // stays open.
                    try{
                        //使用Intent.ACTION_VIEW 交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError e) {
                // Pages with certificate errors are not loaded: cancel() ends the request instead
                // of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner shown before loadUrl is hidden when any page finishes, including
                // later in-place navigations.
                progressView.setVisibility(View.GONE);
            }
        });

        // The JS bridge is attached before loadUrl so it is already in place for the first page.
        new JsRouter().withWebView(webView);

        // The default agent is read and then extended with a space plus a JSON of the model;
        // faceid and versioncode are fixed in code, while uid, token and access are read from
        // UserSettings once, at construction.
        userAgent = webView.getSettings().getUserAgentString();
        UserAgentModel model = new UserAgentModel();
        model.faceid = "98613961";
        model.uid = String.valueOf(UserSettings.getInstance().getUid());
        model.versioncode = String.valueOf(210125);
        model.authToken = UserSettings.getInstance().getAuthToken();
        model.access = UserSettings.getInstance().getAccess();
        webView.getSettings().setUserAgentString(userAgent + " " + FastJson.toJSONString(model));
        webView.setBackgroundColor(Color.TRANSPARENT);

        progressView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);

        // Paired with the unregister in the dismiss listener below; the dialog stays subscribed
        // from construction until dismissal.
        EventBus.getDefault().register(this);
        // super is called directly because this class's own setOnDismissListener only stores the
        // caller's listener; the teardown listener is installed once, here.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webView != null) {
                    // The page is blanked and the view is detached from its parent before
                    // destroy(), so destroy never runs on a view that is still in the layout.
                    webView.loadUrl("about:blank");
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    if (parent != null) {
                        parent.removeView(webView);
                    }
                    webView.removeAllViews();
                    webView.destroy();
                }
                // The isRegistered check lets dismissal run more than once without unregistering
                // twice.
                if (EventBus.getDefault().isRegistered(BoxWebDialog.this))
                    EventBus.getDefault().unregister(BoxWebDialog.this);
                // The caller's listener runs last, after the WebView is gone.
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }

            }
        });
    }


    /**
     * Default user agent as read before extension; it is used only while building the extended
     * string.
     */
    private String userAgent;
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJsBoxHidenModel(JsBoxHidenModel model) {
        if(BoxWebDialog.this.isShowing()){
            if(model != null && model.type == 0){
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    dismiss();
                }
            }else{
                dismiss();
            }
        }
    }
}
