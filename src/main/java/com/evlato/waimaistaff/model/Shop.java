/*
 * Shop summary with id, logo, title, address and phone strings.
 */
package com.evlato.waimaistaff.model;

public class Shop {
    public String shop_id;
    public String logo;
    public String title;
    public String addr;
    public String phone;
}
