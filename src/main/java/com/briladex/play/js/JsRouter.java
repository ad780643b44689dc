/*
 * Converts bridge messages between the web page and native code. Incoming payloads are
 * Base64-decoded and then parsed from JSON into a JsBridgeParam; outgoing ones are serialised to
 * JSON and then Base64-encoded. The constructor registers JsRouterAction, whose annotated methods
 * act as the action handlers.
 */
package com.briladex.play.js;

import android.text.TextUtils;

import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.jsbridge.JsBaseRouter;
import com.briladex.play.jsbridge.JsBridgeParam;

public class JsRouter extends JsBaseRouter {

    public JsRouter() {
        super();
        addJsAction(JsRouterAction.class);
    }

    @Override
    public JsBridgeParam processAccept(String data) {
        // An empty decoded string yields null instead of being parsed, so callers must handle a
        // null param.
        String decodeData = JsBridgeParam.decodeBase64(data);
        if (TextUtils.isEmpty(decodeData)) {
            return null;
        }
        return FastJson.parse(decodeData, JsBridgeParam.class);
    }

    @Override
    public String processSend(JsBridgeParam param) {
        if (param == null) {
            return "";
        }
        String json = FastJson.toJSONString(param);
        String encodeData = JsBridgeParam.encodeBase64(json);
        return encodeData;
    }

    @Override
    public String jsApiName() {
        return "";//不设置jsapi
    }

    @Override
    public String getScheme() {
        return "briladex";
    }

    @Override
    public String getParams() {
        return "params";
    }

}
