/*
 * Package-private waypoint entry holding a geocoder status, a place id and a list of types.
 */
package com.evlato.waimaistaff.model;

import java.util.List;

class WayPointInfos {

    public String geocoder_status;
    public String place_id;
    public List<String> types;

}
