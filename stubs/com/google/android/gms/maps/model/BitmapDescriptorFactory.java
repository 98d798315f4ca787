// Stand-in for Google Maps Android API com.google.android.gms.maps.model.BitmapDescriptorFactory (android.support variant not served by any registry).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
