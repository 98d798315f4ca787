/*
 * Holds one customer comment on an order: its score, text, author details and any reply.
 */
package com.evlato.waimaistaff.model;

import java.util.ArrayList;

public class CommentInfo {

    public String comment_id;
    public String order_id;
    public String staff_id;
    public String uid;
    public String score;
    public String content;
    public String dateline;
    public String member_name;
    public String member_face;
    public String reply_time;
    public String reply;

    /**
     * Starts as an empty list rather than null, so a comment without photos can still be looped
     * over.
     */
    public ArrayList<String> photos=new ArrayList<>();

}
