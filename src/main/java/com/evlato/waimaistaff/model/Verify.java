/*
 * Serializable verification record with a verify status and ID name, number and photo.
 */
package com.evlato.waimaistaff.model;

import java.io.Serializable;

public class Verify implements Serializable {
    public String verify;
    public String id_name;
    public String id_number;
    public String id_photo;
}
