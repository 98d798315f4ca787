// Stand-in for OkHttpFinal 2.0.x cn.finalteam.okhttpfinal.HttpRequest (library not served by any registry).
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests on OkHttp's threads and hands the results to the callbacks on the main looper:
 * onResponse, then for a 2xx body parsed into the callback's type onSuccess(headers, t) and
 * onSuccess(t); a body that does not parse gives onFailure(1002), another HTTP code
 * onFailure(code, message), an I/O error onFailure(1003).
 */
public class HttpRequest {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static void get(String url, BaseHttpRequestCallback callback) {
        execute(new Request.Builder().url(url).get().build(), callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        execute(new Request.Builder().url(url).headers(params.getHeaders()).post(params.getRequestBody()).build(), callback);
    }

    @SuppressWarnings("unchecked")
    private static void execute(Request request, final BaseHttpRequestCallback callback) {
        callback.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(null, null, null);
                        callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN,
                                e instanceof SocketTimeoutException ? "request timeout" : "http exception");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String body = null;
                Object parsed = null;
                boolean parseOk = false;
                try {
                    body = response.body().string();
                    if (response.isSuccessful()) {
                        parsed = parse(body, callback);
                        parseOk = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String text = body;
                final Object t = parsed;
                final boolean ok = parseOk;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Headers headers = response.headers();
                        callback.onResponse(response, text, headers);
                        if (!response.isSuccessful()) {
                            callback.onFailure(response.code(), response.message());
                        } else if (!ok) {
                            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_DATA_PARSE_EXCEPTION, "Data parse exception");
                        } else {
                            callback.onSuccess(headers, t);
                            callback.onSuccess(t);
                        }
                    }
                });
            }
        });
    }

    private static Object parse(String body, BaseHttpRequestCallback callback) throws Exception {
        if (callback.type == String.class) {
            return body;
        } else if (callback.type == JSONObject.class) {
            return new JSONObject(body);
        }
        Object t = gson.fromJson(body, callback.type);
        if (t == null) {
            throw new IOException("empty body");
        }
        return t;
    }

    /** Streams url into target; onDone when the whole body (Content-Length, if given) was written. */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        callback.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    failed();
                    return;
                }
                long total = response.body().contentLength();
                long written = 0;
                long start = SystemClock.elapsedRealtime();
                int lastPercent = -1;
                InputStream in = response.body().byteStream();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        if (total > 0) {
                            final int percent = (int) (written * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                long seconds = Math.max(1, (SystemClock.elapsedRealtime() - start) / 1000);
                                final long speed = written / seconds;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent, speed);
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    response.close();
                    failed();
                    return;
                }
                response.close();
                final boolean complete = total < 0 || written == total;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (complete) {
                            callback.onDone();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }

            private void failed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
