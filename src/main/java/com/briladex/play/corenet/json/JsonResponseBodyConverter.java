/*
 * A Retrofit response converter that parses the whole body text into the target type given at
 * construction.
 */
package com.briladex.play.corenet.json;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads a response body as plain JSON (FastJson) into the type the service method returns,
 * e.g. {"resultCode":0,"message":"","data":{...}} into a ResultEntity subclass.
 */
public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read fully into a string and closed in finally, so it is released even when
        // parsing throws, and parse errors reach the caller.
        try {
            return FastJson.parse(value.string(), type);
        } finally {
            value.close();
        }
    }
}
