package com.evlato.waimaistaff.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a key list and a value list of strings, both empty until filled.
 */
public class WeekDetail {
    public List<String> key=new ArrayList<>();
    public List<String> value=new ArrayList<>();
}
