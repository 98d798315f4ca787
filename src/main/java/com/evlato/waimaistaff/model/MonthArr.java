/*
 * Holds a key list and a value list of strings, each starting empty instead of null.
 */
package com.evlato.waimaistaff.model;

import java.util.ArrayList;
import java.util.List;

public class MonthArr {
    public List<String> key=new ArrayList<>();
    public List<String> value=new ArrayList<>();
}
