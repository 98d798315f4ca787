// Stand-in for Google Maps Android API com.google.android.gms.maps.OnMapReadyCallback (android.support variant not served by any registry).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
