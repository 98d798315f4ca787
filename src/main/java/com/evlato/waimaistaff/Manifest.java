package com.evlato.waimaistaff;

/**
 * Permission declarations used for the app's manifest.
 */
public final class Manifest {
    /**
     * Permissions related to push messages.
     */
    public static final class permission {
        /**
         * The permission string name for receiving push messages.
         */
        public static final String JPUSH_MESSAGE = "com.evlato.waimaistaff.permission.JPUSH_MESSAGE";
    }
}
