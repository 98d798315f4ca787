/*
 * Plain serializable holder for a payout account's title, number, value and holder name, all kept
 * as strings.
 */
package com.evlato.waimaistaff.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public String account_title;
    public String account_number;
    public String account_value;
    public String account_name;
}
