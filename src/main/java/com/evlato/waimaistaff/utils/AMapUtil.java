/*
 * Converts an AMap search point into the map LatLng, copying latitude and longitude unchanged.
 */
package com.evlato.waimaistaff.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    /**
     * 把搜索用的LatLonPoint转换成地图用的LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
