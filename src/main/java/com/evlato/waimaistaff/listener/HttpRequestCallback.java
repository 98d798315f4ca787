/*
 * Receives a staff request's outcome: the parsed response, or an error code and message.
 */
package com.evlato.waimaistaff.listener;

import com.evlato.waimaistaff.model.StaffResponse;

public interface HttpRequestCallback {

    void onSuccess(StaffResponse resp);  // 网络请求成功

    void onFailure(int code, String errorMsg);  // 网络请求失败

}
