package com.evlato.waimaistaff.model;

/**
 * One entry of the Google Directions "routes" list; only the overview polyline is read.
 */
public class RouteInfos {

    /**
     * The field name matches the JSON key "overview_polyline", so it has to keep this spelling.
     */
    public Polyline overview_polyline;

    /**
     * Encoded polyline of the whole route, decoded with PolyUtil.decode.
     */
    public static class Polyline {
        public String points;
    }
}
