// Stand-in for Google Maps Android API com.google.android.gms.maps.model.CameraPosition (android.support variant not served by any registry).
package com.google.android.gms.maps.model;

/** Where the map looks: centre and zoom level. */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
