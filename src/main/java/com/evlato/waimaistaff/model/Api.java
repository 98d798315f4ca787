/*
 * Process-wide constants and mutable static settings for talking to the server: client
 * identifiers, base addresses, a picture directory, and fields such as the token and city id,
 * which other code can overwrite at runtime.
 */
package com.evlato.waimaistaff.model;

public class Api {
    public static final String CLIENT_API = "STAFF";
    public static final String CLIENT_OS = "ANDROID";
    public static final String DOMAIN = "api.example";
    public static final String URL = "http://"+DOMAIN+"/";

    /**
     * Reads the waimaistaff.api system property once at class load, falling back to the HTTPS form
     * of DOMAIN when the property is unset.
     */
    public static final String BASE_URL = System.getProperty("waimaistaff.api", "https://"+DOMAIN+"/");
    public static String CITY_ID = "0551";
    public static final String BASE_PIC_URL = "";

    public static final String PIC_PATH = "/sdcard/staff/";

    public static String TOKEN = "";

    public static String FROM = "";

    public static String registrationID = "";

    public static String GAODE = "GAODE";
    public static String GOOGLE = "GOOGLE";
}
