// Stand-in for Google Maps Android API com.google.android.gms.maps.model.Polyline (android.support variant not served by any registry).
package com.google.android.gms.maps.model;

import java.util.List;

/** A line on the map, as added with GoogleMap.addPolyline. */
public final class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }
}
