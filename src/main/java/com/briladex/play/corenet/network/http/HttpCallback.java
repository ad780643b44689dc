/*
 * RxJava subscriber base class that turns request outcomes into HttpListener callbacks. onNext
 * checks ResultEntity results for session-related result codes and posts a matching EventBus event
 * before handing the data to onSuccess. onError maps the throwable to an HttpError with a code, a
 * user-facing message and the exception's simple name, then calls onFailure. Subclasses provide
 * only onSuccess and onFailure.
 */
package com.briladex.play.corenet.network.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.ExchangeFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.respbean.ResultEntity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * http请求回调
 * 对应{@link ResultEntity}
 */
public abstract class HttpCallback<T> extends Subscriber<T> implements HttpListener<T> {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T data) {
        // The event is posted before onSuccess, and onSuccess still runs for failure codes. For
        // example, resultCode 100102 posts a LoginEvent and then still calls onSuccess(entity).
        // Codes other than the three below pass straight through.
        if (data instanceof ResultEntity) {
            ResultEntity entity = (ResultEntity) data;
            int resultCode = entity.getResultCode();
            if (resultCode == ResultCode.TOKEN_FAIL) {
                EventBus.getDefault().post(new LoginEvent());
            } else if (resultCode == ResultCode.ACCESS_FAIL) {
                EventBus.getDefault().post(new AccessFailEvent());
            } else if (resultCode == ResultCode.EXCHANGE_FAIL) {
                EventBus.getDefault().post(new ExchangeFailEvent());
            }
        }
        onSuccess(data);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * HTTP errors keep their status code and try to take a message from the error body. All other
     * throwables get code -1 and a fixed message chosen by exception type.
     */
    @Override
    public void onError(Throwable e) {
        try {
            e.printStackTrace();
            List<String> list = new ArrayList<String>();
            HttpError httpError = new HttpError();
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                // A 401 status posts the same LoginEvent as TOKEN_FAIL, and then error building
                // carries on as normal.
                if (httpException.code() == 401) {
                    EventBus.getDefault().post(new LoginEvent());
                }
                httpError.setCode(httpException.code());
                ResponseBody errorBody = httpException.response().errorBody();
                Gson mGson = new Gson();
                try {
                    // Expects a body like {"error": ...}. The "error" value is parsed again by
                    // Gson into an HttpError, and only its message is kept, so the code stays the
                    // HTTP status.
                    String result = new JSONObject(errorBody.string()).getString("error");
                    HttpError err = mGson.fromJson(result, HttpError.class);
                    httpError.setMessage(err.getMessage());
                } catch (JSONException ex) {
                    try {
                        if (!TextUtils.isEmpty(errorBody.string())) {
                            httpError.setCode(httpException.code());
                            httpError.setMessage(httpException.message());
                        } else {
                            String message = e.getClass().getSimpleName();
                            list.add(message);
                            httpError.setCode(-1);
                            httpError.setMessage("网络异常");
                            httpError.setParams(list);
                        }
                    } catch (IOException exStr) {
                        httpError.setCode(httpException.code());
                        httpError.setMessage(httpException.message());
                    }
                } catch (IOException err) {
                    try {
                        if (!TextUtils.isEmpty(errorBody.string())) {
                            httpError.setCode(httpException.code());
                            httpError.setMessage(httpException.message());
                        } else {
                            String message = e.getClass().getSimpleName();
                            list.add(message);
                            httpError.setCode(-1);
                            httpError.setMessage("网络异常");
                            httpError.setParams(list);
                        }
                    } catch (IOException exStr) {
                        httpError.setCode(httpException.code());
                        httpError.setMessage(httpException.message());
                    }
                }
            } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                httpError.setCode(-1);
                httpError.setMessage("数据解析异常");
            } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                httpError.setCode(-1);
                httpError.setMessage("网络异常");
            } else if (e instanceof UnknownHostException) {
                httpError.setCode(-1);
                httpError.setMessage("网络异常");
            } else {
                httpError.setCode(-1);
                httpError.setMessage("网络异常");
            }
            // params are replaced by the shared list, which now ends with the exception's simple
            // name. For anonymous exception classes that name is empty, so params are left as they
            // were.
            String message = e.getClass().getSimpleName();
            list.add(message);
            if (!TextUtils.isEmpty(message)) {
                httpError.setParams(list);
            }
            onFailure(httpError);
        } catch (Exception exc) {
            exc.printStackTrace();
            onFailure(new HttpError());
        }
    }
}
