/*
 * One order log entry with its id, order id, status, from, log text and dateline, all strings.
 */
package com.evlato.waimaistaff.model;

public class Logs {
    public String log_id;
    public String order_id;
    public String status;
    public String from;
    public String log;
    public String dateline;
}
