/*
 * Shared base for the presenters. It stores a Context and forwards response streams to
 * PresenterHelper's toSubscribe or toSubscribeIo. It also turns request beans into JSON bodies
 * with FastJson under the application/json media type.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.corenet.json.FastJson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public abstract class BasePresenter {
    public Context mContext;

    public BasePresenter(Context context) {
        mContext = context;
    }

    protected Observable toSubscribe(Observable observable) {
        return PresenterHelper.toSubscribe(observable);
    }

    protected Observable toSubscribeIo(Observable observable) {
        return PresenterHelper.toSubscribeIo(observable);
    }

    protected static RequestBody encode(Object obj) {
        return RequestBody.create(getMediaTypeJson(), FastJson.toJSONString(obj));
    }

    private static MediaType mediaTypeJson;

    private static MediaType getMediaTypeJson() {
        // Parsed on the first encode and then reused from the static field for every later one.
        if (mediaTypeJson == null) {
            mediaTypeJson = MediaType.parse("application/json");
        }
        return mediaTypeJson;
    }
}
