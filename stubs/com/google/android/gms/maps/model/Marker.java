// Stand-in for Google Maps Android API com.google.android.gms.maps.model.Marker (android.support variant not served by any registry).
package com.google.android.gms.maps.model;

/** A marker on the map, as added with GoogleMap.addMarker. */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
