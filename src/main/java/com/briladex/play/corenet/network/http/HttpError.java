/*
 * A serializable error value with a numeric code, a message and an optional list of strings.
 */
package com.briladex.play.corenet.network.http;

import java.io.Serializable;
import java.util.List;

/**
 * A failed request as the callbacks see it: an HTTP status or -1 (HttpCallback) / 3303
 * (ServiceCallback) when the connection broke or the body could not be parsed, a message for the
 * user, and the names of the exceptions behind it. Gson also reads it from the "error" object of
 * an error body.
 */
public class HttpError implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = -3781346312474619262L;

    private int code;
    private String message;
    private List<String> params;

    /**
     * Leaves code at 0 and message and params null until the setters fill them, as happens with a
     * parser that creates the object first.
     */
    public HttpError() {
    }

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Null fields print as null, and params uses the list's own toString.
        return "HttpError{code=" + code + ", message='" + message + "', params=" + params + "}";
    }
}
