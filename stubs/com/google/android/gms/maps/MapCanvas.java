// Part of the Google Maps Android API stand-in (com.google.android.gms.maps): the view SupportMapFragment shows.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * Draws the map plainly in Web Mercator around the camera target at the camera zoom (256 px world
 * at zoom 0, in dp): lines, then markers (their icon, or a red dot, with the title). Zoom
 * controls, when enabled, change the zoom by one.
 */
class MapCanvas extends View {

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapCanvas(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setBackgroundColor(Color.rgb(232, 236, 222));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float worldSize() {
        return dp(256) * (float) Math.pow(2, map.getCameraPosition().zoom);
    }

    private float x(LatLng p) {
        return (float) ((p.longitude - map.getCameraPosition().target.longitude) / 360 * worldSize()) + getWidth() / 2f;
    }

    private float y(LatLng p) {
        return (float) ((mercator(map.getCameraPosition().target.latitude) - mercator(p.latitude)) / (2 * Math.PI) * worldSize()) + getHeight() / 2f;
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        // Lines are stroked 5 dp wide, while Google Maps draws a polyline 10 screen pixels wide by
        // default.
        paint.setStrokeWidth(dp(5));
        for (Polyline polyline : map.getPolylines()) {
            Path path = new Path();
            for (int i = 0; i < polyline.getPoints().size(); i++) {
                LatLng p = polyline.getPoints().get(i);
                if (i == 0) {
                    path.moveTo(x(p), y(p));
                } else {
                    path.lineTo(x(p), y(p));
                }
            }
            paint.setColor(polyline.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(14));
        paint.setTextAlign(Paint.Align.CENTER);
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            float mx = x(marker.getPosition());
            float my = y(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : BitmapFactory.decodeResource(getResources(), marker.getIcon().getResourceId());
            float top;
            if (icon != null) {
                canvas.drawBitmap(icon, mx - icon.getWidth() / 2f, my - icon.getHeight(), paint);
                top = my - icon.getHeight();
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(mx, my, dp(8), paint);
                top = my - dp(8);
            }
            // Here the title is always drawn above the marker, while in Google Maps it appears
            // only in the marker's info window, after the marker is tapped.
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), mx, top - dp(4), paint);
            }
        }
        if (map.getUiSettings().isZoomControlsEnabled()) {
            float size = dp(40);
            float left = getWidth() - size - dp(8);
            float top = getHeight() - 2 * size - dp(8);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + size, top + 2 * size, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(24));
            canvas.drawText("+", left + size / 2, top + size * 0.7f, paint);
            canvas.drawText("-", left + size / 2, top + size * 1.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float size = dp(40);
        // Only a finger lifted over the zoom buttons does anything, and every other touch is
        // consumed, so the map can't be panned or pinch-zoomed as a Google Maps map can.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || !map.getUiSettings().isZoomControlsEnabled()
                || event.getX() < getWidth() - size - dp(8) || event.getY() < getHeight() - 2 * size - dp(8)) {
            return true;
        }
        CameraPosition camera = map.getCameraPosition();
        float zoom = camera.zoom + (event.getY() < getHeight() - size - dp(8) ? 1 : -1);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, Math.max(2, Math.min(21, zoom))));
        return true;
    }
}
