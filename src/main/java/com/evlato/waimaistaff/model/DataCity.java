/*
 * Province entry from the city list, with its cities nested as id and name pairs.
 */
package com.evlato.waimaistaff.model;

import java.util.List;

public class DataCity {

    public String province_id;
    public String province_name;

    public List<ChildrenEntity> children;

    public static class ChildrenEntity {
        public String city_id;
        public String city_name;

    }
}
