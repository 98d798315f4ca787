// Stand-in for Google Maps Android API com.google.android.gms.maps.UiSettings (android.support variant not served by any registry).
package com.google.android.gms.maps;

/** Map controls; zoom controls are + and - buttons in the map's lower right corner. */
public final class UiSettings {

    private final GoogleMap map;
    private boolean zoomControlsEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.redraw();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
