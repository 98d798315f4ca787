/*
 * Mutable static state shared across the app: a from string, speech and vibration switches, an
 * intro text and a set of tags.
 */
package com.evlato.waimaistaff.model;

import java.util.HashSet;
import java.util.Set;

public class Global {
    public static String from;
    public static boolean speech;
    public static boolean vibrator;
    public static String intro;

    /**
     * A HashSet, so adding the same tag twice keeps one copy.
     */
    public static Set<String> tags = new HashSet<>();
}
