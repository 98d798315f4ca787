/*
 * Response envelope pairing an error code and message with a list of provinces.
 */
package com.evlato.waimaistaff.model;

import java.util.List;

public class CityResponse {

    public String error;
    public String message;

    public List<DataCity> data;


}
