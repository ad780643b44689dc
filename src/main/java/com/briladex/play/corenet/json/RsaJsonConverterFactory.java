/*
 * Retrofit converter factory that ignores the type's annotations and returns a new
 * JsonResponseBodyConverter for every response type and a new JsonRequestBodyConverter for every
 * request body. HttpClient adds it to each Retrofit it builds, so all services created there
 * convert bodies through these two converters.
 */
package com.briladex.play.corenet.json;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RsaJsonConverterFactory extends Converter.Factory {
    public static RsaJsonConverterFactory create() {
        return new RsaJsonConverterFactory();
    }

    private RsaJsonConverterFactory() {}

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>();
    }
}
