/*
 * Top-level reply wrapping an error code, a message and one Data payload.
 */
package com.evlato.waimaistaff.model;

public class StaffResponse {

    public Data data;
    public String error;
    public String message;

}
