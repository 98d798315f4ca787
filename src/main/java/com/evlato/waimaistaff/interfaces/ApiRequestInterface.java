package com.evlato.waimaistaff.interfaces;

import com.evlato.waimaistaff.model.StaffResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service for api.php: the endpoint goes in the "API" form field and its parameters in
 * "data", next to the fixed client fields, the same fields HttpUtils posts through okhttpfinal.
 */
public interface ApiRequestInterface {

    /**
     * A form-encoded POST. "data" carries the endpoint's parameters as one JSON string, e.g.
     * {"page":1,"status":1} for the order poll.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StaffResponse> requestData(@Field("API") String api, @Field("CLIENT_API") String clientApi,
                                    @Field("CLIENT_OS") String clientOs, @Field("CITY_ID") String cityId,
                                    @Field("TOKEN") String token, @Field("data") String data);
}
