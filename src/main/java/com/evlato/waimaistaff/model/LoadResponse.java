/*
 * Route lookup reply: a status string, the candidate routes and the geocoded waypoints.
 */
package com.evlato.waimaistaff.model;

import java.util.List;

public class LoadResponse {

    public String status;
    public List<RouteInfos> routes;
    public List<WayPointInfos> geocoded_waypoints;

}
