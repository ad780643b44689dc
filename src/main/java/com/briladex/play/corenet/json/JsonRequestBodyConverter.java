/*
 * A Retrofit request converter that serializes any body value to JSON text.
 */
package com.briladex.play.corenet.json;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes a body object as plain JSON (FastJson). The services take RequestBody built by
 * BasePresenter.encode, which Retrofit passes through unchanged, so this only serves other types.
 */
public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        // The UTF-8 charset in the media type decides how OkHttp encodes the string; a bean whose
        // getName() returns "a" becomes {"name":"a"}.
        return RequestBody.create(MEDIA_TYPE, FastJson.toJSONString(value));
    }
}
