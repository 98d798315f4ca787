/*
 * One product line of an order: ids, spec id, amount, name, number and the product and package
 * prices, all as strings that callers parse before any arithmetic.
 */
package com.evlato.waimaistaff.model;

public class Product {
    public String order_id;
    public String product_id;
    public String spec_id;
    public String amount;
    public String pid;
    public String product_name;
    public String product_number;
    public String product_price;
    public String package_price;
}
