/*
 * RxJava subscriber base class for service calls that reports failures as a string. onNext passes
 * every item to onSuccess without checking result codes, and onCompleted only logs. onError maps
 * the throwable to an HttpError, logs it, and gives its string form to onFailure.
 */
package com.briladex.play.corenet.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ServiceCallback<T> extends Subscriber<T> implements ServiceListener<T> {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onCompleted() {
        Log.i("Service Completed", "OK");
    }

    @Override
    public void onError(Throwable e) {
        try {
            e.printStackTrace();
            List<String> list = new ArrayList<String>();
            HttpError httpError = new HttpError();
            // An HTTP error keeps its status code, and the message comes from the "error" field of
            // the body, parsed by Gson as in HttpCallback.
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                httpError.setCode(httpException.code());
                ResponseBody errorBody = httpException.response().errorBody();
                Gson mGson = new Gson();
                try {
                    String result = new JSONObject(errorBody.string()).getString("error");
                    HttpError err = mGson.fromJson(result, HttpError.class);
                    httpError.setMessage(err.getMessage());
                } catch (Exception ex) {
                    String message = e.getClass().getSimpleName();
                    list.add(message);
                    httpError.setCode(3303);
                    httpError.setParams(list);
                }
            } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                httpError.setCode(3303);
            } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                httpError.setCode(3303);
            } else if (e instanceof UnknownHostException) {
                httpError.setCode(3303);
            } else {
                httpError.setCode(3303);
                httpError.setMessage(e.getMessage());
            }
            // The shared list gets the simple name again. An anonymous exception class has an
            // empty simple name, so params are left unchanged.
            String message = e.getClass().getSimpleName();
            list.add(message);
            if (!TextUtils.isEmpty(message)) {
                httpError.setParams(list);
            }
            Log.e("Service Error", httpError.toString());
            // The listener receives the error's toString text, not the HttpError object.
            onFailure(httpError.toString());
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
