/*
 * Routes URLs loaded in a WebView to native handler methods and sends results back to page
 * JavaScript. Subclasses register handler classes with addJsAction, which scans their public
 * methods for @Action and stores each value in methodByAction. When a URL with an accepted scheme
 * arrives, _callNative takes the host as the action name and decodes the text after ?params=
 * through processAccept. It then creates a new handler instance and invokes the method with the
 * WebView, the decoded JsBridgeParam and this router. Handlers reply through onSuccess, onFailed
 * or onCancelled, which encode the reply with processSend and evaluate a JavaScript call.
 */
package com.briladex.play.jsbridge;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 *  js事件分发器,js调用安卓jsResponse,jsAcceptModel分发
 */
public abstract class JsBaseRouter {

    /**
     * Maps each action name to its handler entry; registering the same name again replaces the
     * earlier entry.
     */
    protected ArrayMap<String, PathModel> methodByAction = new ArrayMap<>();

    /**
     * JsHelper wraps whatever WebViewClient is set at this moment, so any own client must be set
     * before this call.
     */
    public void withWebView(WebView webView) {
        JsHelper.withJsRouter(webView, this);
    }

    protected void addJsAction(Class<?> clazz) {
        ArrayMap<String, PathModel> map = JsBaseRouter.parseAnnotation(clazz);
        if (map != null) {
            methodByAction.putAll((Map<? extends String, ? extends PathModel>) map);
        }
    }

    /**
     * Builds a new handler through its public no-argument constructor on every call, so instance
     * fields never carry over between actions. Returns null when construction fails.
     */
    private Object getJsAction( Class clazz) {
        if (null != clazz) {
            try {
                Constructor localConstructor = clazz.getConstructor();
                Object currentClass = localConstructor.newInstance();
                return currentClass;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * getMethods sees only public methods, inherited ones included. If two methods in one class
     * share an action value, the one found last wins, and that order is not fixed.
     */
    private static ArrayMap<String, PathModel> parseAnnotation(Class clazz) {
        ArrayMap<String, PathModel> routerChildMap = new ArrayMap<>();
        for (Method method : clazz.getMethods()) {
            Action action = method.getAnnotation(Action.class);
            if (action != null) {
                String classPath = action.value();
                PathModel pathMetaModel = new PathModel(classPath, clazz, method);
                routerChildMap.put(classPath, pathMetaModel);
            }
        }
        return routerChildMap;
    }

    /**
     * Turns a response, possibly null, into the text placed inside the quoted JavaScript argument.
     */
    public abstract String processSend(JsBridgeParam jsResponse);

    /**
     * Receives the raw text after ?params=, which is empty when the URL has no such part.
     */
    public abstract JsBridgeParam processAccept(String data);

    /**
     * Object name put before callback names with a dot; an empty value calls the callbacks as
     * globals.
     */
    protected abstract String jsApiName();

    /**
     * The URL scheme is accepted when this text contains it, checked case-sensitively. For
     * example, "app" here would also accept a URL whose scheme is "ap".
     */
    protected abstract String getScheme();

    protected abstract String getParams();

    //------------------------------------------下方为调用方法-------------------------------------------------------------------

    public void onSuccess(WebView webView, JsBridgeParam jsResponse){
        // Falls back to an empty callback name when jsResponse is null; processSend still receives
        // the null.
        String callName = jsResponse == null ? "" : jsResponse.jsCallback;
        this._callJs(webView, jsResponse, callName);
    }

    public void onFailed(WebView webView, JsBridgeParam jsResponse){
        String callName = jsResponse == null ? "" : jsResponse.errorCallback;
        this._callJs(webView, jsResponse, callName);
    }

    public void onCancelled(WebView webView, JsBridgeParam jsResponse){
        String callName = jsResponse == null ? "" : jsResponse.cancelCallback;
        this._callJs(webView, jsResponse, callName);
    }

    /**
     * webClient拦截请求
     * @param url 路由地址
     */
    boolean _callNative(WebView webView, String url) {
        // With no actions registered, every URL goes on to the wrapped client.
        if (methodByAction == null || methodByAction.size() <= 0) {
            return false;
        }

        // 如果此scheme没有被本方法处理  则忽略
        if (url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse( url);
        String schemeOri = getScheme();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(schemeOri) || TextUtils.isEmpty(scheme) || !schemeOri.contains(scheme)) {
            return false;
        }

        String params = "";
        String fromTag = "?params=";
        int p = url.indexOf(fromTag);
        if (p != -1) {
            params = url.substring(p + fromTag.length(), url.length());
        }
        String host = uri.getHost();
        if (host == null || TextUtils.isEmpty(host)) {
            return false;
        }
        // processAccept runs before the action lookup, so it is called even for hosts that have no
        // handler.
        final JsBridgeParam jsRequest = processAccept(params);
        PathModel model = methodByAction.get(host);
        if (model == null) {
            return false;
        }
        final Method method = model.method;
        try {
            // The handler must accept (WebView, JsBridgeParam, JsBaseRouter) in that order. An
            // exception thrown inside it arrives as InvocationTargetException, so the URL counts
            // as unhandled and goes on to the wrapped client.
            method.invoke(getJsAction(model.classPath), webView, jsRequest, this);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

    /**
     * Sends the processSend output to the named callback and asks for no script result.
     */
    public void _callJs(WebView webView, JsBridgeParam jsResponse, String jsCallback) {
        String params = "";
        params = processSend(jsResponse);
        _callJs(webView, params, jsCallback, null);
    }

    public void _callJs(WebView webView, String params, String jsCallback, ValueCallback<String> valueCallback) {
        String jsApiName = jsApiName();
        if (!TextUtils.isEmpty(jsApiName)) {
            jsApiName += ".";
        } else {
            jsApiName = "";
        }
        // Builds for example javascript:Bridge.done('payload') when jsApiName returns Bridge. The
        // params sit unescaped inside single quotes, so they must contain no single quote or line
        // break; Base64 text from JsBridgeParam.encodeBase64 meets this rule.
        webView.evaluateJavascript("javascript:" + jsApiName + jsCallback + "('" + params + "')", valueCallback);
    }
}
