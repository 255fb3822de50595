// Stand-in for Play services maps' GoogleMap (the maps SDK needs the Play services app). It keeps
// its markers, circles and camera; the visible region follows from the camera and the size of the
// map view in the web-mercator projection (256 dp per world at zoom 0), and each camera move is
// reported to the camera-change listener once the main thread has drawn it. Nothing is drawn.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final double WORLD_DP = 256.0;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        markers.clear();
        circles.clear();
    }

    /**
     * The change is reported as the SDK does: on the main thread once the map has drawn it, to the
     * listener set by then.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.move.apply(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(cameraPosition);
            }
        });
    }

    /** Moves at once: there is no animation to wait for. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is kept, so no location layer appears and no permission is checked; the
        // Play services SDK throws a SecurityException here without a location permission.
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private double widthDp() {
        int width = view.getWidth();
        return width > 0 ? width / view.getResources().getDisplayMetrics().density : WORLD_DP;
    }

    private double heightDp() {
        int height = view.getHeight();
        return height > 0 ? height / view.getResources().getDisplayMetrics().density : WORLD_DP;
    }

    private static double toX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double toY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double toLatitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * Math.max(0, Math.min(1, y))))));
    }

    /**
     * A view that has not been laid out counts as 256 dp wide and high, so fitting bounds works
     * before layout. The Play services SDK throws an IllegalStateException for newLatLngBounds on
     * a map of size 0.
     */
    float zoomToFit(LatLngBounds bounds, int padding) {
        float density = view.getResources().getDisplayMetrics().density;
        double width = Math.max(1, widthDp() - 2 * padding / density);
        double height = Math.max(1, heightDp() - 2 * padding / density);
        double east = bounds.northeast.longitude;
        if (bounds.southwest.longitude > east) {
            east += 360;
        }
        double spanX = toX(east) - toX(bounds.southwest.longitude);
        double spanY = toY(bounds.southwest.latitude) - toY(bounds.northeast.latitude);
        double zoomX = spanX > 0 ? Math.log(width / (WORLD_DP * spanX)) / Math.log(2) : MAX_ZOOM;
        double zoomY = spanY > 0 ? Math.log(height / (WORLD_DP * spanY)) / Math.log(2) : MAX_ZOOM;
        // The zoom is capped at a fixed 21, while the SDK's maximum zoom depends on the map type
        // and the place shown.
        return (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
    }

    VisibleRegion visibleRegion() {
        double world = WORLD_DP * Math.pow(2, cameraPosition.zoom);
        double halfWidth = Math.min(0.5, widthDp() / world / 2);
        double halfHeight = heightDp() / world / 2;
        double x = toX(cameraPosition.target.longitude);
        double y = toY(cameraPosition.target.latitude);
        double west = x * 360.0 - 180.0 - halfWidth * 360.0;
        double east = x * 360.0 - 180.0 + halfWidth * 360.0;
        double north = toLatitude(y - halfHeight);
        double south = toLatitude(y + halfHeight);
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
