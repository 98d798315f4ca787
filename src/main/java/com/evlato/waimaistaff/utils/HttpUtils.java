/*
 * Sends the courier app's requests to the server's single api.php entry point and turns the
 * replies into callbacks. getRetrofit builds a Retrofit service for requestData, while the other
 * three methods post a multipart form through okhttpfinal. In that form the endpoint name goes in
 * the "API" field, next to fixed client fields and the current Api.CITY_ID, Api.TOKEN and
 * Api.registrationID, which are read when each request is built. httpRequest and httpCityRequest
 * first check connectivity and save any Set-Cookie header into BaseApplication.cookieStore. They
 * pass a parsed reply on as success only when its error field is "0".
 */
package com.evlato.waimaistaff.utils;

import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.orhanobut.logger.Logger;
import com.evlato.waimaistaff.interfaces.ApiRequestInterface;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.listener.HttpRequestCityCallback;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.CityResponse;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.widget.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    /**
     * Nothing is cached: each call builds a new OkHttpClient and Retrofit instance and returns a
     * fresh service proxy.
     */
    public static ApiRequestInterface getRetrofit() {
        //添加一个log拦截器,打印所有的log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //可以设置请求过滤的水平,body,basic,headers
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Connects through BaseApplication.getCookieJar(), the same source ImageCodeUtils uses,
        // and retries on connection failure with a 15-second connect timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor) //添加打印拦截器
                .retryOnConnectionFailure(true) //设置出现错误进行重新连接。
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(BaseApplication.getCookieJar())
                .build();
        //这里采用的是Gson解析，addConverterFactory()是为Retrofit添加转换器
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // Retrofit rejects a base URL that does not end in "/", and the okhttpfinal methods below
        // also append "api.php" straight onto Api.BASE_URL.
        return retrofit.create(ApiRequestInterface.class);
    }

    //请求数据okhttp
    public static Call<StaffResponse> requestData(String url, String data) {
        // Arguments go by position, so their order must match the parameters of
        // ApiRequestInterface.requestData. Unlike the form methods, no REGISTER_ID is sent. The
        // returned Call has not run yet; the caller must execute or enqueue it.
        return HttpUtils.getRetrofit().requestData(url, "STAFF", "ANDROID", Api.CITY_ID, Api.TOKEN, data);
    }

    //人脸上传和身份证上传
    public static void requestFileData(String url, String data, File photoFile, BaseHttpRequestCallback<StaffResponse> callback) {
        // Unlike httpRequest, there is no connectivity check, no cookie capture and no check of
        // the error field: the caller's callback receives the parsed StaffResponse or the library
        // failure directly.
        RequestParams params = new RequestParams();

        params.addFormDataPart("CLIENT_API", "STAFF");
        params.addFormDataPart("CLIENT_OS", "ANDROID");
        params.addFormDataPart("CITY_ID", Api.CITY_ID);
        params.addFormDataPart("REGISTER_ID", Api.registrationID);
        params.addFormDataPart("TOKEN", Api.TOKEN);
        params.addHeader("User-Agent", BaseApplication.useAgent);

        if(photoFile != null){
            // The file's form field depends on the endpoint: for "staff/account/verify" it is sent
            // as "photo", and for any other url as "face". When photoFile is null no file part is
            // added at all.
            if(url.equals("staff/account/verify")){
                params.addFormDataPart("photo",photoFile);//提交的文件
            }else{
                params.addFormDataPart("face",photoFile);//提交的文件
            }
        }

        // Leaves out the "data" part when data is null or empty, unlike httpRequest, which always
        // adds it.
        if(!TextUtils.isEmpty(data)){//参数  (可选)
            params.addFormDataPart("data", data);
        }

        // The HTTP path is always api.php; the server picks the operation from this field, for
        // example "staff/account/verify".
        params.addFormDataPart("API", url);
        HttpRequest.post(Api.BASE_URL + "api.php", params, callback);
    }

    /**
     * @param callback 回调接口
     */
    public static void httpRequest(String url, String data, final HttpRequestCallback callback) {
        // When offline no request is made; a toast is shown and the callback gets onFailure(-1,
        // ...) at once.
        if (Utils.isHasNet(BaseApplication.context)) {
            RequestParams params = new RequestParams();

            params.addFormDataPart("CLIENT_API", "STAFF");
            params.addFormDataPart("CLIENT_OS", "ANDROID");
            params.addFormDataPart("CITY_ID", Api.CITY_ID);
            params.addFormDataPart("TOKEN", Api.TOKEN);
            params.addFormDataPart("REGISTER_ID", Api.registrationID);
            params.addFormDataPart("API", url);
            params.addFormDataPart("data", data);
            params.addHeader("User-Agent", BaseApplication.useAgent);

            // The type argument tells okhttpfinal which class to parse the JSON body into before
            // onSuccess is called.
            HttpRequest.post(Api.BASE_URL + "api.php", params, new BaseHttpRequestCallback<StaffResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(Response httpResponse, String response, Headers headers) {
                    // Gets the raw reply before parsing and uses it only for cookie capture and
                    // logging.
                    super.onResponse(httpResponse, response, headers);
                    if (headers != null) {
                        if (headers.get("Set-Cookie") != null) {
                            Logger.e("onResponse: Set-Cookie received");
                            // Keeps only the raw header value. OkHttp's Headers.get returns the
                            // last value, so when several Set-Cookie headers arrive only the last
                            // is stored.
                            BaseApplication.cookieStore = headers.get("Set-Cookie");
                        }
                    }
                    Logger.d(Api.BASE_URL + "?API=" + url);
                    if (!TextUtils.isEmpty(response)) {
                        Logger.json(response);
                    }
                }

                @Override
                protected void onSuccess(StaffResponse bizResponse) {
                    super.onSuccess(bizResponse);
                    // Comparing from the literal means a null error field counts as a failure
                    // rather than throwing.
                    if ("0".equals(bizResponse.error)) {
                        callback.onSuccess(bizResponse);
                    } else {
                        // This class uses -220 for errors the server reports and -1 for no
                        // network; transport failures keep the library's own code.
                        callback.onFailure(-220,bizResponse.message);
                        // The message is toasted here whatever the callback does with it.
                        Toast.makeText(BaseApplication.context, bizResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // Transport and parse failures are passed on unchanged and only logged, with
                    // no toast.
                    callback.onFailure(errorCode,msg);
                    if(!TextUtils.isEmpty(msg)){
                        Logger.e(msg);
                    }
                }
            });
        } else {
            Toast.makeText(BaseApplication.context, "当前无网络", Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "无网络");
        }
    }

    /**
     * Same flow as httpRequest, but the reply is parsed as CityResponse and reported to an
     * HttpRequestCityCallback.
     */
    public static void httpCityRequest(String url, String data, final HttpRequestCityCallback callback) {
        if (Utils.isHasNet(BaseApplication.context) ) {
            RequestParams params = new RequestParams();

            params.addFormDataPart("CLIENT_API", "STAFF");
            params.addFormDataPart("CLIENT_OS", "ANDROID");
            params.addFormDataPart("CITY_ID", Api.CITY_ID);
            params.addFormDataPart("TOKEN", Api.TOKEN);
            params.addFormDataPart("REGISTER_ID", Api.registrationID);
            params.addFormDataPart("API", url);
            params.addFormDataPart("data", data);
            params.addHeader("User-Agent", BaseApplication.useAgent);

            HttpRequest.post(Api.BASE_URL + "api.php", params, new BaseHttpRequestCallback<CityResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(Response httpResponse, String response, Headers headers) {
                    super.onResponse(httpResponse, response, headers);
                    if (headers != null) {
                        if (headers.get("Set-Cookie") != null) {
                            Logger.e("onResponse: Set-Cookie received");
                            BaseApplication.cookieStore = headers.get("Set-Cookie");
                        }
                    }
                    Logger.d(Api.BASE_URL + "?API=" + url);
                    if (!TextUtils.isEmpty(response)) {
                        Logger.json(response);
                    }
                }

                @Override
                protected void onSuccess(CityResponse bizResponse) {
                    super.onSuccess(bizResponse);
                    if ("0".equals(bizResponse.error)) {
                        callback.onSuccess(bizResponse);
                    } else {
                        callback.onFailure(-220,bizResponse.message);
                        Toast.makeText(BaseApplication.context, bizResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    callback.onFailure(errorCode,msg);
                    if(!TextUtils.isEmpty(msg)){
                        Logger.e(msg);
                    }
                }
            });
        } else {
            Toast.makeText(BaseApplication.context, "当前无网络", Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "无网络");
        }
    }
}
