// Stand-in for OkHttpFinal 2.0.x cn.finalteam.okhttpfinal.BaseHttpRequestCallback (library not served by any registry).
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Request callback. Subclasses name the body type as T (new BaseHttpRequestCallback&lt;StaffResponse&gt;()
 * {...}); the body is parsed into it. Every method but onStart runs on the main looper.
 */
public class BaseHttpRequestCallback<T> {

    static final int ERROR_RESPONSE_DATA_PARSE_EXCEPTION = 1002;
    static final int ERROR_RESPONSE_UNKNOWN = 1003;

    final Type type;

    public BaseHttpRequestCallback() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        } else {
            type = String.class;
        }
    }

    public void onStart() {
    }

    /** Raw response first: httpResponse, body and headers are null when the request failed. */
    public void onResponse(Response httpResponse, String response, Headers headers) {
    }

    protected void onSuccess(Headers headers, T t) {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
