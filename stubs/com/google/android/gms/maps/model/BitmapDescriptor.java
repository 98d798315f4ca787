// Stand-in for Google Maps Android API com.google.android.gms.maps.model.BitmapDescriptor (android.support variant not served by any registry).
package com.google.android.gms.maps.model;

/** A marker image: a drawable resource id. */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
