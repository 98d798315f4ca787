/*
 * Voice record tied to an order, with its id, voice and voice_time fields and dateline.
 */
package com.evlato.waimaistaff.model;

public class VoiceInfo {
    public String voice_id;
    public String order_id;
    public String voice;
    public String voice_time;
    public String dateline;
}
