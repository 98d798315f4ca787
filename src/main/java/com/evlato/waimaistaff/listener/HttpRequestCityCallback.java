/*
 * Receives a city request's outcome: the parsed city response, or an error code and message.
 */
package com.evlato.waimaistaff.listener;

import com.evlato.waimaistaff.model.CityResponse;

public interface HttpRequestCityCallback {

    void onSuccess(CityResponse resp);  // 网络请求成功

    void onFailure(int code, String errorMsg);  // 网络请求失败

}
