/*
 * Holds a group's name, contact person, mobile number and address as strings.
 */
package com.evlato.waimaistaff.model;

public class GroupInfo {
    public String group_name;
    public String contact;
    public String mobile;
    public String addr;
}
